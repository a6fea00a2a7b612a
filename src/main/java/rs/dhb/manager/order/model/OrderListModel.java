/*
 * Models one order-list reply: a code and message, then an OrderData page with counts, paging
 * markers, company details, settings, a default filter and the rows as OrderList items. The nested
 * classes follow the reply's nesting, so a caller goes through getData(), then getList(), then
 * each row's getters. Every value is a String except hasNextPage, which is an int, so a caller
 * must parse counts and totals before any arithmetic. Nothing is checked or converted here, and
 * any part that was never set stays null.
 */
package rs.dhb.manager.order.model;

import java.util.List;

/**
 * 订单列表
 */
public class OrderListModel {
    private String code;
    private String message;
    /**
     * Null whenever no data part was set; check it before calling getList() or any paging getter.
     */
    private OrderData data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public OrderData getData() {
        return data;
    }

    public void setData(OrderData data) {
        this.data = data;
    }

    /**
     * One page of the order list, plus the context the list needs alongside it.
     */
    public static class OrderData {
        /**
         * Count kept as text; parse it before any numeric use, and expect null when it was never
         * set.
         */
        private String count;
        /**
         * Primitive int, so an unset value reads as 0 rather than null, unlike every other field
         * in this class.
         */
        private int hasNextPage;
        /**
         * Paging marker kept verbatim as text; nothing here parses or validates it.
         */
        private String lastPageId;
        private String company_id;
        private String company_name;
        private String company_count;
        /**
         * Setting values are delivered with the page as raw strings and are not mapped to any
         * constants here.
         */
        private String inventory_manage_mode;
        private String whole_price_status;
        /**
         * Null when no default filter is set; it carries only begin_date.
         */
        private DefaultFilter default_filter;
        /**
         * Rows of this page; stays null unless set, so guard before iterating or sizing it.
         */
        private List<OrderList> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public int getHasNextPage() {
            return hasNextPage;
        }

        public void setHasNextPage(int hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        public String getLastPageId() {
            return lastPageId;
        }

        public void setLastPageId(String lastPageId) {
            this.lastPageId = lastPageId;
        }

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getCompany_count() {
            return company_count;
        }

        public void setCompany_count(String company_count) {
            this.company_count = company_count;
        }

        public String getInventory_manage_mode() {
            return inventory_manage_mode;
        }

        public void setInventory_manage_mode(String inventory_manage_mode) {
            this.inventory_manage_mode = inventory_manage_mode;
        }

        public String getWhole_price_status() {
            return whole_price_status;
        }

        public void setWhole_price_status(String whole_price_status) {
            this.whole_price_status = whole_price_status;
        }

        public DefaultFilter getDefault_filter() {
            return default_filter;
        }

        public void setDefault_filter(DefaultFilter default_filter) {
            this.default_filter = default_filter;
        }

        public List<OrderList> getList() {
            return list;
        }

        public void setList(List<OrderList> list) {
            this.list = list;
        }
    }

    /**
     * Filter defaults sent with the list; begin_date is a date string in whatever format the reply
     * uses, and it is never parsed here.
     */
    public static class DefaultFilter {
        private String begin_date;

        public String getBegin_date() {
            return begin_date;
        }

        public void setBegin_date(String begin_date) {
            this.begin_date = begin_date;
        }
    }

    /**
     * One row of the list. Order fields (orders_id, orders_num) and return fields (returns_id,
     * returns_num, returns_details_count) sit on the same class, so whichever set the reply omits
     * stays null. orders_type is kept as received and not mapped here.
     */
    public static class OrderList {
        private String orders_id;
        private String orders_num;
        private String orders_type;
        private String returns_id;
        private String returns_num;
        /**
         * Customer identity for the row as id, name and number, all as text.
         */
        private String client_id;
        private String client_name;
        private String client_num;
        /**
         * Creation date string, kept in the format received.
         */
        private String create_date;
        /**
         * status, pay_status and settle_status are raw codes; no mapping to labels or enums
         * happens in this class.
         */
        private String status;
        private String pay_status;
        private String settle_status;
        /**
         * goods_count and returns_details_count are counts kept as text; parse them before
         * arithmetic.
         */
        private String goods_count;
        private String returns_details_count;
        /**
         * Totals and paid/unpaid amounts are kept as text. Nothing here computes one from another,
         * so they are only as consistent as the reply.
         */
        private String discount_total;
        private String settle_total;
        private String account_paid;
        private String account_notpaid;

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

        public String getReturns_id() {
            return returns_id;
        }

        public void setReturns_id(String returns_id) {
            this.returns_id = returns_id;
        }

        public String getReturns_num() {
            return returns_num;
        }

        public void setReturns_num(String returns_num) {
            this.returns_num = returns_num;
        }

        public String getClient_id() {
            return client_id;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public String getClient_name() {
            return client_name;
        }

        public void setClient_name(String client_name) {
            this.client_name = client_name;
        }

        public String getClient_num() {
            return client_num;
        }

        public void setClient_num(String client_num) {
            this.client_num = client_num;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPay_status() {
            return pay_status;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        public String getSettle_status() {
            return settle_status;
        }

        public void setSettle_status(String settle_status) {
            this.settle_status = settle_status;
        }

        public String getGoods_count() {
            return goods_count;
        }

        public void setGoods_count(String goods_count) {
            this.goods_count = goods_count;
        }

        public String getReturns_details_count() {
            return returns_details_count;
        }

        public void setReturns_details_count(String returns_details_count) {
            this.returns_details_count = returns_details_count;
        }

        public String getDiscount_total() {
            return discount_total;
        }

        public void setDiscount_total(String discount_total) {
            this.discount_total = discount_total;
        }

        public String getSettle_total() {
            return settle_total;
        }

        public void setSettle_total(String settle_total) {
            this.settle_total = settle_total;
        }

        public String getAccount_paid() {
            return account_paid;
        }

        public void setAccount_paid(String account_paid) {
            this.account_paid = account_paid;
        }

        public String getAccount_notpaid() {
            return account_notpaid;
        }

        public void setAccount_notpaid(String account_notpaid) {
            this.account_notpaid = account_notpaid;
        }
    }
}
