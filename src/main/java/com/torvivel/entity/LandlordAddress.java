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

    public void setData(List<ZSon> data) {
        this.data = data;
    }

    /**
     * 洲
     */
    public static class ZSon {
        private String areano;
        private String areaname;
        private List<Gson> son;

        public String getAreano() {
            return areano;
        }

        public void setAreano(String areano) {
            this.areano = areano;
        }

        public String getAreaname() {
            return areaname;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }

        public List<Gson> getSon() {
            return son;
        }

        public void setSon(List<Gson> son) {
            this.son = son;
        }

        /**
         * 国家
         */
        public static class Gson {
            private String areano;
            private String areaname;
            private List<Pson> son;

            public String getAreano() {
                return areano;
            }

            public void setAreano(String areano) {
                this.areano = areano;
            }

            public String getAreaname() {
                return areaname;
            }

            public void setAreaname(String areaname) {
                this.areaname = areaname;
            }

            public List<Pson> getSon() {
                return son;
            }

            public void setSon(List<Pson> son) {
                this.son = son;
            }

            /**
             * 省
             */
            public static class Pson {
                private String areano;
                private String areaname;
                private List<Cson> son;

                public String getAreano() {
                    return areano;
                }

                public void setAreano(String areano) {
                    this.areano = areano;
                }

                public String getAreaname() {
                    return areaname;
                }

                public void setAreaname(String areaname) {
                    this.areaname = areaname;
                }

                public List<Cson> getSon() {
                    return son;
                }

                public void setSon(List<Cson> son) {
                    this.son = son;
                }

                /**
                 * 市
                 */
                public static class Cson {
                    private String areano;
                    private String areaname;
                    private List<Dson> son;

                    public String getAreano() {
                        return areano;
                    }

                    public void setAreano(String areano) {
                        this.areano = areano;
                    }

                    public String getAreaname() {
                        return areaname;
                    }

                    public void setAreaname(String areaname) {
                        this.areaname = areaname;
                    }

                    public List<Dson> getSon() {
                        return son;
                    }

                    public void setSon(List<Dson> son) {
                        this.son = son;
                    }

                    /**
                     * 区
                     */
                    public static class Dson {
                        private String areano;
                        private String areaname;
                        private String areacode;
                        private String type;

                        public String getAreano() {
                            return areano;
                        }

                        public void setAreano(String areano) {
                            this.areano = areano;
                        }

                        public String getAreaname() {
                            return areaname;
                        }

                        public void setAreaname(String areaname) {
                            this.areaname = areaname;
                        }

                        public String getAreacode() {
                            return areacode;
                        }

                        public void setAreacode(String areacode) {
                            this.areacode = areacode;
                        }

                        public String getType() {
                            return type;
                        }

                        public void setType(String type) {
                            this.type = type;
                        }
                    }
                }
            }
        }
    }
}
