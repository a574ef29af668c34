package com.torvivel.ui.view.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A simplified adapter interface for presenting data in the
 * StickyGridHeaders. Items with the same header ID are grouped under one header.
 * <p/>
 * A {@link ListAdapter} is backing the data set of list view elements.
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

	/**
	 * @param position The position of the header to get id for
	 * @return the header ID for the given position.
	 */
	public long getHeaderId(int position);

	/**
	 * @param position    The position of the item at the header within the adapter's data set.
	 * @param convertView The old view to reuse, if possible. Note: You should check that this view is non-null and of an appropriate type before using. If it is not possible to convert this view to display the correct data, this method can create a new view.
	 * @param parent      The parent that this view will eventually be attached to
	 * @return a View corresponding to the header at the specified position.
	 */
	public View getHeaderView(int position, View convertView, ViewGroup parent);
}
