/*
 * EditText that applies a custom typeface named by the first CustomFont attribute, through
 * FontUtils. Only the constructors that take attributes do this; the one-argument constructor
 * keeps the default font.
 */
package com.belvarel.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.belvarel.common.deprecated.utils.FontUtils;
import com.belvarel.medical.R;

public class EditText extends android.widget.EditText {

    public EditText(Context context) {
        super(context);
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        processFontAttributes(context, attrs);
    }

    public EditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        processFontAttributes(context, attrs);
    }

    private void processFontAttributes(Context context, AttributeSet attrs) {
        // Unlike CompoundButton, this also runs in the layout editor preview.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomFont);
        assert array != null;
        String face = array.getString(0);

        // A missing attribute leaves the default font in place.
        if (face != null) {
            FontUtils.setTypeface(context.getAssets(), face, this);
        }

        array.recycle();
    }
}
