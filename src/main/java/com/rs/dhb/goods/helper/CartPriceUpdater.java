/*
 * Records a custom cart price for one unit of a product when it differs from that unit's wholesale
 * price. updateCartPrices and updateCartPricesForList apply the same rule to NOptions and to a
 * goods list entry. Both write all three cart price fields each time, so at most one of them holds
 * a value. updateSpecialPrice makes the same comparison on a double but writes only the chosen
 * unit's special price field, with -1 meaning no special price.
 */
package com.rs.dhb.goods.helper;

import com.rs.dhb.goods.model.NOptions;

import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;

import util.StringUtils;

import number.NumberUtils;

public class CartPriceUpdater {
    public static void updateCartPrices(NOptions options, String price, String unitType) {

        // All three start null and all are written at the end, so any earlier cart price on the
        // other units is cleared.
        String originalBigCartPrice = null;
        String originalMiddleCartPrice = null;
        String originalCartPrice  = null;

        // Any unit type other than base_units or middle_units, including null, falls through to
        // the big-unit branch.
        if("base_units".equals(unitType)){
            double cartPrice = NumberUtils.toDouble(price).doubleValue();
            if(cartPrice == StringUtils.toDouble(options.getWhole_price())){
                originalCartPrice = null;
            }else{
                // Example: base unit, price "9.5", whole price "10": cart_price becomes "9.5" and
                // the middle and big prices become null. With price "10", all three become null.
                originalCartPrice = price;
                originalMiddleCartPrice = null;
                originalBigCartPrice = null;
            }
        } else if("middle_units".equals(unitType)){
            double cartPrice = NumberUtils.toDouble(price).doubleValue();
            if(cartPrice == StringUtils.toDouble(options.getMiddle_unit_whole_price())) {
                originalMiddleCartPrice = null;
            }
            else{
                originalCartPrice = null;
                originalMiddleCartPrice = price;
                originalBigCartPrice = null;
            }
        }else{
            double cartPrice = NumberUtils.toDouble(price).doubleValue();
            if(cartPrice == StringUtils.toDouble(options.getBig_unit_whole_price())) {
                originalBigCartPrice = null;
            }
            else{
                originalMiddleCartPrice = null;
                originalCartPrice = null;
                originalBigCartPrice = price;
            }
        }
        options.setCart_price(originalCartPrice);
        options.setCart_middle_price(originalMiddleCartPrice);
        options.setCart_big_price(originalBigCartPrice);
    }

    /**
     * Unlike updateCartPrices, only the field for the chosen unit is written, and the other two
     * special prices keep their values. Example: base unit, specialPrice 8, whole price "10" sets
     * specialPrice to 8, while a specialPrice of 10 sets it to -1.
     */
    public static void updateSpecialPrice(MCartOfflineOptionsModel options, double specialPrice, String unitType) {
        if("base_units".equals(unitType)){
            if(specialPrice != StringUtils.toDouble(options.whole_price)){
                options.specialPrice = specialPrice;
            }else{
                options.specialPrice = -1;
            }
        }else if("middle_units".equals(unitType)){
            if(specialPrice!= StringUtils.toDouble(options.middle_unit_whole_price)) {
                options.specialMiddlePrice = specialPrice;
            } else{
                options.specialMiddlePrice = -1;
            }
        }else{
            // The big-unit branch inverts the test but gives the same outcome: -1 when the prices
            // are equal, otherwise the given price.
            if(specialPrice == StringUtils.toDouble(options.big_unit_whole_price)) {
                options.specialBigPrice = -1;
            } else{
                options.specialBigPrice = specialPrice;
            }
        }
    }
    /**
     * Same rule and field writes as updateCartPrices, applied to a goods list entry instead of
     * NOptions.
     */
    public static void updateCartPricesForList(MPLGoodsListResult.MPLGoodsList options, String price, String unitType) {

        String originalBigCartPrice = null;
        String originalMiddleCartPrice = null;
        String originalCartPrice  = null;

        if("base_units".equals(unitType)){
            double cartPrice = NumberUtils.toDouble(price).doubleValue();
            if(cartPrice == StringUtils.toDouble(options.getWhole_price())){
                originalCartPrice = null;
            }else{
                originalCartPrice = price;
                originalMiddleCartPrice = null;
                originalBigCartPrice = null;
            }
        } else if("middle_units".equals(unitType)){
            double cartPrice = NumberUtils.toDouble(price).doubleValue();
            if(cartPrice == StringUtils.toDouble(options.getMiddle_unit_whole_price())) {
                originalMiddleCartPrice = null;
            }
            else{
                originalCartPrice = null;
                originalMiddleCartPrice = price;
                originalBigCartPrice = null;
            }
        }else{
            double cartPrice = NumberUtils.toDouble(price).doubleValue();
            if(cartPrice == StringUtils.toDouble(options.getBig_unit_whole_price())) {
                originalBigCartPrice = null;
            }
            else{
                originalMiddleCartPrice = null;
                originalCartPrice = null;
                originalBigCartPrice = price;
            }
        }
        options.setCart_price(originalCartPrice);
        options.setCart_middle_price(originalMiddleCartPrice);
        options.setCart_big_price(originalBigCartPrice);
    }


}
