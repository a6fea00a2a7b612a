/*
 * Describes one line of a return submission: which order and order line, which goods and option,
 * and how many units at what price are returned. Every value, counts and price included, is kept
 * as a string with no parsing or range check.
 */
package com.rs.dhb.order.model;

public class ReturnSubmitItem {
    private String orders_num;
    private String orders_list_id;
    private String goods_id;
    private String options_id;
    /**
     * Kept exactly as given; this class does not relate it to returns_number or convert between
     * the two.
     */
    private String conversion_number;
    private String returns_number;
    /**
     * A string, so any number formatting the receiver expects must be applied before it is set.
     */
    private String returns_price;

    public String getOrders_num() {
        return orders_num;
    }

    public void setOrders_num(String orders_num) {
        this.orders_num = orders_num;
    }

    public String getOrders_list_id() {
        return orders_list_id;
    }

    public void setOrders_list_id(String orders_list_id) {
        this.orders_list_id = orders_list_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getOptions_id() {
        return options_id;
    }

    public void setOptions_id(String options_id) {
        this.options_id = options_id;
    }

    public String getConversion_number() {
        return conversion_number;
    }

    public void setConversion_number(String conversion_number) {
        this.conversion_number = conversion_number;
    }

    public String getReturns_number() {
        return returns_number;
    }

    public void setReturns_number(String returns_number) {
        this.returns_number = returns_number;
    }

    public String getReturns_price() {
        return returns_price;
    }

    public void setReturns_price(String returns_price) {
        this.returns_price = returns_price;
    }
}
