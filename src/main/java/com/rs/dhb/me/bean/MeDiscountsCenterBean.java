/*
 * Holds a list of coupons on offer. DiscountsData wraps one list of Discounts, and each entry
 * carries an int coupon_id, the same text fields found on DiscountsListBean in MeDiscountsBean,
 * and a showExplain flag. The two coupon types are separate classes with no shared parent, so a
 * change to one's fields is not reflected in the other.
 */
package com.rs.dhb.me.bean;

import java.util.List;

public class MeDiscountsCenterBean {
    private DiscountsData data;

    public DiscountsData getData() {
        return data;
    }

    public void setData(DiscountsData data) {
        this.data = data;
    }

    public static class DiscountsData {
        /**
         * Null until set. The list is returned by reference, so edits made through getList change
         * this object.
         */
        private List<Discounts> list;

        public List<Discounts> getList() {
            return list;
        }

        public void setList(List<Discounts> list) {
            this.list = list;
        }

        public static class Discounts {
            /**
             * coupon_id is the only numeric field in this entry, and it defaults to 0 when never
             * set.
             */
            private int coupon_id;
            private String coupon_name;
            private String value;
            private String start_date;
            /**
             * Dates stay as raw strings with no parsing or range check.
             */
            private String end_date;
            /**
             * value and limit_value are text, so parse them before any comparison.
             */
            private String limit_value;
            private String explanation;
            /**
             * Stored by reference as given, and may be null.
             */
            private List<String> site_name;
            private String status_name;
            private String button_name;
            /**
             * Defaults to false and only changes through setShowExplain. It sits beside the text
             * fields but holds no text.
             */
            private boolean showExplain;

            public int getCoupon_id() {
                return coupon_id;
            }

            public void setCoupon_id(int coupon_id) {
                this.coupon_id = coupon_id;
            }

            public String getCoupon_name() {
                return coupon_name;
            }

            public void setCoupon_name(String coupon_name) {
                this.coupon_name = coupon_name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getStart_date() {
                return start_date;
            }

            public void setStart_date(String start_date) {
                this.start_date = start_date;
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

            public String getExplanation() {
                return explanation;
            }

            public void setExplanation(String explanation) {
                this.explanation = explanation;
            }

            public List<String> getSite_name() {
                return site_name;
            }

            public void setSite_name(List<String> site_name) {
                this.site_name = site_name;
            }

            public String getStatus_name() {
                return status_name;
            }

            public void setStatus_name(String status_name) {
                this.status_name = status_name;
            }

            public String getButton_name() {
                return button_name;
            }

            public void setButton_name(String button_name) {
                this.button_name = button_name;
            }

            public boolean isShowExplain() {
                return showExplain;
            }

            public void setShowExplain(boolean showExplain) {
                this.showExplain = showExplain;
            }
        }
    }
}
