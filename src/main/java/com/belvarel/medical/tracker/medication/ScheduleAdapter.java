/*
 * Binds a list of Med objects to rows that show the medication name and a button opening
 * MedEditActivity for that medication. getView reuses or inflates a row, keeps its ViewHolder in
 * the view's tag, fills it through populateScheduleView and hides rows whose medication has no
 * schedules. The edit activity is started from the stored Fragment, so its result is delivered to
 * that fragment rather than to the adapter.
 */
package com.belvarel.medical.tracker.medication;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.belvarel.common.ui.widget.TextView;
import com.belvarel.db.Med;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;

import java.util.ArrayList;

public class ScheduleAdapter extends ArrayAdapter<Med> {

    // Fields ======================================================================================

    private static final String TAG = "Medication Adapter";
    /**
     * Used both to get the Activity for the Intent and to start that Intent for a result.
     */
    private final Fragment fragment;


    static class ViewHolder {
        @InjectView(R.id.med_name)
        android.widget.TextView medTextView;

        @Optional
        @InjectView(R.id.med_pill)
        ImageView medPill;

        @Optional
        @InjectView(R.id.med_under_text)
        com.belvarel.common.ui.widget.TextView underText;


        @Optional
        @InjectView(R.id.med_button)
        com.belvarel.common.ui.widget.TextView medButton;

        /**
         * Text the button had in the inflated layout, captured once per holder. A recycled row
         * that showed the edit label can then be reset to it. It stays null when the layout has no
         * med_button.
         */
        CharSequence defaultButtonText;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
            defaultButtonText = medButton != null ? medButton.getText() : null;
        }

    }

    // Constructors ================================================================================

    public ScheduleAdapter(Context context, ArrayList<Med> meds, Fragment fragment) {
        // Resource id 0 is passed because getView inflates its own layout and never uses the
        // ArrayAdapter's default row.
        super(context, 0, meds);
        this.fragment = fragment;
    }

    // ArrayAdapter<Med> Implementation ============================================================

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final Med medication = getItem(position);
        ViewHolder viewHolder;
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.med_schedule_list_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        //populate the listview elements
        if(viewHolder != null){
            populateScheduleView(viewHolder, medication);
        }


        //hide the row if this medication has no schedules
        if(medication.getMedicationSchedules().size() < 1){
            // A hidden row is still returned, so it keeps its position in the list. It is set back
            // to VISIBLE when the view is reused for a medication that has schedules.
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        // Return the completed view to render on screen
        return convertView;
    }

    private void populateScheduleView(ViewHolder viewHolder, final Med medication) {
        viewHolder.medTextView.setText(medication.getName());

        // The listener is replaced on every bind, so a recycled row always opens the medication it
        // now shows rather than the one it first displayed.
        viewHolder.medButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(fragment.getActivity(), MedEditActivity.class);
                intent.putExtra(Constants.BUNDLE_MEDICATION, medication);
                fragment.startActivityForResult(intent, 85832);
            }
        });

        // The edit label is used only when the first schedule has a non-empty daily schedule.
        // Otherwise the button shows the layout's original text.
        if(!medication.getMedicationSchedules().isEmpty() &&
                medication.getMedicationSchedules().get(0).getDailySchedule() != null &&
                !medication.getMedicationSchedules().get(0).getDailySchedule().isEmpty()){
            viewHolder.medButton.setText(getContext().getString(R.string.edit_med_button));
        } else {
            viewHolder.medButton.setText(viewHolder.defaultButtonText);
        }


    }
}
