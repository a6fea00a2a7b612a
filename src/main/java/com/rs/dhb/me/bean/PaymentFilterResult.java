/*
 * Models a filter-options response: data holds two lists of name/value pairs, one under status_id
 * and one under type_id. Every value is a plain String. Nothing here checks, parses or fills in
 * defaults, so callers must handle a null data or a null list themselves.
 */
package com.rs.dhb.me.bean;

import java.util.List;

public class PaymentFilterResult {
    private PaymentFilterData data;

    public PaymentFilterData getData() {
        return data;
    }

    public void setData(PaymentFilterData data) {
        this.data = data;
    }

    public static class PaymentFilterData {
        private List<PaymentFilterType> status_id;
        private List<PaymentFilterType> type_id;

        public List<PaymentFilterType> getStatus_id() {
            return status_id;
        }

        public void setStatus_id(List<PaymentFilterType> status_id) {
            this.status_id = status_id;
        }

        public List<PaymentFilterType> getType_id() {
            return type_id;
        }

        public void setType_id(List<PaymentFilterType> type_id) {
            this.type_id = type_id;
        }
    }

    /**
     * Pairs a name string with a value string; neither is checked for null or emptiness.
     */
    public static class PaymentFilterType {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
