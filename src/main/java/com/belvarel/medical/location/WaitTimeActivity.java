/*
 * Shows a list of emergency wait times loaded as a JSON array from a feed URL through Ion. Each
 * array element is converted into a WaitTime. Sites whose name contains this build's bundle id
 * without "ah-" are moved to the top. Once the data arrives, header and footer views are added and
 * the adapter is attached. Taps on a site row open its page in WebViewerActivity, the tagged
 * footer opens the dialer, and headers do nothing.
 */
package com.belvarel.medical.location;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarel.common.AxialListActivity;
import com.belvarel.medical.R;
import com.belvarel.medical.home.WebViewerActivity;
import com.belvarel.medical.utils.FuzzyDateFormatter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.Calendar;

public class WaitTimeActivity extends AxialListActivity {

	private ArrayList<WaitTime> waitTimes = new ArrayList<WaitTime>();
	private ListAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The adapter wraps the waitTimes list, which the feed callback fills later; each row
		// shows the name, a relative update time and the wait value.
		listAdapter = new ArrayAdapter<WaitTime>(this, android.R.layout.simple_list_item_1, waitTimes) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated on every call, and convertView is not used.
				View v = getLayoutInflater().inflate(R.layout.wait_time_item, parent, false);
				if (v != null) {
					TextView name = (TextView) v.findViewById(R.id.name);
					TextView updateTime = (TextView) v.findViewById(R.id.updateTime);
					TextView waitTime = (TextView) v.findViewById(R.id.waitTime);

					WaitTime item = getItem(position);
					name.setText(item.name);
					updateTime.setText("updated " + new FuzzyDateFormatter(Calendar.getInstance(), WaitTimeActivity.this).timeAgo(item.updated));
					waitTime.setText(String.valueOf(item.wait));
				}
				return v;
			}
		};
		// The request starts asynchronously, and its result is delivered to the future callback.
		Ion.with(this, getString(R.string.wait_time_feed_url))
				.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/31.0.1650.57 Safari/537.36")
				.asJsonArray().setCallback(future);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Field initializers run during construction, so this callback already exists when onCreate
	 * passes it to Ion.
	 */
	private FutureCallback<JsonArray> future = new FutureCallback<JsonArray>() {
		@Override
		public void onCompleted(Exception e, JsonArray result) {
			if (e != null) {
				e.printStackTrace();
				Toast.makeText(WaitTimeActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
			}
			else {
				// Each element is parsed on its own, so one malformed element is logged and
				// skipped while the rest are still added.
				for (JsonElement element : result) {
					try {
						WaitTime wait = adaptJsonObject(element.getAsJsonObject());
						// Example: with bundle id "ah-xyz", a name such as "XYZ General"
						// lowercases to contain "xyz" and is inserted at index 0. Each later match
						// also goes to index 0, so matches appear in reverse feed order ahead of
						// all other sites.
						if (wait == null || wait.name == null || !wait.name.toLowerCase()
								.contains(getString(R.string.bundle_id).replace("ah-", "")))
							waitTimes.add(wait);
						else {
							waitTimes.add(0, wait);
						}
					}
					catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				// Header and footer views are added before setListAdapter, because older ListView
				// versions accept them only before an adapter is set.
				addHeaderAndFooter();

				setListAdapter(listAdapter);
			}
		}
	};

	/**
	 * Expects a "site" object with "name" and "id", "updated" as epoch milliseconds and "rolling"
	 * as an int wait. Any missing field throws, which the caller catches per element.
	 */
	private WaitTime adaptJsonObject(JsonObject jsonObject) {
		JsonObject site = jsonObject.get("site").getAsJsonObject();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(jsonObject.get("updated").getAsLong());

		WaitTime item = new WaitTime();
		item.name = site.get("name").getAsString();
		item.id = site.get("id").getAsString();
		item.wait = jsonObject.get("rolling").getAsInt();
		item.updated = cal;
		return item;
	}

	/**
	 * One feed entry; toString prints the wait in minutes together with the raw Calendar text.
	 */
	private class WaitTime {
		String name;
		int wait;
		Calendar updated;
		String id;

		@Override
		public String toString() {
			return (String.format("%s %d min %s", name, wait, updated.toString()));
		}
	}

	/**
	 * Tags set here drive onListItemClick. Views are added only if all four inflations succeed, so
	 * either all of them appear or none do.
	 */
	private void addHeaderAndFooter() {
		View brandBillboard = getLayoutInflater().inflate(R.layout.brand_billboard, null);
		TextView timeToProvider = (TextView) getLayoutInflater().inflate(R.layout.contact_description, null);

		View contactBillboard = getLayoutInflater().inflate(R.layout.emergency_warning, null);
		TextView contactDescription = (TextView) getLayoutInflater().inflate(R.layout.contact_description, null);

		if (brandBillboard != null && timeToProvider != null && contactBillboard != null && contactDescription != null) {
			brandBillboard.setTag("header");

			timeToProvider.setTag("header");
			timeToProvider.setGravity(Gravity.RIGHT);
			timeToProvider.setPadding(2, 4, 8, 4);
			timeToProvider.setText("Time to Provider");

			contactBillboard.setTag("footer");

			contactDescription
					.setText(Html
							.fromHtml("<p><strong>Emergency Department Wait Times: What Do These Numbers Mean?</strong></p>"
									+ "<p>Wait times represent the average estimated length of time from registration to being assigned a \"first provider\" (a doctor, nurse practitioner or physician assistant).Times displayed for Riverbend Care Network hospitals are:</p>"
									+ "<p>- Reported as an average of wait times for the previous four hours</p><p>- Refreshed at least every 15 minutes</p><p>Many circumstances can affect wait times - for example, patients arriving by ambulance or with life-threatening injuries or illnesses.</p>"
									+ "<p>Patients with severe conditions will be seen before those with less-serious problems or ailments. These times are provided for informational purposes only and cannot be guaranteed upon arrival. </p>"));
			getListView().addHeaderView(brandBillboard);
			getListView().addHeaderView(timeToProvider);
			getListView().addFooterView(contactBillboard);
			getListView().addFooterView(contactDescription);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The untagged description footer goes to the else branch. Its list item is null because
		// no data was given to addFooterView, so tapping it does nothing.
		String tag = (String) v.getTag();
		if ("header".equalsIgnoreCase(tag))
			return;
		if ("footer".equalsIgnoreCase(tag)) {
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:")));
		} else {
			WaitTime item = (WaitTime) l.getItemAtPosition(position);
			if (item != null) {
				// The site id is URI-encoded before it is substituted into the URL format string.
				String url = String.format(getString(R.string.wait_time_site_url_format), Uri.encode(item.id));
				startActivity(new Intent(this, WebViewerActivity.class).setData(Uri.parse(url)));
			}
		}
	}
}
