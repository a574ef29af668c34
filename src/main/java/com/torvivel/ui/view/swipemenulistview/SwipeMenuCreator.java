/*
 * Declares one callback, create, which receives a SwipeMenu instance.
 */
package com.torvivel.ui.view.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
