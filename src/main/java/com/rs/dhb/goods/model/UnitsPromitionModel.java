/*
 * Groups a promotion_id, promotion_type and price_id with a list of UnitsPirceModel entries. The
 * class and its element type both implement Serializable.
 */
package com.rs.dhb.goods.model;

import java.io.Serializable;
import java.util.List;

/**
 * 某一价格（price_id）的特价促销及其各单位价格
 */
public class UnitsPromitionModel implements Serializable {
    private String promotion_id;
    /**
     * promotion_type is free text; nothing here restricts it to "special", the value
     * SpecialPromotion tests for.
     */
    private String promotion_type;
    private String price_id;
    /**
     * Null until set; the getter returns the stored list itself, not a copy.
     */
    private List<UnitsPirceModel> units_price;

    public String getPromotion_id() {
        return promotion_id;
    }

    public void setPromotion_id(String promotion_id) {
        this.promotion_id = promotion_id;
    }

    public String getPromotion_type() {
        return promotion_type;
    }

    public void setPromotion_type(String promotion_type) {
        this.promotion_type = promotion_type;
    }

    public String getPrice_id() {
        return price_id;
    }

    public void setPrice_id(String price_id) {
        this.price_id = price_id;
    }

    public List<UnitsPirceModel> getUnits_price() {
        return units_price;
    }

    public void setUnits_price(List<UnitsPirceModel> units_price) {
        this.units_price = units_price;
    }
}
