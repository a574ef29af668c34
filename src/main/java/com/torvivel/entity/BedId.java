package com.torvivel.entity;

import java.io.Serializable;

/**
 * 床铺 (one bed of a house in the old detail page)
 */
public class BedId implements Serializable {
    private String bed_type;
    private String bed_long;
    private String bed_wide;
    private String bed_count;

    public String getBed_type() {
        return bed_type;
    }

    public String getBed_long() {
        return bed_long;
    }

    public String getBed_wide() {
        return bed_wide;
    }

    public String getBed_count() {
        return bed_count;
    }
}
