/*
 * Goods list model that holds a GoodsPromotion and derives its promotion id and type from that
 * promotion's default.
 */
package com.rs.dhb.goods.model;

import com.rs.dhb.goods.helper.DefaultPromotionResolver;

// 通用商品的详实体
public class CommonGoodsListModel extends AbsGoodsOptionModel {
    GoodsItem.GoodsPromotion goodsPromotion;
    public GoodsItem.GoodsPromotion getGoodsPromotion() {
        // The default promotion is resolved on every call, but only for items whose getMulti_id()
        // is "0".
        if ("0".equals(getMulti_id())) {
            DefaultPromotionResolver.resolveDefaultPromotion(getGoods_id(), getPrice_id(),getUnits(), goodsPromotion);
        }
        return goodsPromotion;
    }

    @Override
    public String getPromotionId() {
        // getGoodsPromotion runs up to three times here. Without a promotion or a default, the id
        // falls back to "0".
        return getGoodsPromotion() != null && getGoodsPromotion().getDefault_promotion() != null ? getGoodsPromotion().getDefault_promotion().getPromotion_id() : "0";
    }

    @Override
    public String getPromotionType() {
        return getGoodsPromotion() != null && getGoodsPromotion().getDefault_promotion() != null ? getGoodsPromotion().getDefault_promotion().getPromotion_type() : "";
    }

    public void setGoodsPromotion(GoodsItem.GoodsPromotion goodsPromotion) {
        this.goodsPromotion = goodsPromotion;
    }
}
