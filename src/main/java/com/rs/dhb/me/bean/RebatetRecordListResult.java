/*
 * Models a rebate-record-list response. data is a DataBean that wraps a list of nested ListBean
 * rows, each with a record id, status, type, total, title and time, all strings. setShow walks
 * those rows in order and sets each one's shouldShow flag by comparing its categoryTitle with the
 * row before. Run it after the list is filled and sorted into groups.
 */
package com.rs.dhb.me.bean;

import java.util.List;

public class RebatetRecordListResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Marks the first row of each categoryTitle group, so the list shows one heading per group.
     */
    public static List<DataBean.ListBean> setShow(List<DataBean.ListBean> list) {
        // Null start means the first row of a non-empty list is always flagged true.
        String lastTitle = null;
        for (DataBean.ListBean item : list) {
            // Comparison is with the immediate predecessor only: titles M, M, N, N, M give true,
            // false, true, false, true. Any row with a null title gets true, because the null
            // check or equals decides it.
            item.setShouldShow(lastTitle == null || !lastTitle.equals(item.getCategoryTitle()));
            lastTitle = item.getCategoryTitle();
        }
        // The same list object is returned, mutated in place. Passing null throws
        // NullPointerException, and an empty list returns as is.
        return list;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * A ListBean is nested inside DataBean, so callers refer to it as DataBean.ListBean, as
         * setShow does.
         */
        public static class ListBean {
            private String rebate_record_id;
            private String rebate_record_status;
            private String rebate_type;
            private String rebate_money_total;
            private String categoryTitle;
            private String showTime;
            /**
             * Defaults to false and is changed only by setShowTime-style setters or by setShow
             * above.
             */
            private boolean shouldShow;

            public String getRebate_record_id() {
                return rebate_record_id;
            }

            public void setRebate_record_id(String rebate_record_id) {
                this.rebate_record_id = rebate_record_id;
            }

            public String getRebate_record_status() {
                return rebate_record_status;
            }

            public void setRebate_record_status(String rebate_record_status) {
                this.rebate_record_status = rebate_record_status;
            }

            public String getRebate_type() {
                return rebate_type;
            }

            public void setRebate_type(String rebate_type) {
                this.rebate_type = rebate_type;
            }

            public String getRebate_money_total() {
                return rebate_money_total;
            }

            public void setRebate_money_total(String rebate_money_total) {
                this.rebate_money_total = rebate_money_total;
            }

            public String getCategoryTitle() {
                return categoryTitle;
            }

            public void setCategoryTitle(String categoryTitle) {
                this.categoryTitle = categoryTitle;
            }

            public String getShowTime() {
                return showTime;
            }

            public void setShowTime(String showTime) {
                this.showTime = showTime;
            }

            public boolean isShouldShow() {
                return shouldShow;
            }

            public void setShouldShow(boolean shouldShow) {
                this.shouldShow = shouldShow;
            }
        }
    }
}
