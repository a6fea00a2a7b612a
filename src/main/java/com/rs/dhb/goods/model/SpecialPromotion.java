package com.rs.dhb.goods.model;

public class SpecialPromotion {
    private final GoodsItem.GoodsPromotion promotion;

    public SpecialPromotion(GoodsItem.GoodsPromotion promotion) {
        this.promotion = promotion;
    }

    /**
     * 原始默认促销（没有时为当前默认促销）是特价。
     */
    public boolean isSpecialByDefaultPromition() {
        if (promotion == null) {
            return false;
        }
        GoodsItem.DefaultPromotion original = promotion.getCopyOriginalDefaultPromotion() != null
                ? promotion.getCopyOriginalDefaultPromotion() : promotion.getDefault_promotion();
        return original != null && "special".equals(original.getPromotion_type());
    }
}
