package com.rs.dhb.utils;

import com.rs.dhb.goods.model.GoodsOrder;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.NOptions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;

/**
 * Turns the goods and price rows of the local tables (offline ordering) into the models the
 * order screens show: a goods row, the goods part of its option dialog, one option, and the units
 * a goods can be ordered in.
 */
public class GoodsDataUtils {

    private static final String BASE_UNITS = "base_units";
    private static final String MIDDLE_UNITS = "middle_units";
    private static final String CONTAINER_UNITS = "container_units";

    private GoodsDataUtils() {
    }

    /**
     * Copies a goods' own fields (names, units, conversions, listed prices) into its list row.
     * Prices and cart counts that depend on the customer are filled in by the caller.
     */
    public static void fillGoodsList(String clientId, BaseGoods goods, MPLGoodsListResult.MPLGoodsList row,
                                     List<BaseGoodsPrice> prices) {
        row.setGoods_id(goods.getGoods_id());
        row.setGoods_name(goods.getGoods_name());
        row.setGoods_num(goods.getGoods_num());
        row.setGoods_model(goods.getGoods_model());
        row.setGoods_picture(goods.getGoods_picture());
        row.setBrand_id(goods.getBrand_id());
        row.setCategory_id(goods.getCategory_id());
        row.setKeywords(goods.getKeywords());
        row.setRelation_goods(goods.getRelation_goods());
        row.setMulti_id(goods.getMulti_id());
        row.setBase_barcode(goods.getBase_barcode());
        row.setMiddle_barcode(goods.getMiddle_barcode());
        row.setBase_units(goods.getBase_units());
        row.setMiddle_units(goods.getMiddle_units());
        row.setContainer_units(goods.getContainer_units());
        row.setOrder_units(goods.getOrder_units());
        row.setBase2middle_unit_rate(goods.getBase2middle_unit_rate());
        row.setConversion_number(goods.getConversion_number());
        row.setMin_order(goods.getMin_order());
        row.setIs_double_sell(goods.getIs_double_sell());
        row.setTranslation(goods.getTranslation());
        row.setSelling_price(goods.getSelling_price());
        row.setWhole_price(goods.getWhole_price());
        row.setMiddle_unit_whole_price(goods.getMiddle_unit_whole_price());
        row.setBig_unit_whole_price(goods.getBig_unit_whole_price());
        row.setOffer_price(goods.getOffer_price());
        row.setPrice_count(String.valueOf(countPrices(goods.getGoods_id(), prices)));
    }

