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
        private List<Rooms> room;

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public List<Rooms> getRoom() {
            return room;
        }

        public void setRoom(List<Rooms> room) {
            this.room = room;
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

            public void setRoom_facilities_id(String room_facilities_id) {
                this.room_facilities_id = room_facilities_id;
            }

            public String getRoom_facilities_name() {
                return room_facilities_name;
            }

            public void setRoom_facilities_name(String room_facilities_name) {
                this.room_facilities_name = room_facilities_name;
            }
        }
    }
}
