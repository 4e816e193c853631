/*
 * Shows a list of office contact cards. onCreate registers on the event bus and asks HTTPService
 * for the hospital's data, and two subscriber methods take the replies: one adds header views and
 * a feedback address, the other builds the list adapter. Each row shows a name, an address and a
 * block of phone text built from the reply and app resources, and its button saves the office to
 * the device contacts. Saving goes through the contacts permission, and the chosen row is kept in
 * contactUsInfo so the permission callback can finish the add. The options menu offers a question
 * email, a Facebook page and a website, each hidden or relabelled from resource strings.
 */
package com.belvarel.medical.contactus;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belvarel.common.AxialBaseListActivity;
import com.belvarel.common.ui.widget.Button;
import com.belvarel.medical.R;
import com.belvarel.medical.models.ContactUs;
import com.belvarel.medical.utils.PermissionUtil;
import com.belvarel.modules.ContactUsActivityModule;
import com.belvarel.services.mixpanel.MixpanelService;
import com.belvarel.services.network.HTTPService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;

/**
 * ContactUsActivity
 * Provides the user with numbers to the office and technical support for the application.
 */
public class ContactUsActivity extends AxialBaseListActivity {

    /**
     * Assigned by ContactUsActivity$$InjectAdapter.injectMembers; onCreate calls both, so
     * injection must have run by then.
     */
    @Inject MixpanelService mMixpanelService;
    @Inject Bus mBus;

    /**
     * Starts as the email_support_address resource and is replaced by the server's feedback_email,
     * or by an empty string when the reply lacks it; used in row text and in the question email.
     */
    private String mFeedbackEmail;
    /**
     * Also overwritten with each row as it is drawn, so the click handler resets it to its own row
     * before asking for permission.
     */
    private ContactUs contactUsInfo; // Contact info to add once the contacts permission is granted.
    private boolean mContactSaveFailed; // Set when a batch insert in addContacts fails.

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        mFeedbackEmail = getString(R.string.email_support_address);
        mMixpanelService.trackScreenView("Contact Us");

