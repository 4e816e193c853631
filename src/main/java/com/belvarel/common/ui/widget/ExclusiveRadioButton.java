/*
 * Horizontal RadioGroup that adds one equally wide CompoundButton per entry and reports the text
 * of the checked button. Entries come from a string array named by its first ExclusiveRadioButton
 * attribute. Each button's id equals its index, so setChecked takes an index. getActive maps the
 * checked id back to its entry through the button's tag.
 */
package com.belvarel.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;

import com.belvarel.medical.R;

public class ExclusiveRadioButton extends RadioGroup {

    /**
     * Placeholder entries, used only in the layout editor preview.
     */
    private static String[] EMPTY_EDIT_MODE_LIST = new String[] {"Item1", "Item2", "Item3", "Item4" };

    private BaseAdapter mAdapter;

    public ExclusiveRadioButton(Context context) {
        super(context);
        init(context, null);
    }

    public ExclusiveRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.setOrientation(HORIZONTAL);

        // Edit mode does not return here, so if an array attribute is also set, its buttons are
        // added after the placeholders.
        if (isInEditMode()) {
            setAdapter(new ArrayAdapter<>(context, R.layout.compound_button, EMPTY_EDIT_MODE_LIST));
        }

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ExclusiveRadioButton);
        assert array != null;

        // 0 means no array attribute was set, and then no buttons are built from attributes.
        final int arrayResId = array.getResourceId(0, 0);

        if (arrayResId != 0) {
            setAdapter(new ArrayAdapter<>(
                    context, R.layout.compound_button, getResources().getStringArray(arrayResId))
            );
        }
    }

    private void setAdapter(BaseAdapter adapter) {
        this.mAdapter = adapter;
        // The weight sum equals the count, and each button has width 0 and weight 1. E.g. four
        // entries each take a quarter of the width, less an 8px left margin on all but the first.
        this.setWeightSum(mAdapter.getCount());

        for (int i = 0; i < mAdapter.getCount(); i++) {
            // The cast needs the compound_button layout to inflate a CompoundButton.
            CompoundButton compoundButton = (CompoundButton) mAdapter.getView(i, null, this);
            assert compoundButton != null;
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            if (i > 0) {
                params.setMargins(8, 0, 0, 0);
            }

            // Ids start at 0, so they never equal the -1 that RadioGroup returns when nothing is
            // checked.
            compoundButton.setId(i);
            compoundButton.setTag(mAdapter.getItem(i));
            compoundButton.setLayoutParams(params);
            addView(compoundButton);
        }
        this.invalidate();
    }

    public void setChecked(int i) { this.check(getButtonId(i)); }

    /**
     * Reads the id of the button added at index i, which equals i.
     */
    private int getButtonId(int i) { return getChildAt(i).getId(); }

    public String getActive() {
        final int tag = this.getCheckedRadioButtonId();
        final View view = this.findViewById(tag);
        // With nothing checked the id is -1, no view is found, and an empty string is returned.
        return view == null ? "" : (String) view.getTag();
    }
}
