/*
 * Maps a facility list: data is a list of Datatt categories, each with a type id, a type name and
 * a list of Rooms entries that give a facility id and name. Both nested types have getters only,
 * so their values come only from direct field writes.
 */
package com.torvivel.entity;

import java.util.List;

/**
 * 旧接口：房源设施列表
 */
public class UploadRoomFacilities {
    private List<Datatt> data;

    public List<Datatt> getData() {
        return data;
    }

    public void setData(List<Datatt> data) {
        this.data = data;
    }

    /**
     * 一类设施
     */
    public static class Datatt {
        private String type_id;
        private String type_name;
        /**
         * May be null for a category with no entries, so check it before iterating.
         */
        private List<Rooms> room;

        public String getType_id() {
            return type_id;
        }

        public String getType_name() {
            return type_name;
        }

        public List<Rooms> getRoom() {
            return room;
        }

        /**
         * 一项设施
         */
        public static class Rooms {
            private String room_facilities_id;
            private String room_facilities_name;

            public String getRoom_facilities_id() {
                return room_facilities_id;
            }

            public String getRoom_facilities_name() {
                return room_facilities_name;
            }
        }
    }
}
