package com.torvivel.ui.view.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * An adapter base-class for presenting data in the StickyGridHeaders.
 *
 * A {@link android.widget.ListAdapter} is backing the data set of sections (headers) and items.
 *
 */
public interface StickyGridHeadersBaseAdapter extends ListAdapter {

    /**
     * Return the number of header sections in the grid
     * @return the number of header sections in the grid
     */
    public int getNumHeaders();

    /**
     * Return the number of items in a header sections for the specified index
     * @param section index of the section
     * @return the number of items in a header sections for the specified index
     */
    public int getCountForHeader(int section);

    /**
     * Return the view in order to display the header-data associated with the corresponding section.
     * Use the position of the header in order to extract the information for the header-view
     *
     * @param section is the header-view section where thr header-view included.
     * @param convertView is the view that will be modified, if it is null then a new View
     *                    should be inflated.
     * @param parent is the parent view of the header-view.
     * @return the header view for the given section.
     */
    public View getHeaderView(int section, View convertView, ViewGroup parent);
}
