package com.belvarel.common.ui.touchlisteners;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * Base of the home screen's pull-down "junk drawer" listeners: keeps the drawer state and opens
 * (expand) or closes (collapse) the grid, telling the activity through OnAxialHomeTouchListener.
 */
public abstract class BaseTouchListener implements View.OnTouchListener {

	protected int junkDrawerMinHeight;
	protected boolean junkDrawerOpen;
	protected boolean isOpenable = true;
	protected final Activity activity;

	public BaseTouchListener(int junkDrawerMinHeight, boolean junkDrawerOpen, Activity activity) {
		this.junkDrawerMinHeight = junkDrawerMinHeight;
		this.junkDrawerOpen = junkDrawerOpen;
		this.activity = activity;
	}

	public void setOpenable(boolean isOpenable) {
		this.isOpenable = isOpenable;
	}

	public void setIsJunkDrawerOpen(boolean junkDrawerOpen) {
		this.junkDrawerOpen = junkDrawerOpen;
	}

	/** Lets the grid take the height of all its rows and reports the drawer open. */
	protected void expand(GridView gridView, int minHeight) {
		gridView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		gridView.requestLayout();
		junkDrawerOpen = true;
		if(activity instanceof OnAxialHomeTouchListener) {
			((OnAxialHomeTouchListener)activity).onOpen();
		}
	}

	/** Brings the grid back to its closed height and reports the drawer closed. */
	protected void collapse(GridView gridView, int minHeight) {
		gridView.getLayoutParams().height = minHeight;
		gridView.requestLayout();
		junkDrawerOpen = false;
		if(activity instanceof OnAxialHomeTouchListener) {
			((OnAxialHomeTouchListener)activity).onClose();
		}
	}

	public interface OnAxialHomeTouchListener {
		void onOpen();
		void onClose();
	}
}
