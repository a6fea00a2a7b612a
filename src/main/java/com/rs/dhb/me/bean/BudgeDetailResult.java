/*
 * Holds the detail of one income or expense entry: amount, status, type and entry ids, order
 * number, bank and account data, dates, remark and attached images. All scalar values are strings,
 * and resource holds the attachments as ImageResource items. Each field has a plain getter and
 * setter with no checks.
 */
package com.rs.dhb.me.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike ImageResource, neither this wrapper nor BudgeDetailData implements Serializable, so only
 * the image items can be passed on as serialized extras.
 */
public class BudgeDetailResult {
    private BudgeDetailData data;

    public BudgeDetailData getData() {
        return data;
    }

    public void setData(BudgeDetailData data) {
        this.data = data;
    }

    public static class BudgeDetailData {
        /**
         * The amount is a string, so any arithmetic or formatting needs a parse by the caller.
         */
        private String amount;
        private String status;
        private String type_id;
        private String incexp_id;
        private String orders_num;
        private String bank_name;
        private String account_name;
        private String account_number;
        /**
         * Both dates are plain strings in whatever format the data uses; nothing here parses or
         * compares them.
         */
        private String receipts_date;
        private String update_date;
        private String remark;
        /**
         * The attachment list stays null when never set, so callers check for null before
         * iterating.
         */
        private List<ImageResource> resource;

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

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getIncexp_id() {
            return incexp_id;
        }

        public void setIncexp_id(String incexp_id) {
            this.incexp_id = incexp_id;
        }

        public String getOrders_num() {
            return orders_num;
        }

        public void setOrders_num(String orders_num) {
            this.orders_num = orders_num;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getAccount_name() {
            return account_name;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }

        public String getAccount_number() {
            return account_number;
        }

        public void setAccount_number(String account_number) {
            this.account_number = account_number;
        }

        public String getReceipts_date() {
            return receipts_date;
        }

        public void setReceipts_date(String receipts_date) {
            this.receipts_date = receipts_date;
        }

        public String getUpdate_date() {
            return update_date;
        }

        public void setUpdate_date(String update_date) {
            this.update_date = update_date;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<ImageResource> getResource() {
            return resource;
        }

        public void setResource(List<ImageResource> resource) {
            this.resource = resource;
        }
    }

    /**
     * One attached file: its stored path and old_name, the name it had before upload. Being
     * Serializable, a single item, or a serializable list of them, can go into an Intent extra.
     */
    public static class ImageResource implements Serializable {
        private String file_path;
        private String old_name;

        public String getFile_path() {
            return file_path;
        }

        public void setFile_path(String file_path) {
            this.file_path = file_path;
        }

        public String getOld_name() {
            return old_name;
        }

        public void setOld_name(String old_name) {
            this.old_name = old_name;
        }
    }
}
