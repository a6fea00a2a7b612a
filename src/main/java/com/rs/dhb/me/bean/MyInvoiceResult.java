/*
 * Holds a user's saved invoice records. DataBean wraps a list of ListBean entries, and each entry
 * is a Serializable set of invoice strings: type, title, content, taxpayer and bank details,
 * registered address and phone, a default marker and an email. ListBean.isEmpty checks six of
 * those fields through the private isBlank helper. An entry that holds only an id, type, content,
 * default marker or email therefore still counts as empty.
 */
package com.rs.dhb.me.bean;

import java.io.Serializable;
import java.util.List;

public class MyInvoiceResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null until set. A null list is not the same as an empty one for callers that loop over
         * it.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * ListBean is Serializable, so an entry can be written out with its string fields. The
         * outer DataBean and MyInvoiceResult are not Serializable.
         */
        public static class ListBean implements Serializable {
            private String invoice_id;
            private String invoice_type;
            private String invoice_title;
            private String invoice_content;
            private String taxpayer_number;
            private String bank;
            private String bank_account;
            private String register_address;
            private String register_tel;
            /**
             * invoice_default is a string marker, not a boolean, so any default check compares
             * text.
             */
            private String invoice_default;
            private String invoice_email;

            public String getInvoice_id() {
                return invoice_id;
            }

            public void setInvoice_id(String invoice_id) {
                this.invoice_id = invoice_id;
            }

            public String getInvoice_type() {
                return invoice_type;
            }

            public void setInvoice_type(String invoice_type) {
                this.invoice_type = invoice_type;
            }

            public String getInvoice_title() {
                return invoice_title;
            }

            public void setInvoice_title(String invoice_title) {
                this.invoice_title = invoice_title;
            }

            public String getInvoice_content() {
                return invoice_content;
            }

            public void setInvoice_content(String invoice_content) {
                this.invoice_content = invoice_content;
            }

            public String getTaxpayer_number() {
                return taxpayer_number;
            }

            public void setTaxpayer_number(String taxpayer_number) {
                this.taxpayer_number = taxpayer_number;
            }

            public String getBank() {
                return bank;
            }

            public void setBank(String bank) {
                this.bank = bank;
            }

            public String getBank_account() {
                return bank_account;
            }

            public void setBank_account(String bank_account) {
                this.bank_account = bank_account;
            }

            public String getRegister_address() {
                return register_address;
            }

            public void setRegister_address(String register_address) {
                this.register_address = register_address;
            }

            public String getRegister_tel() {
                return register_tel;
            }

            public void setRegister_tel(String register_tel) {
                this.register_tel = register_tel;
            }

            public String getInvoice_default() {
                return invoice_default;
            }

            public void setInvoice_default(String invoice_default) {
                this.invoice_default = invoice_default;
            }

            public String getInvoice_email() {
                return invoice_email;
            }

            /**
             * True when the invoice carries no title, taxpayer number, bank, account, address or phone.
             */
            public boolean isEmpty() {
                // && stops at the first field that has text. A title of "X" makes isEmpty false
                // without checking the rest, while six fields that are all null or whitespace give
                // true.
                return isBlank(invoice_title) && isBlank(taxpayer_number) && isBlank(bank) && isBlank(bank_account)
                        && isBlank(register_address) && isBlank(register_tel);
            }

            /**
             * null counts as blank and is tested first, so trim() is never called on it. "  "
             * trims to length 0 and is blank, while " a " is not.
             */
            private static boolean isBlank(String s) {
                return s == null || s.trim().length() == 0;
            }
        }
    }
}
