/*
 * Models an order-list result with a data part and an error part, with ints where
 * LandlordOrderListOne uses Strings. Datatt holds the per-mode counts, totals and review flags
 * plus three lists of HouseStyle rows, one per rental mode. The lists start empty, so reads return
 * non-null until a setter stores null. Datatt, HouseStyle and Errors are inner (non-static)
 * classes, so creating one needs an enclosing instance: order.new Datatt(), then datatt.new
 * HouseStyle().
 */
package com.torvivel.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UploadLandlordOrder {
    /**
     * Null until setData; this class never creates it.
     */
    private Datatt data;

    public Datatt getData() {
        return data;
    }

    public void setData(Datatt data) {
        this.data = data;
    }

    public Errors getError() {
        return error;
    }

    public void setError(Errors error) {
        this.error = error;
    }

    private Errors error;

    /**
     * Each instance keeps a hidden reference to the UploadLandlordOrder that created it.
     */
    public class Datatt implements Serializable {

        private int zheng_order_count;// 整租订单量
        private int zheng_total;
        /**
         * An int here, where LandlordOrderListOne stores the same flag as a String.
         */
        private int zheng_check_bool;//整租评论权限
        private int he_order_count;// 合租订单量
        private int he_total;
        private int he_check_bool;//合租评论权限
        private int chuang_order_count;// 床位订单量
        private int chuang_total;
        private int chuang_check_bool;//床位评论权限
        public int getZheng_order_count() {
            return zheng_order_count;
        }
        public void setZheng_order_count(int zheng_order_count) {
            this.zheng_order_count = zheng_order_count;
        }
        public int getZheng_total() {
            return zheng_total;
        }
        public void setZheng_total(int zheng_total) {
            this.zheng_total = zheng_total;
        }
        public int getZheng_check_bool() {
            return zheng_check_bool;
        }
        public void setZheng_check_bool(int zheng_check_bool) {
            this.zheng_check_bool = zheng_check_bool;
        }
        public int getHe_order_count() {
            return he_order_count;
        }
        public void setHe_order_count(int he_order_count) {
            this.he_order_count = he_order_count;
        }
        public int getHe_total() {
            return he_total;
        }
        public void setHe_total(int he_total) {
            this.he_total = he_total;
        }
        public int getHe_check_bool() {
            return he_check_bool;
        }
        public void setHe_check_bool(int he_check_bool) {
            this.he_check_bool = he_check_bool;
        }
        public int getChuang_order_count() {
            return chuang_order_count;
        }
        public void setChuang_order_count(int chuang_order_count) {
            this.chuang_order_count = chuang_order_count;
        }
        public int getChuang_total() {
            return chuang_total;
        }
        public void setChuang_total(int chuang_total) {
            this.chuang_total = chuang_total;
        }
        public int getChuang_check_bool() {
            return chuang_check_bool;
        }
        public void setChuang_check_bool(int chuang_check_bool) {
            this.chuang_check_bool = chuang_check_bool;
        }
        /**
         * Starts as empty lists, so getZhen, getHe and getChuang return an empty list rather than
         * null on a fresh object.
         */
        private List<HouseStyle> zheng = new ArrayList<>(); //整租
        private List<HouseStyle> he = new ArrayList<>(); // 合住
        private List<HouseStyle> chuang = new ArrayList<>();  //床位
        /**
         * The getZhen/setZhen pair reads and writes the zheng field.
         */
        public List<HouseStyle> getZhen() {
            return zheng;
        }
        public void setZhen(List<HouseStyle> zhen) {
            this.zheng = zhen;
        }
        public List<HouseStyle> getHe() {
            return he;
        }
        public void setHe(List<HouseStyle> he) {
            this.he = he;
        }
        public List<HouseStyle> getChuang() {
            return chuang;
        }
        public void setChuang(List<HouseStyle> chuang) {
            this.chuang = chuang;
        }
        /**
         * Inner class of Datatt, so each row is bound to the Datatt instance that built it with
         * datatt.new HouseStyle().
         */
        public class HouseStyle implements Serializable{
            /**房源标题**/
            private String house_title;
            private int mode;
            public String getHouse_title() {
                return house_title;
            }
            public void setHouse_title(String house_title) {
                this.house_title = house_title;
            }
            public String getHouse_id() {
                return house_id;
            }
            public void setHouse_id(String house_id) {
                this.house_id = house_id;
            }
            public String getHouse_title_pic() {
                return house_title_pic;
            }
            public void setHouse_title_pic(String house_title_pic) {
                this.house_title_pic = house_title_pic;
            }
            public int getStatus() {
                return status;
            }
            public void setStatus(int status) {
                this.status = status;
            }
            public int getLandlord_read() {
                return landlord_read;
            }
            public void setLandlord_read(int landlord_read) {
                this.landlord_read = landlord_read;
            }
            public String getOrder_id() {
                return order_id;
            }
            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }
            public int getMode() {
                return mode;
            }
            public void setMode(int mode) {
                this.mode = mode;
            }
            public int getHandle() {
                return handle;
            }
            public void setHandle(int handle) {
                this.handle = handle;
            }
            public int getNo_read() {
                return no_read;
            }
            public void setNo_read(int no_read) {
                this.no_read = no_read;
            }
            private String house_id;
            private String house_title_pic;
            private int status;
            /**
             * landlord_read and no_read are ints and read 0 when never set.
             */
            private int landlord_read;
            private String order_id;

            /**
             * An int, so an unset handle reads 0, the same value the legend gives to tenant
             * reviews.
             */
            private int handle; //1:业主点评 0:房客点评
            private int no_read;

        }

    }

    /**
     * Same three fields as LandlordOrderListOne's LandlordOrderError, but as an inner class it
     * needs an enclosing UploadLandlordOrder, and with no toString, printing it gives the default
     * Object form.
     */
    public class Errors implements Serializable {
        private int returnCode;
        private String returnMessage;
        private String returnUserMessage;
        public int getReturnCode() {
            return returnCode;
        }
        public void setReturnCode(int returnCode) {
            this.returnCode = returnCode;
        }

        public String getReturnMessage() {
            return returnMessage;
        }

        public void setReturnMessage(String returnMessage) {
            this.returnMessage = returnMessage;
        }

        public String getReturnUserMessage() {
            return returnUserMessage;
        }

        public void setReturnUserMessage(String returnUserMessage) {
            this.returnUserMessage = returnUserMessage;
        }
    }
}
