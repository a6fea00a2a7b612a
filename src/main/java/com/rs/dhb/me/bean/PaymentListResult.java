/*
 * Models a payment-list response whose data wraps a list of PaymentList rows, and prepares those
 * rows for grouped display. setShow walks the rows in order and sets each row's shouldShow flag by
 * comparing its categoryTitle with the title of the row before it. Callers should run it after the
 * list is filled and ordered by group. The other fields are strings or an int stored as set, with
 * no parsing.
 */
package com.rs.dhb.me.bean;

import java.util.List;

public class PaymentListResult {
    private PaymentListData data;

    public PaymentListData getData() {
        return data;
    }

    public void setData(PaymentListData data) {
        this.data = data;
    }

    /**
     * Marks the first row of each categoryTitle group, so the list shows one heading per group.
     */
    public static List<PaymentList> setShow(List<PaymentList> list) {
        // lastTitle starts null, so the first row of a non-empty list always gets true.
        String lastTitle = null;
        for (PaymentList item : list) {
            // Only adjacent rows are compared: titles A, A, B, A give true, false, true, true, so
            // an unsorted list repeats a heading. A row whose title is null always gets true,
            // through either the null check or the failed equals.
            item.setShouldShow(lastTitle == null || !lastTitle.equals(item.getCategoryTitle()));
            lastTitle = item.getCategoryTitle();
        }
        // The same list instance comes back, changed in place. A null list throws
        // NullPointerException at the loop, and an empty one returns untouched.
        return list;
    }

    public static class PaymentListData {
        private List<PaymentList> list;

        public List<PaymentList> getList() {
            return list;
        }

        public void setList(List<PaymentList> list) {
            this.list = list;
        }
    }

    public static class PaymentList {
        private String receipts_id;
        private String incexp_id;
        private String type_id;
        private String amount;
        private String status;
        private String categoryTitle;
        private String showTime;
        /**
         * Defaults to 0 until set; nothing here gives its values a meaning.
         */
        private int amountType;
        /**
         * Stays false until setShow runs over the list that holds this row.
         */
        private boolean shouldShow;

        public String getReceipts_id() {
            return receipts_id;
        }

        public void setReceipts_id(String receipts_id) {
            this.receipts_id = receipts_id;
        }

        public String getIncexp_id() {
            return incexp_id;
        }

        public void setIncexp_id(String incexp_id) {
            this.incexp_id = incexp_id;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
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

        public int getAmountType() {
            return amountType;
        }

        public void setAmountType(int amountType) {
            this.amountType = amountType;
        }

        public boolean isShouldShow() {
            return shouldShow;
        }

        public void setShouldShow(boolean shouldShow) {
            this.shouldShow = shouldShow;
        }
    }
}
