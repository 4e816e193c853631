/*
 * Draws a head as four region images ("back", "fore", "face", "neck") and lets the user toggle
 * regions by tapping them. Toggling runs from onInterceptTouchEvent: on each release, touch()
 * renders every region image to a bitmap and reads the pixel under the finger, so a tap counts
 * only on the drawn shape, not on the image's rectangle. A hit notifies the registered
 * OnRegionSelectedListener with the region key and flips that image's alpha between 1 and 0. Alpha
 * is the selection state: getSelectedRegions reads it and setSelectedRegions writes it. init
 * stores region keys as view tags only when the view is not read-only, and touch() ignores images
 * without a key.
 */
package com.belvarel.medical.tracker.headache;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belvarel.medical.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HeadView extends FrameLayout implements View.OnClickListener {

    /**
     * Tag id holding each image's region key; touch() reads the same id back.
     */
    private static final int REGION = R.id.headache_region;

    /**
     * Region key to image, using the same keys as HeadTableView's maps, so one percentage map can
     * drive both views.
     */
    HashMap<String, ImageView> mNamedMap = new HashMap<String, ImageView>();

    private ImageView mBackHead;
    private ImageView mForeHead;
    private ImageView mFace;
    private ImageView mNeck;

    /**
     * Null until setOnRegionSelectedListener is called; touch() checks for null before each call.
     */
    private OnRegionSelectedListener mOnRegionSelectedListener;

    // Toggles the touched region when the release lands on a non-transparent pixel
    private final View.OnTouchListener changeColorListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View object, MotionEvent event) {
            object.setDrawingCacheEnabled(true);

            object.measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            object.layout(0, 0, object.getMeasuredWidth(), object.getMeasuredHeight());

            object.buildDrawingCache(true);
            Bitmap bmp = Bitmap.createBitmap(object.getDrawingCache());

            int pixel = 0;
            try {
                pixel = bmp.getPixel((int)event.getX(), (int)event.getY());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (pixel == 0) {
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    final String name = (String) object.getTag(R.id.headache_region);

                    if (mOnRegionSelectedListener != null) {
                        mOnRegionSelectedListener.onRegionSelected(name);
                    }

                    View view = mNamedMap.get(name);
                    view.setAlpha(view.getAlpha() < .99 ? 1f : 0);
                    break;
            }

            return true;
        }

    };

    public HeadView(final Context context) {
        super(context);
    }

    public HeadView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HeadView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @SuppressWarnings("ConstantConditions")
    private void init(final Context context, final AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HeadView);
        assert array != null;
        // Read-only views keep no region tags, so touch skips them and changeColorListener would
        // pass a null name.
        boolean readOnly = array.getBoolean(0, false);
        View headLayout = LayoutInflater.from(getContext()).inflate(R.layout.headache_head, this, true);
        assert headLayout != null;
        mBackHead = (ImageView) headLayout.findViewById(R.id.head_backhead);

        mForeHead = (ImageView) headLayout.findViewById(R.id.head_forehead);
        mFace = (ImageView) headLayout.findViewById(R.id.head_face);
        mNeck = (ImageView) headLayout.findViewById(R.id.head_neck);

        mNamedMap.put("back", mBackHead);
        mNamedMap.put("fore", mForeHead);
        mNamedMap.put("face", mFace);
        mNamedMap.put("neck", mNeck);

        if (!readOnly) {
            for (Map.Entry<String, ImageView> entry: mNamedMap.entrySet()) {
                View v = entry.getValue();
                v.setTag(REGION, entry.getKey());
                // Registering a click listener makes each image clickable, but onClick does
                // nothing, so toggling happens only in touch().
                v.setOnClickListener(this);
            }
        }

        array.recycle();
        invalidate();
    }

    public void setOnRegionSelectedListener(final OnRegionSelectedListener listener) {
        mOnRegionSelectedListener = listener;
    }

    @Override
    public void onClick(final View view) {
    }

    public ArrayList<String> getSelectedRegions() {
        ArrayList<String> ret = new ArrayList<String>();

        for (Map.Entry<String, ImageView> entry: mNamedMap.entrySet()) {
            ImageView view = entry.getValue();
            // Alpha above 0.9 counts as selected; taps set exactly 1 or 0, but setSelectedRegions
            // can leave values in between, e.g. 0.5 is drawn half faded yet not returned here.
            if (view.getAlpha() > 0.9) {
                ret.add(entry.getKey());
            }
        }

        return ret;
    }

    public void setSelectedRegions(HashMap<String, Double> percentageMap) {
        for (Map.Entry<String, Double> entry: percentageMap.entrySet()) {
            View view = mNamedMap.get(entry.getKey());
            if (view != null) {
                // Each value becomes the image's alpha unchanged, e.g. 1.0 draws the region fully
                // and 0.25 draws it faint; keys with no image are skipped.
                view.setAlpha((float) (double) entry.getValue());
            }
        }
    }

    /**
     * For color and mask overlays.
     */
    public void setColorFilter(final int demarkColor) {
        for (ImageView view: mNamedMap.values()) {
            Drawable d = view.getDrawable();

            if (d != null) {
                // Mutated first, so the tint stays on this view and does not reach other views
                // that load the same image.
                d = d.mutate();
                // MULTIPLY scales each pixel by demarkColor, so white areas take on the colour and
                // fully transparent pixels stay transparent, which keeps the hit test in touch()
                // unchanged.
                d.setColorFilter(demarkColor, PorterDuff.Mode.MULTIPLY);
                view.setImageDrawable(d);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The masked action drops the pointer-index bits, so the comparison with ACTION_UP does
        // not depend on which pointer is involved.
        final int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_UP:
                // Each image is tested on its own, in this order, so if two images both have an
                // opaque pixel at the point, both toggle and the listener is called twice.
                touch(mForeHead, ev);
                touch(mFace, ev);
                touch(mBackHead, ev);
                touch(mNeck, ev);
                break;
        }

        // Never intercept the event
        return false;
    }

    private void touch(View object, MotionEvent event) {

        System.out.println("TOUCHED: " + object.getTag(R.id.headache_region));

        // The image is measured at its natural size, laid out at (0,0) and rendered into its
        // drawing cache, and the cache is then copied into a bitmap; touch() uses the event
        // coordinates unchanged as pixel positions in that bitmap.
        object.setDrawingCacheEnabled(true);

        object.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        object.layout(0, 0, object.getMeasuredWidth(), object.getMeasuredHeight());

        object.buildDrawingCache(true);
        Bitmap bmp = Bitmap.createBitmap(object.getDrawingCache());

        int pixel = 0;
        // A point outside the bitmap makes getPixel throw; the exception is caught and pixel stays
        // 0, which counts as a miss.
        try {
            pixel = bmp.getPixel((int)event.getX(), (int)event.getY());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A pixel value of 0 is fully transparent, so transparent parts of an image never
        // register; images without a key are skipped, which is the case for every image in
        // read-only mode.
        if(pixel != 0 && object.getTag(R.id.headache_region) != null) {
            final String name = (String) object.getTag(R.id.headache_region);

            if (mOnRegionSelectedListener != null) {
                mOnRegionSelectedListener.onRegionSelected(name);
            }

            View view = mNamedMap.get(name);
            // Alpha below 0.99 becomes 1, anything else becomes 0, e.g. a region set to 0.4 turns
            // fully on at the first tap and off at the second.
            view.setAlpha(view.getAlpha() < .99 ? 1f : 0);
        }
    }

    /**
     * A listener notified when a head region is toggled.
     */
    interface OnRegionSelectedListener {
        /**
         * Receives the region key; the call happens before the alpha flips, so the image still
         * shows its previous state during the callback.
         */
        void onRegionSelected(String region);
    }

}
