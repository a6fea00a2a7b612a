/*
 * Holds the cart data an H5 page sends back: the cart line requests, a CSRF token with its
 * version, and count, money and quantity totals for the whole cart and for the selected part. It
 * also holds an invalid count and a discount amount. Every count and amount stays the string
 * received; only action_micro_time is numeric, and nothing here parses or checks a value.
 */
package com.rs.dhb.goods.model;

import java.util.List;

/**
 * H5 页面传回的购物车数据
 */
public class H5CartBean {
    private List<CartRequest> cart;
    /**
     * Token and version are stored side by side, and nothing here pairs or validates them; callers
     * read both.
     */
    private String csrf_token;
    private String csrf_version;
    private String count;
    private String select_count;
    /**
     * total_money and select_total_money, like the other plain and select_ pairs, are independent
     * strings; nothing here keeps the selected figure within the total.
     */
    private String total_money;
    private String select_total_money;
    private String invalid_count;
    private String total_quantity;
    private String select_total_quantity;
    private String real_discount_amount;
    /**
     * A long rather than a string, so unlike the other fields it is read as a number; it defaults
     * to 0 when never set.
     */
    private long action_micro_time;

    public List<CartRequest> getCart() {
        return cart;
    }

    public void setCart(List<CartRequest> cart) {
        this.cart = cart;
    }

    public String getCsrf_token() {
        return csrf_token;
    }

    public void setCsrf_token(String csrf_token) {
        this.csrf_token = csrf_token;
    }

    public String getCsrf_version() {
        return csrf_version;
    }

    public void setCsrf_version(String csrf_version) {
        this.csrf_version = csrf_version;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getSelect_count() {
        return select_count;
    }

    public void setSelect_count(String select_count) {
        this.select_count = select_count;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getSelect_total_money() {
        return select_total_money;
    }

    public void setSelect_total_money(String select_total_money) {
        this.select_total_money = select_total_money;
    }

    public String getInvalid_count() {
        return invalid_count;
    }

    public void setInvalid_count(String invalid_count) {
        this.invalid_count = invalid_count;
    }

    public String getTotal_quantity() {
        return total_quantity;
    }

    public void setTotal_quantity(String total_quantity) {
        this.total_quantity = total_quantity;
    }

    public String getSelect_total_quantity() {
        return select_total_quantity;
    }

    public void setSelect_total_quantity(String select_total_quantity) {
        this.select_total_quantity = select_total_quantity;
    }

    public String getReal_discount_amount() {
        return real_discount_amount;
    }

    public void setReal_discount_amount(String real_discount_amount) {
        this.real_discount_amount = real_discount_amount;
    }

    public long getAction_micro_time() {
        return action_micro_time;
    }

    public void setAction_micro_time(long action_micro_time) {
        this.action_micro_time = action_micro_time;
    }
}
