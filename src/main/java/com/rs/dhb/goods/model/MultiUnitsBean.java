/*
 * Describes one selling unit of a product: its type key, display name, rate and prices, all as
 * strings. NOptions finds an entry by units_type and multiplies quantities by rate_number to get
 * base units.
 */
package com.rs.dhb.goods.model;

import java.io.Serializable;

public class MultiUnitsBean implements Serializable {
    /**
     * NOptions compares this by exact string equality with the current unit or order_units, so
     * case and spelling must match.
     */
    private String units_type;
    private String units_name;
    /**
     * NOptions.unitRate parses this and uses 1 when the result is not positive.
     */
    private String rate_number;
    private String whole_price;
    private String buy_price;
    private String discount_price;

    public MultiUnitsBean() {
    }

    /**
     * Leaves buy_price and discount_price null; set them separately.
     */
    public MultiUnitsBean(String units_type, String units_name, String rate_number, String whole_price) {
        this.units_type = units_type;
        this.units_name = units_name;
        this.rate_number = rate_number;
        this.whole_price = whole_price;
    }

    public String getUnits_type() {
        return units_type;
    }

    public void setUnits_type(String units_type) {
        this.units_type = units_type;
    }

    public String getUnits_name() {
        return units_name;
    }

    public void setUnits_name(String units_name) {
        this.units_name = units_name;
    }

    public String getRate_number() {
        return rate_number;
    }

    public void setRate_number(String rate_number) {
        this.rate_number = rate_number;
    }

    public String getWhole_price() {
        return whole_price;
    }

    public void setWhole_price(String whole_price) {
        this.whole_price = whole_price;
    }

    public String getBuy_price() {
        return buy_price;
    }

    public void setBuy_price(String buy_price) {
        this.buy_price = buy_price;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }
}
