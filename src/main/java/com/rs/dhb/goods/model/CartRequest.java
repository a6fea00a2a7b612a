/*
 * Describes one line to add to or change in the cart: goods id, units, price id, quantity, and
 * promotion id and type. The constructor is private, so instances come only from the
 * getRequestInstance factories. These turn an empty promotion id into "0" and an empty type into
 * "". No factory sets is_selected, so it stays null.
 */
package com.rs.dhb.goods.model;

import com.rs.dhb.goods.helper.DefaultPromotionResolver;

import java.util.ArrayList;
import java.util.List;

import util.StringUtils;

public class CartRequest {
    // 商品id
    public String goods_id;
    // 加入的单位
    public String units;
    // 加入的属性id
    public String price_id;
    // 件数
    public String quantity;
    public String is_selected;
    // 促销id
    public String promotion_id;
    // 促销类型
    public String promotion_type;

    private CartRequest(String goods_id, String promotion_id, String promotion_type, String price_id, String quantity, String units) {
        this.promotion_id = promotion_id;
        this.promotion_type = promotion_type;
        this.price_id = price_id;
        this.quantity = quantity;
        this.units = units;
        this.goods_id = goods_id;
    }

    /**
     * The default promotion is resolved for the given units before it is read from the same
     * goodsPromotion object. With no promotion or no default, the id stays "0" and the type stays
     * empty.
     */
    public static CartRequest getRequestInstance(String goods_id, String price_id, String quantity, String units, GoodsItem.GoodsPromotion goodsPromotion) {
        String promotion_id = "0", promotion_type = "";
        DefaultPromotionResolver.resolveDefaultPromotionByUnit(goods_id, price_id, units, goodsPromotion);
        if (null != goodsPromotion && null != goodsPromotion.getDefault_promotion()) {
            promotion_id = goodsPromotion.getDefault_promotion().getPromotion_id();
            promotion_type = goodsPromotion.getDefault_promotion().getPromotion_type();

        }

        return new CartRequest(goods_id, promotion_id, promotion_type, price_id, quantity, units);
    }

    public static CartRequest getRequestInstance(String goods_id, String price_id, String quantity, String units, String promotion_id, String promotion_type) {
        promotion_id = StringUtils.isEmpty(promotion_id) ? "0" : promotion_id;
        promotion_type = StringUtils.isEmpty(promotion_type) ? "" : promotion_type;

        return new CartRequest(goods_id, promotion_id, promotion_type, price_id, quantity, units);
    }

    /**
     * Variant without units: units is sent as an empty string.
     */
    public static CartRequest getRequestInstance(String goods_id, String price_id, String quantity, String promotion_id, String promotion_type) {
        promotion_id = StringUtils.isEmpty(promotion_id) ? "0" : promotion_id;
        promotion_type = StringUtils.isEmpty(promotion_type) ? "" : promotion_type;

        return new CartRequest(goods_id, promotion_id, promotion_type, price_id, quantity, "");
    }

    /**
     * Builds one request per price id, all sharing the same quantity and promotion, with goods id
     * and units left empty. A null priceIds list throws NullPointerException.
     */
    public static List<CartRequest> getRequestInstance(List<String> priceIds, String quantity, String promotion_id, String promotion_type) {
        promotion_id = StringUtils.isEmpty(promotion_id) ? "0" : promotion_id;
        promotion_type = StringUtils.isEmpty(promotion_type) ? "" : promotion_type;
        List<CartRequest> list = new ArrayList<>();
        for (String priceId : priceIds) {
            list.add(new CartRequest("", promotion_id, promotion_type, priceId, quantity, ""));
        }
        return list;
    }
}
