/*
 * Looks up the special-price promotion for one price id and one unit type. find walks the
 * promotion's price list, and findUnitPrice checks each entry's unit prices for the unit type.
 * createDefaultPromition turns a found entry into a UnitsPromition with its ids and unit price.
 * createEmptyDefaultPromition gives the value with promotion id "0" and an empty type. All of them
 * depend only on the values passed to the constructor.
 */
package com.rs.dhb.goods.model;

import util.StringUtils;

/**
 * 按单位和价格在特价促销列表里找对应的促销
 */
public class FindPromition {
    private final String unitsType;
    private final String priceId;
    private final GoodsItem.GoodsPromotion promotion;

    public FindPromition(String unitsType, String priceId, GoodsItem.GoodsPromotion promotion) {
        this.unitsType = unitsType;
        this.priceId = priceId;
        this.promotion = promotion;
    }

    /**
     * 同一 price_id 且有当前单位价格的促销，没有时为 null。
     */
    public UnitsPromitionModel find() {
        if (promotion == null || promotion.getPromotion_price_list() == null) {
            return null;
        }
        for (UnitsPromitionModel model : promotion.getPromotion_price_list()) {
            if (model == null) {
                continue;
            }
            // An entry with an empty price_id matches any priceId, while one with a price_id must
            // equal it exactly. For priceId "12", entries with "12" or "" pass and "13" is
            // skipped.
            if (!StringUtils.isEmpty(model.getPrice_id()) && !model.getPrice_id().equals(priceId)) {
                continue;
            }
            // The first matching entry that has a price for unitsType wins, so list order decides
            // between duplicates.
            if (findUnitPrice(model) != null) {
                return model;
            }
        }
        return null;
    }

    private UnitsPirceModel findUnitPrice(UnitsPromitionModel model) {
        if (model.getUnits_price() == null) {
            return null;
        }
        for (UnitsPirceModel price : model.getUnits_price()) {
            // An exact, case-sensitive match on units_type; a null unitsType never matches,
            // because equals(null) is false.
            if (price != null && price.getUnits_type() != null && price.getUnits_type().equals(unitsType)) {
                return price;
            }
        }
        return null;
    }

    /**
     * If model has no price for unitsType, the promotion is still built but its unit price is left
     * null.
     */
    public UnitsPromition createDefaultPromition(UnitsPromitionModel model) {
        UnitsPromition promition = new UnitsPromition();
        promition.setPromotion_id(model.getPromotion_id());
        promition.setPromotion_type(model.getPromotion_type());
        promition.setUnitsPirceModel(findUnitPrice(model));
        return promition;
    }

    /**
     * 当前单位没有特价时的默认促销：无促销。
     */
    public UnitsPromition createEmptyDefaultPromition() {
        UnitsPromition promition = new UnitsPromition();
        promition.setPromotion_id("0");
        // An empty string rather than null, so string comparisons on the type never meet null.
        promition.setPromotion_type("");
        return promition;
    }

    public static class UnitsPromition {
        private String promotion_id;
        private String promotion_type;
        private UnitsPirceModel unitsPirceModel;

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

        public UnitsPirceModel getUnitsPirceModel() {
            return unitsPirceModel;
        }

        public void setUnitsPirceModel(UnitsPirceModel unitsPirceModel) {
            this.unitsPirceModel = unitsPirceModel;
        }
    }
}