        // Registering before the request lets the bus hand the replies to the @Subscribe methods
        // below; Otto picks the method by the posted object's type, JsonObject or
        // ArrayList<ContactUs>.
        mBus.register(this);
        HTTPService.GetContactInfoForHospital(this, mBus);
    }

    @Override
    public void onDestroy() {
        mBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Runs for a posted JsonObject, and a null one changes nothing. A missing description leaves
     * an empty string, which adds the billboard header alone, while a non-empty one is parsed as
     * HTML and added as a second header below it.
     */
    @Subscribe
    public void HospitalConfigBusReturn(JsonObject hospitalsettings) {
        // Load description if available.
        if(hospitalsettings != null){
            String description = "";
            JsonElement desc = hospitalsettings.get("description");
            if(desc != null){
                description = desc.getAsString();
            }
            JsonElement feedbackEmail = hospitalsettings.get("feedback_email");
            mFeedbackEmail = feedbackEmail != null ? feedbackEmail.getAsString() : "";

            // Both views are inflated without a parent because ListView.addHeaderView attaches
            // them.
            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.contact_description, null);
            View brandBillboard = getLayoutInflater().inflate(R.layout.brand_billboard, null);
            if (textView != null) {
                ListView listView = getListView();
                listView.addHeaderView(brandBillboard);

                if (description != null && description.length() > 0) {
                    textView.setText(Html.fromHtml(description));
                    listView.addHeaderView(textView);
                }
            }
        }
    }

    /**
     * Runs for a posted list of offices and replaces the list adapter with one whose rows are
     * built here.
     */
    @Subscribe
    public void ContactUsBusReturn(ArrayList<ContactUs> contacts) {
        ArrayAdapter<ContactUs> adapter = new ArrayAdapter<ContactUs>(this, R.layout.contactus_item, contacts) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // A fresh row and holder are built on every call, so convertView is not used.
                View v = getLayoutInflater().inflate(R.layout.contactus_item, parent, false);
                if (v == null) return null;

                final ContactUsViewHolder contactUsHolder = new ContactUsViewHolder(v);
                // The shared field takes whichever row was drawn last; rowInfo keeps this row's
                // item for the click handler.
                contactUsInfo = getItem(position);
                final ContactUs rowInfo = contactUsInfo;
                contactUsHolder.officeText.setText(contactUsInfo.name);
                contactUsHolder.addressText.setMovementMethod(LinkMovementMethod.getInstance());
                // With address S, city C, state ST and code Z the text reads S, then "C, ST Z" on
                // a second line; the movement method makes any links in it clickable.
                contactUsHolder.addressText.setText(Html.fromHtml(String.format("<address>%s<br />%s, %s %s</address>",
                        contactUsInfo.address, contactUsInfo.city, contactUsInfo.state, contactUsInfo.postal_code)));

                // Custom contact text for one client package
                String contactInfo = "";
                // One package name gets a fixed support block with the row's phone and two support
                // addresses, and mFeedbackEmail is not used there.
                if(getPackageName().contains("sequenom")){
                    contactInfo = String.format("Customer Support:\n%s\n%s\n\nBilling Support:\n800.555.0199, Option 2\n%s", contactUsInfo.phone, "clientservices@diagnostics.example", "billingsupport@diagnostics.example");
                }else if(getResources().getBoolean(R.bool.has_appts_num)){

                    // For one package the item's phone is overwritten in place, which also changes
                    // what addHospitalContactInfo later saves as the main number.
                    if(getPackageName().contains("goryeb")){
                        contactUsInfo.phone = "555-555-0100";
                    }

                    // Lines are appended in order: appointment, two optional named numbers,
                    // referral and account, each only when its resource is not blank, and the
                    // account line also carries mFeedbackEmail. The main number is then put in
                    // front, so phone P, title T and number N with the rest blank give "Main
                    // Number: P" followed by "T: N".
                    contactInfo = getResources().getString(R.string.appt_title)+": "+getResources().getString(R.string.appt_number)+"\n";
                    if(StringUtils.isNotBlank(getString(R.string.other_phone_number_1))) {
                        contactInfo += getString(R.string.other_phone_name_1) + ": " + getString(R.string.other_phone_number_1) + "\n";
                    }
                    if(StringUtils.isNotBlank(getString(R.string.other_phone_number_2))) {
                        contactInfo += getString(R.string.other_phone_name_2) + ": " + getString(R.string.other_phone_number_2) + "\n";
                    }
                    if(StringUtils.isNotBlank(getResources().getString(R.string.phys_ref_number))) {
                        contactInfo += "Physician Referral Service: " + getResources().getString(R.string.phys_ref_number) + "\n";
                    }
                    if(StringUtils.isNotBlank(getResources().getString(R.string.patient_acct_number))) {
                        contactInfo += "Patient Account Information: " + getResources().getString(R.string.patient_acct_number) + "\n"+mFeedbackEmail;
                    }
                    if(StringUtils.isNotBlank(contactUsInfo.phone)){
                        contactInfo = "Main Number: "+contactUsInfo.phone+"\n"+contactInfo;
                    }
                }else{
                    // Without appointment numbers the text is just the phone and the feedback
                    // address on two lines.
                    contactInfo = contactUsInfo.phone+"\n"+mFeedbackEmail;
                }

                contactUsHolder.phoneText.setText(contactInfo);
                // Linkify turns phone numbers, emails and web addresses in the text into tappable
                // links.
                Linkify.addLinks(contactUsHolder.phoneText, Linkify.ALL);

                contactUsHolder.contactButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Remember this row's contact, then ask for the permission
                        contactUsInfo = rowInfo;
                        // If the call returns true the contact is saved at once; otherwise saving
                        // waits for onRequestPermissionsResult, which reads contactUsInfo.
                        if (PermissionUtil.RequestWriteContactsPermission(ContactUsActivity.this)) {
                            addHospitalContactInfo(rowInfo);
                        }
                    }
                });

                return v;
            }
        };
        setListAdapter(adapter);
    }

    /**
     * Response from the permissions request.
     * @param requestCode The request code passed in requestPermissions(android.app.Activity, String[], int)
     * @param permissions The requested permissions.
     * @param grantResults The grant results for the corresponding permissions
     * */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // 29 is the write contacts request code.
        if (requestCode == 29 && PermissionUtil.ArePermissionsGranted(this, permissions, grantResults, requestCode)) {
            // Add the hospital contact.
            if (contactUsInfo != null) {
                addHospitalContactInfo(contactUsInfo);
            }
        }

        // The base class still receives every result, whatever the request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // Add the hospital contact to the devices contact list.
    private void addHospitalContactInfo(ContactUs info) {
        // The bundle_id resource picks the display name used as the prefix of every saved contact.
        String bundleId = getString(R.string.bundle_id);
        String hospitalName = getHospitalName(bundleId, info.city);
        mContactSaveFailed = false;
        // Hospitals with appointment numbers get one contact per number
        if(getResources().getBoolean(R.bool.has_appts_num)){

            // Each non-blank number becomes its own contact, named after the hospital plus the
            // number's label, so up to six contacts may be created, all with the same office
            // address.
            if(StringUtils.isNotBlank(info.phone)) {
                Log.d("Phone", "Main number added");
                addContacts(hospitalName + " - Main", info.phone, info.address, info.city, info.state, info.postal_code);
            }

            if(StringUtils.isNotBlank(getString(R.string.appt_number))) {
                Log.d("Phone", "Appt number added");
                addContacts(hospitalName+" - "+getResources().getString(R.string.appt_title), getResources().getString(R.string.appt_number), info.address, info.city, info.state, info.postal_code);
            }

            if(StringUtils.isNotBlank(getString(R.string.phys_ref_number))) {
                Log.d("Phone", "Phy ref number added");
                addContacts(hospitalName + " - Physician Referral Service", getResources().getString(R.string.phys_ref_number), info.address, info.city, info.state, info.postal_code);
            }

            if(StringUtils.isNotBlank(getString(R.string.patient_acct_number))) {
                Log.d("Phone", "Patient Account Added");
                addContacts(hospitalName + " - Patient Account Information", getResources().getString(R.string.patient_acct_number), info.address, info.city, info.state, info.postal_code);
            }

            if(StringUtils.isNotBlank(getString(R.string.other_phone_number_1))) {
                Log.d("Phone", getString(R.string.other_phone_name_1) + " Added");
                addContacts(hospitalName+" - "+getString(R.string.other_phone_name_1), getString(R.string.other_phone_number_1), info.address, info.city, info.state, info.postal_code);
            }

            if(StringUtils.isNotBlank(getString(R.string.other_phone_number_2))) {
                Log.d("Phone", getString(R.string.other_phone_name_2) + " Added");
                addContacts(hospitalName+" - "+getString(R.string.other_phone_name_2), getString(R.string.other_phone_number_2), info.address, info.city, info.state, info.postal_code);
            }

        }else{
            // Otherwise one contact holds the item's phone under the plain hospital name.
            addContacts(hospitalName, info.phone, info.address, info.city, info.state, info.postal_code);
        }

        Toast.makeText(this, mContactSaveFailed ? "Could not add to Contacts" : "Added to Contacts", Toast.LENGTH_LONG).show();
    }

    @Override
    public List<Object> getModules() {
        // Supplies the object graph modules for this screen: one ContactUsActivityModule built
        // with this activity.
        return Arrays.asList((Object) new ContactUsActivityModule(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.contactus, menu);
        // An empty facebook_profile hides the Facebook item; findItem may return null, hence the
        // check.
        if (getString(R.string.facebook_profile).length() == 0) {
            MenuItem menuItem = menu.findItem(R.id.menu_item_facebook);
            if (menuItem != null) {
                menuItem.setVisible(false);
            }
        }

        MenuItem websiteMenuItem = menu.findItem(R.id.menu_item_website);
        // An empty website_url hides the website item; otherwise one bundle id, compared ignoring
        // case, keeps the item but relabels it with patient_portal_login.
        if (getString(R.string.website_url).length() == 0) {
            if (websiteMenuItem != null) {
                websiteMenuItem.setVisible(false);
            }
        }
        else if (StringUtils.equalsIgnoreCase(getString(R.string.bundle_id), "blackstone")){
            assert websiteMenuItem != null;
            websiteMenuItem.setTitle(R.string.patient_portal_login);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Stays true for the three items handled here; other ids take the base class's answer.
        boolean handled = true;
        switch (menuItem.getItemId()) {
            // The chooser lets the user pick an email client; the recipient is mFeedbackEmail,
            // which is the server's address, or empty when the server sent none.
            case R.id.menu_item_question:
                // Email for asking a question. Let the user pick which email client.
                String subject = String.format("Question about %s for Android", getString(R.string.app_name));

                Intent emailIntent =  new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/html");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {mFeedbackEmail});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.share)));
                break;
            case R.id.menu_item_facebook:
                // Facebook. Look for the app first.
                String fbId = getResources().getString(R.string.facebook_profile);
                try {
                    PackageManager pm = getPackageManager();
                    if (pm == null) {
                        throw new AssertionError();
                    }

                    // getPackageInfo throws when the facebook_package app is not installed, and
                    // the catch then opens the facebook_web_uri page instead; both URIs are the
                    // base string followed by the profile id.
                    pm.getPackageInfo(getString(R.string.facebook_package), 0);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s%s", getString(R.string.facebook_profile_uri), fbId))));

               } catch (Exception e) {
                   // Facebook app not found. Use the web.
                   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s%s", getString(R.string.facebook_web_uri), fbId))));
               }

                break;
            case R.id.menu_item_website:
                // Opens website_url in whatever app handles the view intent.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.website_url))));
                break;
            default:
                handled = super.onOptionsItemSelected(menuItem);
                break;
        }

        return handled;
    }

    /**
     * Holds one row's views, bound by ContactUsViewHolder$$ViewInjector when the constructor calls
     * ButterKnife.inject.
     */
    static class ContactUsViewHolder {
        @InjectView(R.id.add_contact) Button contactButton;
        @InjectView(R.id.officeText) TextView officeText;
        @InjectView(R.id.addressText) TextView addressText;
        @InjectView(R.id.phoneText) TextView phoneText;

        private ContactUsViewHolder(View contactUsViewHolder) {
            ButterKnife.inject(this, contactUsViewHolder);
        }
    }

    /**
     * Saves one contact in a single batch, so each call adds a separate contact. The raw contact
     * insert comes first, and the phone, name and postal rows point back to its result. Street,
     * city, state and zip are joined with spaces into the postal row's city column, so S, C, ST
     * and Z give "S C ST Z".
     */
    public void addContacts(String contactName, String phone, String street, String city, String state, String zip){

        ArrayList<ContentProviderOperation> cntProOper = new ArrayList<>();
        // Always 0 here because the list is still empty; the back references use it to take the ID
        // that the first operation inserts.
        int contactIndex = cntProOper.size();//ContactSize

        //Newly Inserted contact
        // A raw contact will be inserted ContactsContract.RawContacts table in contacts database.
        cntProOper.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)//Step1
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());

        //Phone number
        cntProOper.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, contactIndex)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                .build());

       //Contact name
        cntProOper.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, contactIndex)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, contactName)
                .build());

            //Add Address
           cntProOper.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.StructuredPostal.RAW_CONTACT_ID, contactIndex)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK)
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.CITY, street+" "+city+" "+state+" "+zip)
              .build());

       /* Adds the contact and commit to the database*/
        try {
            ContentResolver cr = getContentResolver();

            // applyBatch runs the four inserts in order under the contacts authority; a
            // RemoteException or OperationApplicationException is printed and not rethrown, and
            // the method returns normally.
            cr.applyBatch(ContactsContract.AUTHORITY, cntProOper);
        } catch (RemoteException e) {
            e.printStackTrace();
            mContactSaveFailed = true;
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            mContactSaveFailed = true;
        }
    }

    /**
     * Maps known bundle ids to fixed display names, the first five by exact match and the last two
     * ignoring case; any other id, including null, falls back to the app_name resource.
     */
    private String getHospitalName(String bundleId, String city){
        String hospitalName;
        if("ah-morristown".equals(bundleId))
            hospitalName = "Maple Ridge Clinic";
        else if("ah-newton".equals(bundleId))
            hospitalName= "Cedar Valley Clinic";
        else if("ah-overlook".equals(bundleId))
            hospitalName = "Birch Hill Clinic";
        else if("ah-goryeb".equals(bundleId))
            hospitalName = "Aspen Kids\u2019 Clinic";
        else if("ah-chilton".equals(bundleId))
            hospitalName = "Willow Creek Clinic";
        else if("lima".equalsIgnoreCase(bundleId)){
            hospitalName = "Pine Harbor Clinic Network";
        }else if("ah-hackettstown".equalsIgnoreCase(bundleId)){
           hospitalName = "Oak Hollow Clinic";
        }else{
            hospitalName = getString(R.string.app_name); // Defaulting.
        }
        return hospitalName;
    }




}
