/*
 * Wraps one GoodsItem.GoodsPromotion, possibly null, and answers whether it counts as a
 * special-price promotion.
 */
package com.rs.dhb.goods.model;

public class SpecialPromotion {
    private final GoodsItem.GoodsPromotion promotion;

    public SpecialPromotion(GoodsItem.GoodsPromotion promotion) {
        this.promotion = promotion;
    }

    /**
     * 原始默认促销（没有时为当前默认促销）是特价，且带各单位的特价（promotion_price_list）。只带默认促销时
     * （购物车的行打开加购窗，按行的促销）不按单位再找，默认促销不变。
     */
    public boolean isSpecialByDefaultPromition() {
        if (promotion == null) {
            return false;
        }
        // The copy of the original default promotion takes precedence, so a changed
        // default_promotion does not alter the answer while that copy exists.
        GoodsItem.DefaultPromotion original = promotion.getCopyOriginalDefaultPromotion() != null
                ? promotion.getCopyOriginalDefaultPromotion() : promotion.getDefault_promotion();
        // A null promotion_type or a null price list gives false.
        return original != null && "special".equals(original.getPromotion_type())
                && promotion.getPromotion_price_list() != null;
    }
}
