/*
 * Holds the parsed reply for goods waiting to ship: a status code, message and action time
 * wrapping one ShipsContentData. That object groups the ordered goods, gift goods, packages and
 * promotions as lists of types from OrderDetailResult and NGoodsDetailResult. It also holds counts
 * and totals kept as strings and an edit flag. Only the package list getter substitutes an empty
 * list for null; every other getter returns its field as stored.
 */
package com.rs.dhb.order.model;

import com.rs.dhb.goods.model.NGoodsDetailResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 待发货表头
 */
public class ShipsContent {

    private String action_time;
    private String message;
    private ShipsContentData data;
    private String code;

    public String getAction_time() {
        return action_time;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ShipsContentData getData() {
        return data;
    }

    public void setData(ShipsContentData data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Static nested and Serializable, so it can be created without a ShipsContent and passed on by
     * itself. Serializing it also needs its list element types to be serializable.
     */
    public static class ShipsContentData implements Serializable {

        /**
         * A boxed Boolean, so it is null when never set. Unboxing that null, as in if
         * (data.getCanEdit()), throws NullPointerException.
         */
        private Boolean canEdit;
        private String count;
        /**
         * orderslist and giftlist share the element type OrderDetailResult.OrderList, so an entry
         * counts as a gift only by being in giftlist.
         */
        private List<OrderDetailResult.OrderList> orderslist;
        private List<NGoodsDetailResult.PackageList> package_list;
        private List<NGoodsDetailResult.Promotion> promotion_list;
        private List<OrderDetailResult.OrderList> giftlist;
        private String orders_total;
        private String goods_count;
        private String client_id;
        /**
         * A separate string, not computed from orderslist.size(). Nothing here keeps the two in
         * step.
         */
        private String orderslist_count;
        private String calc_total_base_number;
        private String calc_total_unit_number;

        public List<NGoodsDetailResult.PackageList> getPackage_list() {
            // A null list yields a new empty ArrayList on each call, so items added to the result
            // are not stored.
            return package_list == null ? new ArrayList<NGoodsDetailResult.PackageList>() : package_list;
        }

        public void setPackage_list(List<NGoodsDetailResult.PackageList> package_list) {
            this.package_list = package_list;
        }

        public List<NGoodsDetailResult.Promotion> getPromotion_list() {
            return promotion_list;
        }

        public void setPromotion_list(List<NGoodsDetailResult.Promotion> promotion_list) {
            this.promotion_list = promotion_list;
        }

        public List<OrderDetailResult.OrderList> getGiftlist() {
            return giftlist;
        }

        public void setGiftlist(List<OrderDetailResult.OrderList> giftlist) {
            this.giftlist = giftlist;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<OrderDetailResult.OrderList> getOrderslist() {
            return orderslist;
        }

        public void setOrderslist(List<OrderDetailResult.OrderList> orderslist) {
            this.orderslist = orderslist;
        }

        public String getOrders_total() {
            return orders_total;
        }

        public void setOrders_total(String orders_total) {
            this.orders_total = orders_total;
        }

        public String getClient_id() {
            return client_id;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public String getOrderslist_count() {
            return orderslist_count;
        }

        public void setOrderslist_count(String orderslist_count) {
            this.orderslist_count = orderslist_count;
        }

        public String getGoods_count() {
            return goods_count;
        }

        public void setGoods_count(String goods_count) {
            this.goods_count = goods_count;
        }

        public Boolean getCanEdit() {
            return canEdit;
        }

        public void setCanEdit(Boolean canEdit) {
            this.canEdit = canEdit;
        }

        public String getCalc_total_base_number() {
            return calc_total_base_number;
        }

        public void setCalc_total_base_number(String calc_total_base_number) {
            this.calc_total_base_number = calc_total_base_number;
        }

        public String getCalc_total_unit_number() {
            return calc_total_unit_number;
        }

        public void setCalc_total_unit_number(String calc_total_unit_number) {
            this.calc_total_unit_number = calc_total_unit_number;
        }
    }
}
