/*
 * Carries a list of budget records and prepares it for grouped display. BudgetListData wraps the
 * list of BudgetList rows, and the static setShow walks those rows in order to flag which ones
 * start a new categoryTitle run. Each row keeps its ids, amount and balance as strings, next to
 * the display fields categoryTitle, showTime, amountType and shouldShow.
 */
package com.rs.dhb.me.bean;

import java.util.List;

public class BudgetListResult {
    private BudgetListData data;

    public BudgetListData getData() {
        return data;
    }

    public void setData(BudgetListData data) {
        this.data = data;
    }

    /**
     * Marks the first row of each categoryTitle group, so the list shows one heading per group.
     */
    public static List<BudgetList> setShow(List<BudgetList> list) {
        // Only adjacent rows are compared, so the list must already be ordered by title. Titles A,
        // A, B, A give true, false, true, true, and the second A run gets its own heading. The
        // list is changed in place and the same reference is returned. An empty list comes back
        // unchanged, and a null list throws.
        String lastTitle = null;
        for (BudgetList item : list) {
            // A null previous title always shows the row. A null current title after a non-null
            // one also shows it, since equals(null) is false, so consecutive null titles each
            // show.
            item.setShouldShow(lastTitle == null || !lastTitle.equals(item.getCategoryTitle()));
            lastTitle = item.getCategoryTitle();
        }
        return list;
    }

    public static class BudgetListData {
        private List<BudgetList> list;

        public List<BudgetList> getList() {
            return list;
        }

        public void setList(List<BudgetList> list) {
            this.list = list;
        }
    }

    public static class BudgetList {
        private String deposit_id;
        private String incexp_id;
        private String type_id;
        private String amount;
        private String deposit_balance;
        private String categoryTitle;
        private String showTime;
        private int amountType;
        /**
         * Defaults to false until setShow assigns it.
         */
        private boolean shouldShow;

        public String getDeposit_id() {
            return deposit_id;
        }

        public void setDeposit_id(String deposit_id) {
            this.deposit_id = deposit_id;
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
