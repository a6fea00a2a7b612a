/*
 * Works out the unit price and the " 起" suffix shown for a goods item whose price depends on
 * quantity tiers. getPriceTierInfo finds the item's cart entry through CartManager, keyed by goods
 * id and a promotion-aware price key. It uses that entry's quantity, or "0" when the item is not
 * in the cart. The quantity feeds getTierPrice, which scales it into base units and picks the
 * first matching tier, and also getRangeSuffix. Both helpers print and swallow exceptions and
 * return whatever value they held at that point.
 */
package com.rs.dhb.goods.helper;

import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.utils.CommonUtil;

import data.dhb.CartManager;

import java.util.List;

import number.NumberUtils;
import util.StringUtils;

public class GoodsPriceHelper {

    /**
     * The suffix depends only on tiers existing and the quantity string being non-empty, not on
     * its value. So "0", which getPriceTierInfo passes for an item missing from the cart, still
     * yields " 起" when tiers exist.
     */
    public static String getRangeSuffix(String number, List<NOptionsResult.NumberPrice> numberPrice) {
        String between = "";
        try {
            if (numberPrice == null || numberPrice.size() <= 0) {
                between = "";
            } else {
                between = StringUtils.isNotEmpty(number) ? " 起" : "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return between;
    }

    /**
     * 获取档位价
     */
    public static String getTierPrice(String defaultPrice, String quantity, List<NOptionsResult.NumberPrice> tierList, String units, String conversion_number, String base2middle_unit_rate) {
        try {
            // A quantity of zero or less, or no tiers at all, keeps the caller's price.
            if (NumberUtils.parseDouble(quantity) <= 0 || tierList == null || tierList.size() <= 0) {
                return defaultPrice;
            }
            double rate = Double.parseDouble(quantity);
            for (NOptionsResult.NumberPrice numberPrice : tierList) {
                // 档位起始数量
                double startValue = StringUtils.isEmpty(numberPrice.getStart()) ? 0 : Double.valueOf(numberPrice.getStart());
                // 档位结束数量
                double endValue = StringUtils.isEmpty(numberPrice.getEnd()) ? Double.MAX_VALUE : Double.valueOf(numberPrice.getEnd());
                // Multiplier from the chosen unit to base units: conversion_number for container
                // units, base2middle_unit_rate for middle units, otherwise 1. A non-numeric rate
                // also leaves it at 1.
                double alreadyBuyNum = 1d;
                if ("container_units".equals(units)) {
                    // 选了容器单位
                    if (StringUtils.isNumeric(conversion_number)) {
                        alreadyBuyNum = Double.valueOf(conversion_number);
                    }
                } else if ("middle_units".equals(units)) {
                    // 选了中包装单位
                    if (StringUtils.isNumeric(base2middle_unit_rate)) {
                        alreadyBuyNum = Double.valueOf(base2middle_unit_rate);
                    }
                }
                // Tiers are matched on the base-unit quantity, with both bounds inclusive, and the
                // first match wins. Example: 2 middle units at rate 6 gives 12, which falls in a
                // 10–20 tier priced 3, so the shown price is 3 × 6 = 18 per middle unit.
                double buyNum = alreadyBuyNum * rate;
                if (buyNum >= startValue && buyNum <= endValue) {
                    /**
                     * 档位所对应单位的 单价为基本单位的 单价乘以 数量
                     */
                    defaultPrice = CommonUtil.roundBySystemNoZeroEnd("" + (Double.parseDouble(numberPrice.getPrice()) * alreadyBuyNum), 1);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If no tier covers the quantity, the caller's price is returned as passed.
        return defaultPrice;
    }


    /**
     * 返回一个数组，0位置为价格，1位置为+起
     */
    public static String[] getPriceTierInfo(GoodsItem goodsItem, String price, String units) {
        String[] result = new String[2];
        CartShowResult.CartShowBean cartShowBean = CartManager.findCartShowBean(goodsItem.getGoods_id(), CartManager.buildCartKeyByPromotion(goodsItem.getPrice_id(), goodsItem.getGoodsPromotion()));
        String quantity = cartShowBean != null ? cartShowBean.quantity : "0";
        result[0] = GoodsPriceHelper.getTierPrice(price, quantity, goodsItem.getNumber_price(), units, goodsItem.getConversion_number(), goodsItem.getBase2middle_unit_rate());
        result[1] = GoodsPriceHelper.getRangeSuffix(quantity, goodsItem.getNumber_price());
        return result;
    }
}
