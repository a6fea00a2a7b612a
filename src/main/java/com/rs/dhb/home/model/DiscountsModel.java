/*
 * Holds a list response: DataBean pairs an int count with a list of DiscountsList entries. Each
 * entry gives coupon_name, start_date, end_date, limit_value and value as strings. count is stored
 * separately from the list, so nothing keeps it equal to the list's size.
 */
package com.rs.dhb.home.model;

import java.util.List;

public class DiscountsModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Set independently of list: a count of 10 with three entries loaded is possible, so
         * list.size() gives what is actually present.
         */
        private int count;
        private List<DiscountsList> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<DiscountsList> getList() {
            return list;
        }

        public void setList(List<DiscountsList> list) {
            this.list = list;
        }

        public static class DiscountsList {
            private String coupon_name;
            /**
             * Dates are kept as text; no parsing or ordering check ties start_date to end_date.
             */
            private String end_date;
            /**
             * limit_value and value are strings too, so numeric comparisons need parsing first.
             */
            private String limit_value;
            private String start_date;
            private String value;

            public String getCoupon_name() {
                return coupon_name;
            }

            public void setCoupon_name(String coupon_name) {
                this.coupon_name = coupon_name;
            }

            public String getEnd_date() {
                return end_date;
            }

            public void setEnd_date(String end_date) {
                this.end_date = end_date;
            }

            public String getLimit_value() {
                return limit_value;
            }

            public void setLimit_value(String limit_value) {
                this.limit_value = limit_value;
            }

            public String getStart_date() {
                return start_date;
            }

            public void setStart_date(String start_date) {
                this.start_date = start_date;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
