/*
 * Handles taps on a tree-shaped position filter list. Taps on leaf rows record the row's text and
 * write its location fields into a shared search condition. Taps on parent rows expand or collapse
 * them by editing the adapter's visible list in place, using the adapter's full list as the source
 * of children. Callers read the outcome through getName and getCondition after a click.
 */
package com.torvivel.ui.mInterface;

import android.view.View;
import android.widget.AdapterView;

import com.torvivel.entity.HouseParameterSearchCondition;
import com.torvivel.entity.HouseSearchElement;
import com.torvivel.entity.HouseSearchPositionEnum;
import com.torvivel.ui.adapter.HouseSearchPositionAdapter;
import com.torvivel.ui.view.PinnedHeaderListView;
import com.torvivel.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchPositionViewItemClickListener implements AdapterView.OnItemClickListener {
    private HouseSearchPositionAdapter treeViewAdapter;
    /**
     * Created in the constructor or replaced through setCondition; each leaf tap overwrites fields
     * on this same object rather than building a new one.
     */
    private HouseParameterSearchCondition condition;
    /**
     * Stays null until the first leaf tap.
     */
    private String name;
    private PinnedHeaderListView listview;

    public String getName() {
        return name;
    }

    public void setCondition(HouseParameterSearchCondition condition) {
        this.condition = condition;
    }

    public HouseParameterSearchCondition getCondition() {

        return condition;
    }

    public SearchPositionViewItemClickListener(HouseSearchPositionAdapter treeViewAdapter, PinnedHeaderListView listview) {
        this.treeViewAdapter = treeViewAdapter;
        this.listview = listview;
        this.condition = new HouseParameterSearchCondition();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HouseSearchElement element = (HouseSearchElement) (treeViewAdapter.getItem(position));
        List<HouseSearchElement> elements = treeViewAdapter.getElements();
        List<HouseSearchElement> elementsData = treeViewAdapter.getElementsData();

        if (!element.isHasChildren()) {
            treeViewAdapter.setFlagPositon(element.getId());
            name = element.getContentText();
            // A Nearby leaf sets the location flag and clears area, but leaves longitude and
            // latitude as earlier taps left them.
            if (element.getIdText().equals(HouseSearchPositionEnum.Nearby.getId())) {
                condition.setIsLocation("1");
                condition.setArea(null);
            } else {
                condition.setIsLocation(null);
                if (!StringUtils.isEmpty(element.getArea())) {
                    condition.setArea(element.getArea());
                } else {
                    condition.setArea(null);
                }
                // Coordinates are kept only as a pair; if either one is empty, both are cleared.
                if (!StringUtils.isEmpty(element.getLongitude()) && !StringUtils.isEmpty(element.getLatitude())) {
                    condition.setLongitude(element.getLongitude());
                    condition.setLatitude(element.getLatitude());
                } else {
                    condition.setLongitude(null);
                    condition.setLatitude(null);
                }
            }
        } else {
            if (element.isExpanded()) {
                element.setExpanded(false);
                // Collapse: remove the consecutive deeper-level rows that follow this element
                List<HouseSearchElement> elementsToDel = new ArrayList<HouseSearchElement>();
                // This removes the whole subtree, since every descendant sits deeper than the
                // tapped row. Example: collapsing a level-0 row at position 2 with rows at 3
                // (level 1), 4 (level 2) and 5 (level 0) removes 3 and 4, then stops at 5.
                for (int i = position + 1; i < elements.size(); i++) {
                    if (element.getLevel() < elements.get(i).getLevel()) {
                        elementsToDel.add(elements.get(i));
                    } else {
                        break;
                    }
                }
                // Rows are collected first and removed afterwards, so the index loop above never
                // runs over a list that is shrinking.
                elements.removeAll(elementsToDel);
                treeViewAdapter.notifyDataSetChanged();
            } else {
                element.setExpanded(true);
                // Expand: insert the direct children right after this element
                int i = 1;
                // Only direct children match the parent id. They are inserted in the full list's
                // order, each one after the last, and reset to collapsed so their own children are
                // not treated as shown.
                for (HouseSearchElement item : elementsData) {
                    if (item.getParendId() == (element.getId())) {
                        item.setExpanded(false);
                        elements.add(position + i, item);
                        i++;
                    }
                }
                treeViewAdapter.notifyDataSetChanged();
                // When a top-level row is expanded, the list scrolls to place it at the top.
                if (element.getLevel() == 0) {
                    listview.setSelection(position);
                }
            }
        }
    }
}
