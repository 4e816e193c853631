/*
 * Watches vertical drags on a ListView to show a drag hint and to expand or collapse the inherited
 * grid drawer. A pull down of more than 50px while the list sits at its top first shows dragHint,
 * but only if junkCount exceeds 4 and the initial hint is off. A further pull while that hint is
 * visible expands the drawer and turns off the initial hint in SharedPersistence. Every branch
 * returns false, so the list still receives and scrolls with all events.
 */
package com.belvarel.common.ui.touchlisteners;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarel.medical.sharedpreferences.SharedPersistence;

public class NewsListTouchListener extends BaseTouchListener {

	private SharedPersistence sharedPersistence;
	private final TextView initialDragHint;
	private final GridView gridView;
	private float diff;
	private float lastY;
	private final TextView dragHint;
	private int junkCount;

	public NewsListTouchListener(int junkDrawerMinimumHeight, boolean junkDrawerOpened,
			SharedPersistence sharedPersistence, TextView dragHint, TextView initialDragHint,
			GridView gridView, int junkCount, Activity activity) {
		super(junkDrawerMinimumHeight, junkDrawerOpened, activity);
		this.sharedPersistence = sharedPersistence;
		this.initialDragHint = initialDragHint;
		this.gridView = gridView;
		this.dragHint = dragHint;
		this.junkCount = junkCount;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = event.getY();
			// lastY is set before this check, so the down point is recorded even on the early
			// return.
			if(dragHint.getVisibility() == View.VISIBLE) {
				return false;
			}
		}
		if(event.getAction() == MotionEvent.ACTION_MOVE) {

			diff = event.getY() - lastY;
			// The cast means this listener must be attached to a ListView.
			ListView listView = (ListView) view;

			// Any upward move while the hint shows hides it and collapses the drawer, whatever the
			// list's scroll position.
			if(diff < 0 && dragHint.getVisibility() == View.VISIBLE) {
				dragHint.setVisibility(View.GONE);
				collapse(gridView, junkDrawerMinHeight);
			} else if(listView.getChildCount() == 0 || listView.getChildAt(0).getTop() == 0) {
				// Once the hint is visible, the next move still past 50px, in this gesture or a
				// later one, lands here. E.g. with junkCount 5, a pull to 60px shows the hint and
				// a move on to 70px then expands.
				if (diff > 50.0 && !junkDrawerOpen && dragHint.getVisibility() == View.VISIBLE) {
					expand(gridView, junkDrawerMinHeight); 
					if(sharedPersistence.isInitialDrawerHintVisible()) {
						sharedPersistence.setInitialDrawerHintVisibility(false);
						initialDragHint.setVisibility(View.GONE);
					}
				} else if (diff > 50.0 && !junkDrawerOpen && !sharedPersistence.isInitialDrawerHintVisible() && junkCount > 4) {
					dragHint.setVisibility(View.VISIBLE);
				}  
			} 
			return false;
		} else if(event.getAction() == MotionEvent.ACTION_UP) {
			if(diff > 50.0 || diff < -50.0) {
				diff = 0;
				return false;
			}
			diff = 0;
		} else { 
			if(diff > 50.0 || diff < -50.0) {
				return false;
			}
		}
		return false;
	}

}
