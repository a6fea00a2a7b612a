/*
 * Models a red-pack record response whose data is a flat list of items. Each item holds an amount,
 * a creation date, a header time, status and type names, a submit time and a boolean showTime
 * flag. Unlike the grouped lists with setShow, no method here computes showTime, so it stays false
 * unless setShowTime is called.
 */
package com.rs.dhb.me.bean;

import java.util.List;

public class RedPackRecordResult2 {
    private List<RedPackRecordItem> data;

    public List<RedPackRecordItem> getData() {
        return data;
    }

    public void setData(List<RedPackRecordItem> data) {
        this.data = data;
    }

    public static class RedPackRecordItem {
        private String amount;
        private String creatDate;
        /**
         * A string separate from creatDate and submitTime; nothing here derives one from another.
         */
        private String headerTime;
        private String statusName;
        private String submitTime;
        private String typeName;
        /**
         * Boolean default false; a true value comes only through setShowTime.
         */
        private boolean showTime;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCreatDate() {
            return creatDate;
        }

        public void setCreatDate(String creatDate) {
            this.creatDate = creatDate;
        }

        public String getHeaderTime() {
            return headerTime;
        }

        public void setHeaderTime(String headerTime) {
            this.headerTime = headerTime;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getSubmitTime() {
            return submitTime;
        }

        public void setSubmitTime(String submitTime) {
            this.submitTime = submitTime;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public boolean isShowTime() {
            return showTime;
        }

        public void setShowTime(boolean showTime) {
            this.showTime = showTime;
        }
    }
}
