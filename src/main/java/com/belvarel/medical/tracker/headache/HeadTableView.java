/*
 * Shows a percentage for each of four head regions ("back", "fore", "face", "neck") in an inflated
 * table, and expands a region's tag row when its value is tapped. init inflates the layout and
 * fills two maps keyed by the same four strings: one holds the value TextViews and the other holds
 * the tag TableRows. Unless the read-only flag is set, init also stores each key on its value view
 * and registers this view as that view's click listener. applyMap writes fractions into the value
 * views as bold whole percentages. onClick reads the key back from the tapped view to find and
 * grow the matching row.
 */
package com.belvarel.medical.tracker.headache;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.belvarel.medical.R;

import java.util.HashMap;
import java.util.Map;

public class HeadTableView extends FrameLayout implements View.OnClickListener {

    /**
     * Value cells keyed by region; applyMap looks values up here by the keys of its argument.
     */
    private HashMap<String, TextView>    mNamedMap    = new HashMap<String, TextView>();
    /**
     * Tag rows under the same keys as mNamedMap, so a key taken from a tapped value cell leads
     * straight to its row.
     */
    private HashMap<String, TableRow> mTagListMap  = new HashMap<String, TableRow>();

    public HeadTableView(final Context context) {
        super(context);
        init(context, null);
    }

    public HeadTableView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HeadTableView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @SuppressWarnings("ConstantConditions")
    private void init(final Context context, final AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HeadView);
        assert array != null;
        // Index 0 is the first entry of the HeadView styleable, read as a read-only flag that
        // defaults to false; when it is true no listeners are set and taps do nothing.
        boolean readOnly = array.getBoolean(0, false);

        // attachToRoot is true, so the table becomes a child of this FrameLayout and the lookups
        // below search inside it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.headache_table, this, true);
        assert view != null;

        // backhead, forehead, neck and face
        mNamedMap.put("back", (TextView) view.findViewById(R.id.backhead_value));
        mNamedMap.put("fore", (TextView) view.findViewById(R.id.forehead_value));
        mNamedMap.put("face", (TextView) view.findViewById(R.id.face_value));
        mNamedMap.put("neck", (TextView) view.findViewById(R.id.neck_value));

        // backhead, forehead, neck and face
        mTagListMap.put("back", (TableRow) view.findViewById(R.id.backhead_tags));
        mTagListMap.put("fore", (TableRow) view.findViewById(R.id.forehead_tags));
        mTagListMap.put("face", (TableRow) view.findViewById(R.id.face_tags));
        mTagListMap.put("neck", (TableRow) view.findViewById(R.id.neck_tags));

        // Set up the listeners
        if (!readOnly) {
            for (Map.Entry<String, TextView> entry: mNamedMap.entrySet()) {
                View v = entry.getValue();
                // The key stored under headache_region is the only link onClick has from a value
                // cell back to its tag row.
                v.setTag(R.id.headache_region, entry.getKey());
                v.setOnClickListener(this);
            }
        }

        invalidate();
        array.recycle();
    }

    @SuppressWarnings("ConstantConditions")
    public void applyMap(HashMap<String, Double> percentageMap) {
        for (Map.Entry<String, Double> entry: percentageMap.entrySet()) {
            // Each value is a fraction, e.g. 0.375 * 100 = 37.5, which "%2.0f" rounds to "38" (at
            // least two characters wide), and "%%" adds a literal percent sign, so the cell shows
            // a bold 38 followed by %; keys must be among the four region keys.
            mNamedMap.get(entry.getKey()).setText(Html.fromHtml(String.format("<strong>%2.0f</strong>%%", entry.getValue() * 100)));
        }
    }

    @Override
    public void onClick(final View v) {
        final String name = (String) v.getTag(R.id.headache_region);
        final TableRow item = mTagListMap.get(name);

        final int childCount = 4;
        // The target height is four times the tapped cell's height, e.g. a 40 px cell grows its
        // row to 160 px.
        final int itemHeight = v.getHeight() * childCount;

        // Animates the row's layout height; the row's height only grows to the target
        // and is never collapsed here.
        final ValueAnimator animator = ValueAnimator.ofInt(item.getHeight(), itemHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                // Setting the layout height and then calling requestLayout on every frame makes
                // the parent re-measure the row at each animated size.
                item.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                item.requestLayout();
            }
        });
        animator.start();
    }

}
