/*
 * Lists contacts delivered by a background ContactsJob and lets the user tap one to add it to or
 * remove it from the care team. Members are marked with a star. Contact results arrive in
 * getContactsFromJob, and care-team lists arrive in getFilteredMemberIds. mCareTeamTypeIds is
 * shared state: the adapter reads it to draw stars, taps read and extend it, and each type 3 event
 * replaces it along with mMembers.
 */
package com.belvarel.medical.aco;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.belvarel.common.AxialBaseFragment;
import com.belvarel.events.ContactsEvent;
import com.belvarel.events.FilteredCareTeamListEvent;
import com.belvarel.jobs.ContactsJob;
import com.belvarel.medical.R;
import com.belvarel.medical.models.CareTeamMember;
import com.belvarel.medical.models.Contact;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.services.mixpanel.MixpanelService;
import com.belvarel.services.network.HTTPService;
import com.facebook.drawee.view.SimpleDraweeView;
import com.path.android.jobqueue.JobManager;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactsFragment extends AxialBaseFragment {

	@Inject JobManager mJobManager;
	@Inject Bus mBus;
	@Inject MixpanelService mMixpanelService;
	@Inject SharedPersistence mPersistence;

	private Activity mActivity;
	private ContactsAdapter mContactsAdapter;
	/**
	 * The same list object is passed to ContactsAdapter, so appending here and then calling
	 * notifyDataSetChanged refreshes the rows.
	 */
	private ArrayList<Contact> mContacts = new ArrayList<>();
	private ArrayList<String> mCareTeamTypeIds = new ArrayList<>();
	private ArrayList<String> mCareTeamIds = new ArrayList<>();
	private ArrayList<FilteredCareTeamListEvent.MemberWrapper> mMembers = new ArrayList<>();
	private UserProfile mUserProfile;

	@InjectView(R.id.contact_list) ListView mContactsList;

	public static ContactsFragment newInstance() {
		ContactsFragment fragment = new ContactsFragment();
		return fragment;
	}

	public ContactsFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		// Registration comes before the job and the HTTP request start, so none of their events
		// are posted before this fragment listens. The profile is read before getCareTeamMembers,
		// which takes it as an argument.
		mBus.register(this);
		mContactsAdapter = new ContactsAdapter(mActivity, mContacts);
		mJobManager.addJobInBackground(new ContactsJob(mActivity, mBus));
		mUserProfile = mPersistence.readDefaultUserProfile();
		this.setHasOptionsMenu(true);
		HTTPService.getCareTeamMembers(mActivity, mUserProfile, mBus);
	}

	@Override
	public void onDestroy() {
		// Matches the register call in onCreate, so the bus stops delivering events to this
		// fragment.
		mBus.unregister(this);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_contacts, container, false);
		ButterKnife.inject(this, rootView);
		mContactsList.setEmptyView(mActivity.getLayoutInflater().inflate(R.layout.empty, null));
		mContactsList.setAdapter(mContactsAdapter);
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
			// The home item replaces this fragment with CareTeamFragment and adds the swap to the
			// back stack, so Back returns here. Any other item goes to the superclass.
			case android.R.id.home:
				getFragmentManager().beginTransaction()
						.replace(R.id.fragment_container, CareTeamFragment.newInstance(), "CARETEAM")
						.addToBackStack(null)
						.commit();
				break;
			default:
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Subscribe
	public void getContactsFromJob(final ContactsEvent contactsEvent) {
		// Only events of type 0 are handled. Each handled event appends to mContacts without
		// clearing it first, then re-sorts by Contact's natural order.
		if (contactsEvent.getType() == 0) {
			final Handler mainThread = new Handler(Looper.getMainLooper());
			// The list is changed and the adapter refreshed together on the main thread.
			mainThread.post(new Runnable() {
				@Override
				public void run() {
					mContacts.addAll(contactsEvent.contacts);
					Collections.sort(mContacts);
					mContactsAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	@OnItemClick(R.id.contact_list)
	public void addOrRemoveContactFromCareTeam(AdapterView<?> parent, View view, int position, long id) {
		Contact contact = mContacts.get(position);
		ImageView star = (ImageView) view.findViewById(R.id.careteam_star);
		// Add path: the contact id goes into mCareTeamTypeIds and the star shows at once, before
		// the server answers. Then a CareTeamMember built from "contact" and the id, with a JSON
		// summary as its data, is posted.
		if (!contact.isMemberOf(mCareTeamTypeIds)) {
			mCareTeamTypeIds.add(contact.getId());
			star.setVisibility(View.VISIBLE);
			CareTeamMember mem = new CareTeamMember("contact", contact.getId());
			mem.name = contact.getName();
			JSONObject data;
			try {
				data = new JSONObject();
				data.put("id", contact.getId());
				data.put("name", contact.getName());
				data.put("phone", contact.getPhoneNumbers());
				data.put("email", contact.getEmailAddresses());
				data.put("image_uri", contact.getThumbnailUri());
				mem.data = data.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			HTTPService.PostCareTeamMember(mActivity, mUserProfile, mem, mBus);
		} else {
			// Remove path: the server id is looked up in mMembers by the contact id, which gives
			// an empty id when no member matches. mCareTeamTypeIds changes only when
			// getFilteredMemberIds replaces it.
			star.setVisibility(View.INVISIBLE);
			CareTeamMember mem = new CareTeamMember();
			mem.id = getIdFromTypeId(contact.getId());
			HTTPService.removeCareTeamMember(mActivity, mUserProfile, mem, mBus);
		}
		HTTPService.getCareTeamMembers(mActivity, mUserProfile, mBus);
	}

	@Subscribe
	public void getFilteredMemberIds(FilteredCareTeamListEvent filteredCareTeamListEvent) {
		// Both lists are cleared before the refill, so they mirror the event exactly. The adapter
		// is not notified here, so stars update only as rows are next bound.
		if (filteredCareTeamListEvent.type == 3) {
			mCareTeamTypeIds.clear();
			mCareTeamTypeIds.addAll(filteredCareTeamListEvent.filteredCareTeamTypeIds);
			mMembers.clear();
			mMembers.addAll(filteredCareTeamListEvent.filteredCareTeamList);
		}
	}

	/**
	 * The id of the first member whose typeId equals the argument, or an empty string when none
	 * matches. Each member's typeId must be non-null.
	 */
	private String getIdFromTypeId(String typeId) {
		String id = "";
		for (FilteredCareTeamListEvent.MemberWrapper member : mMembers) {
			if (member.typeId.equals(typeId)) {
				id = member.id;
				break;
			}
		}
		return id;
	}

	class ContactsAdapter extends BaseAdapter {
		private final Context mContext;
		private ArrayList<Contact> mContacts = new ArrayList<>();
		private final LayoutInflater mLayoutInflater;

		public ContactsAdapter(Context context, ArrayList<Contact> contacts) {
			mContext = context;
			mContacts = contacts;
			this.mLayoutInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return mContacts.size();
		}

		@Override
		public Contact getItem(int position) {
			return mContacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Contact contact = mContacts.get(position);
			ViewHolder viewHolder;
			// Rows are recycled: a new row stores a new ViewHolder as its tag, and a reused row
			// gets its holder back from that tag.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.contact_item, parent, false);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.name.setText(contact.getName());
			Uri uri = contact.getThumbnailUri();
			viewHolder.photo.setImageURI(uri);
			// The star is set in both branches, so a recycled row never keeps the previous
			// contact's star. INVISIBLE keeps the star's space, so the names stay aligned.
			if (contact.isMemberOf(mCareTeamTypeIds)) {
				viewHolder.star.setVisibility(View.VISIBLE);
			} else {
				viewHolder.star.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		class ViewHolder {
			@InjectView(R.id.photo) SimpleDraweeView photo;
			@InjectView(R.id.careteam_star) ImageView star;
			@InjectView(R.id.name) TextView name;

			private ViewHolder(View view) {
				ButterKnife.inject(this, view);
			}
		}

	}

}
