/*
 * Shows PillColor values as colored squares for choosing a pill color. getView recycles each row
 * through the ColorRect holder kept in the view's tag and fills the inner button with the item's
 * color. It paints the surrounding padding in the same color, or as a contrasting frame for the
 * selected position. Callers move the highlight with setSelectedPosition and must refresh the list
 * themselves to see the change.
 */
package com.belvarel.medical.tracker.medication;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belvarel.medical.R;
import com.belvarel.medical.tracker.medication.enums.PillColor;

import java.io.Serializable;
import java.util.List;

public class ColorPickerAdapter extends ArrayAdapter<PillColor>implements Serializable {
	private static final String TAG = "ColorPickerAdapter";

	/**
	 * Index of the highlighted row; it starts at 0, so the first color appears selected until a
	 * value is set.
	 */
	private int selectedPosition;

	public ColorPickerAdapter(Context context, int resource, List<PillColor> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PillColor pillColor = getItem(position);
		ColorRect viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.color_rect_highlighted_layout, null);
			viewHolder = new ColorRect(convertView);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ColorRect) convertView.getTag();
		}

		if (viewHolder != null) {
			viewHolder.colorButton.setBackgroundColor(pillColor.getColor());

			if (position != getSelectedPosition()) {
				viewHolder.colorRectPadding.setBackgroundColor(pillColor.getColor());
			}
			else {
				// White gets a black frame and every other color a white one, so the frame stays
				// visible against the swatch.
				if (pillColor.equals(PillColor.WHITE)) {
					viewHolder.colorRectPadding.setBackgroundColor(Color.BLACK);
				}
				else {
					viewHolder.colorRectPadding.setBackgroundColor(Color.WHITE);
				}

			}
		}

		return convertView;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	static class ColorRect {
		@InjectView(R.id.color_button) View colorButton;
		@InjectView(R.id.color_rect_padding) LinearLayout colorRectPadding;

		public ColorRect(View view) {
			ButterKnife.inject(this, view);
		}

	}
}
