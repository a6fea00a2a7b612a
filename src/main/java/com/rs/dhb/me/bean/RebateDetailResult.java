/*
 * Models a single rebate-detail response: data holds one DataBean with eight fields: a number, an
 * amount, a status, a remark, two dates and two related ids. All of them are strings stored as
 * set. Nothing converts the amount or the dates, so any arithmetic or date handling must parse
 * them first and cope with null or malformed text.
 */
package com.rs.dhb.me.bean;

public class RebateDetailResult {
    /**
     * Stays null until set, so readers must check it before calling getters on it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String num;
        private String amount;
        /**
         * Kept as a raw string with no mapping to a fixed set of values.
         */
        private String status;
        private String remark;
        /**
         * Both date fields are raw strings whose format is whatever the setter received.
         */
        private String create_date;
        private String verify_date;
        private String rebate_incexp_id;
        private String rebate_record_num;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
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

        public String getVerify_date() {
            return verify_date;
        }

        public void setVerify_date(String verify_date) {
            this.verify_date = verify_date;
        }

        public String getRebate_incexp_id() {
            return rebate_incexp_id;
        }

        public void setRebate_incexp_id(String rebate_incexp_id) {
            this.rebate_incexp_id = rebate_incexp_id;
        }

        public String getRebate_record_num() {
            return rebate_record_num;
        }

        public void setRebate_record_num(String rebate_record_num) {
            this.rebate_record_num = rebate_record_num;
        }
    }
}
