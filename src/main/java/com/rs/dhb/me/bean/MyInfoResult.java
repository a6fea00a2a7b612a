/*
 * Holds the account summary for a personal page. MyInfoResult wraps one MyInfoData, whose fields
 * cover names, money and count figures, share and store links, the store's remaining days and
 * message, a run of feature switches, and a BillingCycleBean for the billing cycle. Every value
 * except billing_cycle is a string, so the reader must compare or parse flags and amounts as text.
 * Nothing is initialised or validated, and every getter returns null until its setter runs.
 */
package com.rs.dhb.me.bean;

import rs.dhb.manager.custom.model.BillingCycleBean;

public class MyInfoResult {
    /**
     * data stays null until setData runs, so calling getData().getX() on a fresh result throws.
     */
    private MyInfoData data;

    public MyInfoData getData() {
        return data;
    }

    public void setData(MyInfoData data) {
        this.data = data;
    }

    public static class MyInfoData {
        /**
         * client_name and nike_name are separate fields. The getter and setter names follow the
         * nike_name spelling, so renaming the field means renaming both accessors.
         */
        private String client_name;
        private String nike_name;
        /**
         * balance, rebate_amount and integral_surplus are text. Arithmetic on them needs a parse,
         * and a null or blank value will fail that parse.
         */
        private String balance;
        private String rebate_amount;
        private String integral_surplus;
        /**
         * coupon_count and red_count are counts kept as strings, so "10" sorts before "9" if they
         * are compared as text.
         */
        private String coupon_count;
        private String red_count;
        /**
         * Link and URL fields are stored as given, with no format check.
         */
        private String home_share_link;
        private String store_url;
        /**
         * store_remain_days is a string and store_remain_msg is a separate message. Nothing here
         * derives one from the other.
         */
        private String store_remain_days;
        private String store_remain_msg;
        /**
         * The is_, show_, enable_ and enabled_ fields are switches held as strings, not booleans.
         * Any test must compare against the exact text stored, and null means the switch was never
         * set.
         */
        private String is_manager;
        private String is_quick;
        private String is_shansudai;
        private String is_show_store;
        private String is_show_swap;
        /**
         * show_Invite keeps its capital I, and its accessors are getShow_Invite and
         * setShow_Invite.
         */
        private String show_Invite;
        private String enable_hht_pay;
        /**
         * hht_pay_type_name is a name string stored beside the enable_hht_pay switch, and nothing
         * links the two.
         */
        private String hht_pay_type_name;
        private String enable_alipay_cloud_cash;
        private String alipay_cloud_cash_accounts_url_v2;
        /**
         * enabled_easy_brand and enabled_electronic_invoice use the enabled_ prefix, while other
         * switches use enable_. Each accessor name follows its own field exactly.
         */
        private String enabled_easy_brand;
        private String enabled_electronic_invoice;
        /**
         * is_open_cpcn_account_bank_transfe is spelled as it stands, and its getter and setter use
         * the same spelling.
         */
        private String is_open_cpcn_account_bank_transfe;
        /**
         * The only non-string field. It holds a BillingCycleBean by reference and is null until
         * set.
         */
        private BillingCycleBean billing_cycle;

        public String getClient_name() {
            return client_name;
        }

        public void setClient_name(String client_name) {
            this.client_name = client_name;
        }

        public String getNike_name() {
            return nike_name;
        }

