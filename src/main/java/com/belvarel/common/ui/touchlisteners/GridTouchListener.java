/*
 * Measures how far a vertical gesture has moved from where it went down, and uses that distance to
 * decide which events this grid listener consumes.
 */
package com.belvarel.common.ui.touchlisteners;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belvarel.medical.sharedpreferences.SharedPersistence;

public class GridTouchListener extends BaseTouchListener {

	private SharedPersistence sharedPersistence;
	private final TextView initialDragHint;
	private final GridView gridView;
	private float diff;
	private float lastY;

	public GridTouchListener(int junkDrawerMinimumHeight, boolean junkDrawerOpened,
			SharedPersistence sharedPersistence, TextView initialDragHint,
			GridView gridView, Activity activity) {
		super(junkDrawerMinimumHeight, junkDrawerOpened, activity);
		this.sharedPersistence = sharedPersistence;
		this.gridView = gridView;
		this.initialDragHint = initialDragHint;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// lastY is set only here, so diff is always measured from the down point, not from the
		// previous move.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			diff = event.getY() - lastY;
			// Moves more than 10px downward pass through and anything else is consumed. E.g. down
			// at 200: a move to 205 (diff 5) is consumed, a move to 215 (diff 15) is not.
			if(diff > 10f) {
				return false;
			} else {
				return true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// A gesture that ended more than 50px from its start, in either direction, consumes
			// the up event. diff is reset in both branches, so the next gesture starts at zero.
			if(diff > 50.0 || diff < -50.0) {
				diff = 0;
				return true;
			}
			diff = 0;
		} else {
			// Other actions, such as a cancel, reuse the last diff without resetting it.
			if(diff > 50.0 || diff < -50.0) {
				return true;
			}
		}
		return false;
	}

}
