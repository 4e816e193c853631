/*
 * Turns the shared list of Sample objects into rows that show the test name, a received date, a
 * logo and a four-stage progress bar. The activity owns the list, appends to it and calls
 * notifyDataSetChanged. getView picks the highlighted stage from the sample's cancelled flag and
 * its dates, then fills the stage dates. Rows are recycled through a ViewHolder kept in the view's
 * tag, so each call resets every cell, icon and date it sets.
 */
package com.belvarel.medical.tracker.lab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belvarel.medical.R;
import com.belvarel.medical.models.Sample;
import com.belvarel.medical.models.UserProfile;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class SamplesAdapter extends BaseAdapter {

  private UserProfile mUserProfile;
  /**
   * Holds the caller's list by reference; changes made by the activity show up after
   * notifyDataSetChanged.
   */
  private ArrayList<Sample> mSamples;
  private Context mContext;

  public SamplesAdapter(UserProfile userProfile, ArrayList<Sample> samples, Context context) {
    this.mUserProfile = userProfile;
    this.mSamples = samples;
    this.mContext = context;
  }

  @Override
  public int getCount() {
    return mSamples.size();
  }

  @Override
  public Object getItem(int position) {
    return mSamples.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position is used as the id, so ids are not stable when the list changes.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // position comes from the ListView and is within getCount.
    Sample sample = mSamples.get(position);

    ViewHolder viewHolder;

    // if the view is new, inflate the layout
    if (convertView != null) {
      // A recycled row already carries the holder stored by setTag at the end of an earlier call.
      viewHolder = (ViewHolder)convertView.getTag();
    } else {
      convertView = LayoutInflater.from(mContext).inflate(R.layout.sample_layout, parent, false);
      // Binding through ButterKnife happens once per inflated row; later reuses skip it.
      viewHolder = new ViewHolder(convertView);
    }

    /// set pretty date
    viewHolder.date.setText(sample.getPrettyReceivedDate());

    // set name
    viewHolder.textName.setText(sample.getTestName());

    // set logo
    Ion.with(viewHolder.logo)
      .placeholder(R.drawable.transparent_48)
      .error(R.drawable.transparent_48)
      .load(sample.getImageUrl());

    // sample has been cancelled
    if (sample.isCancelled()) {

      // Cancelled is checked first, so it wins even when dates are set; it highlights the received
      // cell.
      viewHolder.receivedCell.setBackgroundResource(R.drawable.bg_seq_arrow);
      viewHolder.receivedIcon.setImageResource(R.drawable.test_received_icon);

      // Every branch sets all four cells and icons, because a recycled row still shows the
      // previous sample's state. Resource 0 removes the background.
      viewHolder.resultCell.setBackgroundResource(0);
      viewHolder.resultIcon.setImageResource(R.drawable.test_results_icon_white);

      viewHolder.awaitingCell.setBackgroundResource(0);
      viewHolder.awaitingIcon.setImageResource(R.drawable.test_awaiting_icon_white);

      viewHolder.testingCell.setBackgroundResource(0);
      viewHolder.testingIcon.setImageResource(R.drawable.test_testing_icon_white);

      viewHolder.labExplanation.setText(R.string.seq_canceled);

    // sample hasnt been received yet
    } else if (sample.getReceivedDate() == null) {

      // No received date means the sample is still awaiting; this holds whatever the collection
      // date is.
      viewHolder.awaitingCell.setBackgroundResource(R.drawable.bg_seq_arrow);
      viewHolder.awaitingIcon.setImageResource(R.drawable.test_awaiting_icon);

      viewHolder.testingCell.setBackgroundResource(0);
      viewHolder.testingIcon.setImageResource(R.drawable.test_testing_icon_white);

      viewHolder.resultCell.setBackgroundResource(0);
      viewHolder.resultIcon.setImageResource(R.drawable.test_results_icon_white);

      viewHolder.receivedCell.setBackgroundResource(0);
      viewHolder.receivedIcon.setImageResource(R.drawable.test_received_icon_white);

      viewHolder.labExplanation.setText(R.string.seq_0);

    // sample hasn't been resulted yet
    } else if (sample.getResultedDate() == null) {

      // Received but not yet resulted: the testing stage is highlighted.
      viewHolder.testingCell.setBackgroundResource(R.drawable.bg_seq_arrow);
      viewHolder.testingIcon.setImageResource(R.drawable.test_testing_icon);

      viewHolder.awaitingCell.setBackgroundResource(0);
      viewHolder.awaitingIcon.setImageResource(R.drawable.test_awaiting_icon_white);

      viewHolder.resultCell.setBackgroundResource(0);
      viewHolder.resultIcon.setImageResource(R.drawable.test_results_icon_white);

      viewHolder.receivedCell.setBackgroundResource(0);
      viewHolder.receivedIcon.setImageResource(R.drawable.test_received_icon_white);

      viewHolder.labExplanation.setText(R.string.seq_2);

    // sample has been resulted
    } else {

      // Both received and resulted dates present: the result stage is highlighted.
      viewHolder.resultCell.setBackgroundResource(R.drawable.bg_seq_arrow);
      viewHolder.resultIcon.setImageResource(R.drawable.test_results_icon);

      viewHolder.awaitingCell.setBackgroundResource(0);
      viewHolder.awaitingIcon.setImageResource(R.drawable.test_awaiting_icon_white);

      viewHolder.testingCell.setBackgroundResource(0);
      viewHolder.testingIcon.setImageResource(R.drawable.test_testing_icon_white);

      viewHolder.receivedCell.setBackgroundResource(0);
      viewHolder.receivedIcon.setImageResource(R.drawable.test_received_icon_white);

      viewHolder.labExplanation.setText(R.string.seq_3);
    }

    // Clearing all four dates first stops a recycled row from showing another sample's dates.
    viewHolder.awaitingDate.setText("");
    viewHolder.receivedDate.setText("");
    viewHolder.testingDate.setText("");
    viewHolder.resultsDate.setText("");

    // see if we have collection date
    if (sample.getCollectionDate() != null) {
      // Later checks overwrite earlier ones. Example: collection "C", received "R", no result
      // gives awaiting "", received "R", testing "R", results "". Adding result "S" sets results
      // to "S".
      viewHolder.awaitingDate.setText(sample.getCollectionDate());
      viewHolder.receivedDate.setText("");
      viewHolder.resultsDate.setText("");
    }

    // see if we have received date
    if (sample.getReceivedDate() != null) {
      // The received date fills both the received and testing slots, and it blanks the awaiting
      // date set just above.
      viewHolder.receivedDate.setText(sample.getReceivedDate());
      viewHolder.testingDate.setText(sample.getReceivedDate());
      viewHolder.resultsDate.setText("");
      viewHolder.awaitingDate.setText("");
    }

    // see if we have resulted date
    if (sample.getResultedDate() != null) {
      viewHolder.resultsDate.setText(sample.getResultedDate());
      viewHolder.awaitingDate.setText("");
    }

    // Needed for newly inflated rows so the next reuse can find the holder.
    convertView.setTag(viewHolder);
    return convertView;
  }

  /**
   * Keeps direct references to a row's views, so they are looked up once per inflated row, not on
   * every getView.
   */
  static class ViewHolder {

    @InjectView(R.id.test_name) TextView textName;
    @InjectView(R.id.logo) ImageView logo;
    @InjectView(R.id.awaiting_icon) ImageView awaitingIcon;
    @InjectView(R.id.received_icon) ImageView receivedIcon;
    @InjectView(R.id.testing_icon) ImageView testingIcon;
    @InjectView(R.id.result_icon) ImageView resultIcon;
    @InjectView(R.id.awaiting_cell) LinearLayout awaitingCell;
    @InjectView(R.id.received_cell) LinearLayout receivedCell;
    @InjectView(R.id.testing_cell) LinearLayout testingCell;
    @InjectView(R.id.result_cell) LinearLayout resultCell;
    @InjectView(R.id.awaiting_date) TextView awaitingDate;
    @InjectView(R.id.received_date) TextView receivedDate;
    @InjectView(R.id.testing_date) TextView testingDate;
    @InjectView(R.id.results_date) TextView resultsDate;
    @InjectView(R.id.lab_explanation) TextView labExplanation;
    @InjectView(R.id.date) TextView date;

    public ViewHolder(View view) {
      ButterKnife.inject(this, view);
    }
  }
}
