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

    public void setBed_type(String bed_type) {
        this.bed_type = bed_type;
    }

    public String getBed_long() {
        return bed_long;
    }

    public void setBed_long(String bed_long) {
        this.bed_long = bed_long;
    }

    public String getBed_wide() {
        return bed_wide;
    }

    public void setBed_wide(String bed_wide) {
        this.bed_wide = bed_wide;
    }

    public String getBed_count() {
        return bed_count;
    }

    public void setBed_count(String bed_count) {
        this.bed_count = bed_count;
    }
}
