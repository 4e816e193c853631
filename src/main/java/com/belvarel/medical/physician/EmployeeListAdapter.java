/*
 * Holds the employee rows for the directory list and renders each one as name, degree, and
 * department or specialties. Pages are appended through update and dropped through clear. Loading
 * is driven by the EmployeeUpdater callback, which the constructor calls once and getView calls
 * again as rows near the end are drawn.
 */
package com.belvarel.medical.physician;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvarel.medical.R;
import com.belvarel.medical.models.Employee;
import com.koushikdutta.async.future.Future;

import java.util.ArrayList;

import org.apache.commons.lang.StringEscapeUtils;

public class EmployeeListAdapter extends BaseAdapter {
    private ArrayList<Employee> list = new ArrayList<>();
    /**
     * The last count reported with a page. It feeds only the paging check in getView, while
     * getCount returns the rows actually held.
     */
    private int count;
    private final LayoutInflater mLayoutInflater;
    private Context mContext;

    private String filter;
    private EmployeeUpdater mListUpdater;
    private String url;

    private Future<ArrayList<Employee>> mFutureOffset;


    public EmployeeListAdapter(final EmployeeUpdater milistUpdater, final Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mListUpdater = milistUpdater;
        mListUpdater.updateList();
    }

    /**
     * Implemented by the owning activity to fetch and append the next page.
     */
    public interface EmployeeUpdater {
        public void updateList();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(final int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(final int i) {
        return i;
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, so pages accumulate until clear is called.
     */
    public void update(final ArrayList<Employee> listOfEmployees, final int countThis) {
        this.count = countThis;
        list.addAll(listOfEmployees);
        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, final View view, final ViewGroup viewGroup) {
        View v = null;
        final Employee employee = list.get(position);

        // Request the next page when nearing the end of the loaded items
        if (position + 10 == list.size() && (count <= 10 || count >= 20)) {
            // Fires when the row ten from the end is drawn; with 30 rows that is position 20. It
            // is skipped when count is between 11 and 19. Redrawing that row calls again, and the
            // activity ignores the call while a request is pending.
            mListUpdater.updateList();
        }

        final ViewHolder holder;
        // New rows are inflated and their child views cached in a ViewHolder. Recycled rows reuse
        // the holder stored in their tag.
        if (view == null) {
            v = mLayoutInflater.inflate(R.layout.physician_item, viewGroup, false);
            if (v == null) {
                return null;
            }
            holder = new ViewHolder();
            holder.nameText = (TextView) v.findViewById(R.id.name);
            holder.degree = (TextView) v.findViewById(R.id.degree);
            holder.descriptionText = (TextView) v.findViewById(R.id.descriptionText);
            holder.imageView = (ImageView) v.findViewById(R.id.photo);
            v.setTag(holder);
        } else {
            v = view;
            holder = (ViewHolder) v.getTag();
        }
        // A non-null last name gets a trailing comma and space before it reaches the format, and
        // null parts become empty.
        holder.nameText.setText(Html.fromHtml(
                String.format(mContext.getString(R.string.physician_list_format),
                        (employee.last_name == null ? "" : employee.last_name + ", "),
                        (employee.first_name == null ? "" : employee.first_name))));


        Spanned description = Html.fromHtml("");

        // Department is shown when present, otherwise specialties. Entities are unescaped first
        // and the result is parsed as HTML, so stored markup is rendered.
        if (employee.department != null) {
            description = Html.fromHtml(org.apache.commons.lang.StringEscapeUtils.unescapeHtml(employee.department));
        } else if (employee.specialties != null) {
            description = Html.fromHtml(org.apache.commons.lang.StringEscapeUtils.unescapeHtml(employee.specialties));
        }
        holder.descriptionText.setText(description);
        holder.degree.setText(employee.degree);

        return v;
    }

    private static class ViewHolder {
        private TextView nameText;
        private TextView descriptionText;
        private TextView degree;
        private ImageView imageView;
    }
}
