/*
 * Models one page of the order list as parsed from a server reply: a wrapper holding a count, an
 * end-of-list flag and the order rows. It also defines two name/value option types that
 * OrderScreeningItem reuses for its status and payment-status filters. The merged-payment
 * presenter parses this class with JsonUtil and hands the inner page object to its view. Rows keep
 * the server values as strings and add local boolean flags that default to false.
 */
package com.rs.dhb.order.model;

import java.util.List;

/**
 * 订单列表
 */
public class SimpleOrderItem {
    private OrderItem data;

    public OrderItem getData() {
        return data;
    }

    public void setData(OrderItem data) {
        this.data = data;
    }

    /**
     * One page of results; count stays a string and is not checked against the size of list.
     */
    public static class OrderItem {
        private String count;
        /**
         * This is a boxed Boolean, so it is null when the reply omits it. Unboxing it directly
         * would throw, so compare it with Boolean.TRUE or check it for null first.
         */
        private Boolean is_end;
        /**
         * Null when the reply has no list, so callers must check it before iterating.
         */
        private List<OrderData> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public Boolean getIs_end() {
            return is_end;
        }

        public void setIs_end(Boolean is_end) {
            this.is_end = is_end;
        }

        public List<OrderData> getList() {
            return list;
        }

        public void setList(List<OrderData> list) {
            this.list = list;
        }
    }

    /**
     * One order row. The server fields are strings kept as received, and the three booleans at the
     * end are local state that start false on a new object.
     */
    public static class OrderData {
        private String orders_id;
        private String orders_num;
        private String orders_type;
        private String orders_type_raw;
        private String status;
        private String is_pay;
        private String create_date;
        private String delivery_date;
        private String goods_count;
        private String discount_total;
        private String account_notpaid;
        private String is_show_cancel_time;
        /**
         * Raw text: the isRed() method below reads it as a flag, while getIsRed returns it
         * unchanged.
         */
        private String isRed;
        private String redDescrible;
        /**
         * Not derived from is_pay or account_notpaid here; it holds only what setNeedPay stored.
         */
        private boolean needPay;
        /**
         * Two selection flags with separate accessors; setting one leaves the other unchanged.
         */
        private boolean _Checked;
        private boolean checked;

        public String getOrders_id() {
            return orders_id;
        }

        public void setOrders_id(String orders_id) {
            this.orders_id = orders_id;
        }

        public String getOrders_num() {
            return orders_num;
        }

        public void setOrders_num(String orders_num) {
            this.orders_num = orders_num;
        }

        public String getOrders_type() {
            return orders_type;
        }

        public void setOrders_type(String orders_type) {
            this.orders_type = orders_type;
        }

        public String getOrders_type_raw() {
            return orders_type_raw;
        }

        public void setOrders_type_raw(String orders_type_raw) {
            this.orders_type_raw = orders_type_raw;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(String is_pay) {
            this.is_pay = is_pay;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getDelivery_date() {
            return delivery_date;
        }

        public void setDelivery_date(String delivery_date) {
            this.delivery_date = delivery_date;
        }

        public String getGoods_count() {
            return goods_count;
        }

        public void setGoods_count(String goods_count) {
            this.goods_count = goods_count;
        }

        public String getDiscount_total() {
            return discount_total;
        }

        public void setDiscount_total(String discount_total) {
            this.discount_total = discount_total;
        }

        public String getAccount_notpaid() {
            return account_notpaid;
        }

        public void setAccount_notpaid(String account_notpaid) {
            this.account_notpaid = account_notpaid;
        }

        public String getIs_show_cancel_time() {
            return is_show_cancel_time;
        }

        public void setIs_show_cancel_time(String is_show_cancel_time) {
            this.is_show_cancel_time = is_show_cancel_time;
        }

        public String getIsRed() {
            return isRed;
        }

        public void setIsRed(String isRed) {
            this.isRed = isRed;
        }

        public String getRedDescrible() {
            return redDescrible;
        }

        public void setRedDescrible(String redDescrible) {
            this.redDescrible = redDescrible;
        }

        public boolean isNeedPay() {
            return needPay;
        }

        public void setNeedPay(boolean needPay) {
            this.needPay = needPay;
        }

        public boolean is_Checked() {
            return _Checked;
        }

        public void set_Checked(boolean _Checked) {
            this._Checked = _Checked;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /**
         * 可以领红包（isRed 为 "T"）。
         */
        public boolean isRed() {
            // An exact, case-sensitive match in which a null field gives false: "T" gives true,
            // while "t", "F" or null give false.
            return "T".equals(isRed);
        }
    }

    /**
     * Has the same name/value shape as OrderStatus but is a distinct type; OrderScreeningItem uses
     * it for its pay_status list.
     */
    public static class OrderPaystatus {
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

    /**
     * The name/value option used for the status list of OrderScreeningItem.
     */
    public static class OrderStatus {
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
