/*
 * Extends GoodsItem with four strings about the previous purchase: buy_group, buy_number,
 * buy_units and buy_date. They are kept as received and are not parsed or validated here.
 */
package com.rs.dhb.goods.model;

/**
 * 快速补货列表里的商品，带上次购买信息
 */
public class QuickGoodsItem extends GoodsItem {
    private String buy_group;
    /**
     * buy_number is text, so any arithmetic on it needs parsing by the caller.
     */
    private String buy_number;
    private String buy_units;
    private String buy_date;

    public String getBuy_group() {
        return buy_group;
    }

    public void setBuy_group(String buy_group) {
        this.buy_group = buy_group;
    }

    public String getBuy_number() {
        return buy_number;
    }

    public void setBuy_number(String buy_number) {
        this.buy_number = buy_number;
    }

    public String getBuy_units() {
        return buy_units;
    }

    public void setBuy_units(String buy_units) {
        this.buy_units = buy_units;
    }

    public String getBuy_date() {
        return buy_date;
    }

    public void setBuy_date(String buy_date) {
        this.buy_date = buy_date;
    }
}
