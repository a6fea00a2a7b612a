/*
 * Models a rebate-log response whose data is a list of entries, each with an operation, a remark
 * and a creation date, all as strings.
 */
package com.rs.dhb.me.bean;

import java.util.List;

public class RebateLogResult {
    /**
     * Held as given: null if never set, and in whatever order the setter provided.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String operation;
        private String remark;
        private String create_date;

        public String getOperation() {
            return operation;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }
    }
}
