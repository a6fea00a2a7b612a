/*
 * Builds ordered lists of PromotionInfo labels, each a type string and a title. getPromotions puts
 * at most one promotion label first, then one "tag" entry per non-empty goods tag name.
 * getPromotionsAndName copies type and title from each sale bean one for one.
 */
package com.rs.dhb.goods.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 促销标签：type 决定样式，title 是文字
 */
public class PromotionInfo {
    public String type;
    public String title;

    public PromotionInfo(String type, String title) {
        this.type = type;
        this.title = title;
    }

    /**
     * 商品的促销标签：先是促销（goodsPromotion 没有时按 promotion_type），再是商品标签。
     */
    public static List<PromotionInfo> getPromotions(String promotion_type, String goods_type,
                                                    List<GoodsItem.GoodsNewType> goods_new_type,
                                                    GoodsItem.GoodsPromotion goodsPromotion) {
        List<PromotionInfo> list = new ArrayList<>();
        // A default promotion with a non-empty promotion_type overrides the promotion_type
        // argument; a null or empty one falls back to it. Example: default type "coupon" with
        // argument "rebate" yields the entry ("coupon", "优惠券").
        GoodsItem.DefaultPromotion defaultPromotion = goodsPromotion != null ? goodsPromotion.getDefault_promotion() : null;
        String type = defaultPromotion != null && defaultPromotion.getPromotion_type() != null
                && defaultPromotion.getPromotion_type().length() > 0 ? defaultPromotion.getPromotion_type() : promotion_type;
        String name = promotionName(type);
        // Types not handled by promotionName, null included, add no promotion entry, so the list
        // may start with tags or be empty.
        if (name != null) {
            list.add(new PromotionInfo(type, name));
        }
        if (goods_new_type != null) {
            for (GoodsItem.GoodsNewType newType : goods_new_type) {
                // Null entries and tags whose name is null or empty are skipped.
                if (newType != null && newType.getTags_name() != null && newType.getTags_name().length() > 0) {
                    list.add(new PromotionInfo("tag", newType.getTags_name()));
                }
            }
        }
        return list;
    }

    /**
     * 优惠（券、积分、返利）的标签。
     */
    public static List<PromotionInfo> getPromotionsAndName(List<GoodsSale.SaleBean> saleBeans) {
        List<PromotionInfo> list = new ArrayList<>();
        if (saleBeans != null) {
            for (GoodsSale.SaleBean bean : saleBeans) {
                // Entries are neither filtered nor deduplicated, so the output has one label per
                // bean, in the same order.
                list.add(new PromotionInfo(bean.type, bean.title));
            }
        }
        return list;
    }

    /**
     * Maps seven type codes to their display names; any other code gives null, which getPromotions
     * treats as no label.
     */
    private static String promotionName(String type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case "group_buy":
                return "团购";
            case "full_discounts":
                return "满减";
            case "package":
                return "套餐";
            case "buy_present":
                return "买赠";
            case "integral":
                return "积分";
            case "rebate":
                return "返利";
            case "coupon":
                return "优惠券";
            default:
                return null;
        }
    }
}
