/*
 * A search sheet for a host screen that implements UpdatableLocationFragment. It shows a search
 * box that lists matching branch locations as the user types, a location box that reverse- or
 * forward-geocodes an address on worker threads, and an optional specialty filter dialog. Changes
 * are reported back through the host's callbacks: onSearchUpdate, onAddressChange and the
 * specialty setters. Geocoder results are posted back to the thread that built the view through
 * Handlers created in onCreateView. mAddress is shared between the worker threads and the UI
 * callbacks.
 */
package com.belvarel.medical.location;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarel.medical.R;
import com.negusoft.holoaccent.dialog.AccentAlertDialog;

import java.io.IOException;
import java.util.List;

public class SearchDialogFragment extends DialogFragment {

	/**
	 * Last known address, either taken from the host or found by reverse geocoding; the location
	 * box falls back to its first line when the user submits blank text.
	 */
	private Address mAddress;
	/**
	 * Host that supplies data and receives updates; it is null when the fragment is built through
	 * the no-argument constructor.
	 */
	private UpdatableLocationFragment mLocationFragment;

	public SearchDialogFragment() {
	}

	@SuppressLint("ValidFragment")
	public SearchDialogFragment(UpdatableLocationFragment locationFragment) {
		this.mLocationFragment = locationFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Blank filler with weight 1 that dismisses the dialog when tapped; it serves as the
		// list's empty view and as the whole content when there is no host.
		View emptyView = new View(getActivity());
		emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		View view = emptyView;
		// Without a host none of the callbacks can work, so only the tap-to-dismiss filler is
		// returned.
		if (mLocationFragment != null) {
			view = inflater.inflate(R.layout.search_dialog, container, false);
			if (view != null) {
				final ListView listView = (ListView) view.findViewById(android.R.id.list);
				listView.setEmptyView(emptyView);

				final EditText editText = (EditText) view.findViewById(R.id.editSearch);
				final ImageView clearText = (ImageView) view.findViewById(R.id.clearSearch);
				clearText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						editText.setText("");
					}
				});

				// The search box is prefilled with the host's search string only when it is empty.
				// The text watcher is attached afterwards, so this prefill does not build a match
				// list.
				Editable editable = editText.getText();
				if (editable != null && editable.length() < 1) {
					editText.setText(mLocationFragment.getSearchString());
				}

				editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						// Pressing the keyboard action commits the current text to the host and
						// closes the dialog.
						mLocationFragment.onSearchUpdate(v.getText());
						dismiss();
						return true;
					}
				});

				editText.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						String str = String.valueOf(s);
						// Non-blank text rebuilds the list from the host's matches. Empty text
						// clears the list and hides the clear button. Whitespace-only text such as
						// "  " meets neither branch, so the list and the button stay as they were.
						if (str.trim().length() >= 1) {
							listView.setAdapter(new ArrayAdapter<BranchLocation>(getActivity(), R.layout.dialog_search_list_item, mLocationFragment
									.getMatchingString(str)));
							clearText.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
						} else if (s.length() == 0) {
							listView.setAdapter(null);
							clearText.setVisibility(View.INVISIBLE);
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});

				final EditText editLocation = (EditText) view.findViewById(R.id.editLocation);
				final View clearLocation = view.findViewById(R.id.clearLocation);
				clearLocation.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						editLocation.setText("");
					}
				});

				// set mAddress
				final Handler addressHandler = new Handler();
				new Thread(new Runnable() {
					// This runs on a worker thread, so any geocoder lookup stays off the UI
					// thread. Only the UI update is posted.
					public void run() {
						try {
							mAddress = SearchDialogFragment.this.mLocationFragment.getAddress();
							if (mAddress == null) {
								Geocoder geocoder = new Geocoder(getActivity());
								List<Address> addresses = null;
								if (mLocationFragment.getLocation() != null) {
									addresses = geocoder.getFromLocation(mLocationFragment.getLocation().getLatitude(),
											mLocationFragment.getLocation().getLongitude(), 1);
								}
								// With no stored address and either no location or no geocoder
								// result, the worker returns without posting, so the location box
								// stays unchanged.
								if (addresses == null || addresses.size() < 1) { return; }
								mAddress = addresses.get(0);
							}
							addressHandler.post(new Runnable() {
								@Override
								public void run() {
									mLocationFragment.onAddressChange(mAddress);
									editLocation.setText(mAddress.getAddressLine(0));
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();

				editLocation.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
						final Geocoder geocoder = new Geocoder(getActivity());
						final Handler handler = new Handler();
						// A blank entry restores the last address line. Otherwise the clear button
						// is shown. In both cases a forward-geocode lookup of the trimmed text is
						// then started.
						final String strTextEntry = String.valueOf(v.getText()).trim();
						if ("".equalsIgnoreCase(strTextEntry)) {
							if (mAddress != null) {
								v.setText(mAddress.getAddressLine(0));
							}
						}
						else {
							clearLocation.setVisibility(strTextEntry.length() > 0 ? View.VISIBLE : View.INVISIBLE);
						}
						new Thread(new Runnable() {
							public void run() {
								Address address = null;
								try {
									List<Address> addresses = geocoder.getFromLocationName(strTextEntry, 1);
									// When nothing matches, the worker returns before posting, so
									// the host is not notified. After an IOException, address
									// stays null, so the host receives onAddressChange(null) as
									// well as the toast.
									if (addresses.size() < 1) { return; }
									address = addresses.get(0);
								}
								catch (IOException e) {
									e.printStackTrace();
									final String message = e.getMessage();
									handler.post(new Runnable() {
										@Override
										public void run() {
											// The toast is skipped if the fragment has been
											// detached by the time the post runs.
											if (getActivity() != null) {
												Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
											}
										}
									});
								}
								final Address finalAddress = address;
								handler.post(new Runnable() {
									@Override
									public void run() {
										mLocationFragment.onAddressChange(finalAddress);
										if (finalAddress != null) {
											v.setText(finalAddress.getAddressLine(0));
										}
									}
								});
							}
						}).start();
						// Returning false leaves the action unconsumed, so the editor's default
						// handling still runs.
						return false;
					}
				});

				// When the host offers no specialties, the filter button is hidden rather than
				// opening an empty dialog.
				if (mLocationFragment.getSpecialityString().length < 1) {
					view.findViewById(R.id.filter).setVisibility(View.INVISIBLE);
				} else {
					view.findViewById(R.id.filter).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showFilterDialog();
						}
					});
				}

				view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The back button commits the search text in the same way as the keyboard
						// action.
						Editable searchText = editText.getText();
						Log.v("SEARCH_DIALOG", "search text: " + String.valueOf(searchText));
						mLocationFragment.onSearchUpdate(searchText);
						dismiss();
					}
				});

			} else {
				view = emptyView;
			}
		}

		return view;
	}

	/**
	 * Single-choice specialty picker preselected with the host's current index. Each tap writes
	 * the index to the host immediately. OK applies it through specialitiesSelected. Cancel sets
	 * the index to -1, resets the filter and clears the search. Both buttons close the picker and
	 * this dialog.
	 */
	void showFilterDialog() {
		new AccentAlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.select_specialty))
				.setSingleChoiceItems(mLocationFragment.getSpecialityString(), mLocationFragment.getSpecialitySelected(),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mLocationFragment.setSpecialitySelected(which);
							}
						}
				).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mLocationFragment.specialitiesSelected();
						dialog.dismiss();
						dismiss();
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mLocationFragment.setSpecialitySelected(-1);
						mLocationFragment.resetFilter();
						mLocationFragment.onSearchUpdate("");
						dialog.dismiss();
						dismiss();
					}
				}).show();
	}

	// Keep the soft keyboard shown without resizing the dialog
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The soft input mode is applied to this fragment's own dialog window before the
		// superclass call.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		super.onViewCreated(view, savedInstanceState);
	}
}