        public void setNike_name(String nike_name) {
            this.nike_name = nike_name;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getRebate_amount() {
            return rebate_amount;
        }

        public void setRebate_amount(String rebate_amount) {
            this.rebate_amount = rebate_amount;
        }

        public String getIntegral_surplus() {
            return integral_surplus;
        }

        public void setIntegral_surplus(String integral_surplus) {
            this.integral_surplus = integral_surplus;
        }

        public String getCoupon_count() {
            return coupon_count;
        }

        public void setCoupon_count(String coupon_count) {
            this.coupon_count = coupon_count;
        }

        public String getRed_count() {
            return red_count;
        }

        public void setRed_count(String red_count) {
            this.red_count = red_count;
        }

        public String getHome_share_link() {
            return home_share_link;
        }

        public void setHome_share_link(String home_share_link) {
            this.home_share_link = home_share_link;
        }

        public String getStore_url() {
            return store_url;
        }

        public void setStore_url(String store_url) {
            this.store_url = store_url;
        }

        public String getStore_remain_days() {
            return store_remain_days;
        }

        public void setStore_remain_days(String store_remain_days) {
            this.store_remain_days = store_remain_days;
        }

        public String getStore_remain_msg() {
            return store_remain_msg;
        }

        public void setStore_remain_msg(String store_remain_msg) {
            this.store_remain_msg = store_remain_msg;
        }

        public String getIs_manager() {
            return is_manager;
        }

        public void setIs_manager(String is_manager) {
            this.is_manager = is_manager;
        }

        public String getIs_quick() {
            return is_quick;
        }

        public void setIs_quick(String is_quick) {
            this.is_quick = is_quick;
        }

        public String getIs_shansudai() {
            return is_shansudai;
        }

        public void setIs_shansudai(String is_shansudai) {
            this.is_shansudai = is_shansudai;
        }

        public String getIs_show_store() {
            return is_show_store;
        }

        public void setIs_show_store(String is_show_store) {
            this.is_show_store = is_show_store;
        }

        public String getIs_show_swap() {
            return is_show_swap;
        }

        public void setIs_show_swap(String is_show_swap) {
            this.is_show_swap = is_show_swap;
        }

        public String getShow_Invite() {
            return show_Invite;
        }

        public void setShow_Invite(String show_Invite) {
            this.show_Invite = show_Invite;
        }

        public String getEnable_hht_pay() {
            return enable_hht_pay;
        }

        public void setEnable_hht_pay(String enable_hht_pay) {
            this.enable_hht_pay = enable_hht_pay;
        }

        public String getHht_pay_type_name() {
            return hht_pay_type_name;
        }

        public void setHht_pay_type_name(String hht_pay_type_name) {
            this.hht_pay_type_name = hht_pay_type_name;
        }

        public String getEnable_alipay_cloud_cash() {
            return enable_alipay_cloud_cash;
        }

        public void setEnable_alipay_cloud_cash(String enable_alipay_cloud_cash) {
            this.enable_alipay_cloud_cash = enable_alipay_cloud_cash;
        }

        public String getAlipay_cloud_cash_accounts_url_v2() {
            return alipay_cloud_cash_accounts_url_v2;
        }

        public void setAlipay_cloud_cash_accounts_url_v2(String alipay_cloud_cash_accounts_url_v2) {
            this.alipay_cloud_cash_accounts_url_v2 = alipay_cloud_cash_accounts_url_v2;
        }

        public String getEnabled_easy_brand() {
            return enabled_easy_brand;
        }

        public void setEnabled_easy_brand(String enabled_easy_brand) {
            this.enabled_easy_brand = enabled_easy_brand;
        }

        public String getEnabled_electronic_invoice() {
            return enabled_electronic_invoice;
        }

        public void setEnabled_electronic_invoice(String enabled_electronic_invoice) {
            this.enabled_electronic_invoice = enabled_electronic_invoice;
        }

        public String getIs_open_cpcn_account_bank_transfe() {
            return is_open_cpcn_account_bank_transfe;
        }

        public void setIs_open_cpcn_account_bank_transfe(String is_open_cpcn_account_bank_transfe) {
            this.is_open_cpcn_account_bank_transfe = is_open_cpcn_account_bank_transfe;
        }

        public BillingCycleBean getBilling_cycle() {
            return billing_cycle;
        }

        public void setBilling_cycle(BillingCycleBean billing_cycle) {
            this.billing_cycle = billing_cycle;
        }
    }
}
