/*
 * Holds the parsed reply for an order's status history. A status code, message and action time
 * wrap OrderStatusData, whose orders_flow list holds one OrderStatusFlow per step, with its track
 * id, operation, operation name and creation date.
 */
package com.rs.dhb.order.model;

import java.util.List;

/**
 * 订单状态流转返回结果
 */
public class OrderStatusItem {

    private String action_time;
    private OrderStatusData data;
    private String message;
    private String code;

    public String getAction_time() {
        return action_time;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public OrderStatusData getData() {
        return data;
    }

    public void setData(OrderStatusData data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Static nested classes, so they can be created without an OrderStatusItem instance.
     */
    public static class OrderStatusData {
        private List<OrderStatusFlow> orders_flow;

        public List<OrderStatusFlow> getOrders_flow() {
            // Returned as stored, so it is null when no flow list was set.
            return orders_flow;
        }

        public void setOrders_flow(List<OrderStatusFlow> orders_flow) {
            this.orders_flow = orders_flow;
        }
    }

    public static class OrderStatusFlow {

        private String track_id;
        private String operation;
        private String create_date;
        private String operation_name;
        /**
         * Not derived from the other fields. It starts false and changes only through setDoing,
         * giving a per-step flag that callers set.
         */
        private boolean isDoing;

        /**
         * The accessors drop the "is" prefix of the field name: isDoing() reads the field and
         * setDoing(boolean) writes it.
         */
        public boolean isDoing() {
            return isDoing;
        }

        public void setDoing(boolean doing) {
            isDoing = doing;
        }

        public String getTrack_id() {
            return track_id;
        }

        public void setTrack_id(String track_id) {
            this.track_id = track_id;
        }

        public String getOperation() {
            return operation;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getOperation_name() {
            return operation_name;
        }

        public void setOperation_name(String operation_name) {
            this.operation_name = operation_name;
        }
    }
}
