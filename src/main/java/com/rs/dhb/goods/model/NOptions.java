/*
 * Models one spec of a product in the quantity picker and works out what its stepper and stock
 * checks allow. Quantities come from the inherited number and are converted to base units by the
 * rate of the units_list entry matching the current unit, or order_units when none is set. They
 * are then compared with available_number, min_order and is_double_sell. add, minus and batchAdd
 * only return the next quantity as a formatted string, while adjustOptionNumber writes a clamped
 * quantity back and clears the error message. Promotion id and type come from default_promotion.
 */
package com.rs.dhb.goods.model;

import java.util.List;
import number.NumberUtils;
import util.StringUtils;

/**
 * 商品的一个规格（选项）
 */
public class NOptions extends AbsGoodsOptionModel {
    /**
     * unitRate takes its rate from units_list, not from this field or conversion_number.
     */
    private String base2middle_unit_rate;
    private String options_name;
    private String putaway;
    private String conversion_number;
    private String translation;
    /**
     * buy_units and buy_price are plain strings here; the stepper and stock checks do not read
     * them.
     */
    private String buy_units;
    private String buy_price;
    /**
     * getUnitsBeanByUnit and existUnits search units_list, not this list, so entries here do not
     * affect conversions or unit checks.
     */
    private List<MultiUnitsBean> buy_units_list;
    private String options_barcode;
    private String middle_barcode;
    private String goods_picture;
    private String base_units;
    private String middle_units;
    private String container_units;
    /**
     * Key searched in units_list when the inherited units is empty, and the unit in which
     * min_order and double selling apply.
     */
    private String order_units;
    /**
     * Read through minOrderNumber, where a non-positive value counts as 1.
     */
    private String min_order;
    private String limit_order;
    private String limit_units;
    /**
     * Only the exact string "1" turns on stepping by min_order.
     */
    private String is_double_sell;
    /**
     * Any value but "N", null included, keeps stock control on, provided available_number is
     * non-empty.
     */
    private String inventory_control;
    private String inventory_control_name;
    /**
     * A limit in base units: forbidAdd and adjustOptionNumber multiply the quantity by unitRate
     * before comparing with it.
     */
    private String available_number;
    private String show_number;
    /**
     * The price fields through cart_big_price are unparsed strings; nothing in this class converts
     * or compares them.
     */
    private String whole_price;
    private String unit_price;
    private String offer_price;
    private String offer_whole_price;
    private String middle_offer_price;
    private String big_unit_whole_price;
    private String middle_unit_whole_price;
    private String cart_price;
    private String cart_middle_price;
    private String cart_big_price;
    /**
     * Stored as given; getBaseUnitNum computes its figure from the inherited number, not from this
     * field.
     */
    private String calculate_cart_num;
    private String car_num;
    private String zsNum;
    private String zsUnit;
    private String orderTips;
    private String cacheCartNumber;
    private String cacheCartUnits;
    /**
     * Shares NOptionsResult.NumberPrice with the detail response's tier list.
     */
    private List<NOptionsResult.NumberPrice> number_price;
    private List<MultiUnitsBean> units_list;
    /**
     * Source of getPromotionId and getPromotionType; null here means no promotion.
     */
    private GoodsItem.DefaultPromotion default_promotion;
    private GoodsItem.GoodsPromotion goodsPromotion;
    /**
     * notOK and canNotReadNum are plain flags, false by default; no logic in this class depends on
     * them.
     */
    private boolean notOK;
    private boolean canNotReadNum;

    public String getBase2middle_unit_rate() {
        return base2middle_unit_rate;
    }

    public void setBase2middle_unit_rate(String base2middle_unit_rate) {
        this.base2middle_unit_rate = base2middle_unit_rate;
    }

    public String getConversion_number() {
        return conversion_number;
    }

