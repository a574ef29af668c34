/*
 * Holds one travel tag with a name, tid, title and selection flag, filled through setters that
 * return this.
 */
package com.torvivel.entity;

public class TravelTagsInfo {

    private String name;
    private String tid;
    /**
     * selected is set to false explicitly, which matches the boolean default, so a fresh tag
     * counts as unselected.
     */
    private boolean selected = false;
    private String title;

    public String getName() {
        return name;
    }

    public TravelTagsInfo setName(String name) {
        this.name = name;
        return this;
    }

    public String getTid() {
        return tid;
    }

    public TravelTagsInfo setTid(String tid) {
        this.tid = tid;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * getSelected returns the same field as isSelected, so both accessor styles read one value and
     * never disagree.
     */
    public boolean getSelected() {
        return selected;
    }

    public TravelTagsInfo setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public TravelTagsInfo setTitle(String title) {
        this.title = title;
        return this;
    }
}
