package com.torvivel.user_defined.widget.StickyGridHeadersGridView.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A BaseAdapter that provides section headers for use with StickyGridHeaders.
 */
public interface StickyGridHeadersBaseAdapter extends ListAdapter {

    /**
     * Get the number of sections within the ListView.
     * @return Number of section headers.
     */
    int getNumHeaders();

    /**
     * Get the header view associated with the section represented by the specified position. 
     * @param position position of a list item.
     * @return header view associated with the section for the specified position.
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);
    
    /**
     * Get the number of list items in the section for the specified header position
     * @param headerPosition the header position.
     * @return number of list items in the section that the header represents.
     */
    public int getCountForHeader(int headerPosition);
}
