/*
 * Maps the nested region data used for address picking. The root holds a list of continents, and
 * each level is an Area whose son list has the next level's type.
 */
package com.torvivel.entity;

import java.util.List;

/**
 * 地址选择数据（assets/city.txt）：洲-国家-省-市-区
 */
public class LandlordAddress {
    private List<ZSon> data;

    public List<ZSon> getData() {
        return data;
    }

    /**
     * 一级地区：编号、名称和下一级地区
     */
    public static class Area<S> {
        private String areano;
        private String areaname;
        /**
         * The type parameter fixes each child list's element type: ZSon holds Gson, Gson holds
         * Pson, Pson holds Cson, Cson holds Dson, and Dson holds Dson again, so the last level
         * nests by its own type.
         */
        private List<S> son;

        public String getAreano() {
            return areano;
        }

        public String getAreaname() {
            return areaname;
        }

        public List<S> getSon() {
            return son;
        }
    }

    /**
     * 洲
     */
    public static class ZSon extends Area<ZSon.Gson> {

        /**
         * 国家
         */
        public static class Gson extends Area<Gson.Pson> {

            /**
             * 省
             */
            public static class Pson extends Area<Pson.Cson> {

                /**
                 * 市
                 */
                public static class Cson extends Area<Cson.Dson> {

                    /**
                     * 区：另有城市编号（areacode）和类型（type，"0" 为国内）
                     */
                    public static class Dson extends Area<Dson> {
                        /**
                         * Only the district level adds these two fields; both can be read, but the
                         * class never writes them.
                         */
                        private String areacode;
                        private String type;

                        public String getAreacode() {
                            return areacode;
                        }

                        public String getType() {
                            return type;
                        }
                    }
                }
            }
        }
    }
}
