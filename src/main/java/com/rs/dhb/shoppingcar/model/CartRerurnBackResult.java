/*
 * Holds the server response after an order is submitted: an order id, a discount total, a list of
 * order strings, and the cart rows that were sent. Field names match the response keys. All values
 * except the lists are strings, so numbers must be parsed before any arithmetic. ReturnData and
 * ReturnCartData implement Serializable, but the outer CartRerurnBackResult does not.
 */
package com.rs.dhb.shoppingcar.model;

import com.rs.dhb.goods.model.NOptionsResult;
import java.io.Serializable;
import java.util.List;

/**
 * 提交订单后返回的订单和已下单的购物车商品
 */
public class CartRerurnBackResult {
    /**
     * Stays null until set, so callers check it before reading any order data.
     */
    private ReturnData data;

    public ReturnData getData() {
        return data;
    }

    public void setData(ReturnData data) {
        this.data = data;
    }

    /**
     * Serializing this object also serializes its lists, so their element types must be
     * serializable, as ReturnCartData is.
     */
    public static class ReturnData implements Serializable {
        private String orders_id;
        private String discount_total;
        /**
         * Kept exactly as sent; no parsing or splitting happens here.
         */
        private List<String> orders_list;
        private List<ReturnCartData> cart;

        public String getOrders_id() {
            return orders_id;
        }

        public void setOrders_id(String orders_id) {
            this.orders_id = orders_id;
        }

        public String getDiscount_total() {
            return discount_total;
        }

        public void setDiscount_total(String discount_total) {
            this.discount_total = discount_total;
        }

        public List<String> getOrders_list() {
            return orders_list;
        }

        public void setOrders_list(List<String> orders_list) {
            this.orders_list = orders_list;
        }

        public List<ReturnCartData> getCart() {
            return cart;
        }

        public void setCart(List<ReturnCartData> cart) {
            this.cart = cart;
        }

        /**
         * Uses the same keys as a goods row in CartItemModel: price_id identifies the row, and
         * is_selected and is_invalid hold string flags.
         */
        public static class ReturnCartData implements Serializable {
            private String goods_id;
            private String price_id;
            private String options_id;
            /**
             * Quantity, units, conversion number and price stay strings, so callers convert them
             * before any calculation.
             */
            private String number;
            private String units;
            private String conversion_number;
            private String whole_price;
            private String is_selected;
            private String is_invalid;
            /**
             * Serializing this object also serializes these NOptionsResult.NumberPrice elements.
             */
            private List<NOptionsResult.NumberPrice> number_price;

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getPrice_id() {
                return price_id;
            }

            public void setPrice_id(String price_id) {
                this.price_id = price_id;
            }

            public String getOptions_id() {
                return options_id;
            }

            public void setOptions_id(String options_id) {
                this.options_id = options_id;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getUnits() {
                return units;
            }

            public void setUnits(String units) {
                this.units = units;
            }

            public String getConversion_number() {
                return conversion_number;
            }

            public void setConversion_number(String conversion_number) {
                this.conversion_number = conversion_number;
            }

            public String getWhole_price() {
                return whole_price;
            }

            public void setWhole_price(String whole_price) {
                this.whole_price = whole_price;
            }

            public String getIs_selected() {
                return is_selected;
            }

            public void setIs_selected(String is_selected) {
                this.is_selected = is_selected;
            }

            public String getIs_invalid() {
                return is_invalid;
            }

            public void setIs_invalid(String is_invalid) {
                this.is_invalid = is_invalid;
            }

            public List<NOptionsResult.NumberPrice> getNumber_price() {
                return number_price;
            }

            public void setNumber_price(List<NOptionsResult.NumberPrice> number_price) {
                this.number_price = number_price;
            }
        }
    }
}
