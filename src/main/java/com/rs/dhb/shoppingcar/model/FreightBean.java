/*
 * Holds a freight result: an outer data wrapper around a Freight. The Freight has a free value, a
 * freight amount, a notice and a map of SplitOrderFreight entries by key, each entry with its own
 * freight and notice.
 */
package com.rs.dhb.shoppingcar.model;

import java.util.Map;

public class FreightBean {
    private Freight data;

    public Freight getData() {
        return data;
    }

    public void setData(Freight data) {
        this.data = data;
    }

    public static class Freight {
        private double free;
        /**
         * free is a primitive double that reads 0.0 when unset, while freight is a boxed Double
         * that stays null when unset, so unboxing the result of getFreight needs a null check
         * first.
         */
        private Double freight;
        private String notice;
        private Map<String,SplitOrderFreight> split_order;

        public double getFree() {
            return free;
        }

        public void setFree(double free) {
            this.free = free;
        }

        public Double getFreight() {
            return freight;
        }

        public void setFreight(Double freight) {
            this.freight = freight;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public Map<String,SplitOrderFreight> getSplit_order() {
            return split_order;
        }

        public void setSplit_order(Map<String,SplitOrderFreight> split_order) {
            this.split_order = split_order;
        }
    }

    public static class SplitOrderFreight {
        /**
         * Unlike Freight.freight, this amount is a String and must be parsed before any
         * arithmetic.
         */
        private String freight;
        private String notice;

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }
    }
}
