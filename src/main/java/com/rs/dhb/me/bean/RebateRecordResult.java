/*
 * Models a single rebate-record response: data wraps one DataBean with the record id, number,
 * status, type, total amount and creation date. All six fields are strings stored exactly as set.
 * Nothing parses the total or the date, or maps status and type to fixed values.
 */
package com.rs.dhb.me.bean;

public class RebateRecordResult {
    /**
     * Null until set; getData gives no default, so callers check it before reading record fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String rebate_record_id;
        private String rebate_record_num;
        private String rebate_record_status;
        private String rebate_type;
        /**
         * Kept as text, so summing or comparing totals needs a parse that handles null or
         * malformed strings.
         */
        private String rebate_money_total;
        private String create_date;

        public String getRebate_record_id() {
            return rebate_record_id;
        }

        public void setRebate_record_id(String rebate_record_id) {
            this.rebate_record_id = rebate_record_id;
        }

        public String getRebate_record_num() {
            return rebate_record_num;
        }

        public void setRebate_record_num(String rebate_record_num) {
            this.rebate_record_num = rebate_record_num;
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

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }
    }
}
