/*
 * Holds one subway line for place search: an id, the line's name and the list of its stations.
 * Each station is a nested SiteLists with its own id, name and coordinates.
 */
package com.torvivel.entity;

import java.util.List;

/**
 * 地点搜索：地铁线路（含站点列表）
 */
public class HouseSearchSubways {
    private String id;
    private String linename;
    /**
     * Only a getter exists and nothing in this class assigns the list, so a caller should allow
     * for null before iterating.
     */
    private List<SiteLists> siteList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLinename() {
        return linename;
    }

    public List<SiteLists> getSiteList() {
        return siteList;
    }

    /**
     * 地铁站点
     */
    public static class SiteLists {
        private String id;
        /**
         * Like linename, spotname can be read but has no setter.
         */
        private String spotname;
        private String longitude;
        private String latitude;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSpotname() {
            return spotname;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }
    }
}
