/*
 * Applies a typeface named by the CustomFont styleable: both attribute-taking constructors read it
 * and, when set, hand it to FontUtils. The context-only constructor has no attributes to read, so
 * it keeps the default typeface.
 */
package com.belvarel.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.belvarel.common.deprecated.utils.FontUtils;
import com.belvarel.medical.R;

/**
 * A Button whose typeface comes from the CustomFont attribute.
 */
public class Button extends android.widget.Button {

    public Button(Context context) {
        super(context);
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        processFontAttributes(context, attrs);
    }

    public Button(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        processFontAttributes(context, attrs);
    }

    private void processFontAttributes(Context context, AttributeSet attrs) {
        // Skipped in layout editor previews, where asset fonts are not loaded.
        if (!isInEditMode()) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomFont);
            // Null when the attribute is absent, which leaves the typeface unchanged.
            String face = array.getString(0);
            if (face != null) {
                FontUtils.setTypeface(context.getAssets(), face, this);
            }
            // Recycling returns the TypedArray for reuse; it must not be read afterwards.
            array.recycle();
        }
    }
}
