/*
 * Shows one contact as a card with a photo, a name, and expandable lists of phone numbers and
 * email addresses. newInstance packs the contact's values into the fragment arguments, and
 * onCreate unpacks them into fields. onCreateView then inflates the layout, binds the views with
 * ButterKnife and gives each string list its own SubContactAdapter. Because the data lives in the
 * arguments, the framework can recreate the fragment with the same contact.
 */
package com.belvarel.medical.aco;

import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belvarel.common.ExpandableHeightListView;
import com.belvarel.common.ui.widget.TextView;
import com.belvarel.medical.R;
import com.belvarel.medical.models.Contact;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ContactCardFragment extends Fragment {

	private static final String NAME = "NAME";
	private static final String PHOTO_URI = "PHOTO_URI";
	private static final String PHONE_LIST = "PHONE_LIST";
	private static final String EMAIL_LIST= "EMAIL_LIST";

	@InjectView(R.id.photo) SimpleDraweeView mPhotoView;
	@InjectView(R.id.name) TextView mNameView;
	@InjectView(R.id.phone_list) ExpandableHeightListView mPhoneList;
	@InjectView(R.id.email_list) ExpandableHeightListView mEmailList;

	private String mName;
	private SubContactAdapter mPhoneAdapter;
	private SubContactAdapter mEmailAdapter;
	private Uri mPhotoUri;
	private ArrayList<String> mPhoneNumbers;
	private ArrayList<String> mEmailAddresses;

	public static ContactCardFragment newInstance(Contact contact) {
		ContactCardFragment fragment = new ContactCardFragment();
		Bundle args = new Bundle();
		args.putString(NAME, contact.getName());
		// The thumbnail Uri is stored as a string and parsed back in onCreate, so the contact must
		// have a non-null thumbnail Uri here.
		args.putString(PHOTO_URI, contact.getThumbnailUri().toString());
		args.putStringArrayList(PHONE_LIST, contact.getPhoneNumbers());
		args.putStringArrayList(EMAIL_LIST, contact.getEmailAddresses());
		fragment.setArguments(args);
		return fragment;
	}

	public ContactCardFragment() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fields are set only when arguments exist. A fragment built with the bare constructor
		// leaves both lists null, and the adapters made in onCreateView call size on them.
		if (getArguments() != null) {
			mName = getArguments().getString(NAME);
			mPhotoUri = Uri.parse(getArguments().getString(PHOTO_URI));
			mPhoneNumbers = getArguments().getStringArrayList(PHONE_LIST);
			mEmailAddresses = getArguments().getStringArrayList(EMAIL_LIST);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_contact_card, container, false);
		// Injection must come before the view calls below, because the view fields are null until
		// it runs.
		ButterKnife.inject(this, rootView);
		mNameView.setText(mName);
		mPhotoView.setImageURI(mPhotoUri);
		mPhoneList.setExpanded(true);
		mEmailList.setExpanded(true);
		mPhoneAdapter = new SubContactAdapter(getActivity(), mPhoneNumbers);
		mPhoneList.setAdapter(mPhoneAdapter);
		mEmailAdapter = new SubContactAdapter(getActivity(), mEmailAddresses);
		mEmailList.setAdapter(mEmailAdapter);
		return rootView;
	}

	/**
	 * Adapter over one list of strings, each shown as a contact_sub_item row. It keeps the list it
	 * is given rather than a copy, and it reports the position as the item id.
	 */
	class SubContactAdapter extends BaseAdapter {
		private final Context mContext;
		private ArrayList<String> mItems = new ArrayList<>();
		private final LayoutInflater mLayoutInflater;

		public SubContactAdapter(Context context, ArrayList<String> items) {
			mContext = context;
			mItems = items;
			this.mLayoutInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public String getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String item = mItems.get(position);
			// Each call inflates a new row, binds a new holder to it and sets that holder as the
			// row's tag.
			View view = mLayoutInflater.inflate(R.layout.contact_sub_item, parent, false);
			ViewHolder viewHolder = new ViewHolder(view);
			viewHolder.item.setText(item);
			view.setTag(viewHolder);
			return view;
		}

		class ViewHolder {
			@InjectView(R.id.item) android.widget.TextView item;

			private ViewHolder(View view) {
				ButterKnife.inject(this, view);
			}
		}

	}

}
