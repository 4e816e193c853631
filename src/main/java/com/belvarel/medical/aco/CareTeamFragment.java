/*
 * Shows the user's care team as a swipeable list with a header and footer, fetched over the event
 * bus and opened into detail screens by member type. Each resume registers on the bus and asks
 * HTTPService for members; the list posted back is copied into the one ArrayList that the adapter
 * and the swipe-delete callbacks share, and per-type id lists are rebuilt from it. Add buttons
 * launch picker screens carrying those id lists, while row clicks and swipes map list positions
 * back to members. Contact members are read from their JSON data string rather than from the
 * member fields.
 */
package com.belvarel.medical.aco;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.belvarel.common.AxialBaseFragment;
import com.belvarel.common.ui.widget.Button;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.contactus.DirectoryActivity;
import com.belvarel.medical.contactus.PhoneInfoActivity;
import com.belvarel.medical.location.LocationActivity;
import com.belvarel.medical.location.LocationInfoActivity;
import com.belvarel.medical.models.CareTeamMember;
import com.belvarel.medical.models.Contact;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.physician.PhysicianInfoActivity;
import com.belvarel.medical.physician.PhysicianListActivity;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.utils.PermissionUtil;
import com.belvarel.services.mixpanel.MixpanelService;
import com.belvarel.services.network.HTTPService;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.timroes.android.listview.EnhancedListView;

