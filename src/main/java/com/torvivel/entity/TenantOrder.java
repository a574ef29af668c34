/*
 * Carries one order: house and room, the tenant and landlord ids, order id and number, stay and
 * creation times, status codes, price strings, guest, day and room counts, and an instant-booking
 * flag. Each value is a plain field with a getter and setter. No method derives one value from
 * another, so dayNum, total and payAmount stay whatever the caller set. The nested TenanatOrderArr
 * holds another order shape with its own snake_case fields, and nothing here converts between the
 * two.
 */
package com.torvivel.entity;

import java.io.Serializable;

/**
 * All fields are Strings, ints or a boolean, so serializing an instance needs nothing beyond
 * Serializable on this class. The static nested class is serialized on its own, never as part of
 * an outer instance.
 */
public class TenantOrder implements Serializable {
    /**
     * 房间号 房间未定为空
     */
    private String roomnum;

    /**
     * 民宿id
     */
    private String houseId;

    /**
     * 房客id
     */
    private String orderUid;

    /**
     * 订单id
     */
    private String orderId;

    /**
     * 订单号
     */
    private String orderNum;

    /**
     * 入住时间
     */
    private String inTime;

    /**
     * 离店时间
     */
    private String outTime;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 订单状态
     */
    private int orderStauts;

    /**
     * 使用状态
     */
    private String useStauts;

    /**
     * 退款状态
     */
    private int refundStauts;

    /**
     * 民宿标题
     */
    private String houseTitle;

    /**
     * 民宿标题图片
     */
    private String houseTitlePic;

    /**
     * 支付金额
     */
    private String payAmount;

    /**
     * 支付状态
     */
    private String payStauts;
    /**
     * 房客数量
     */
    private String orderGuestsNum;


    /**
     * 是否即时预定
     */
    private boolean isRealtime;
    /**
     * 总钱数
     */
    private String total;
    /**
     * 房东id
     */
    private String houseUid;
    /**
     * 天数
     */
    private String dayNum;
    /**
     * 房屋数目
     */
    private String officenum;

    /**
     * Boolean getter without a get prefix. The field defaults to false and reads false until
     * setIsRealtime(true) is called.
     */
    public boolean isRealtime() {
        return isRealtime;
    }

    public void setIsRealtime(boolean isRealtime) {
        this.isRealtime = isRealtime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderUid() {
        return orderUid;
    }

    public void setOrderUid(String orderUid) {
        this.orderUid = orderUid;
    }

    public String getHouseUid() {
        return houseUid;
    }

    public void setHouseUid(String houseUid) {
        this.houseUid = houseUid;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns an int code, while payStauts and useStauts are strings, so this one is compared
     * numerically. It reads 0 if never set.
     */
    public int getOrderStauts() {
        return orderStauts;
    }

    public void setOrderStauts(int orderStauts) {
        this.orderStauts = orderStauts;
    }

    public String getPayStauts() {
        return payStauts;
    }

    public void setPayStauts(String payStauts) {
        this.payStauts = payStauts;
    }

    public String getUseStauts() {
        return useStauts;
    }

    public void setUseStauts(String useStauts) {
        this.useStauts = useStauts;
    }

    /**
     * An int like orderStauts, so it reads 0 when no setter has run.
     */
    public int getRefundStauts() {
        return refundStauts;
    }

    public void setRefundStauts(int refundStauts) {
        this.refundStauts = refundStauts;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public String getHouseTitlePic() {
        return houseTitlePic;
    }

    public void setHouseTitlePic(String houseTitlePic) {
        this.houseTitlePic = houseTitlePic;
    }

    public String getHouseTitle() {
        return houseTitle;
    }

    public void setHouseTitle(String houseTitle) {
        this.houseTitle = houseTitle;
    }

    public String getRoomnum() {
        return roomnum;
    }

    public void setRoomnum(String roomnum) {
        this.roomnum = roomnum;
    }

    public String getOfficenum() {
        return officenum;
    }

    public void setOfficenum(String officenum) {
        this.officenum = officenum;
    }

    /**
     * Returned as stored. It is not computed from inTime and outTime, so the two can disagree when
     * they are set separately.
     */
    public String getDayNum() {
        return dayNum;
    }

    public void setDayNum(String dayNum) {
        this.dayNum = dayNum;
    }

    /**
     * Kept apart from total as its own string. Nothing here relates the two, so any arithmetic
     * between them happens outside this class.
     */
    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getOrderGuestsNum() {
        return orderGuestsNum;
    }

    public void setOrderGuestsNum(String orderGuestsNum) {
        this.orderGuestsNum = orderGuestsNum;
    }

    /**
     * 旧接口（/order/index/index）的一条房客订单
     */
    public static class TenanatOrderArr implements Serializable {
        /**
         * Field names use snake_case, unlike the outer class's camelCase. Code that maps between
         * the two must pair each field by hand, for example order_id to orderId and in_time to
         * inTime.
         */
        private String order_id;
        private String order_num;
        private String house_id;
        private String house_title;
        private String house_title_pic;
        private String house_apartments;
        private String total;
        private String in_time;
        private String out_time;
        /**
         * A count held as a String and set as given. Like dayNum in the outer class, it is not
         * derived from in_time and out_time.
         */
        private String day;
        /**
         * Kept as a String, unlike the outer boolean isRealtime, so any conversion between them
         * needs an explicit comparison or parse.
         */
        private String is_instant;
        private String user_read;
        /**
         * The only non-String field in this nested type. It defaults to 0 until setStatus runs.
         */
        private int status;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_num() {
            return order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public String getHouse_id() {
            return house_id;
        }

        public void setHouse_id(String house_id) {
            this.house_id = house_id;
        }

        public String getHouse_title() {
            return house_title;
        }

        public void setHouse_title(String house_title) {
            this.house_title = house_title;
        }

        public String getHouse_title_pic() {
            return house_title_pic;
        }

        public void setHouse_title_pic(String house_title_pic) {
            this.house_title_pic = house_title_pic;
        }

        public String getHouse_apartments() {
            return house_apartments;
        }

        public void setHouse_apartments(String house_apartments) {
            this.house_apartments = house_apartments;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getIn_time() {
            return in_time;
        }

        public void setIn_time(String in_time) {
            this.in_time = in_time;
        }

        public String getOut_time() {
            return out_time;
        }

        public void setOut_time(String out_time) {
            this.out_time = out_time;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getIs_instant() {
            return is_instant;
        }

        public void setIs_instant(String is_instant) {
            this.is_instant = is_instant;
        }

        public String getUser_read() {
            return user_read;
        }

        public void setUser_read(String user_read) {
            this.user_read = user_read;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