    private static int countPrices(String goodsId, List<BaseGoodsPrice> prices) {
        int count = 0;
        if (prices != null && goodsId != null) {
            for (BaseGoodsPrice price : prices) {
                if (goodsId.equals(price.getGoods_id())) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Copies a goods row into the goods part of its option dialog.
     */
    public static void fillGoodsOrder(String clientId, MPLGoodsListResult.MPLGoodsList goods, GoodsOrder order,
                                      List<BaseGoodsPrice> prices) {
        order.setGoods_id(goods.getGoods_id());
        order.setGoods_name(goods.getGoods_name());
        order.setGoods_num(goods.getGoods_num());
        order.setGoods_model(goods.getGoods_model());
        order.setGoods_picture(goods.getGoods_picture());
        order.setGoods_type(goods.getGoods_type());
        order.setMulti_id(goods.getMulti_id());
        order.setBase_units(goods.getBase_units());
        order.setMiddle_units(goods.getMiddle_units());
        order.setContainer_units(goods.getContainer_units());
        order.setOrder_units(goods.getOrder_units());
        order.setMin_order(goods.getMin_order());
        order.setBase2middle_unit_rate(goods.getBase2middle_unit_rate());
        order.setConversion_number(goods.getConversion_number());
        order.setIs_double_sell(goods.getIs_double_sell());
        order.setTranslation(goods.getTranslation());
        order.setSelling_price(goods.getSelling_price());
        order.setInventory_control(goods.getInventory_control());
    }

    /**
     * Copies one price row (one option of the goods) into an option, with the goods' units.
     * The option's name, prices for the customer and order units are set by the caller.
     */
    public static void fillOptions(BaseGoodsPrice price, GoodsOrder order, NOptions option) {
        option.setPrice_id(price.getPrice_id());
        option.setGoods_id(price.getGoods_id());
        option.setOptions_barcode(price.getOptions_barcode());
        option.setWhole_price(price.getWhole_price());
        option.setMiddle_unit_whole_price(price.getMiddle_unit_whole_price());
        option.setBig_unit_whole_price(price.getBig_unit_whole_price());
        option.setBase_units(order.getBase_units());
        option.setMiddle_units(order.getMiddle_units());
        option.setContainer_units(order.getContainer_units());
        option.setBase2middle_unit_rate(order.getBase2middle_unit_rate());
        option.setConversion_number(order.getConversion_number());
        option.setTranslation(order.getTranslation());
    }

    public static void fillOptionPrice(BaseGoodsPrice price, GoodsOrder order, NOptions option) {
        fillOptions(price, order, option);
    }

    // ---- units ----

    private static boolean positive(String number) {
        try {
            return number != null && new BigDecimal(number.trim()).signum() > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String times(String price, String rate) {
        try {
            return new BigDecimal(price.trim()).multiply(new BigDecimal(rate.trim())).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return null;
        }
    }

    private static MultiUnitsBean unit(String type, String name, String rate, String price) {
        MultiUnitsBean bean = new MultiUnitsBean();
        bean.setUnits_type(type);
        bean.setUnits_name(name);
        bean.setRate_number(rate);
        bean.setWhole_price(price);
        return bean;
    }

    /**
     * The units a goods can be ordered in: the base unit, then the middle and the container unit
     * when the goods has them (a name and a conversion above 0), each with its price; a missing
     * middle / container price is the base price times the conversion.
     */
    private static List<MultiUnitsBean> units(String baseUnits, String middleUnits, String containerUnits,
                                              String middleRate, String containerRate,
                                              String wholePrice, String middlePrice, String bigPrice) {
        List<MultiUnitsBean> list = new ArrayList<>();
        list.add(unit(BASE_UNITS, baseUnits, "1", wholePrice));
        if (middleUnits != null && middleUnits.length() > 0 && positive(middleRate)) {
            list.add(unit(MIDDLE_UNITS, middleUnits, middleRate,
                    middlePrice != null && middlePrice.length() > 0 ? middlePrice : times(wholePrice, middleRate)));
        }
        if (containerUnits != null && containerUnits.length() > 0 && positive(containerRate)) {
            list.add(unit(CONTAINER_UNITS, containerUnits, containerRate,
                    bigPrice != null && bigPrice.length() > 0 ? bigPrice : times(wholePrice, containerRate)));
        }
        return list;
    }

    /** The units of a goods row, priced from the row */
    public static List<MultiUnitsBean> buildUnits(MPLGoodsListResult.MPLGoodsList goods) {
        return units(goods.getBase_units(), goods.getMiddle_units(), goods.getContainer_units(),
                goods.getBase2middle_unit_rate(), goods.getConversion_number(),
                goods.getWhole_price(), goods.getMiddle_unit_whole_price(), goods.getBig_unit_whole_price());
    }

    public static List<MultiUnitsBean> buildUnitsList(MPLGoodsListResult.MPLGoodsList goods) {
        return buildUnits(goods);
    }

    public static List<MultiUnitsBean> buildGoodsUnits(MPLGoodsListResult.MPLGoodsList goods) {
        return buildUnits(goods);
    }

    /** The units of one option of a goods, priced from the option */
    public static List<MultiUnitsBean> buildOptionUnits(MPLGoodsListResult.MPLGoodsList goods, NOptions option) {
        return units(goods.getBase_units(), goods.getMiddle_units(), goods.getContainer_units(),
                goods.getBase2middle_unit_rate(), goods.getConversion_number(),
                option.getWhole_price(), option.getMiddle_unit_whole_price(), option.getBig_unit_whole_price());
    }

    public static List<MultiUnitsBean> buildOptionUnitsList(MPLGoodsListResult.MPLGoodsList goods, NOptions option) {
        return buildOptionUnits(goods, option);
    }
}
