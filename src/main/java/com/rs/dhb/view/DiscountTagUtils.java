/*
 * Reports whether an item's promotion asks for a discount badge: true only when the promotion and
 * its flag exist and the flag equals "T".
 */
package com.rs.dhb.view;

import com.rs.dhb.goods.model.GoodsItem;

/**
 * description：是否显示商品折扣角标
 */
public class DiscountTagUtils {

    public static boolean hasDiscountTag(GoodsItem goodsItem) {
        return goodsItem.getGoodsPromotion() != null
                && goodsItem.getGoodsPromotion().getShow_discount_tag() != null
                && goodsItem.getGoodsPromotion().getShow_discount_tag().equals("T");
    }
}
