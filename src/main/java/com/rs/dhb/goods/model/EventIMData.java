/*
 * Carries a list of string maps given to the constructor, plus a goods id and two int type codes
 * set afterwards through setters. The type codes are 0 until they are set.
 */
package com.rs.dhb.goods.model;

import java.util.List;
import java.util.Map;

public class EventIMData {
    private String goodsId;
    private int typeControl;
    private int typeFrom;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public int getTypeControl() {
        return typeControl;
    }

    public void setTypeControl(int typeControl) {
        this.typeControl = typeControl;
    }

    public int getTypeFrom() {
        return typeFrom;
    }

    public void setTypeFrom(int typeFrom) {
        this.typeFrom = typeFrom;
    }

    private List<Map<String, String>> data;

    public EventIMData(List<Map<String, String>> data) {
        this.data = data;
    }
}
