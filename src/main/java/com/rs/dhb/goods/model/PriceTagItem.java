/*
 * Holds one price tag's display values in public mutable fields.
 */
package com.rs.dhb.goods.model;

/**
 * 商品列表里的一个价格标签
 */
public class PriceTagItem {
    public String price;
    public String chosenUnit;
    public String offerUnit;
    public PriceType type;
    public String extra;

    public PriceTagItem(String price, String chosenUnit, String offerUnit, PriceType type, String extra) {
        this.price = price;
        this.chosenUnit = chosenUnit;
        this.offerUnit = offerUnit;
        this.type = type;
        this.extra = extra;
    }

    /**
     * This constructor leaves price, chosenUnit and offerUnit null, for tags that carry only a
     * type and extra text.
     */
    public PriceTagItem(PriceType type, String extra) {
        this.type = type;
        this.extra = extra;
    }

    public enum PriceType {
        NORMAL_PRICE, SPECIAL_PRICE, ORG_PRICE, OFFER_PRICE, CUSTOM_TEXT, SMALL_PRICE_TIPS_TAG
    }
}
