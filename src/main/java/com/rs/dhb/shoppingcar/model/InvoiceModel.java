/*
 * Wraps one InvoiceData holding default invoice fields: type, title, content and email, plus
 * taxpayer number, bank, bank account, account name, registered address and registered telephone.
 * Every field is a String with a plain getter and setter and no validation, so any of them may be
 * null or empty, and no type codes are interpreted here.
 */
package com.rs.dhb.shoppingcar.model;

/**
 * 默认发票
 */
public class InvoiceModel {
    /**
     * Null until setData is called, so chains like getData().getInvoice_title() need a null check.
     */
    private InvoiceData data;

    public InvoiceData getData() {
        return data;
    }

    public void setData(InvoiceData data) {
        this.data = data;
    }

    public static class InvoiceData {
        /**
         * Kept as a String; no method here limits it to known invoice types or ties the bank and
         * registration fields below to a particular type.
         */
        private String invoice_type;
        private String invoice_title;
        private String invoice_content;
        private String invoice_email;
        /**
         * Taxpayer and bank details are held as Strings, so leading zeros and long digit runs stay
         * unchanged rather than being lost to numeric parsing.
         */
        private String taxpayer_number;
        private String bank;
        private String bank_account;
        private String account_name;
        private String register_address;
        /**
         * Stored as given, with no format check on the telephone value.
         */
        private String register_tel;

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

        public String getInvoice_email() {
            return invoice_email;
        }

        public void setInvoice_email(String invoice_email) {
            this.invoice_email = invoice_email;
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

        public String getAccount_name() {
            return account_name;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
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
    }
}
