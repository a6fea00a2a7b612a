/*
 * Picks the promotion to show as a product's default for a given unit and price, and stores it
 * back on the GoodsPromotion. Both public entry points go through resolvePromotion. It snapshots
 * the original default promotion once, works out the unit type, and then either keeps that
 * snapshot or builds a new DefaultPromotion from the unit-specific promotion. The snapshot is kept
 * on the GoodsPromotion itself, so later calls start from the original default rather than from an
 * earlier result.
 */
package com.rs.dhb.goods.helper;

import com.alibaba.fastjson.JSON;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.FindPromition;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.SpecialPromotion;
import com.rs.dhb.goods.model.UnitsPirceModel;
import com.rs.dhb.goods.model.UnitsPromitionModel;

import data.dhb.CartManager;

import util.StringUtils;

public class DefaultPromotionResolver {
    private static GoodsItem.DefaultPromotion resolvePromotion(
            String unitsType,
            String goodsId,
            String unitPrice,
            String productUnitsType,
            GoodsItem.GoodsPromotion promition
    ) {
        // A null promotion yields null, and nothing is stored.
        if (promition == null) return null;
        GoodsItem.DefaultPromotion defaultPromotion =
                DefaultPromotionResolver.resolveDefaultPromotionInternal(
                        unitsType,
                        goodsId,
                        unitPrice,
                        productUnitsType,
                        promition
                );
        promition.setDefault_promotion(defaultPromotion);
        return defaultPromotion;
    }

    /**
     * Passes no explicit unit, so the unit comes from the cart entry matching this price or,
     * failing that, from productUnitsType.
     */
    public static GoodsItem.DefaultPromotion resolveDefaultPromotion(String goodsId, String unitPrice, String productUnitsType, GoodsItem.GoodsPromotion promition) {
        return resolvePromotion(null,goodsId,unitPrice,productUnitsType,promition);
    }

    /**
     * Uses the given unit type directly when it is not empty; the cart lookup applies only when it
     * is empty, and here no product unit is passed as a fallback.
     */
    public static GoodsItem.DefaultPromotion resolveDefaultPromotionByUnit(String goodsId, String unitPrice, String unitsType, GoodsItem.GoodsPromotion promition) {
       return resolvePromotion(unitsType,goodsId,unitPrice,null,promition);
    }

    private static GoodsItem.DefaultPromotion copyDefaultPromotion(GoodsItem.GoodsPromotion promition) {
        // Deep-copies the current default promotion with a fastjson serialise-and-parse round
        // trip, so later overwrites of default_promotion leave the copy intact.
        return JSON.parseObject(JSON.toJSONString(promition.getDefault_promotion()), GoodsItem.DefaultPromotion.class);
    }

    private static GoodsItem.DefaultPromotion findSpecialPromotion(
            String unitsType,
            String unitPrice,
            GoodsItem.GoodsPromotion promotion
    ) {
        GoodsItem.DefaultPromotion copy = promotion.getCopyOriginalDefaultPromotion();
        FindPromition calculate = new FindPromition(unitsType, unitPrice, promotion);
        // When the product is not special by default, the snapshot object itself is returned, so
        // default_promotion and the snapshot then share one instance.
        if (new SpecialPromotion(promotion).isSpecialByDefaultPromition()) {
            UnitsPromitionModel model = calculate.find();
            // With no matching unit promotion an empty one is used. The new default carries its id
            // and type, plus the unit's whole price, or null when there is no price model.
            FindPromition.UnitsPromition promition = model != null ? calculate.createDefaultPromition(model) : calculate.createEmptyDefaultPromition();
            copy = GoodsItem.DefaultPromotion.getInstance(promition.getPromotion_id(), promition.getPromotion_type());
            copy.setWhole_price(getWholePrice(promition));
        }
        return copy;
    }

    private static String resolveUnits(String unitsType, String goodsId, String unitPrice, String productUnitsType) {
        String targetUnitsType = unitsType;
        if (StringUtils.isEmpty(targetUnitsType)) {
            CartShowResult.CartShowBean cartBean = CartManager.findCartBeanByPrice(goodsId, unitPrice);
            if (cartBean != null) {
                targetUnitsType = cartBean.units;
            }
            if (StringUtils.isEmpty(targetUnitsType)) {
                targetUnitsType = productUnitsType;
            }
        }
        return targetUnitsType;
    }

    private static String getWholePrice(FindPromition.UnitsPromition promition) {
        UnitsPirceModel unit = promition.getUnitsPirceModel();
        if (unit != null) {
            return unit.getWhole_price();
        }
        return null;
    }

    private static GoodsItem.DefaultPromotion resolveDefaultPromotionInternal(
            String unitsType,
            String goodsId,
            String unitPrice,
            String productUnitsType,
            GoodsItem.GoodsPromotion promitionModel
    ) {
        if (promitionModel.getCopyOriginalDefaultPromotion() == null) {
            promitionModel.setCopyOriginalDefaultPromotion(DefaultPromotionResolver.copyDefaultPromotion(promitionModel));
        }
        String targetUnitsType = resolveUnits(unitsType, goodsId, unitPrice, productUnitsType);
        return findSpecialPromotion(targetUnitsType, unitPrice, promitionModel);
    }
}
