/*
 * RadioButton that applies a custom typeface named by the first CustomFont attribute, loaded from
 * assets through FontUtils. All three constructors run the same font step; the one-argument form
 * passes null attributes.
 */
package com.belvarel.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.belvarel.common.deprecated.utils.FontUtils;
import com.belvarel.medical.R;

public class CompoundButton extends RadioButton {

    public CompoundButton(Context context) {
        super(context);
        processFontAttributes(context, null);
    }

    public CompoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        processFontAttributes(context, attrs);
    }

    public CompoundButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        processFontAttributes(context, attrs);
    }

    private void processFontAttributes(Context context, AttributeSet attrs) {
        // Skipped in the layout editor preview, so no assets-based font is applied there.
        if (!isInEditMode()) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomFont);
            assert array != null;
            String face = array.getString(0);

            // Without the attribute the face is null and the default font stays.
            if (face != null) {
                FontUtils.setTypeface(context.getAssets(), face, this);
            }

            // Returns the TypedArray to the framework once its value has been read.
            array.recycle();
        }
    }
}
