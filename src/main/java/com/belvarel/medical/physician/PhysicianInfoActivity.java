/*
 * Shows one physician's details. onCreate reads the selection id and care-team extras, then
 * fetches the physician with Ion. On success it stores the result in mPhysician, wires the
 * care-team button, logs a Mixpanel screen view and calls loadContents, which fills the header
 * views and adds one row per practice through adaptPhysicianPractice. The add-to-contacts menu
 * item and the permission callback both lead to addContacts, which writes the loaded photo,
 * phones, email and addresses to the contacts provider. Care-team membership state is inherited
 * from CareTeamMemberActivity, and handleCareTeamUpdate, reached through the Otto bus registered
 * in onCreate, switches the button as add and remove replies arrive.
 */
package com.belvarel.medical.physician;

import android.content.ActivityNotFoundException;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarel.common.ui.widget.Button;
import com.belvarel.events.CareTeamUpdateEvent;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.aco.CareTeamMemberActivity;
import com.belvarel.medical.home.WebViewerActivity;
import com.belvarel.medical.models.CareTeamMember;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.utils.ContactUtil;
import com.belvarel.medical.utils.PermissionUtil;
import com.belvarel.modules.PhysicianInfoActivityModule;
import com.belvarel.services.mixpanel.MixpanelService;
import com.belvarel.services.network.HTTPService;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * Also receives taps from the contact views; onClick routes them by view id.
 */
public class PhysicianInfoActivity extends CareTeamMemberActivity implements View.OnClickListener {

    @Inject MixpanelService mMixpanelService;

    @Inject SharedPersistence mPersistence;

    /**
     * Registered in onCreate so that handleCareTeamUpdate receives CareTeamUpdateEvent posts,
     * including those caused by the HTTPService calls this screen makes.
     */
    @Inject Bus mBus;

    /**
     * Default profile read once in onCreate and passed unchanged to every care-team request.
     */
    private UserProfile mUserProfile;

    private ImageView physicianPhoto;

    private TextView physicianName;

    private TextView physicianDegree;

    private TextView physicianPhone;

    private TextView physicianEmail;

    private TextView physicianWeb;

    private LinearLayout physicianInfoLayout;

    private Button mCareTeamButton;

    /**
     * Null until the network fetch succeeds; the care-team click listener is attached only after
     * this is assigned, and loadContents and addContacts do nothing while it is null.
     */
    private Physician mPhysician;

    @Override
    public List<Object> getModules() {
        // One module, built around this activity instance, is offered as this screen's injection
        // modules.
        return Arrays.<Object>asList(new PhysicianInfoActivityModule(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mBus and mPersistence are used a few lines below, so they must already hold values once
        // the parent's onCreate returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.physician_information);
        mBus.register(this);

        physicianPhoto      = (ImageView)    findViewById(R.id.physician_photo);
        physicianName       = (TextView)     findViewById(R.id.physiciansName);
        physicianDegree     = (TextView)     findViewById(R.id.physiciansDegree); 
        physicianPhone      = (TextView)     findViewById(R.id.physicianPhone);
        physicianEmail      = (TextView)     findViewById(R.id.email);
        physicianWeb        = (TextView)     findViewById(R.id.web);
        mCareTeamButton     = (Button)       findViewById(R.id.add_careteam);
        physicianInfoLayout = (LinearLayout) findViewById(R.id.physiciansInfoLayout);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        // A transparent icon hides the action bar logo while keeping the up arrow enabled above.
        getActionBar().setIcon(android.R.color.transparent);

        // With no extras nothing is fetched, so the screen keeps only the layout's static content.
        Bundle b = getIntent().getExtras();

        mUserProfile = mPersistence.readDefaultUserProfile();

        // The has_careteam resource hides the button for builds without the feature; the listener
        // set later is then never reachable.
        if( !getResources().getBoolean(R.bool.has_careteam) )
        {
            mCareTeamButton.setVisibility(View.GONE);
        }

        if(b != null){
            // The id is placed straight into the request URL, so a missing key yields a request
            // for a null id.
            final String physicianId = b.getString(Constants.BUNDLE_SELECTION_ID);

            // Membership is only overridden when the caller passed the flag; otherwise the
            // inherited state stays.
            if (b.containsKey("IS_CARETEAM_MEMBER"))
                setIsCareTeamMember(b.getBoolean("IS_CARETEAM_MEMBER")) ;

            // An empty care-team id is ignored, leaving whatever the parent already holds.
            if (b.containsKey("CARETEAM_ID") && b.getString("CARETEAM_ID").length() > 0) {
                setCareTeamId(b.getString("CARETEAM_ID"));
            }
            // Builds the URL from hospital_uri_format with "physicians" and the id, and parses the
            // JSON reply into a Physician; the callback then updates views and shows toasts
            // directly.
            Ion.with(PhysicianInfoActivity.this)
                .load(String.format(getString(R.string.hospital_uri_format), "physicians", physicianId))
                .as(Physician.class)
                .setCallback(new FutureCallback<Physician>() {
                    @Override
                    public void onCompleted(Exception e, Physician result) {
                        // Any failure, network or parse, only shows a toast; mPhysician stays
                        // null, the button gets no listener and add-to-contacts does nothing.
                        if (e != null) {
                            Toast.makeText(PhysicianInfoActivity.this, R.string.network_connectivity_failed, Toast.LENGTH_LONG).show();
                        } else {
                            mPhysician = result;
                            // The button starts in its add state, so it is switched only when the
                            // extras marked this physician as a member.
                            if (isCareTeamMember()) {
                                setCareTeamButtonToDelete( mCareTeamButton );
                            }
                            mCareTeamButton.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Membership is read at tap time, so after the bus handler
                                        // switches the button, the next tap takes the other
                                        // branch.
                                        if (!isCareTeamMember()) {
                                            HTTPService.PostCareTeamMember(
                                                PhysicianInfoActivity.this, 
                                                mUserProfile,
                                                new CareTeamMember(
                                                    "physician", 
                                                    mPhysician.id), 
                                                mBus);
                                        } else {
                                            // Removal uses the member object held by the parent,
                                            // which handleCareTeamUpdate stores after an ADD
                                            // event.
                                            HTTPService.removeCareTeamMember(PhysicianInfoActivity.this, mUserProfile, getCareTeamMember(), mBus);
                                        }
                                        // The list refresh is sent right after the add or remove
                                        // request without waiting for it; both replies come back
                                        // through mBus.
                                        HTTPService.getCareTeamMembers(PhysicianInfoActivity.this, mUserProfile, mBus);
                                    }
                                });

                            // Screen views are tracked only after a successful load, because the
                            // event needs the physician's full name.
                            mMixpanelService.addEvent("Screen Viewed")
                                .withProperty("Screen Name", "Physician Detail")
                                .withProperty("Physician Name", mPhysician.getFullName())
                                .track();
                            loadContents();
                        }
                    }
                });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.physician_menu, menu);

