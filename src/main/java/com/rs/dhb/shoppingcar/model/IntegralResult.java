/*
 * Carries a DataBean with integral status strings, an integer balance and balance version, a Rule,
 * and a list of rule description strings. Rule adds its own status and version plus an exchange
 * value and two threshold values. Values are only stored and returned, and no method here compares
 * the two version fields or applies the thresholds.
 */
package com.rs.dhb.shoppingcar.model;

import java.util.List;

public class IntegralResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Status-like flags are kept as raw strings, and no method here checks their allowed
         * values.
         */
        private String app_enable;
        private String client_integral_status;
        /**
         * Primitive ints, so a missing balance or version reads 0, which looks the same as a real
         * zero.
         */
        private int integral_balance;
        private int integral_balance_version;
        /**
         * Null until setRule is called, so check it before reading its fields.
         */
        private Rule rule;
        private List<String> rule_desc;

        public String getApp_enable() {
            return app_enable;
        }

        public void setApp_enable(String app_enable) {
            this.app_enable = app_enable;
        }

        public String getClient_integral_status() {
            return client_integral_status;
        }

        public void setClient_integral_status(String client_integral_status) {
            this.client_integral_status = client_integral_status;
        }

        public int getIntegral_balance() {
            return integral_balance;
        }

        public void setIntegral_balance(int integral_balance) {
            this.integral_balance = integral_balance;
        }

        public int getIntegral_balance_version() {
            return integral_balance_version;
        }

        public void setIntegral_balance_version(int integral_balance_version) {
            this.integral_balance_version = integral_balance_version;
        }

        public Rule getRule() {
            return rule;
        }

        public void setRule(Rule rule) {
            this.rule = rule;
        }

        /**
         * Returns the list reference itself, so changes made through it show up in this bean.
         */
        public List<String> getRule_desc() {
            return rule_desc;
        }

        public void setRule_desc(List<String> rule_desc) {
            this.rule_desc = rule_desc;
        }
    }

    public static class Rule {
        private String status;
        private int version;
        private double exchange_value;
        /**
         * Mixed types: exchange_value and balance_threshold_value are doubles defaulting to 0.0,
         * while this threshold is a String that must be parsed before it can be compared with an
         * amount.
         */
        private String order_threshold_value;
        private double balance_threshold_value;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public double getExchange_value() {
            return exchange_value;
        }

        public void setExchange_value(double exchange_value) {
            this.exchange_value = exchange_value;
        }

        public String getOrder_threshold_value() {
            return order_threshold_value;
        }

        public void setOrder_threshold_value(String order_threshold_value) {
            this.order_threshold_value = order_threshold_value;
        }

        public double getBalance_threshold_value() {
            return balance_threshold_value;
        }

        public void setBalance_threshold_value(double balance_threshold_value) {
            this.balance_threshold_value = balance_threshold_value;
        }
    }
}
