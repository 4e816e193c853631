/*
 * Renders physicians as list rows showing name, degree, a membership label, a
 * specialty-and-practice description, an asynchronously loaded photo, and a star when the
 * physician is on the care team. Rows are recycled through a ViewHolder kept in the view tag.
 * Care-team ids come from the FilteredCareTeamListAdapter base through getCareTeamIds().
 */
package com.belvarel.medical.physician;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvarel.common.FilteredCareTeamListAdapter;
import com.belvarel.medical.R;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

public class PhysicianListAdapter extends FilteredCareTeamListAdapter {

  private int rowResID;
  private LayoutInflater mInflater;
  private List<PhysicianSummary> list;
  private Context mContext;

  public PhysicianListAdapter(Context context, int textViewResourceId, ArrayList<PhysicianSummary> infos) {
    mInflater = LayoutInflater.from(context);
    rowResID = textViewResourceId;

    // The given list is kept, not copied, so later changes to infos are reflected by getCount and
    // getView.
    list = infos;
    mContext = context;

  }

  public int getCount() {
    return list.size();
  }

  public Object getItem(int position) {
    return list.get(position);
  }

  public long getItemId(int position) {
    // Ids are row positions. SeparatedListAdapterPhysician adds them to a base to compute view
    // types.
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {

    PhysicianSummary physicianSummary = list.get(position);

    ViewHolder holder;

    if (convertView == null) {
      convertView = mInflater.inflate(rowResID, null);
      if (convertView == null) {
        return null;
      }
      holder = new ViewHolder();
      holder.nameText = (TextView) convertView.findViewById(R.id.name);
      holder.degree = (TextView) convertView.findViewById(R.id.degree);
      holder.memberText = (TextView) convertView.findViewById(R.id.member);
      holder.descriptionText = (TextView) convertView.findViewById(R.id.descriptionText);
      holder.imageView = (ImageView) convertView.findViewById(R.id.photo);
      holder.careTeamStar = (ImageView) convertView.findViewById(R.id.careteam_star);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // A null last name becomes an empty string. A null first name is passed as is, and
    // String.format prints it as "null".
    holder.nameText.setText(Html.fromHtml(String.format(mContext.getString(R.string.physician_list_format), physicianSummary.first_name, physicianSummary.last_name == null ? "" : physicianSummary.last_name)));

    // Practices are unescaped and then parsed as HTML, and specialties are prepended with a line
    // break. For example, specialties "Cardiology" and practices "A &amp; B" give "Cardiology" on
    // one line and "A & B" on the next.
    Spanned description = Html.fromHtml(" ");
    if (physicianSummary.practices != null) {
      description = Html.fromHtml(StringEscapeUtils.unescapeHtml(physicianSummary.practices));
    }
    if (physicianSummary.specialties != null) {
      description = Html.fromHtml(physicianSummary.specialties + "<br />" + description);
    }
    holder.descriptionText.setText(description);

    holder.degree.setText(physicianSummary.degree);
    // memberText is filled for members and cleared otherwise, so a recycled view from a member row
    // does not keep the old text on a non-member row.
    if (physicianSummary.isAtlanticMedicalGroupMember()) {
      holder.memberText.setText(Html.fromHtml(String.format(" -  <strong>%s</strong>", physicianSummary.membership)));
    } else {
      holder.memberText.setText("");
    }

    // Ion resizes and center-crops the photo to 128x128, showing the default photo while loading
    // and if loading fails.
    ImageView iView = holder.imageView;
    holder.imageView.setVisibility(View.VISIBLE);
    Ion.with(iView)
      .resize(128, 128)
      .centerCrop()
      .error(R.drawable.default_doctor_photo)
      .placeholder(R.drawable.default_doctor_photo)
      .load(physicianSummary.image_url);

    // Visibility is set in both branches so a recycled row does not keep the star from an earlier
    // physician.
    if (physicianSummary.isMemberOf(getCareTeamIds())) {
      holder.careTeamStar.setVisibility(View.VISIBLE);
    } else {
      holder.careTeamStar.setVisibility(View.GONE);
    }

    return convertView;
  }

  private static class ViewHolder {
    private TextView nameText;
    private TextView memberText;
    private TextView degree;
    private TextView descriptionText;
    private ImageView imageView;
    private ImageView careTeamStar;

  }

}
