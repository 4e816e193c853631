/*
 * Runs the onboarding screen that collects first name, last name and birthday, prefilling each
 * from the hosting activity and reporting edits back to it through OnFragmentInteractionListener.
 * onAttach must run before onCreateView, because onCreateView reads the saved values and the
 * analytics service from mListener. Name fields report on every keystroke. The birthday is picked
 * from a date dialog opened by touching its field, then formatted as text and sent to
 * onBirthdayEnter. onDetach drops the listener, so callbacks only work while the fragment is
 * attached.
 */
package com.belvarel.medical.onboarding;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belvarel.common.ui.DatePickerManager;
import com.belvarel.common.ui.OnDateSetListener;
import com.belvarel.medical.R;
import com.belvarel.services.mixpanel.MixpanelService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A simple {@link android.app.Fragment} subclass.
 * Use the {@link NameFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class NameFragment extends Fragment {

    /**
     * Assigned by ButterKnife.inject in onCreateView through NameFragment$$ViewInjector, which is
     * why these fields are package-private rather than private.
     */
    @InjectView(R.id.firstNameText) EditText mFirstNameText;
    @InjectView(R.id.lastNameText) EditText mLastNameText;
    @InjectView(R.id.birthdayText) EditText mBirthdayText;

    /**
     * Set in onAttach and nulled in onDetach; every watcher and picker callback dereferences it.
     */
    private OnFragmentInteractionListener mListener;
    private MixpanelService mMixpanelService;
    /**
     * Built in setupDatePicker; it is shown when the birthday field is touched and hands the
     * chosen Calendar to the OnDateSetListener.
     */
    private DatePickerManager mDatePickerManager;
    /**
     * Cached here for setupDatePicker and the touch handler, which need a Context and cannot call
     * getActivity safely later.
     */
    private Activity mActivity;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment NameFragment.
     */
    public static NameFragment newInstance() {
        NameFragment fragment = new NameFragment();
        return fragment;
    }

    public NameFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity = getActivity();
        // Depends on onAttach having set mListener; the screen view is tracked on every
        // onCreateView, so a recreated view is tracked again.
        mMixpanelService = mListener.getMixpanelService();
        mMixpanelService.trackOnboardingScreenView("Signup - Onboarding");

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_signup_name, container, false);
        // Must come before the fields are used below, since it fills all three EditTexts.
        ButterKnife.inject(this, rootView);

        String firstName = mListener.getFirstName();
        String lastName = mListener.getLastName();
        String birthday = mListener.getBirthday();

        mFirstNameText = (EditText) rootView.findViewById(R.id.firstNameText);
        // Text is set before the watcher is added, so prefilling does not echo the saved name back
        // through onFirstNameEnter; null or empty values leave the field blank.
        if (firstName != null && !firstName.equals("")) {
            mFirstNameText.setText(firstName);
        }

        // Sends the whole current text on each change, so typing "Ann" calls onFirstNameEnter with
        // "A", "An", then "Ann"; clearing the field sends "".
        mFirstNameText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mListener.onFirstNameEnter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same order as the first name: prefill first, then attach the watcher, so restoring does
        // not trigger onLastNameEnter.
        if (lastName != null && !lastName.equals("")) {
            mLastNameText.setText(lastName);
        }
        mLastNameText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mListener.onLastNameEnter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The birthday field has no watcher; it changes only through the date callbacks, which
        // report the value themselves.
        if (birthday != null && !birthday.equals("")) {
            mBirthdayText.setText(birthday);
        }

        // Runs after mActivity is set, because setupDatePicker reads it.
        setupDatePicker();

        return rootView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails when the activity does not implement the interface; the rethrow adds a message
            // naming the activity.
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
     * Builds a date-only dialog from the datetime_picker layout and a DatePickerManager tied to
     * the birthday field that starts forty years before today and opens on touch.
     */
    private void setupDatePicker() {
        final LayoutInflater factory = (LayoutInflater) mActivity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout layout = (LinearLayout) factory.inflate(
                R.layout.datetime_picker, null);
        final View timePicker = layout.findViewById(R.id.time_picker);
        // Hides the time part so the dialog asks only for a date.
        timePicker.setVisibility(View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setView(layout);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DatePicker dateField = (DatePicker) layout.findViewById(R.id.date_picker);

                SimpleDateFormat df = new SimpleDateFormat("EEE, MMM d, yyyy");
                // Date takes the year minus 1900 and a zero-based month, matching
                // DatePicker.getMonth; 14 March 1985 becomes Date(85, 2, 14) and formats as "Thu,
                // Mar 14, 1985".
                Date date = new Date(dateField.getYear() - 1900, dateField.getMonth(), dateField.getDayOfMonth());
                mBirthdayText.setText(df.format(date));

                // The listener receives the formatted display string, not a Date.
                mListener.onBirthdayEnter(mBirthdayText.getText().toString());
            }
        });

        // Seeds the picker with today's month and day forty years back as its starting date.
        mDatePickerManager = new DatePickerManager(mBirthdayText);
        Calendar fortyYearsAgo = Calendar.getInstance();
        fortyYearsAgo.add(Calendar.YEAR, -40);
        mDatePickerManager.setCalendar(fortyYearsAgo);

        mBirthdayText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean handled = false;
                // Only ACTION_DOWN opens the picker and returns true, so the EditText skips that
                // down event; other actions return false and reach the view's own handling.
                switch(event.getAction() ) {
                    case MotionEvent.ACTION_DOWN:
                        mDatePickerManager.show(mActivity);
                        handled = true;
                        break;
                }
                return handled;
            }
        });

        OnDateSetListener onDateSetListener = new OnDateSetListener() {
            @Override
            public void onDateSet(Calendar cal) {
                SimpleDateFormat df = new SimpleDateFormat("EEE, MMM d, yyyy");
                // Same conversion as the dialog path; Calendar.MONTH is zero-based like Date's
                // month argument.
                Date date = new Date(cal.get(Calendar.YEAR) - 1900, cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                mBirthdayText.setText(df.format(date));

                // Reports the same display string the field now shows.
                mListener.onBirthdayEnter(mBirthdayText.getText().toString());
            }
        };
        mDatePickerManager.setOnDateSetListener(onDateSetListener);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Values used to prefill the fields; a null or empty result leaves that field blank.
         */
        public String getFirstName();
        public String getLastName();
        public String getBirthday();
        /**
         * Called on every text change, not only when editing ends.
         */
        public void onFirstNameEnter(String firstName);
        public void onLastNameEnter(String lastName);
        public void onBirthdayEnter(String birthday);
        /**
         * Called in onCreateView and used at once, so it must not return null.
         */
        public MixpanelService getMixpanelService();
    }

}
