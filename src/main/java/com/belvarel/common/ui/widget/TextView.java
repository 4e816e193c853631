/*
 * Sets its typeface from the CustomFont styleable: the two constructors that take attributes read
 * it and pass any face name to FontUtils. Built from a context alone, it keeps the default
 * typeface.
 */
package com.belvarel.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.belvarel.common.deprecated.utils.FontUtils;
import com.belvarel.medical.R;

/**
 * A TextView whose typeface comes from the CustomFont attribute.
 */
public class TextView extends android.widget.TextView {

    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        processFontAttributes(context, attrs);
    }

    public TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        processFontAttributes(context, attrs);
    }

    private void processFontAttributes(Context context, AttributeSet attrs) {
        // Not run in the layout editor preview, which cannot load asset fonts.
        if (!isInEditMode()) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomFont);
            // Null when the layout sets no face, leaving the typeface unchanged.
            String face = array.getString(0);
            if (face != null) {
                FontUtils.setTypeface(context.getAssets(), face, this);
            }
            // The TypedArray is recycled once read and must not be touched after.
            array.recycle();
        }
    }
}
