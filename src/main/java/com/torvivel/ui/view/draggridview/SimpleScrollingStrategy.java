/*
 * Converts the finger's grid-local y into a y inside the ScrollView through both views' screen
 * positions, scrolls one step when that point lies in the top or bottom sixth and the view can
 * still scroll that way, and returns whether it scrolled.
 */
package com.torvivel.ui.view.draggridview;

import android.widget.ScrollView;

/**
 * Scrolls the ScrollView around the grid while a dragged item is held near its top or bottom edge.
 */
public class SimpleScrollingStrategy implements ScrollingStrategy {

	private ScrollView scrollView;

	public SimpleScrollingStrategy(ScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public boolean performScrolling(int x, int y, DragAndDropGridView currentGrid) {
		int[] gridLocation = new int[2];
		int[] scrollLocation = new int[2];
		currentGrid.getLocationOnScreen(gridLocation);
		scrollView.getLocationOnScreen(scrollLocation);
		// The grid's screen top plus y gives a screen y; minus the ScrollView's screen top gives
		// its own y.
		int yInScrollView = gridLocation[1] + y - scrollLocation[1];
		int edge = scrollView.getHeight() / 6;
		// The step is a quarter of the edge band and at least 1 px: a 1200 px ScrollView gives a
		// 200 px band and 50 px steps.
		int step = Math.max(1, edge / 4);
		if (yInScrollView < edge && scrollView.canScrollVertically(-1)) {
			scrollView.scrollBy(0, -step);
			return true;
		}
		if (yInScrollView > scrollView.getHeight() - edge && scrollView.canScrollVertically(1)) {
			scrollView.scrollBy(0, step);
			return true;
		}
		return false;
	}
}