import icepick.Icepick;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CareTeamFragment extends AxialBaseFragment {

    private static final String TAG = "CareTeamFragment";
    private UserProfile mUserProfile;
    /**
     * One list instance shared with the adapter and the swipe callbacks; it is only cleared,
     * refilled or shrunk in place and never reassigned, so both always see current data.
     */
    private ArrayList<CareTeamMember> mCareTeamMembers = new ArrayList<>();
    /**
     * Id lists per member type, handed to the picker screens. They are rebuilt from the member list
     * whenever it changes.
     */
    private ArrayList<String> mPhysicianMembers = new ArrayList<>();
    private ArrayList<String> mServiceMembers = new ArrayList<>();
    private ArrayList<String> mLocationMembers = new ArrayList<>();
    private ArrayList<String> mContactMembers = new ArrayList<>();
    /**
     * Found by hand rather than injected; it starts hidden, opens only from the footer's add
     * button, and is hidden again on pause and before the contacts screen opens.
     */
    SlidingUpPanelLayout mBaseLayout;
    private CareTeamMembersAdapter mCareTeamMembersAdapter;
    /**
     * Cached in onCreate and used for intents, inflation and HTTP calls.
     */
    private Activity mActivity;
    @Inject MixpanelService mMixpanelService;
    @Inject SharedPersistence mPersistence;
    @Inject Bus mBus;

    @InjectView(R.id.add_phys) Button mAddPhysician;
    @InjectView(R.id.add_service) Button mAddService;
    @InjectView(R.id.add_loc) Button mAddLocation;
    @InjectView(R.id.add_contact) Button mAddContact;
    @InjectView(R.id.careteam_list) EnhancedListView mCareTeamListView;
    Button mAddCareTeamButton;

    public static CareTeamFragment newInstance() {
        CareTeamFragment fragment = new CareTeamFragment();

        return fragment;
    }

    public CareTeamFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);

        // The profile is read once here; every later fetch and delete uses this copy.
        mUserProfile = mPersistence.readDefaultUserProfile();
        mActivity = getActivity();
        // Built before any view exists, wrapping the still-empty member list; data arrives later
        // through the bus.
        mCareTeamMembersAdapter = new CareTeamMembersAdapter(mActivity, mCareTeamMembers);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_care_team, container, false);
        mBaseLayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);
        mBaseLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        // Must follow inflation: it fills mCareTeamListView and the add buttons used below.
        ButterKnife.inject(this, rootView);

        LinearLayout headerView = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.careteam_header, null);
        LinearLayout footerView = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.careteam_footer, null);
        Button addButton = (Button) footerView.findViewById(R.id.add_careteam);
        // The only place in this class that expands the sliding panel.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBaseLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });

        // Header and footer are added before setAdapter, which older Android list views require;
        // the header makes every list position one higher than its member index.
        mCareTeamListView.addHeaderView(headerView);
        mCareTeamListView.addFooterView(footerView);
        mCareTeamListView.setAdapter(mCareTeamMembersAdapter);

        // A false flag resource hides the service picker button for this build.
        if (!getResources().getBoolean(R.bool.has_add_service_care_team)) {
            mAddService.setVisibility(View.GONE);
        }

        // Every callback is empty, so panel movement triggers no behaviour here.
        mBaseLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float v) { }

            @Override
            public void onPanelCollapsed(View view) { }

            @Override
            public void onPanelExpanded(View view) { }

            @Override
            public void onPanelAnchored(View view) { }

            @Override
            public void onPanelHidden(View view) { }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while in front: Otto matches subscribers by the erased ArrayList type, so
        // a list another screen posts (e.g. Contact Us) must not reach this one.
        mBus.register(this);
        // Fetches again on every resume; the reply reaches getCareTeamMembers through the bus
        // registration above.
        HTTPService.getCareTeamMembers(mActivity, mUserProfile, mBus);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Balances the register in onResume; Otto throws when an object is unregistered without
        // being registered, so the two must stay paired.
        mBus.unregister(this);
        // Hiding the panel here means the screen comes back with it closed.
        mBaseLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views; the adapter and member list survive for the next onCreateView.
        ButterKnife.reset(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Subscribe
    public void getCareTeamMembers(ArrayList<CareTeamMember> careTeamMembers) {
        // Relies on CareTeamMember equality: an unchanged list from a repeat fetch skips the
        // refresh. An empty reply while the list is still empty also matches, so swipe-to-dismiss
        // stays off until members first arrive.
        if (!mCareTeamMembers.equals(careTeamMembers)) {
            // Cleared and refilled in place because the adapter and swipe callbacks hold this same
            // instance.
            mCareTeamMembers.clear();
            mCareTeamMembers.addAll(careTeamMembers);
            mCareTeamMembersAdapter.notifyDataSetChanged();
            updateMemberIds();
            setUpDelete(mCareTeamMembers, mCareTeamMembersAdapter, mUserProfile);
        }
    }

    /**
     * Rebuilds the four id lists in place from the current members by exact type match; the picker
     * intents read them when launched.
     */
    private void updateMemberIds() {
        mPhysicianMembers.clear();
        mPhysicianMembers.addAll(filterByMemberType("Physician", mCareTeamMembers));
        mServiceMembers.clear();
        mServiceMembers.addAll(filterByMemberType("Service", mCareTeamMembers));
        mLocationMembers.clear();
        mLocationMembers.addAll(filterByMemberType("Location", mCareTeamMembers));
        mContactMembers.clear();
        mContactMembers.addAll(filterByMemberType("Contact", mCareTeamMembers));
    }

    @OnClick(R.id.add_phys)
    public void openPhysList() {
        // Hands the picker the ids of physicians already on the team.
        startActivity(new Intent(mActivity, PhysicianListActivity.class)
                .putStringArrayListExtra("CARE_TEAM_MEMBERS", mPhysicianMembers));
    }

    @OnClick(R.id.add_service)
    public void openServiceList() {
        startActivity(new Intent(mActivity, DirectoryActivity.class)
                .putStringArrayListExtra("CARE_TEAM_MEMBERS", mServiceMembers));
    }

    @OnClick(R.id.add_loc)
    public void openLocations() {
        startActivity(new Intent(mActivity, LocationActivity.class)
                .putStringArrayListExtra("CARE_TEAM_MEMBERS", mLocationMembers));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 35 leads, after a grant, to the locations picker that openLocations also starts;
        // code 34 opens contacts; any other code only reaches the superclass.
        if (requestCode == 35) {
            if (PermissionUtil.ArePermissionsGranted(mActivity, permissions, grantResults, requestCode)) {
                // user granted

                startActivity(new Intent(mActivity, LocationActivity.class)
                        .putStringArrayListExtra("CARE_TEAM_MEMBERS", mLocationMembers));
            }
        } else if (requestCode == 34) {
            if (PermissionUtil.ArePermissionsGranted(mActivity, permissions, grantResults, requestCode)) {
                // user granted
                openContacts();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnClick(R.id.add_contact)
    public void openContactsClick() {
        // When the helper returns true the contacts screen opens at once; otherwise nothing opens
        // here, and only the code-34 branch of onRequestPermissionsResult can open it after a
        // grant.
        if (PermissionUtil.RequestFullContactsPermission(mActivity)) {
            openContacts();
        }
    }

    private void openContacts() {
        // Hides the panel, then swaps ContactsFragment into fragment_container on the back stack,
        // so Back returns to this list.
        mBaseLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        getActivity().getFragmentManager().beginTransaction().replace(R.id.fragment_container,
                ContactsFragment.newInstance(), "CONTACTS").addToBackStack(null).commit();
    }

    /**
     * The position counts the header row, so index = position - 1. Example: the first member is at
     * position 1 and maps to index 0. Clicks on the header or footer are ignored.
     */
    @OnItemClick(R.id.careteam_list)
    public void openCareTeamMemberCard(int position) {
        // Example with 2 members: position 0 (header) and position 3 (footer) return early, and
        // position 2 opens the member at index 1.
        if (position < 1 || position > mCareTeamMembers.size()) {
            return;
        }
        // offset position to take header into account
        CareTeamMember careTeamMember = mCareTeamMembers.get(position - 1);

        String type = careTeamMember.type;

        // Types are compared exactly, so a type matching none of the four strings opens nothing.
        if (type.equals("Physician")) {
            openPhysicianCard(careTeamMember);
        } else if (type.equals("Service")) {
            openServiceCard(careTeamMember);
        } else if (type.equals("Location")) {
            openLocationCard(careTeamMember);
        } else if (type.equals("Contact")) {
            openContactCard(careTeamMember);
        }
    }

    private void openPhysicianCard(CareTeamMember careTeamMember) {
        // Physicians are opened by typeId plus the care-team id, with IS_CARETEAM_MEMBER marking
        // the screen as opened from the team.
        startActivity(new Intent(mActivity, PhysicianInfoActivity.class)
                .putExtra(Constants.BUNDLE_SELECTION_ID, careTeamMember.typeId)
                .putExtra("CARETEAM_ID", careTeamMember.id)
                .putExtra("IS_CARETEAM_MEMBER", true));
    }

    private void openServiceCard(CareTeamMember careTeamMember) {
        // Only the phone comes from the JSON data; if data is not valid JSON or lacks phone, the
        // stack trace is printed and no screen opens.
        try {
            JSONObject servJson = new JSONObject(careTeamMember.data);

            startActivity(new Intent(mActivity, PhoneInfoActivity.class)
                    .putExtra("SERVICE_ID", careTeamMember.typeId)
                    .putExtra("SERVICE_NAME", careTeamMember.name)
                    .putExtra("SERVICE_PHONE", servJson.getString("phone"))
                    .putExtra("CARETEAM_ID", careTeamMember.id)
                    .putExtra("IS_CARETEAM_MEMBER", true));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openContactCard(CareTeamMember careTeamMember) {
        try {
            JSONObject data = new JSONObject(careTeamMember.data);

            // Contact rows carry everything in data: phone and email arrays, id and name; any
            // missing key aborts the card with a printed stack trace.
            ArrayList<String> phones = jsonArrayToArrayList(data, "phone");
            ArrayList<String> emails = jsonArrayToArrayList(data, "email");

            Contact contact = new Contact(data.getString("id"), data.getString("name"), phones, emails);

            // Shown as a fragment on the back stack instead of a separate activity.
            getFragmentManager().beginTransaction().replace(R.id.fragment_container,
                    ContactCardFragment.newInstance(contact), "CONTACT_CARD").addToBackStack(null).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the value under type as an array of strings. It compares the value with the literal
     * "[]" and otherwise reparses its string form, so a nested array and a string holding an array
     * both work. Example: phone holding ["555-0100","555-0199"] gives a two-item list, and the
     * string "[]" gives an empty one. A missing key throws JSONException from get.
     */
    private ArrayList<String> jsonArrayToArrayList(JSONObject data, String type) throws JSONException {
        ArrayList<String> items = new ArrayList<>();

        if (!data.get(type).equals("[]")) {
            String jsonArray = data.getString(type).trim();

            JSONArray phonesJson = new JSONArray(jsonArray);

            for (int i = 0; i < phonesJson.length(); i++) {
                items.add(phonesJson.getString(i));
            }
        }

        return items;
    }

    private void openLocationCard(CareTeamMember careTeamMember) {
        try {
            // lat and long are stored as strings and parsed to doubles; the address joins address,
            // city, state and postal code, e.g. "1 Main St" "Springfield" "IL" "62701" gives "1
            // Main St Springfield, IL 62701".
            JSONObject locJson = new JSONObject(careTeamMember.data);

            startActivity(new Intent(mActivity, LocationInfoActivity.class)
                    .putExtra("LOCATION_ID", careTeamMember.id)
                    .putExtra("LATITUDE", Double.parseDouble(locJson.getString("lat")))
                    .putExtra("LONGITUDE", Double.parseDouble(locJson.getString("long")))
                    .putExtra("HOSPITAL_NAME", careTeamMember.name)
                    .putExtra("HOSPITAL_TYPE", careTeamMember.specialties)
                    .putExtra("HOSPITAL_PHONE", locJson.getString("phone"))
                    .putExtra("HOSPITAL_WEB", locJson.getString("website"))
                    .putExtra("CARETEAM_ID", careTeamMember.id)
                    .putExtra("IS_CARETEAM_MEMBER", true)
                    .putExtra("HOSPITAL_ADDRESS", locJson.getString("address") + " " + locJson.getString("city")
                            + ", " + locJson.getString("state") + " "
                            + locJson.getString("postalCode")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the ids of the CareTeamMembers of the given member type.
     */
    private ArrayList<String> filterByMemberType(String type, ArrayList<CareTeamMember> careTeamMembers) {
        // Order follows the member list; e.g. [Physician p1, Service s1, Physician p2] with
        // "Physician" gives [p1, p2].
        ArrayList<String> filteredMembers = new ArrayList<>();
        for (CareTeamMember member : careTeamMembers) {
            if (member.type.equals(type)) {
                filteredMembers.add(member.id);
            }
        }
        return filteredMembers;
    }

    /**
     * Runs after each change to the member list, setting the same callbacks again over the shared
     * list, adapter and list view before turning on swipe-to-dismiss.
     */
    private void setUpDelete(final ArrayList<CareTeamMember> members,
                             final BaseAdapter adapter,
                             final UserProfile userProfile) {
        // Example with 3 members: positions 0 to 2 may swipe, position 3 is the footer and is
        // refused.
        mCareTeamListView.setShouldSwipeCallback(new EnhancedListView.OnShouldSwipeCallback() {
            @Override
            public boolean onShouldSwipe(EnhancedListView lv, int position) {
                // The list passes the position less the header; the footer row comes after the members.
                return position < members.size();
            }
        });

        mCareTeamListView.setDismissCallback(new EnhancedListView.OnDismissCallback() {
            @Override
            public EnhancedListView.Undoable onDismiss(EnhancedListView enhancedListView, final int i) {
                // The member is captured before removal so the server call and the toast still
                // have it. The local list, ids and adapter update first, then the server is told;
                // returning null offers no undo.
                final CareTeamMember careTeamMember = members.get(i);
                members.remove(i);
                updateMemberIds();
                adapter.notifyDataSetChanged();
                HTTPService.removeCareTeamMember(mActivity, mUserProfile, careTeamMember, mBus);
                Toast.makeText(mActivity, careTeamMember.name + " was removed from Care Team.", Toast.LENGTH_LONG).show();
                return null;
            }
        });

        mCareTeamListView.enableSwipeToDismiss();
    }

    /**
     * Adapter over the fragment's member list, received by reference, so changes made there show
     * after notifyDataSetChanged. Positions here are member indexes with no header offset.
     */
    class CareTeamMembersAdapter extends BaseAdapter {
        private final Context mContext;
        private ArrayList<CareTeamMember> mCareTeamMembers = new ArrayList<>();
        private final LayoutInflater mLayoutInflater;

        public CareTeamMembersAdapter(Context context, ArrayList<CareTeamMember> careTeamMembers) {
            mContext = context;
            mCareTeamMembers = careTeamMembers;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        public int getCount() {
            return mCareTeamMembers.size();
        }

        public CareTeamMember getItem(int position) {
            return mCareTeamMembers.get(position);
        }

        /**
         * Position doubles as the id, so ids shift when a member is removed.
         */
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            CareTeamMember careTeamMember = mCareTeamMembers.get(position);
            ViewHolder viewHolder;

            // Rows are recycled: a new row stores its ViewHolder in the tag and a reused row gets
            // it back, so every field below must be set on each bind.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.careteam_member_item, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.photo.setScaleType(viewHolder.photoScaleType);

            // Handle differently in the case of a Contact
            if (careTeamMember.type.equals("Contact")) {
                try {
                    JSONObject data = new JSONObject(careTeamMember.data);
                    viewHolder.name.setText(data.getString("name"));
                    Log.d("NAMERRONI", data.getString("name"));
                    viewHolder.title.setText("");
                    viewHolder.specialities.setText("");

                    // If data lacks name or image_uri, the JSONException is logged and the fields
                    // not yet set keep what they held.
                    Uri imageUri = Uri.parse(data.getString("image_uri"));
                    // Compared by value with Uri.EMPTY, so any empty URI matches.
                    if (!Uri.EMPTY.equals(imageUri)) {
                        viewHolder.photo.setImageURI(imageUri);
                    } else {
                        viewHolder.photo.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.default_doctor_photo));
                        // FIT_CENTER is set only on the default-photo branches; every bound row
                        // starts from the layout's scale type.
                        viewHolder.photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Error in sorting json from care team adapter item", e);
                }
            } else {
                viewHolder.name.setText(careTeamMember.name);
                viewHolder.title.setText(careTeamMember.title);
                viewHolder.specialities.setText(careTeamMember.specialties);

                // The photo falls through in order: the member's image URI, then a Location icon,
                // then a Service icon for any type containing Service, else the default doctor
                // photo.
                if (careTeamMember.getImageUri() != Uri.EMPTY) {
                    viewHolder.photo.setImageURI(careTeamMember.getImageUri());
                } else if (careTeamMember.type.equals("Location")) {
                    viewHolder.photo.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_careteam_location_listings));
                } else if (careTeamMember.type.contains("Service")) {
                    viewHolder.photo.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_careteam_services_listings));
                } else {
                    viewHolder.photo.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.default_doctor_photo));
                    viewHolder.photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            }

            return convertView;
        }

        /**
         * Holds one row's views, looked up once when the row is inflated.
         */
        class ViewHolder {
            @InjectView(R.id.name) TextView name;
            @InjectView(R.id.title) TextView title;
            @InjectView(R.id.specialities) TextView specialities;
            @InjectView(R.id.photo) SimpleDraweeView photo;
            final ImageView.ScaleType photoScaleType;

            private ViewHolder(View view) {
                ButterKnife.inject(this, view);
                // Read right after injection, before any bind changes it, so it is the layout's
                // own scale type that each bind restores.
                photoScaleType = photo.getScaleType();
            }
        }
    }
}
