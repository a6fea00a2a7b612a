/*
 * Reply holder for rebate details. RebateResult wraps one DataBean, which carries the balance, its
 * version, one Rule and a list of description lines. Rule is a sibling nested class, not declared
 * inside DataBean, so it is written RebateResult.Rule.
 */
package com.rs.dhb.shoppingcar.model;

import java.util.List;

public class RebateResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String app_enable;
        /**
         * A double, so arithmetic can drift: 0.1 + 0.2 gives 0.30000000000000004. Round or use
         * BigDecimal before showing or comparing amounts.
         */
        private double rebate_balance;
        /**
         * A primitive int, 0 on a new instance. The numeric fields here start at 0 or 0.0, while
         * String and object fields start null.
         */
        private int rebate_balance_version;
        private Rule rule;
        /**
         * Null until set; the getter returns the stored list itself.
         */
        private List<String> rule_desc;

        public String getApp_enable() {
            return app_enable;
        }

        public void setApp_enable(String app_enable) {
            this.app_enable = app_enable;
        }

        public double getRebate_balance() {
            return rebate_balance;
        }

        public void setRebate_balance(double rebate_balance) {
            this.rebate_balance = rebate_balance;
        }

        public int getRebate_balance_version() {
            return rebate_balance_version;
        }

        public void setRebate_balance_version(int rebate_balance_version) {
            this.rebate_balance_version = rebate_balance_version;
        }

        public Rule getRule() {
            return rule;
        }

        public void setRule(Rule rule) {
            this.rule = rule;
        }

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
         * This is a String although exchange_value and balance_threshold_value are doubles, so it
         * must be parsed before it can be compared with them.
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
