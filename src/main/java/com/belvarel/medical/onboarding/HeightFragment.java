package com.belvarel.medical.onboarding;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belvarel.medical.R;
import com.belvarel.services.mixpanel.MixpanelService;

import org.apache.commons.lang.StringUtils;

/**
 * A simple {@link android.app.Fragment} subclass.
 * Use the {@link HeightFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HeightFragment extends Fragment {

    private static final String SEX = "SEX";
    private static final String NAME = "NAME";
    private double mBaseHeight;

    @InjectView(R.id.male)
    ImageView mMale;

    @InjectView(R.id.female)
    ImageView mFemale;

    @InjectView(R.id.heightPicker)
    NumberPicker mNumberPicker;

    private String mSex;
    private String mFirstName;
    private OnFragmentInteractionListener mListener;
    private MixpanelService mMixpanelService;

    public static HeightFragment newInstance(String sex, String firstName) {
        HeightFragment fragment = new HeightFragment();
        Bundle args = new Bundle();
        args.putString(SEX, sex);
        args.putString(NAME, firstName);
        fragment.setArguments(args);
        return fragment;
    }

    public HeightFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come from newInstance; without them sex and name stay null.
        if (getArguments() != null) {
            mSex = getArguments().getString(SEX);
            mFirstName = getArguments().getString(NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_height, container, false);
        ButterKnife.inject(this, root);

        final TextView message = (TextView) root.findViewById(R.id.text);

        mMixpanelService = mListener.getMixpanelService();
        mMixpanelService.trackOnboardingScreenView("Height - Onboarding");

        // A null, empty or whitespace sex falls back to the male figure.
        if (StringUtils.isBlank(mSex) || mSex.equals("M")) {
            mMale.setVisibility(View.VISIBLE);
            //Dynamically align the male bitmap so that it stays on the ground.
            mMale.setBaselineAlignBottom(true);
            mBaseHeight = mMale.getLayoutParams().height;
            int baseWidth = mMale.getLayoutParams().width;
        } else {
            mFemale.setVisibility(View.VISIBLE);
            mFemale.setBaselineAlignBottom(true);
            mBaseHeight = mFemale.getLayoutParams().height;
            int baseWidth = mFemale.getLayoutParams().width;
        }
        // Heights are in inches, 36 to 95, giving 60 values to match the labels below.
        mNumberPicker.setMinValue(36);
        mNumberPicker.setMaxValue(95);
        // The figure is drawn at its full bitmap height for 90 inches; 69 inches gives 69/90,
        // about 77%.
        scaleImage(69d/90d);
        mNumberPicker.setValue(69);
        // Sends the default height so the listener has a value even if the user never scrolls.
        mListener.onHeightChange(69);
        mNumberPicker.setWrapSelectorWheel(false);
        // Count must equal max - min + 1 = 60, or NumberPicker rejects the labels.
        mNumberPicker.setDisplayedValues(setDisplayValues(36, 60));

        mNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                mListener.onHeightChange(newVal);
                scaleImage(newVal / 90d);
            }
        });

        //Set dynamic instructions.
        message.setText(String.format(getResources().getString(R.string.how_tall), mFirstName));

        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Builds feet-and-inches labels from baseInches upward; 36 gives "3 '0 -", 47 gives "3 '11 -",
     * 48 gives "4 '0 -".
     */
    private String[] setDisplayValues(int baseInches, int count) {
        String[] displayValues = new String[count];
        // Starts at 3 feet, which fits only a base from 36 to 47; the foot updates at each
        // multiple of 12.
        int currFoot = 3;
        for (int i=0; i < count; i++) {
            if ((baseInches + i) % 12 == 0) {
                currFoot = (baseInches + i) / 12;
                displayValues[i] = String.valueOf(currFoot) + " '" + (baseInches + i) % 12 + " -";

            } else {
                displayValues[i] = String.valueOf(currFoot) + " '" + (baseInches + i) % 12 + " -";
            }
        }
        return displayValues;
    }

    /*
    Sets the figure image scaled to the given fraction of its full height.
    */

    private void scaleImage(double percentMaxHeight) {
        Resources res = getResources();
        BitmapDrawable bmd;

        if (StringUtils.isBlank(mSex) || mSex.equals("M")) {
            bmd = (BitmapDrawable) res.getDrawable(R.drawable.male_choice);
        } else {
            bmd = (BitmapDrawable) res.getDrawable(R.drawable.female_choice);
        }
        //Get height of the original bitmap at 100% scroll level.
        int h100 = bmd.getIntrinsicHeight();
        //Calculate new height based on the current % of the scroll and set it as our new image.
        int newHeight = (int) (h100 * (percentMaxHeight));
        // Only the height is scaled, so the figure grows taller without widening.
        Bitmap bm = Bitmap.createScaledBitmap(bmd.getBitmap(),  bmd.getIntrinsicWidth(), newHeight, false);

        if (StringUtils.isBlank(mSex) || mSex.equals("M")) {
            mMale.setImageDrawable(new BitmapDrawable(bm));
        } else {
            mFemale.setImageDrawable(new BitmapDrawable(bm));
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onHeightChange(double height);
        MixpanelService getMixpanelService();
    }

}
