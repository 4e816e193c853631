/*
 * Adapts a static, growing list of article summaries into list rows that show the unescaped title
 * and summary and an optional image loaded with Ion. Callers append pages through update and empty
 * the list through clear, and both refresh the view. While rows are bound, getView asks the
 * supplied LazyLoader for more data when the bound row is ten from the end, so the next page loads
 * while the user is still scrolling.
 */
package com.belvarel.medical.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvarel.medical.R;
import com.belvarel.medical.models.HealthLibraryArticleSummary;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

import org.apache.commons.lang.StringEscapeUtils;

public class HealthArticleSummaryAdapter extends BaseAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private LazyLoader mLazyLoader;
    /**
     * Static, so every adapter instance reads and writes the same list, and its contents outlive
     * any single adapter; the constructor creates it only when it is absent.
     */
    static ArrayList<HealthLibraryArticleSummary> sList;
    private ViewHolder holder;
    /**
     * Holds the page value last passed to update; getView checks it before asking for more rows.
     */
    private int mCount;

    private static class ViewHolder {
        private TextView newsTitle;
        private TextView newsAbstract;
        private ImageView newsImage;
    }

    public HealthArticleSummaryAdapter(Context context, LazyLoader lazyLoader) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        if (sList == null) {
            sList = new ArrayList<>();
        }
        mLazyLoader = lazyLoader;
    }

    public interface LazyLoader {
        void updateList();
    }

    @Override
    public int getCount() {
        return sList.size();
    }

    @Override
    public Object getItem(int i) {
        return sList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void clear() {
        sList.clear();
        notifyDataSetChanged();
    }

    public void update(ArrayList<HealthLibraryArticleSummary> articleSummaries, int page) {
        mCount = page;
        sList.addAll(articleSummaries);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final HealthLibraryArticleSummary summary = sList.get(position);

        // Fires when the row ten from the end is bound, for example position 20 of 30 items; it is
        // skipped while mCount is between 11 and 19.
        if (position + 10 == sList.size() && (mCount <= 10 || mCount >= 20)) {
            mLazyLoader.updateList();
        }

        if (view == null) {
            view = mInflater.inflate(R.layout.health_library_summary_item, null);
            if (view == null) {
                return null;
            }

            // The holder caches the three child views in the row's tag, so recycled rows skip the
            // findViewById lookups.
            holder = new ViewHolder();
            holder.newsTitle = (TextView) view.findViewById(R.id.newsTitle);
            holder.newsAbstract = (TextView) view.findViewById(R.id.newsInfo);
            holder.newsImage = (ImageView) view.findViewById(R.id.newsImage);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.newsTitle.setText(StringEscapeUtils.unescapeHtml(summary.getTitle()));
        holder.newsAbstract.setText(StringEscapeUtils.unescapeHtml(summary.getSummary()));

        final String IMAGE_WIDTH = "192";
        final String IMAGE_HEIGHT = "256";

        ImageView iView = holder.newsImage;
        // Hidden first so a recycled row keeps no image from its previous item; it is shown again
        // only when this summary has a non-empty image URL.
        iView.setVisibility(View.GONE);

        if (summary.getImage() != null && summary.getImage().length() > 0) {
            // Ion scales the image to 192 by 256 pixels with a center crop and shows the
            // transparent drawable while loading and on error.
            Ion.with(iView).resize(Integer.parseInt(IMAGE_WIDTH), Integer.parseInt(IMAGE_HEIGHT)).centerCrop().placeholder(R.drawable.transparent_48).
                    error(R.drawable.transparent_48).load(summary.getImage());
            iView.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