        // Inflates the physician menu, then defers to the parent so its items are added too.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Starts true because the two handled items consume the event; any other item takes the
        // parent's answer.
        boolean fHandled = true;

        switch (item.getItemId()) {

        case R.id.menu_add_to_contacts:

            // addContacts runs here only when the helper returns true; on the other path it runs
            // from onRequestPermissionsResult once the grant arrives.
            if (PermissionUtil.RequestWriteContactsPermission(this)) {
                addContacts();
            }

            break;

        case android.R.id.home:

            finish();

            break;

        default:

            fHandled = super.onOptionsItemSelected(item);

            break;
        }

        return fHandled;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

        // Only request code 29 leads to addContacts; every result is still passed to the parent
        // below.
        if (requestCode == 29) {
            if (PermissionUtil.ArePermissionsGranted(this, permissions, grantResults, requestCode)) {
                addContacts();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends queued analytics events when the screen goes away, after the parent's teardown.
        mMixpanelService.flush();
        mBus.unregister(this);
    }

    /**
     * Inflates one practice row against physicianInfoLayout without attaching it, so it gets that
     * parent's layout params and the caller adds it. Each field follows the same pattern: set the
     * text, then hide its wrapper layout when the value is null or empty.
     */
    private View adaptPhysicianPractice(PhysicianPractice pp){
        View physicianPracticeView = getLayoutInflater()
                .inflate(R.layout.physician_practice, physicianInfoLayout, false);

        // Bails out with null if no view was inflated.
        if (physicianPracticeView == null) return null;

        TextView practiceName = (TextView) physicianPracticeView.findViewById(R.id.name);
        practiceName.setText(pp.name);

        // The text is set before this check, so a null name just leaves an empty TextView whose
        // wrapper is hidden.
        if(pp.name == null || "".equalsIgnoreCase(pp.name)){
            physicianPracticeView.findViewById(R.id.nameLayout).setVisibility(View.GONE);
        }

        TextView specialty = (TextView) physicianPracticeView.findViewById(R.id.specialty);
        specialty.setText(pp.specialties);

        if(pp.specialties == null || "".equalsIgnoreCase(pp.specialties)){
            physicianPracticeView.findViewById(R.id.specialtyLayout).setVisibility(View.GONE);
        }

        TextView schedule = (TextView) physicianPracticeView.findViewById(R.id.schedule);
        schedule.setText(pp.schedule);

        if(pp.schedule == null || "".equalsIgnoreCase(pp.schedule)){
            physicianPracticeView.findViewById(R.id.scheduleLayout).setVisibility(View.GONE);
        }

        TextView website = (TextView) physicianPracticeView.findViewById(R.id.website);
        website.setText(pp.url);
        if(pp.url == null || "".equalsIgnoreCase(pp.url)){
            physicianPracticeView.findViewById(R.id.websiteLayout).setVisibility(View.GONE);
        }

        TextView addressTV = (TextView) physicianPracticeView.findViewById(R.id.street_address);
        // Example: street 1 "1 Main St", street 2 null, city "Town", state "ST", postal "12345"
        // renders "1 Main St<br />Town, ST 12345"; with street 2 "Suite 2" it renders "1 Main
        // St<br />Suite 2<br />Town, ST 12345". fromHtml turns each br into a line break.
        addressTV.setText(Html.fromHtml(String.format("<address>%s<br />%s%s, %s %s</address>",
                pp.street_address_1, pp.street_address_2 == null ? "" : pp.street_address_2 + "<br />", pp.city, pp.state,
                pp.postal_code == null ? "" : pp.postal_code)));

        // The address is hidden when street 1, city or state is missing; street 2 and postal code
        // are not required.
        if(
           pp.street_address_1 == null || "".equalsIgnoreCase(pp.street_address_1) ||
           pp.city == null || "".equalsIgnoreCase(pp.city) ||
           pp.state == null || "".equalsIgnoreCase(pp.state) ){
            physicianPracticeView.findViewById(R.id.addressLayout).setVisibility(View.GONE);
        }

        // The fax TextView is looked up and formatted only when there is a value to show.
        if(pp.fax != null && !"".equalsIgnoreCase(pp.fax)){
            TextView fax = (TextView) physicianPracticeView.findViewById(R.id.fax);
            fax.setText(PhoneNumberUtils.formatNumber(pp.fax));
        } else {
            physicianPracticeView.findViewById(R.id.faxLayout).setVisibility(View.GONE);
        }

        if(pp.phone != null && !"".equalsIgnoreCase(pp.phone)){
            TextView telephone = (TextView) physicianPracticeView.findViewById(R.id.telephone);
            telephone.setText(PhoneNumberUtils.formatNumber(pp.phone));
        } else {
            physicianPracticeView.findViewById(R.id.phoneLayout).setVisibility(View.GONE);
        }

        return physicianPracticeView;

    }

    /**
     * Does nothing until mPhysician is set; it is called once per successful fetch, and each call
     * appends the practice rows again.
     */
    private void loadContents() {

        if( mPhysician != null )
        {
            // The same Spanned is used for the title and the name view; a null last name becomes
            // "" so the format never gets a null surname.
            Spanned spannablePhysicianName = Html.fromHtml(String.format(getString(R.string.physician_list_format),
                                                                         mPhysician.first_name,
                                                                         mPhysician.last_name == null ? "" : mPhysician.last_name));
            setTitle(spannablePhysicianName);

            // A URL of five characters or fewer counts as absent, and the view keeps its layout
            // image. Otherwise Ion shows the icon while loading and on error, and scales the photo
            // to a 128 by 128 center crop.
            if(mPhysician.image_url != null && mPhysician.image_url.length() > 5) {
            Ion.with(physicianPhoto)
                .resize(128,128)
                .centerCrop()
                .placeholder(R.drawable.icon)
                .error(R.drawable.icon)
                .load(mPhysician.image_url);
            }

            physicianName.setText(spannablePhysicianName);
            physicianDegree.setText(mPhysician.degree);
            physicianEmail.setText(mPhysician.email);

            // Only the phone is hidden when empty; degree, email and web are set as they come.
            if(mPhysician.phone != null && !mPhysician.phone.equals("") ){
                physicianPhone.setText(PhoneNumberUtils.formatNumber(mPhysician.phone));
            }
            else
            {

                physicianPhone.setVisibility(View.GONE);
            }

            physicianWeb.setText(mPhysician.url);

            // Practices are appended in list order below the existing contents of
            // physicianInfoLayout.
            for (PhysicianPractice pp : mPhysician.practices) {

                View physicianPractice = adaptPhysicianPractice(pp);

                physicianInfoLayout.addView(physicianPractice);
            }

        }
    }

    private void addContacts() {

        // Starts as an empty array, so the contact is still created, without a photo, when no
        // bitmap can be read.
        byte[] imageData = {};

        if (mPhysician != null) {

            try {
                final Drawable d = physicianPhoto.getDrawable();

                if (d != null) {

                    if (d instanceof BitmapDrawable) {
                        final Bitmap b = ((BitmapDrawable) d).getBitmap();

                        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality argument 0 is ignored; any failure while
                        // reading or encoding is printed and the contact is saved without an
                        // image.
                        b.compress(Bitmap.CompressFormat.PNG, 0, stream);

                        imageData = stream.toByteArray();
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }

            try {
                final ArrayList<String> addressList = new ArrayList<String>(mPhysician.practices.size());
                // Sized for the physician's own number plus one per practice. The own number goes
                // first when non-empty, then one phone per practice in practice order, beside one
                // address per practice.
                final ArrayList<String> phoneList = new ArrayList<String>(mPhysician.practices.size() + 1);

                if (mPhysician.phone != null && mPhysician.phone.length() > 0) {
                    phoneList.add(mPhysician.phone);
                }

                for (final PhysicianPractice pp : mPhysician.practices) {
                    addressList.add(pp.getAddress());
                    phoneList.add(pp.phone);
                }

                final ArrayList<ContentProviderOperation> contactContent = ContactUtil.createContactContent(mPhysician.getFullName(),
                                                                                                            phoneList,
                                                                                                            mPhysician.email,
                                                                                                            addressList,
                                                                                                            imageData);

                // The success toast appears only after the batch returns; only RemoteException and
                // OperationApplicationException are caught here.
                getContentResolver().applyBatch(ContactsContract.AUTHORITY, contactContent);

                Toast.makeText(this, this.getString(R.string.contact_added), Toast.LENGTH_SHORT).show();

            } catch (RemoteException | OperationApplicationException e) {
                Toast.makeText(this, this.getString(R.string.contact_failed_to_added), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * ADD switches the button to delete and stores the returned member for a later removal; REMOVE
     * switches it back to add; any other action is ignored.
     */
    @Subscribe
    public void handleCareTeamUpdate(CareTeamUpdateEvent e)
    {
        switch( e.action )
        {
            case ADD:
                setCareTeamButtonToDelete( mCareTeamButton );
                setCareTeamMember( e.member );
                break;
            case REMOVE:
                setCareTeamButtonToAdd( mCareTeamButton );
                break;
        }
    }

    /**
     * sData holds the text of the tapped TextView, or stays empty for other views; the branches
     * below use it as the number, address or URL.
     */
    @Override
    public void onClick(View view) {

        final int id = view.getId();

        String sData = "";

        if (view instanceof TextView)
            sData = String.valueOf(((TextView) view).getText());

        switch(id){
            case R.id.physicianPhone:
                mMixpanelService.addEvent("Call Made")
                    .withProperty("Type", "Physicians")
                    .track();

                // Dashes are stripped, so "555-123-4567" becomes "tel:5551234567"; ACTION_DIAL
                // opens the dialer without placing the call.
                startActivity( new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sData.replace("-", ""))) );
                break;
            case R.id.email:
                mMixpanelService.addEvent("Email Tapped")
                    .withProperty("Type", "Physician")
                    .withProperty("Name", physicianName.getText().toString())
                    .withProperty("Email Address", physicianEmail.getText().toString())
                    .track();

                // The address comes from mPhysician.email, not from the tapped text.
                startActivity(new Intent(Intent.ACTION_SENDTO,
                        Uri.parse(String.format("mailto:%s",mPhysician.email))));
                break;
            case R.id.telephone:

                // Practice phone rows dial the same way as the physician's phone, but are not
                // tracked.
                startActivity( new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sData.replace("-", ""))) );
                break;
            case R.id.street_address:
                mMixpanelService.addEvent("Address Tapped")
                    .withProperty("Type", "Physician")
                    .withProperty("Name", physicianName.getText().toString())
                    .withProperty("Address", sData)
                    .track();

                // sData is the rendered address text, line breaks included, inserted into the
                // google_map_uri format.
                try {
                    //open direct on the google map application
                    Intent myIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(String.format(getString(R.string.google_map_uri), sData)) );
                    startActivity(myIntent);
                }
                catch(ActivityNotFoundException nfe){
                    Intent myIntent = new Intent(Intent.ACTION_VIEW,
                         Uri.parse(String.format(getString(R.string.google_map_uri), sData)) );
                    startActivity(Intent.createChooser(myIntent, null));
                }
                break;
            case R.id.website:

                mMixpanelService.addEvent("Website Tapped")
                    .withProperty("Type", "Physicians")
                    .withProperty("Name", physicianName.getText().toString())
                    .withProperty("URL", sData)
                    .track();

                try {
                    // The URL opens inside the app's WebViewerActivity; any failure shows a toast
                    // naming the address.
                    Intent i = new Intent(this, WebViewerActivity.class);
                    i.setData(Uri.parse(sData));
                    this.startActivity(i);
                } catch(final Exception e)  {
                    Toast.makeText(this,
                                   String.format(getString(R.string.unable_to_load_website_address), sData),
                                   Toast.LENGTH_SHORT).show();

                    e.printStackTrace();
                }
                break;
            default:
                // Any other clickable view only shows the app name.
                Toast.makeText(this, R.string.app_name, Toast.LENGTH_SHORT).show();
        }

    }
}
