/*
 * Holds a units_type and whole_price pair as serializable, unchecked strings.
 */
package com.rs.dhb.goods.model;

import java.io.Serializable;

/**
 * 特价促销在某一单位下的价格
 */
public class UnitsPirceModel implements Serializable {
    private String units_type;
    /**
     * whole_price is text, so callers must parse it before comparing or summing.
     */
    private String whole_price;

    public String getUnits_type() {
        return units_type;
    }

    public void setUnits_type(String units_type) {
        this.units_type = units_type;
    }

    public String getWhole_price() {
        return whole_price;
    }

    public void setWhole_price(String whole_price) {
        this.whole_price = whole_price;
    }
}
