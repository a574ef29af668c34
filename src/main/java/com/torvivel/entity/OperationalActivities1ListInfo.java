/*
 * Holds one themed-activity list response as pageInfo wrapping a list of items, each with
 * relationId, img, name, price and oprice, all kept as text. Callers reach the items through
 * getPageInfo().getList(). The outer class has no setter, so pageInfo stays null unless something
 * writes the field directly.
 */
package com.torvivel.entity;

import java.util.List;

/**
 * 专题活动列表（pageInfo.list）
 */
public class OperationalActivities1ListInfo {
    /**
     * Null when the response carries no pageInfo, so check it before calling getList().
     */
    private PageInfoBean pageInfo;

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public static class PageInfoBean {
        /**
         * Null rather than empty when absent; setList stores the given reference without copying
         * it.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * 列表项：relationId 为房源或旅游产品 id，oprice 为原价
         */
        public static class ListBean {
            private String relationId;
            private String img;
            private String name;
            /**
             * price and oprice are Strings, so any comparison or arithmetic needs a null check and
             * a parse first.
             */
            private String price;
            private String oprice;

            public String getRelationId() {
                return relationId;
            }

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getOprice() {
                return oprice;
            }
        }
    }
}
