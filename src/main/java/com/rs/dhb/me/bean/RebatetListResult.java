/*
 * Models a rebate-list response whose data wraps a list of RebateList rows, and marks those rows
 * for grouped display. setShow sets each row's shouldShow flag by comparing its categoryTitle with
 * the previous row's title. It should run once the list is filled and ordered by group. The amount
 * and deposit balance stay unparsed strings, and amountType is an int stored as set.
 */
package com.rs.dhb.me.bean;

import java.util.List;

public class RebatetListResult {
    private RebateListData data;

    public RebateListData getData() {
        return data;
    }

    public void setData(RebateListData data) {
        this.data = data;
    }

    /**
     * Marks the first row of each categoryTitle group, so the list shows one heading per group.
     */
    public static List<RebateList> setShow(List<RebateList> list) {
        // Starts null, so the first row of a non-empty list always gets true.
        String lastTitle = null;
        for (RebateList item : list) {
            // Only neighbours are compared: titles X, Y, Y, X give true, true, false, true, so
            // rows must already be grouped by title to get one heading per group. A null title
            // always gives true.
            item.setShouldShow(lastTitle == null || !lastTitle.equals(item.getCategoryTitle()));
            lastTitle = item.getCategoryTitle();
        }
        // Returns the same list after changing it in place. A null list throws
        // NullPointerException, and an empty list comes back unchanged.
        return list;
    }

    public static class RebateListData {
        private List<RebateList> list;

        public List<RebateList> getList() {
            return list;
        }

        public void setList(List<RebateList> list) {
            this.list = list;
        }
    }

    public static class RebateList {
        private String finance_rebate_id;
        private String rebate_incexp_id;
        private String amount;
        private String deposit_balance;
        private String categoryTitle;
        private String showTime;
        /**
         * 0 until set; no values are defined for it here.
         */
        private int amountType;
        /**
         * False until setShow has run over the list that contains this row.
         */
        private boolean shouldShow;

        public String getFinance_rebate_id() {
            return finance_rebate_id;
        }

        public void setFinance_rebate_id(String finance_rebate_id) {
            this.finance_rebate_id = finance_rebate_id;
        }

        public String getRebate_incexp_id() {
            return rebate_incexp_id;
        }

        public void setRebate_incexp_id(String rebate_incexp_id) {
            this.rebate_incexp_id = rebate_incexp_id;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getDeposit_balance() {
            return deposit_balance;
        }

        public void setDeposit_balance(String deposit_balance) {
            this.deposit_balance = deposit_balance;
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
