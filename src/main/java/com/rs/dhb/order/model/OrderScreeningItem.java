/*
 * Carries the filter choices for an order list: one list of status options and one of
 * payment-status options, each entry a name and a value.
 */
package com.rs.dhb.order.model;

import java.util.List;

public class OrderScreeningItem {
    private OrderScreeningData data;

    public OrderScreeningData getData() {
        return data;
    }

    public void setData(OrderScreeningData data) {
        this.data = data;
    }

    public static class OrderScreeningData {
        /**
         * Reuses the name/value option classes nested in SimpleOrderItem; either list may be null
         * when it was never set.
         */
        private List<SimpleOrderItem.OrderStatus> status;
        private List<SimpleOrderItem.OrderPaystatus> pay_status;

        public List<SimpleOrderItem.OrderStatus> getStatus() {
            return status;
        }

        public void setStatus(List<SimpleOrderItem.OrderStatus> status) {
            this.status = status;
        }

        public List<SimpleOrderItem.OrderPaystatus> getPay_status() {
            return pay_status;
        }

        public void setPay_status(List<SimpleOrderItem.OrderPaystatus> pay_status) {
            this.pay_status = pay_status;
        }
    }
}
