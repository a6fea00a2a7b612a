/*
 * Holds a user's coupons split into three states. MyDiscountsData keeps an int count and a list of
 * DiscountsListBean for each of the unused (nouse), used and overdue coupons. Each coupon entry
 * stores its name, value, dates, limit, explanation, site names, status and button labels as text,
 * plus a showExplain flag. Counts and lists are set independently, so a count need not match the
 * size of its list.
 */
package com.rs.dhb.me.bean;

import java.util.List;

public class MeDiscountsBean {
    private MyDiscountsData data;

    public MyDiscountsData getData() {
        return data;
    }

    public void setData(MyDiscountsData data) {
        this.data = data;
    }

    public static class MyDiscountsData {
        /**
         * The int counts default to 0 when never set, while the lists default to null. An absent
         * section therefore reads as a count of 0 with a null list, not an empty one.
         */
        private int nouse_count;
        private int use_count;
        private int overdue_count;
        private List<DiscountsListBean> nouse_list;
        private List<DiscountsListBean> use_list;
        private List<DiscountsListBean> overdue_list;

        public int getNouse_count() {
            return nouse_count;
        }

        public void setNouse_count(int nouse_count) {
            this.nouse_count = nouse_count;
        }

        public int getUse_count() {
            return use_count;
        }

        public void setUse_count(int use_count) {
            this.use_count = use_count;
        }

        public int getOverdue_count() {
            return overdue_count;
        }

        public void setOverdue_count(int overdue_count) {
            this.overdue_count = overdue_count;
        }

        public List<DiscountsListBean> getNouse_list() {
            return nouse_list;
        }

        public void setNouse_list(List<DiscountsListBean> nouse_list) {
            this.nouse_list = nouse_list;
        }

        public List<DiscountsListBean> getUse_list() {
            return use_list;
        }

        public void setUse_list(List<DiscountsListBean> use_list) {
            this.use_list = use_list;
        }

        public List<DiscountsListBean> getOverdue_list() {
            return overdue_list;
        }

        public void setOverdue_list(List<DiscountsListBean> overdue_list) {
            this.overdue_list = overdue_list;
        }

        public static class DiscountsListBean {
            private String coupon_name;
            private String value;
            /**
             * Start and end dates are raw strings. No parsing, ordering check or expiry logic
             * happens here, so whether an entry counts as overdue depends only on which list it
             * was put in.
             */
            private String start_date;
            private String end_date;
            /**
             * value and limit_value are text, so any threshold comparison needs numeric parsing
             * first.
             */
            private String limit_value;
            private String explanation;
            /**
             * site_name is a list of names, not a single string. It is stored by reference and may
             * be null.
             */
            private List<String> site_name;
            private String status_name;
            /**
             * status_name and button_name are labels stored as given, and nothing here maps a
             * state to them.
             */
            private String button_name;
            /**
             * showExplain defaults to false and only changes through setShowExplain.
             */
            private boolean showExplain;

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
