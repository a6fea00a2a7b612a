/*
 * One goods line of a distribution list: name, picture, option name, unit name, quantity and whole
 * price, all strings with plain getters and setters.
 */
package com.rs.dhb.goods.model;

public class DistributionGoodsItemResult {
    private String goods_name;
    private String goods_picture;
    private String sku_name;
    private String unit_name;
    /**
     * Both number and whole_price are strings, so a sum or a numeric format needs a parse first,
     * and a null value stays null.
     */
    private String number;
    private String whole_price;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_picture() {
        return goods_picture;
    }

    public void setGoods_picture(String goods_picture) {
        this.goods_picture = goods_picture;
    }

    public String getSku_name() {
        return sku_name;
    }

    public void setSku_name(String sku_name) {
        this.sku_name = sku_name;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getWhole_price() {
        return whole_price;
    }

    public void setWhole_price(String whole_price) {
        this.whole_price = whole_price;
    }
}
