/*
 * Adds an action button to each row of the base MedicationAdapter for the user's current
 * medications. For a Med whose getOakz_id() is null, the button is hidden and a progress bar is
 * shown. Otherwise the button opens MedEditActivity for that Med through the hosting fragment, so
 * the result returns to the fragment under MedicationSuggestionFragment.UPDATE_MED. The inherited
 * populateViewHolder then fills the rest of the row.
 */
package com.belvarel.medical.tracker.medication;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvarel.db.Med;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;

import java.util.ArrayList;

public class CurrentMedicationAdapter extends MedicationAdapter {
    /**
     * Fragment that launches the edit screen, so onActivityResult is delivered to it rather than
     * to its activity.
     */
    private final Fragment fragment;

    public CurrentMedicationAdapter(Context context, ArrayList<Med> meds,
                                    Fragment medicationListFragment) {
        super(context, meds);
        this.fragment = medicationListFragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Med med = getItem(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView =
                LayoutInflater.from(getContext()).inflate(R.layout.med_current_list_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (viewHolder != null) {
			// Both branches set the visibility of both views, because a recycled row may still
			// carry the other state.
			if (med.getOakz_id() == null) {
				showUpload(viewHolder);
			} else {
				enableButton(viewHolder, med);
			}

            populateViewHolder(viewHolder, med);
        }

        return convertView;
    }

	private void showUpload(ViewHolder viewHolder) {
		viewHolder.medButton.setVisibility(View.GONE);
		viewHolder.progressBar.setVisibility(View.VISIBLE);
	}

	private void enableButton(ViewHolder viewHolder, final Med med) {
		viewHolder.medButton.setVisibility(View.VISIBLE);
		viewHolder.progressBar.setVisibility(View.GONE);
		// A new listener replaces any left from the row's previous Med, since rows are reused.
		viewHolder.medButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				Intent intent = new Intent(fragment.getActivity(), MedEditActivity.class);
				intent.putExtra(Constants.BUNDLE_MEDICATION, med);
				fragment.startActivityForResult(intent, MedicationSuggestionFragment.UPDATE_MED);
			}

		});

		// Reads only the first schedule, if one exists. The edit label is used only when daily
		// entries exist, and the layout's set-schedule label otherwise.
		if (!med.getMedicationSchedules().isEmpty()
				&& med.getMedicationSchedules().get(0).getDailySchedule() != null && !med.getMedicationSchedules().get(0)
				.getDailySchedule().isEmpty()) {
			viewHolder.medButton.setText(getContext().getString(R.string.edit_med_button));
		} else {
			viewHolder.medButton.setText(getContext().getString(R.string.set_schedule_button));
		}
	}
}