    public void setConversion_number(String conversion_number) {
        this.conversion_number = conversion_number;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getBuy_units() {
        return buy_units;
    }

    public void setBuy_units(String buy_units) {
        this.buy_units = buy_units;
    }

    public String getBuy_price() {
        return buy_price;
    }

    public void setBuy_price(String buy_price) {
        this.buy_price = buy_price;
    }

    public List<MultiUnitsBean> getBuy_units_list() {
        return buy_units_list;
    }

    public void setBuy_units_list(List<MultiUnitsBean> buy_units_list) {
        this.buy_units_list = buy_units_list;
    }

    public String getPutaway() {
        return putaway;
    }

    public void setPutaway(String putaway) {
        this.putaway = putaway;
    }

    public String getOptions_name() {
        return options_name;
    }

    public void setOptions_name(String options_name) {
        this.options_name = options_name;
    }

    public String getOptions_barcode() {
        return options_barcode;
    }

    public void setOptions_barcode(String options_barcode) {
        this.options_barcode = options_barcode;
    }

    public String getMiddle_barcode() {
        return middle_barcode;
    }

    public void setMiddle_barcode(String middle_barcode) {
        this.middle_barcode = middle_barcode;
    }

    public String getGoods_picture() {
        return goods_picture;
    }

    public void setGoods_picture(String goods_picture) {
        this.goods_picture = goods_picture;
    }

    public String getBase_units() {
        return base_units;
    }

    public void setBase_units(String base_units) {
        this.base_units = base_units;
    }

    public String getMiddle_units() {
        return middle_units;
    }

    public void setMiddle_units(String middle_units) {
        this.middle_units = middle_units;
    }

    public String getContainer_units() {
        return container_units;
    }

    public void setContainer_units(String container_units) {
        this.container_units = container_units;
    }

    public String getOrder_units() {
        return order_units;
    }

    public void setOrder_units(String order_units) {
        this.order_units = order_units;
    }

    public String getMin_order() {
        return min_order;
    }

    public void setMin_order(String min_order) {
        this.min_order = min_order;
    }

    public String getLimit_order() {
        return limit_order;
    }

    public void setLimit_order(String limit_order) {
        this.limit_order = limit_order;
    }

    public String getLimit_units() {
        return limit_units;
    }

    public void setLimit_units(String limit_units) {
        this.limit_units = limit_units;
    }

    public String getIs_double_sell() {
        return is_double_sell;
    }

    public void setIs_double_sell(String is_double_sell) {
        this.is_double_sell = is_double_sell;
    }

    public String getInventory_control() {
        return inventory_control;
    }

    public void setInventory_control(String inventory_control) {
        this.inventory_control = inventory_control;
    }

    public String getInventory_control_name() {
        return inventory_control_name;
    }

    public void setInventory_control_name(String inventory_control_name) {
        this.inventory_control_name = inventory_control_name;
    }

    public String getAvailable_number() {
        return available_number;
    }

    public void setAvailable_number(String available_number) {
        this.available_number = available_number;
    }

    public String getShow_number() {
        return show_number;
    }

    public void setShow_number(String show_number) {
        this.show_number = show_number;
    }

    public String getWhole_price() {
        return whole_price;
    }

    public void setWhole_price(String whole_price) {
        this.whole_price = whole_price;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getOffer_price() {
        return offer_price;
    }

    public void setOffer_price(String offer_price) {
        this.offer_price = offer_price;
    }

    public String getOffer_whole_price() {
        return offer_whole_price;
    }

    public void setOffer_whole_price(String offer_whole_price) {
        this.offer_whole_price = offer_whole_price;
    }

    public String getMiddle_offer_price() {
        return middle_offer_price;
    }

    public void setMiddle_offer_price(String middle_offer_price) {
        this.middle_offer_price = middle_offer_price;
    }

    public String getBig_unit_whole_price() {
        return big_unit_whole_price;
    }

    public void setBig_unit_whole_price(String big_unit_whole_price) {
        this.big_unit_whole_price = big_unit_whole_price;
    }

    public String getMiddle_unit_whole_price() {
        return middle_unit_whole_price;
    }

    public void setMiddle_unit_whole_price(String middle_unit_whole_price) {
        this.middle_unit_whole_price = middle_unit_whole_price;
    }

    public String getCart_price() {
        return cart_price;
    }

    public void setCart_price(String cart_price) {
        this.cart_price = cart_price;
    }

    public String getCart_middle_price() {
        return cart_middle_price;
    }

    public void setCart_middle_price(String cart_middle_price) {
        this.cart_middle_price = cart_middle_price;
    }

    public String getCart_big_price() {
        return cart_big_price;
    }

    public void setCart_big_price(String cart_big_price) {
        this.cart_big_price = cart_big_price;
    }

    public String getCalculate_cart_num() {
        return calculate_cart_num;
    }

    public void setCalculate_cart_num(String calculate_cart_num) {
        this.calculate_cart_num = calculate_cart_num;
    }

    public String getCar_num() {
        return car_num;
    }

    public void setCar_num(String car_num) {
        this.car_num = car_num;
    }

    public String getZsNum() {
        return zsNum;
    }

    public void setZsNum(String zsNum) {
        this.zsNum = zsNum;
    }

    public String getZsUnit() {
        return zsUnit;
    }

    public void setZsUnit(String zsUnit) {
        this.zsUnit = zsUnit;
    }

    public String getOrderTips() {
        return orderTips;
    }

    public void setOrderTips(String orderTips) {
        this.orderTips = orderTips;
    }

    public String getCacheCartNumber() {
        return cacheCartNumber;
    }

    public void setCacheCartNumber(String cacheCartNumber) {
        this.cacheCartNumber = cacheCartNumber;
    }

    public String getCacheCartUnits() {
        return cacheCartUnits;
    }

    public void setCacheCartUnits(String cacheCartUnits) {
        this.cacheCartUnits = cacheCartUnits;
    }

    public List<NOptionsResult.NumberPrice> getNumber_price() {
        return number_price;
    }

    public void setNumber_price(List<NOptionsResult.NumberPrice> number_price) {
        this.number_price = number_price;
    }

    public List<MultiUnitsBean> getUnits_list() {
        return units_list;
    }

    public void setUnits_list(List<MultiUnitsBean> units_list) {
        this.units_list = units_list;
    }

    public GoodsItem.DefaultPromotion getDefault_promotion() {
        return default_promotion;
    }

    public void setDefault_promotion(GoodsItem.DefaultPromotion default_promotion) {
        this.default_promotion = default_promotion;
    }

    public GoodsItem.GoodsPromotion getGoodsPromotion() {
        return goodsPromotion;
    }

    public void setGoodsPromotion(GoodsItem.GoodsPromotion goodsPromotion) {
        this.goodsPromotion = goodsPromotion;
    }

    public boolean isNotOK() {
        return notOK;
    }

    public void setNotOK(boolean notOK) {
        this.notOK = notOK;
    }

    public boolean isCanNotReadNum() {
        return canNotReadNum;
    }

    public void setCanNotReadNum(boolean canNotReadNum) {
        this.canNotReadNum = canNotReadNum;
    }

    @Override
    public String getPromotionId() {
        // Without a default promotion, the id falls back to "0" and the type to an empty string.
        return default_promotion != null ? default_promotion.getPromotion_id() : "0";
    }

    @Override
    public String getPromotionType() {
        return default_promotion != null ? default_promotion.getPromotion_type() : "";
    }

    /**
     * units_list 中与当前单位对应的一项，没有时为 null。
     */
    public MultiUnitsBean getUnitsBeanByUnit() {
        if (units_list == null) {
            return null;
        }
        // The inherited units wins when set; otherwise order_units is the key searched.
        String unitsType = StringUtils.isEmpty(getUnits()) ? order_units : getUnits();
        for (MultiUnitsBean bean : units_list) {
            // The first matching entry wins; entries whose type is null are skipped.
            if (bean.getUnits_type() != null && bean.getUnits_type().equals(unitsType)) {
                return bean;
            }
        }
        return null;
    }

    private double unitRate() {
        MultiUnitsBean bean = getUnitsBeanByUnit();
        // No matching entry counts as rate 1, and a non-positive parsed rate also becomes 1, so
        // conversions never zero out or negate a quantity.
        double rate = bean == null ? 1 : NumberUtils.toDouble(bean.getRate_number());
        return rate <= 0 ? 1 : rate;
    }

    /**
     * 当前数量换算成基本单位的数量。
     */
    public double getBaseUnitNum() {
        // Example: number "3" with a matching entry whose rate_number is "12" gives 36; with no
        // entry it gives 3.
        return NumberUtils.toDouble(getNumber()) * unitRate();
    }

    private boolean controlsStock() {
        // Every stock check below starts here: stock is enforced only when inventory_control is
        // not "N" and available_number is non-empty.
        return !"N".equals(inventory_control) && !StringUtils.isEmpty(available_number);
    }

    /**
     * 开启库存控制且没有可订库存。
     */
    public boolean stockEmpty() {
        // Zero or negative available_number counts as empty.
        return controlsStock() && NumberUtils.toDouble(available_number) <= 0;
    }

    /**
     * 代下单时的缺货：标记缺货或可订库存为 0。
     */
    public boolean managerNoneStock() {
        // Both "T" and "true" mark the spec out of stock; literal-first equals keeps a null flag
        // from throwing.
        return "T".equals(getIs_out_of_stock()) || "true".equals(getIs_out_of_stock()) || stockEmpty();
    }

    /**
     * 数量换算后已到可订库存时不能再加。
     */
    public boolean forbidAdd(String num) {
        // Uses >=, so reaching stock exactly already blocks adding. Example: num "2" at rate 12
        // with available "24" gives 24 >= 24, which is true; with available "30" it is false.
        return controlsStock() && NumberUtils.toDouble(num) * unitRate() >= NumberUtils.toDouble(available_number);
    }

    /**
     * 数量大于 0 的规格才提交到购物车。
     */
    public boolean canAddToServer() {
        // Uses the raw number, not the base-unit figure; the sign is the same either way because
        // unitRate is always positive.
        return NumberUtils.toDouble(getNumber()) > 0;
    }

    /**
     * 有错误提示的规格：超出可订库存时改为可订库存，再清掉提示。
     */
    public void adjustOptionNumber() {
        // Example: number "5" in a unit of rate 12 with available "50" gives 60 > 50, so number
        // becomes floor(50 / 12) = 4. That is 48 base units, which stays within stock.
        if (controlsStock() && NumberUtils.toDouble(getNumber()) * unitRate() > NumberUtils.toDouble(available_number)) {
            setNumber(NumberUtils.formatNumber(Math.floor(NumberUtils.toDouble(available_number) / unitRate())));
        }
        // Runs even when no clamp happened, so any error message is dropped.
        setOptionErrorMsg(null);
    }

    private boolean isOrderUnit() {
        // An empty units counts as the order unit, so min_order rules apply by default.
        return StringUtils.isEmpty(getUnits()) || getUnits().equals(order_units);
    }

    private double minOrderNumber() {
        double minOrder = NumberUtils.toDouble(min_order);
        // Falling back to 1 keeps add and minus moving when min_order is non-positive.
        return minOrder <= 0 ? 1 : minOrder;
    }

    /**
     * 点 + 后的数量：不足起订量时直接到起订量，倍数销售时加一个起订量，其余加 1。
     */
    public String add(String num) {
        // num is the caller's current quantity; nothing here is stored, so the caller sets the
        // result.
        double current = NumberUtils.toDouble(num);
        double minOrder = minOrderNumber();
        double next;
        // The below-minimum check runs first, so a double-sell spec at 0 jumps to min_order rather
        // than to twice it. Example with min_order "5": "2" gives 5; "5" with is_double_sell "1"
        // gives 10, and otherwise 6.
        if (isOrderUnit() && current < minOrder) {
            next = minOrder;
        } else if ("1".equals(is_double_sell) && isOrderUnit()) {
            next = current + minOrder;
        } else {
            // Outside the order unit, every tap adds exactly 1, whatever min_order is.
            next = current + 1;
        }
        return NumberUtils.formatNumber(next);
    }

    /**
     * 批量 + 时每个规格的数量，规则同 add。
     */
    public String batchAdd(String num) {
        // Delegates to add, so a change to add changes batch taps too.
        return add(num);
    }

    /**
     * 点 - 后的数量：到起订量或以下时清零，倍数销售时减一个起订量，其余减 1。
     */
    public String minus(String num) {
        double current = NumberUtils.toDouble(num);
        double minOrder = minOrderNumber();
        double next;
        // At or below the minimum, the quantity drops straight to 0 instead of staying under
        // min_order. Example with min_order "5": "5" gives 0; "10" with is_double_sell "1" gives
        // 5; "7" otherwise gives 6.
        if (isOrderUnit() && current <= minOrder) {
            next = 0;
        } else if ("1".equals(is_double_sell) && isOrderUnit()) {
            next = current - minOrder;
        } else {
            // Values of 1 or less go to 0 instead of below.
            next = current > 1 ? current - 1 : 0;
        }
        // The final clamp keeps the result at 0 or above for every branch.
        return NumberUtils.formatNumber(Math.max(next, 0));
    }

    /**
     * units_list 中有该单位时为 true。
     */
    public boolean existUnits(String unit) {
        // A null list or null unit gives false instead of throwing.
        if (units_list == null || unit == null) {
            return false;
        }
        for (MultiUnitsBean bean : units_list) {
            // Calling equals on the non-null unit tolerates entries whose type is null.
            if (unit.equals(bean.getUnits_type())) {
                return true;
            }
        }
        return false;
    }
}
