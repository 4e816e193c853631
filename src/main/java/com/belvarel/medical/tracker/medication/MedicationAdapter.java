/*
 * Shows a list of medications, one row per Med. It inflates med_list_layout and reuses recycled
 * rows through a ViewHolder kept in the row's tag. Each row gets the name and strength, plus an
 * image that is either loaded by HTTPService from the med's image URL or drawn as a MedPillView
 * from its stored colour, shape and score.
 */
package com.belvarel.medical.tracker.medication;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.belvarel.common.ui.widget.TextView;
import com.belvarel.db.Med;
import com.belvarel.medical.R;
import com.belvarel.medical.tracker.medication.enums.PillColor;
import com.belvarel.medical.tracker.medication.enums.PillShape;
import com.belvarel.services.network.HTTPService;

import java.util.ArrayList;

/**
 * The type Medication adapter.
 */
public class MedicationAdapter extends ArrayAdapter<Med> {
    private static final String TAG = "Medication Adapter";

    /**
     * Instantiates a new Medication adapter.
     *
     * @param context the context
     * @param meds    the meds
     */
    public MedicationAdapter(Context context, ArrayList<Med> meds) {
        // Resource id 0 is passed because getView inflates its own layout and never uses
        // ArrayAdapter's default view creation.
        super(context, 0, meds);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Med med = getItem(position);
        ViewHolder viewHolder = null;

        if (convertView == null) {
            // With a null parent, the layout_ attributes on the inflated root are not applied.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.med_list_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder in the tag, so the view lookups are not
            // repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if(viewHolder != null)
            populateViewHolder(viewHolder, med);

        return convertView;
    }

        public void populateViewHolder ( ViewHolder viewHolder, Med med){
            viewHolder.medTextView.setText(med.getName());

            // med_list_layout must contain med_under_text and med_pill, since both are used here
            // without null checks.
            viewHolder.underText.setText(med.getStrength());


            if(med.getImage_url() != null){
                HTTPService.InsertImage(med.getImage_url(),viewHolder.medPill);
            }else{
                PillColor pillColor = PillColor.parseFromName(med.getColor());
                PillShape pillShape = PillShape.parseFromName(med.getShape());
                // Check if Score has value
                if(med.getScore() == null){
                    // Set val to zero
                    med.setScore(0);
                }
                // A null score has just been written back to the Med as 0, and a score of 0 makes
                // MedPillView add no score layer.
                MedPillView medPillView = new MedPillView(getContext(), pillShape, pillColor, med.getScore() );

                viewHolder.medPill.setImageDrawable(medPillView);
            }
        }



        /**
         * Holds a row's widgets so they are looked up once for each inflated row.
         */
        static class ViewHolder {
            @InjectView(R.id.med_name)
            android.widget.TextView medTextView;

            @InjectView(R.id.med_pill)
            @Optional
            ImageView medPill;

            @InjectView(R.id.med_under_text)
            @Optional
            android.widget.TextView underText;

            @InjectView(R.id.med_button)
            @Optional
            TextView medButton;

            @InjectView(R.id.med_progress_bar)
            @Optional
            ProgressBar progressBar;

            /**
             * Instantiates a new View holder.
             *
             * @param view the view
             */
            public ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
