/*
 * Wraps the old showcustomer response as a data list of Datatt entries, each with id, uname, sex,
 * birthday, type and number. The list is null when absent, and setData stores the given reference.
 */
package com.torvivel.entity;

import java.util.List;

/**
 * 旧接口 /user/user/showcustomer 的返回
 */
public class ShowCustomerInfo {
    private List<Datatt> data;

    public List<Datatt> getData() {
        return data;
    }

    public void setData(List<Datatt> data) {
        this.data = data;
    }

    /**
     * 一位入住人
     */
    public static class Datatt {
        private String id;
        private String uname;
        /**
         * sex and type are ints, so a missing value reads as 0 and cannot be told apart from an
         * explicit 0.
         */
        private int sex;
        /**
         * Kept as text in whatever format arrived; nothing here parses it.
         */
        private String birthday;
        private int type;
        private String number;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
}
