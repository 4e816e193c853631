package com.belvarel.medical.library;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvarel.common.deprecated.BaseActivity;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class MedicalLibrarySecondaryDataActivity extends BaseActivity {

    /**
     * Receives the popup media row; set in init and used by both createLayout overloads and the
     * click listener.
     */
    private LinearLayout multimediaLayout;
    /**
     * Image URIs from the POPUP_URI extra; its size picks which row is built, and its entries are
     * loaded as thumbnails.
     */
    private ArrayList<String> popupUri;
    /**
     * Titles from the POPUP_TITLE extra, read by index alongside popupUri; only the first one is
     * shown, and only in the single-photo row.
     */
    private ArrayList<String> popupTitle;



    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medical_library_secondary_data);
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up action just closes this screen; other items go to the base class.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void init(){

        Bundle bundle = this.getIntent().getExtras();

        // With no extras nothing is loaded and no media row is built, so the inflated layout is
        // shown as is.
        if(bundle == null){
            return;
        }
        multimediaLayout = (LinearLayout)findViewById(R.id.multimedia_layout);

        // show copyright 2 text
        String copy = Constants.getPersistence(this).getCopyRight2();
        final WebView copyView = (WebView) findViewById(R.id.copyright_info);
        // The HTML is loaded as a string with an empty base URL, so it is rendered from the stored
        // text.
        copyView.loadDataWithBaseURL("", copy, "text/html", "utf-8", null);

        // set webView
        final WebView mWebView = (WebView) findViewById(R.id.webDetailsView);
        String medical_content = bundle.getString(Constants.BUNDLE_CONTENT);
        mWebView.loadDataWithBaseURL("", medical_content, "text/html", "UTF-8", null);

        setTitle(bundle.getString(Constants.BUNDLE_SELECTION_TITLE));

        popupUri = bundle.getStringArrayList("POPUP_URI");
        popupTitle = bundle.getStringArrayList("POPUP_TITLE");

        // Final alias so the click listener can read the extras when the row is tapped rather than
        // when init runs.
        final Bundle bund = bundle;
        if (popupUri != null) {

            final int iconSize = popupUri.size();
            // One URI gives the single-photo row and two or more give the thumbnail strip. An
            // empty list builds nothing, but the click listener below is still set.
            if (iconSize == 1) {
                createLayout();
            } else if (iconSize > 0) {
                createLayout(iconSize);
            }

            // The listener is on the whole container, so a tap anywhere in the built row opens the
            // viewer.
            multimediaLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.i("OnClick", "multimedia layout");
                    Intent in = new Intent(MedicalLibrarySecondaryDataActivity.this,
                            PhotoViewer.class);
                    in.putStringArrayListExtra(Constants.BUNDLE_IMG_URI, bund.getStringArrayList(Constants.BUNDLE_IMG_URI));
                    // The viewer's descriptions come from POPUP_HTML, and its titles come from
                    // POPUP_TITLE, the same list popupTitle holds.
                    in.putStringArrayListExtra("IMG_DESC", bund.getStringArrayList("POPUP_HTML"));
                    in.putStringArrayListExtra("IMG_TITLE", bund.getStringArrayList("POPUP_TITLE"));
                    in.putExtra("SHARE_URL", bund.getString("SHARE_URL"));
                    startActivity(in);
                }
            });

        }


    }

    /**
     * Builds a horizontal row for exactly one photo, with thumbnail, caption and disclosure arrow
     * in that order, and appends it to multimediaLayout. popupTitle must hold at least one entry,
     * since get(0) supplies the caption.
     */
    private void createLayout() {
        LinearLayout popupMedia_Layout = new LinearLayout(this);
        LinearLayout.LayoutParams popupMedia_LayoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        ImageView popupImage = new ImageView(this);
        popupImage.setPadding(Constants.convertPXToDIP(10, this), Constants.convertPXToDIP(10, this),
                Constants.convertPXToDIP(10, this), Constants.convertPXToDIP(10, this));

        // Ion fetches the image asynchronously, scales it to fit within 256 by 256 and shows the
        // placeholder until the bitmap arrives.
        Ion.with(this).load(popupUri.get(0))
                .withBitmap()
                .resize(256, 256)
                .centerInside()
                .placeholder(R.drawable.no_image_available_thumb)
                .intoImageView(popupImage);

        int ll_Width = multimediaLayout.getWidth();
        // The caption gets the container width minus the space kept for the thumbnail and arrow.
        int textView_Width = ll_Width - Constants.convertPXToDIP(120, this);

        TextView title = new TextView(this);
        LinearLayout.LayoutParams title_layoutParams = new LinearLayout.LayoutParams(
                textView_Width, LinearLayout.LayoutParams.WRAP_CONTENT);
        title.setTextColor(Color.parseColor("#000000"));
        title.setTextSize(15);
        title.setPadding(Constants.convertPXToDIP(8, this), Constants.convertPXToDIP(8, this),
                Constants.convertPXToDIP(8, this), Constants.convertPXToDIP(8, this));
        title.setGravity(Gravity.CENTER_VERTICAL);
        // The prefix is joined straight to the first title, so a title of Knee gives Photo:Knee.
        title.setText("Photo:" + popupTitle.get(0));
        title_layoutParams.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout disclose = new LinearLayout(this);
        LinearLayout.LayoutParams disclose_layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        disclose_layoutParams.gravity = Gravity.CENTER | Gravity.RIGHT;

        LinearLayout.LayoutParams image_layoutParams = new LinearLayout.LayoutParams(
                Constants.convertPXToDIP(70, this), Constants.convertPXToDIP(70, this));

        popupImage.setLayoutParams(image_layoutParams);
        ImageView discloseImg = new ImageView(this);

        discloseImg.setImageDrawable(getResources().getDrawable(R.drawable.disclosure));
        disclose.addView(discloseImg);

        popupMedia_Layout.addView(popupImage);
        popupMedia_Layout.addView(title, title_layoutParams);
        popupMedia_Layout.addView(disclose, disclose_layoutParams);

        multimediaLayout.addView(popupMedia_Layout, popupMedia_LayoutParam);
        // The container is made visible only once a row has been added to it.
        multimediaLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Builds the multi-photo row: a vertical column with a count caption and thumbnails, followed
     * by a disclosure arrow. The caption uses the full size passed in, while thumbnails stop at
     * four. For six URIs it reads Photos(6) and shows the first four images.
     */
    private void createLayout(int size) {

        int ll_Width = multimediaLayout.getWidth();
        int textView_Width = ll_Width - Constants.convertPXToDIP(40, this);

        LinearLayout popupMedia_Layout = new LinearLayout(this);
        LinearLayout.LayoutParams popupMedia_LayoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout popupMedia_Content = new LinearLayout(this);
        popupMedia_Content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams popupMedia_Content_LayoutParam = new LinearLayout.LayoutParams(
                textView_Width, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams image_layoutParams = new LinearLayout.LayoutParams(
                Constants.convertPXToDIP(70, this), Constants.convertPXToDIP(70, this));

        TextView title = new TextView(this);
        title.setTextColor(Color.parseColor("#000000"));
        title.setTextSize(14);
        title.setPadding(5, 5, 5, 5);
        title.setText("Photos(" + size + ")");
        popupMedia_Content.addView(title, popupMedia_Content_LayoutParam);

        LinearLayout images = new LinearLayout(this);
        images.setOrientation(LinearLayout.HORIZONTAL);
        // Caps the loop at four thumbnails; the caption has already been set with the uncapped
        // count.
        if (size >= 4) {
            size = 4;
        }
        for (int i = 0; i < size; i++) {
            ImageView popupImage = new ImageView(this);
            popupImage.setPadding(Constants.convertPXToDIP(5, this), 0, Constants.convertPXToDIP(5, this),
                    Constants.convertPXToDIP(5, this));

            Ion.with(this).load(popupUri.get(i))
                    .withBitmap()
                    .resize(256, 256)
                    .centerInside()
                    .placeholder(R.drawable.no_image_available_thumb)
                    .intoImageView(popupImage);


            images.addView(popupImage, image_layoutParams);
        }

        popupMedia_Content.addView(images);

        LinearLayout disclose = new LinearLayout(this);
        LinearLayout.LayoutParams disclose_layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        disclose_layoutParams.gravity = Gravity.CENTER_VERTICAL;

        ImageView discloseImg = new ImageView(this);
        discloseImg.setImageDrawable(getResources().getDrawable(R.drawable.disclosure));
        disclose.addView(discloseImg);

        popupMedia_Layout.addView(popupMedia_Content, popupMedia_Content_LayoutParam);
        popupMedia_Layout.addView(disclose, disclose_layoutParams);

        multimediaLayout.addView(popupMedia_Layout, popupMedia_LayoutParam);
        multimediaLayout.setVisibility(View.VISIBLE);


    }

}
