/*
 * Lists the dose rows of DosageActivity: each row shows a time and one pill image per unit of
 * dose, all drawn with the single shared MedPillView. Tapping the pill area adds one dose, up to
 * five, and the delete button sets it to zero. Both write into the DailySchedule object itself,
 * which is the one held in the activity's list, so the save step sees the new values. Rows are
 * recycled through the DosageView holder kept in each view's tag.
 */
package com.belvarel.medical.tracker.medication;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belvarel.common.ui.widget.TextView;
import com.belvarel.medical.R;

import java.io.Serializable;
import java.util.List;

public class DosageAdapter extends ArrayAdapter<DailySchedule>implements Serializable {
	private static final String TAG = "DosageAdapter";

	private MedPillView medPillView;

	public DosageAdapter(Context context, int resource, List<DailySchedule> objects,
			MedPillView medPillView) {
		super(context, resource, objects);
		this.medPillView = medPillView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DailySchedule dailySchedule = getItem(position);
		DosageView dosageView;

		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.dose_time_layout, null);
			dosageView = new DosageView(convertView);
			convertView.setTag(dosageView);
		}
		else {
			dosageView = (DosageView) convertView.getTag();
		}

		if (dosageView != null) {
			populateDosageView(dosageView, dailySchedule);
		}

		return convertView;
	}

	private void populateDosageView(final DosageView dosageView, final DailySchedule dailySchedule) {
		if (dosageView.dosageTimeText != null) {
			dosageView.dosageTimeText.setText(dailySchedule.getTime());
		}

		// Reset to invisible first, because a recycled row may still show the button from a row
		// that had doses.
		dosageView.deleteDosageButton.setVisibility(View.INVISIBLE);
		if (dailySchedule.getDose() > 0) {
			dosageView.deleteDosageButton.setVisibility(View.VISIBLE);
		}

		// Cleared before adding images, since a recycled container still holds the previous row's
		// pills.
		dosageView.dosageContainer.removeAllViews();

		// The bound is a float, so a dose of 2.5 draws three images.
		for (int i = 0; i < dailySchedule.getDose(); i++) {
			ImageView image = new ImageView(getContext());

			image.setImageDrawable(medPillView);

			dosageView.dosageContainer.addView(image);

			RelativeLayout.LayoutParams params =
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			// Each pill is shifted 35 pixels further than the last: offsets 35, 70, 105.
			params.setMargins((i + 1) * 35, 0, 0, 0);
			image.setLayoutParams(params);
		}

		dosageView.dosageContainer.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				String time = dosageView.dosageTimeText.getText().toString();
				float doses = dailySchedule.getDose() + 1;

				// Caps the dose at five: from 5 the new value 6 is rejected and nothing changes.
				if (!(doses > 5)) {
					populatePills(doses, dosageView, dailySchedule);
				}
			}
		});

		dosageView.deleteDosageButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				int doses = 0;
				populatePills(doses, dosageView, dailySchedule);
			}
		});
	}

	private void populatePills(float doses, DosageView dosageView, DailySchedule dailySchedule) {
		dailySchedule.setDose(doses);
		// notifyDataSetChanged makes the list rebind its rows through getView, which redraws them
		// with populateDosageView's spacing.
		notifyDataSetChanged();
		dosageView.dosageContainer.removeAllViews();
		for (int i = 0; i < doses; i++) {
			ImageView image = new ImageView(getContext());

			image.setImageDrawable(medPillView);

			dosageView.dosageContainer.addView(image);

			RelativeLayout.LayoutParams params =
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			params.setMargins(i * 10, 0, 0, 0);
			image.setLayoutParams(params);
		}
		if (doses > 0) {
			dosageView.deleteDosageButton.setVisibility(View.VISIBLE);
		} else {
			dosageView.deleteDosageButton.setVisibility(View.INVISIBLE);
		}
	}


	static class DosageView {
		@InjectView(R.id.dosage_time_text) TextView dosageTimeText;
		@InjectView(R.id.dosage_amount_container) RelativeLayout dosageContainer;
		@InjectView(R.id.delete_dosage_button) ImageView deleteDosageButton;


		public DosageView(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
