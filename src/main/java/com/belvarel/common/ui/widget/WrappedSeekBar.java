/*
 * FrameLayout that inflates a SeekBar with left and right labels inside a container, and tints the
 * container's background by the current progress. At construction it can build a one-column lookup
 * bitmap graded from a start color to an end color. On each progress change it calls an optional
 * listener, then multiplies the background by the bitmap color in the row equal to the progress.
 * The first change swaps in the primary button background and the handle thumb, so the bar keeps
 * its layout look until progress first changes.
 */
package com.belvarel.common.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.belvarel.medical.R;

public class WrappedSeekBar extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

	private TextView mLeftText;
	private TextView mRightText;
	private SeekBar mSeekBar;

	private Bitmap mBitmapGradient;

	private OnWrappedSeekBarChangeListener mOnWrappedSeekBarChangeListener;

	private View mContainer;

	/**
	 * Stays true until the first progress change replaces the background and thumb.
	 */
	private boolean mIsEmpty = true;

	public interface OnWrappedSeekBarChangeListener {
		public void onWrappedSeekBarChangeListener(SeekBar seekBar,
				int progress, boolean fromUser);
	}

	public WrappedSeekBar(Context context) {
		super(context);
		init(context, null);
	}

	public WrappedSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public WrappedSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		@SuppressWarnings("deprecation") Resources resources = getResources();
		assert resources != null;

		// The optional listener hears each change before the background is recoloured.
		if (mOnWrappedSeekBarChangeListener != null) {
			mOnWrappedSeekBarChangeListener.onWrappedSeekBarChangeListener(seekBar, progress, fromUser);
		}

		Drawable background = mContainer.getBackground();
		// A container with no background is never tinted.
		if (background != null) {
			if (mIsEmpty) {
				background = resources.getDrawable(R.drawable.bg_primary_button);
				//noinspection ConstantConditions
				mSeekBar.setThumb(resources.getDrawable(R.drawable.ic_handle));
				mIsEmpty = false;
			}
			assert background != null;
			// MULTIPLY scales each pixel of the drawable by the gradient color for this progress.
			background.setColorFilter(getColorForLocation(progress), PorterDuff.Mode.MULTIPLY);
			mContainer.setBackgroundDrawable(background);
		}
	}

	public int getColorForLocation(int location) {
		// Reads column 0 at row location, so location must lie in 0 to 100 for the 101-row bitmap,
		// or getPixel throws. With no gradient the result is 0, a fully transparent color.
		return mBitmapGradient != null ? mBitmapGradient.getPixel(0, location) : 0;
	}

	@Override
	public void onStartTrackingTouch(SeekBar p1) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar p1) {

	}

	@SuppressWarnings("deprecation")
	private void init(Context context, AttributeSet attrs) {

		LayoutInflater inflater = LayoutInflater.from(getContext());

		View view = inflater.inflate(R.layout.seekbar, this, true);
		assert view != null;

		mContainer = view.findViewById(R.id.container);
		mSeekBar = (SeekBar) view.findViewById(R.id.seekbar_seekbar);
		mLeftText = (TextView) view.findViewById(R.id.seekbar_left);
		mRightText = (TextView) view.findViewById(R.id.seekbar_right);

		// Registering itself means every progress change, including ones set in code, runs
		// onProgressChanged.
		mSeekBar.setOnSeekBarChangeListener(this);
		this.invalidate();

		// The layout editor preview stops here, so it shows no attribute labels and builds no
		// gradient.
		if (isInEditMode()) {
			return;
		}

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WrappedSeekBar);

		assert array != null;
		final String leftText = array.getString(0);
		final String rightText = array.getString(1);
		// Both colors default to 0, so if neither is set they are equal and no gradient is built.
		final int startColor = array.getColor(2, 0);
		final int endColor = array.getColor(3, 0);
		array.recycle();

		// Skip building the gradient when the start and end colors are the same.
		if (startColor != endColor) {
			Resources res = getResources();
			assert res != null;

			int[] colors = { startColor, endColor };

			// 101 rows give one row per progress value from 0 to 100. E.g. progress 50 reads a
			// color about midway between the start and end colors.
			int width = 101, height = 101;
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bitmap);
			// Black lies under the gradient, so any transparency in the two colors darkens toward
			// black.
			c.drawColor(Color.BLACK);

			// The gradient runs vertically, so column 0 goes from the start color to the end
			// color down its rows.
			LinearGradient grad = new LinearGradient(0, 0, 0, height, colors, null, Shader.TileMode.CLAMP);

			Paint p = new Paint();
			p.setStyle(Paint.Style.FILL);
			p.setShader(grad);
			c.drawRect(0, 0, width, height, p);

			mBitmapGradient = bitmap;
		}

		// Labels are set only when both attributes are present; otherwise the layout's own label
		// texts stay.
		if (leftText != null && rightText != null) {
			setLeftText(leftText);
			setRightText(rightText);
		}
	}

	public void setOnWrappedSeekBarChangeListener(OnWrappedSeekBarChangeListener onWrappedSeekBarChangeListener) {
		this.mOnWrappedSeekBarChangeListener = onWrappedSeekBarChangeListener;
	}

	public void setLeftText(CharSequence text) {
		mLeftText.setText(text);
	}

	public void setLeftText(int id) {
		mLeftText.setText(id);
	}

	public void setRightText(CharSequence text) {
		mRightText.setText(text);
	}

	public void setRightText(int id) {
		mRightText.setText(id);
	}
}
