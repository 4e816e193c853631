/*
 * Expands the inherited grid drawer on a downward drag and collapses it on an upward one, each
 * more than 50px from the down point. This happens only while the inherited isOpenable flag is
 * set; otherwise every event passes through. An expand also turns off the initial drawer hint in
 * SharedPersistence and hides its view, if that hint was still on.
 */
package com.belvarel.common.ui.touchlisteners;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belvarel.medical.sharedpreferences.SharedPersistence;

public class TrackerTouchListener extends BaseTouchListener {

	private SharedPersistence sharedPersistence;
	private final TextView initialDragHint;
	private final GridView gridView;
	private float diff;
	private float lastY;

	public TrackerTouchListener(int junkDrawerMinimumHeight, boolean junkDrawerOpened,
			SharedPersistence sharedPersistence, TextView initialDragHint,
			GridView gridView, Activity activity) {
		super(junkDrawerMinimumHeight, junkDrawerOpened, activity);
		this.sharedPersistence = sharedPersistence;
		this.initialDragHint = initialDragHint;
		this.gridView = gridView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if(isOpenable) {
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				lastY = event.getY();
			}
			if(event.getAction() == MotionEvent.ACTION_MOVE) {

				diff = event.getY() - lastY;

				// E.g. down at 100 and a move to 160 gives diff 60, which expands a closed drawer
				// and consumes the move.
				if (diff > 50.0 && !junkDrawerOpen) {
					expand(gridView, junkDrawerMinHeight); 
					if(sharedPersistence.isInitialDrawerHintVisible()) {
						sharedPersistence.setInitialDrawerHintVisibility(false);
						initialDragHint.setVisibility(View.GONE);
					}
					return true;

				} else if (diff < -50.0 && junkDrawerOpen) {
					collapse(gridView, junkDrawerMinHeight);
					return true;
				}
				return false;
			} else if(event.getAction() == MotionEvent.ACTION_UP) {
				// Consuming the up after a drag past 50px keeps the view from handling the gesture
				// as a click. diff is reset either way.
				if(diff > 50.0 || diff < -50.0) {
					diff = 0;
					return true;
				}
				diff = 0;
			} else {
				// Other actions reuse the last diff without resetting it.
				if(diff > 50.0 || diff < -50.0) {
					return true;
				}
			}
		}
		return false;
	}
}
