/*
 * Shows the app name, the formatted version, a build identifier read from the version.txt asset
 * and an about text in one TextView. It also routes taps from the review, email support, terms and
 * logo views to their handlers. The email handler reuses the text shown in mVersion, so onCreate
 * must have filled that view first. getModules returns a one-element list built around this
 * activity.
 */
package com.belvarel.medical.about;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarel.common.DeprecatedAxialBaseActivity;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.modules.AboutActivityModule;
import com.belvarel.services.mixpanel.MixpanelService;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.common.io.CharStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * AboutActivity
 * Display static local information about the app to the user.
 * Offers a review link, email support and the terms of use, and shows the
 * version number with a description of the app.
 */
public class AboutActivity extends DeprecatedAxialBaseActivity {

    /**
     * Filled by the generated adapter; onCreate uses it straight away to record the screen view.
     */
    @Inject
    MixpanelService mMixpanelService;

    private TextView mVersion;
    /**
     * Counts taps on the logo for the lifetime of this activity instance and is never reset.
     */
    private int axialLogoTouchCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        mMixpanelService.trackScreenView("About Us");
        // If version.txt is missing or empty this stays empty, and the version line shows empty
        // brackets, e.g. "2.3 ()".
        String commit = "";
        try {
            InputStream in = getAssets().open("version.txt");
            // Reads the asset with the platform default charset; only the first line is used.
            List<String> versionlist = CharStreams.readLines(new InputStreamReader(in, Charset.defaultCharset()));
            if (versionlist.size() > 0) {
                commit = versionlist.get(0);
            }
        } catch (IOException e) {
            // A read failure is only logged, and the screen still shows with an empty build
            // identifier.
            e.printStackTrace();
        }

        // Kept as a field because openEmailComposer copies this view's text into the support
        // email.
        mVersion = ((TextView) findViewById(R.id.version));

        // With first asset line "abc123" and formatted version "2.3", the text is the app name,
        // then "2.3 (abc123) ", then the about string, each on its own line.
        mVersion.setText(String.format("%s\n%s (%s) \n%s", getString(R.string.app_name), Constants.getPersistence(this).getFormattedVersion(), commit, getResources().getString(R.string.axial_about)));
    }

    @Override
    public List<Object> getModules() {
        return Arrays.asList((Object) new AboutActivityModule(this));
    }

    /**
     * Dispatches by view id; any id not listed falls through and does nothing.
     */
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.reviewButton:
                openReviewonAndroid();
                break;

            case R.id.emailsupportButton:
                openEmailComposer();
                break;

            case R.id.termsButton:
                showTerms();
                break;

            case R.id.axialLogo: {
                disableStats();
                break;
            }
        }
    }

    private void disableStats() {
        axialLogoTouchCount++;
        // Taps one to four do nothing; the fifth and every later tap shows a "disabled" toast.
        if (axialLogoTouchCount > 4) {
            Toast.makeText(this, "disabled", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean toReturn;

        switch (item.getItemId()) {
            // The action bar home button closes this screen rather than navigating to a parent.
            case android.R.id.home:
                finish();
                toReturn = true;
                break;
            default:
                toReturn = super.onOptionsItemSelected(item);
                break;
        }
        return toReturn;
    }

    /**
     * Method to show the Terms of Use dialog
     */
    private void showTerms() {
        // A full-screen dialog without a title bar, reusing the terms of use layout.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        dialog.setContentView(R.layout.termsofuse);

        // The cancel button is hidden and accept is relabelled OK, so the dialog only informs and
        // can only be dismissed.
        dialog.findViewById(R.id.cancelButton).setVisibility(View.GONE);
        final Button acceptButton = (Button) dialog.findViewById(R.id.acceptButton);
        acceptButton.setText(android.R.string.ok);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        try {
            String text = CharStreams.toString(new InputStreamReader(getResources().openRawResource(R.raw.license)));
            // The Play Services open source license text is appended after the app's own license.
            text += "\nGoogle Maps Addendum:\n"
                    + GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(this);

            ((TextView) dialog.findViewById(R.id.messageEditText)).setText(text);
        } catch (Exception e) {
            // Any exception while building the text leaves the message view with its layout
            // default, but the dialog still opens.
            Log.d("TermsOfUse", "License File Not Found");
        }

        dialog.show();
    }

    private void openReviewonAndroid() {
        try {
            // The market URI opens this package's store listing; if no app can handle it, the
            // exception is only logged.
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            startActivity(goToMarket);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }

    private void openEmailComposer() {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.email_support_address)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        // Six blank lines leave room for the user's message above a "--" separator, followed by
        // the on-screen version text, manufacturer, model, OS release and codename.
        String details = String.format("\n\n\n\n\n\n--\n%s\n%s\n%s\n%s\n%s ", String.valueOf(mVersion.getText()),
                android.os.Build.MANUFACTURER, android.os.Build.MODEL, android.os.Build.VERSION.RELEASE, android.os.Build.VERSION.CODENAME);
        emailIntent.putExtra(Intent.EXTRA_TEXT, details);
        emailIntent.setType("text/html");
        // Shows a chooser titled with the email support string, so the user picks the mail app.
        startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.email_support)));
    }

}
