/*
 * Lays out a flow of tag chips above a single-line autocomplete field. mAvailableTags decides
 * which chips exist and what the field suggests, while mSelectedTags holds the chosen ones;
 * refresh rebuilds both the chips and the suggestion adapter whenever either list or the dropdown
 * layout changes. Text confirmed in the field, or still pending when getRelatedTags is called,
 * goes through addTags into both collections. Tapping a chip toggles its tag and repaints only
 * that chip.
 */
package com.belvarel.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Tag chooser: the available tags are shown as chips in a FlowLayout that toggle when tapped, and a
 * text field (suggesting the available tags) adds a new tag on Enter. getRelatedTags gives the
 * chosen tags, plus whatever is still typed in the field.
 */
public class TagPickerView extends LinearLayout {

    private final FlowLayout mTagLayout;
    private final AutoCompleteTextView mInput;
    /**
     * Ordered and kept free of duplicates by the contains checks; its order is the chip order.
     */
    private final ArrayList<String> mAvailableTags = new ArrayList<String>();
    /**
     * Insertion order is kept, so getRelatedTags returns tags in the order they were chosen.
     */
    private final LinkedHashSet<String> mSelectedTags = new LinkedHashSet<String>();
    private int mAdapterResource = android.R.layout.simple_dropdown_item_1line;

    public TagPickerView(Context context) {
        this(context, null);
    }

    public TagPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTagLayout = new FlowLayout(context);
        addView(mTagLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mInput = new AutoCompleteTextView(context);
        mInput.setHint("Add a tag");
        mInput.setSingleLine(true);
        mInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Any editor action adds the typed text; returning true marks the action handled.
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                addTypedTag();
                return true;
            }
        });
        addView(mInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAvailableTags(ArrayList<String> tags) {
        mAvailableTags.clear();
        for (String tag : tags) {
            // Nulls and repeats in the input are dropped; the selection is left alone, so a
            // selected tag missing from the new list stays in getRelatedTags but gets no chip.
            if (tag != null && !mAvailableTags.contains(tag)) {
                mAvailableTags.add(tag);
            }
        }
        refresh();
    }

    public void setAdapterResource(int resource) {
        mAdapterResource = resource;
        refresh();
    }

    public void addTags(Set<String> tags) {
        for (String tag : tags) {
            // A tag is made available only if new, but is selected in every case.
            if (!mAvailableTags.contains(tag)) {
                mAvailableTags.add(tag);
            }
            mSelectedTags.add(tag);
        }
        refresh();
    }

    public ArrayList<String> getRelatedTags() {
        // Pending text is folded in first, which also clears the field and rebuilds the chips.
        addTypedTag();
        // A new list, so the caller's changes do not reach the selection.
        return new ArrayList<String>(mSelectedTags);
    }

    private void addTypedTag() {
        // Whitespace-only text is ignored and leaves the field untouched.
        String typed = mInput.getText().toString().trim();
        if (typed.length() > 0) {
            mInput.setText("");
            addTags(java.util.Collections.singleton(typed));
        }
    }

    private void refresh() {
        mInput.setAdapter(new ArrayAdapter<String>(getContext(), mAdapterResource, mAvailableTags));
        mTagLayout.removeAllViews();
        for (final String tag : mAvailableTags) {
            final TextView chip = new TextView(getContext());
            chip.setText(tag);
            chip.setPadding(16, 8, 16, 8);
            chip.setSelected(mSelectedTags.contains(tag));
            paint(chip);
            chip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // remove returns false when the tag was not selected, in which case it is
                    // added; this toggles it.
                    if (!mSelectedTags.remove(tag)) {
                        mSelectedTags.add(tag);
                    }
                    chip.setSelected(mSelectedTags.contains(tag));
                    paint(chip);
                }
            });
            mTagLayout.addView(chip);
        }
    }

    private void paint(TextView chip) {
        chip.setBackgroundColor(chip.isSelected() ? Color.rgb(60, 140, 200) : Color.rgb(220, 220, 220));
        chip.setTextColor(chip.isSelected() ? Color.WHITE : Color.BLACK);
    }
}
