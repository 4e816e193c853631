/*
 * Turns vertical swipes on a news ListView into open and close callbacks. The listener keeps only
 * a flag for whether the news is open and never changes it itself. The owner must call setNewsOpen
 * after handling onOpen or onClose, or the same callback fires again on each further move past the
 * threshold.
 */
package com.belvarel.common.ui.touchlisteners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

@SuppressWarnings("unused")
public class TrackerNewsTouchListener implements View.OnTouchListener {
	private OnAxialTrackerNewsTouchListener axialTrackerNewsTouchListener;

	private boolean isNewsOpen = false;

	private float diff;
	private float lastY;

	public TrackerNewsTouchListener(OnAxialTrackerNewsTouchListener axialTrackerNewsTouchListener) {
		this.axialTrackerNewsTouchListener = axialTrackerNewsTouchListener;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean retVal = true;
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = event.getY();
		}
		if(event.getAction() == MotionEvent.ACTION_MOVE) {

			diff = event.getY() - lastY;
			ListView listView = (ListView) view;

			// A move more than 50px upward from the down point while closed calls onOpen and
			// consumes the event.
			if(diff < -50 && !isNewsOpen) {
				axialTrackerNewsTouchListener.onOpen();
				return true;
			} else if(diff > 50 && isNewsOpen && listView.getChildAt(0) != null && listView.getChildAt(0).getTop() == 20) {
				axialTrackerNewsTouchListener.onClose();
				return false;
			}
		}
		// Other events are consumed while closed and passed through while open, which lets an open
		// list scroll.
		return isNewsOpen ? false : true;
	}

	private void slideUp(View v)
	{
	}

	private void slideDown(View v, int axialTrackerNewsContainerHeight)
	{
	}

	public void setNewsOpen(boolean isNewsOpen) {
		this.isNewsOpen = isNewsOpen;
	}

	public boolean isNewsOpen() {
		return this.isNewsOpen;
	}

	public interface OnAxialTrackerNewsTouchListener {
		void onOpen();
		void onClose();
	}
}
