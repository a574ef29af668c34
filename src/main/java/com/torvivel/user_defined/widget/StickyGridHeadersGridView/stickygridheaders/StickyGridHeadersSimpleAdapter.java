package com.torvivel.user_defined.widget.StickyGridHeadersGridView.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A ListAdapter that supplies header ids and header views for StickyGridHeaders.
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

    /**
     * Get a View that displays the header data at the specified position in the data set.
     *
     * @param position position of a list item.
     * @param convertView The old view to reuse, if posible. This will have previously been the result of a call to
     *                    {@link #getHeaderView(int, View, ViewGroup)}.
     * @param parent The parent that this view will eventually be attached.
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * Get the id associated with the header for the specified position.
     *
     * @param position position of a list item.
     * @return id the header id associated with the specified position.
     */
    long getHeaderId(int position);
}
