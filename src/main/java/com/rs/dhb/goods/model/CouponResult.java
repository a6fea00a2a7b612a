/*
 * Coupon reply split into two lists, un_granted and granted, of the same GrantedBean type. Each
 * coupon carries its id, name, date scope, goods scope, threshold, threshold value, title text and
 * value as strings, plus a hasGet flag. Because both lists share one bean type, a coupon reads the
 * same whichever list holds it.
 */
package com.rs.dhb.goods.model;

import java.util.List;

public class CouponResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Same element type as granted; which list a coupon sits in is the only structural
         * difference between them.
         */
        private List<GrantedBean> un_granted;
        private List<GrantedBean> granted;

        public List<GrantedBean> getUn_granted() {
            return un_granted;
        }

        public void setUn_granted(List<GrantedBean> un_granted) {
            this.un_granted = un_granted;
        }

        public List<GrantedBean> getGranted() {
            return granted;
        }

        public void setGranted(List<GrantedBean> granted) {
            this.granted = granted;
        }

        public static class GrantedBean {
            private String coupon_id;
            private String coupon_name;
            private String date_scope;
            private String goods_scope;
            /**
             * threshold and threshold_value are separate strings; nothing here combines them or
             * checks their format.
             */
            private String threshold;
            private String threshold_value;
            private String title_text;
            /**
             * The value is text, so amounts need parsing before any arithmetic.
             */
            private String value;
            /**
             * False on a new bean and changed only through setHasGet; it is independent of which
             * list holds the coupon.
             */
            private boolean hasGet;

            public String getCoupon_id() {
                return coupon_id;
            }

            public void setCoupon_id(String coupon_id) {
                this.coupon_id = coupon_id;
            }

            public String getCoupon_name() {
                return coupon_name;
            }

            public void setCoupon_name(String coupon_name) {
                this.coupon_name = coupon_name;
            }

            public String getDate_scope() {
                return date_scope;
            }

            public void setDate_scope(String date_scope) {
                this.date_scope = date_scope;
            }

            public String getGoods_scope() {
                return goods_scope;
            }

            public void setGoods_scope(String goods_scope) {
                this.goods_scope = goods_scope;
            }

            public String getThreshold() {
                return threshold;
            }

            public void setThreshold(String threshold) {
                this.threshold = threshold;
            }

            public String getThreshold_value() {
                return threshold_value;
            }

            public void setThreshold_value(String threshold_value) {
                this.threshold_value = threshold_value;
            }

            public String getTitle_text() {
                return title_text;
            }

            public void setTitle_text(String title_text) {
                this.title_text = title_text;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public boolean isHasGet() {
                return hasGet;
            }

            public void setHasGet(boolean hasGet) {
                this.hasGet = hasGet;
            }
        }
    }
}
