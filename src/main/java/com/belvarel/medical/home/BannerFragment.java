package com.belvarel.medical.home;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.belvarel.common.ui.widget.TextView;
import com.belvarel.medical.R;
import com.belvarel.medical.models.BannerItem;
import com.koushikdutta.ion.Ion;

/**
 * A simple {@link android.app.Fragment} subclass.
 * Use the {@link BannerFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class BannerFragment extends Fragment {
    /**
     * These are the argument keys: newInstance writes them and onCreate reads them back.
     */
    private final static String IMAGE_URL = "IMAGE_URL";
    private final static String URL = "URL";
    private final static String TITLE = "TITLE";

    private BannerItem mBannerItem;


    @InjectView(R.id.top_photo)
    ImageView mPhoto;
    @InjectView(R.id.title)
    TextView mTitle;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment BannerFragment.
     */
    public static BannerFragment newInstance(String imageUrl, String url, String title) {
        // Values go into the arguments bundle rather than fields, so they come back when the
        // system recreates the fragment.
        BannerFragment fragment = new BannerFragment();
        Bundle args = new Bundle();
        args.putString(IMAGE_URL, imageUrl);
        args.putString(URL, url);
        args.putString(TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only newInstance supplies arguments. onCreateView and openArticle both read mBannerItem,
        // so it must be set here.
        if (getArguments() != null) {
            Bundle args = getArguments();
            mBannerItem = new BannerItem(args.getString(IMAGE_URL), args.getString(URL), args.getString(TITLE));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_banner, container, false);
        // The injection must come before mPhoto and mTitle are used below, or both are still null.
        ButterKnife.inject(this, rootView);
        // One drawable serves both as the placeholder while loading and as the image on failure.
        Ion.with(mPhoto)
                .placeholder(R.drawable.rotating_banner_1)
                .error(R.drawable.rotating_banner_1)
                .load(mBannerItem.imageUrl);
        mTitle.setText(mBannerItem.title);
        return rootView;
    }

    /**
     * The click binding lives in the ViewInjector. The banner's url is passed as the intent data.
     */
    @OnClick(R.id.top_photo)
    public void openArticle() {
        //open our own webview activity
        //load in a webview
        startActivity(new Intent(getActivity(), WebViewerActivity.class)
                .setData(Uri.parse(mBannerItem.url)));
    }
}
