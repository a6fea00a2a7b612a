/*
 * Models one goods entry from a list reply and turns its raw string fields into the quantity
 * stepper's behaviour. The current unit comes from the inherited getUnits(), falling back to
 * order_units when empty. That choice picks the unit name, the matching units_list entry and
 * whether the min_order rules apply. add and minus step a quantity string by those rules,
 * forbidAdd compares the quantity scaled by the unit's rate with available_number, and getQ
 * formats it for display. Promotion identity lives in the nested GoodsPromotion, which feeds
 * getPromotionId, getPromotionType and the cart lookup key.
 */
package com.rs.dhb.goods.model;

import data.dhb.CartManager;
import java.io.Serializable;
import java.util.List;
import number.NumberUtils;
import util.StringUtils;

/**
 * 商品列表中的一个商品
 */
public class GoodsItem extends AbsGoodsOptionModel {
    private String goods_name;
    private String goods_picture;
    private String goods_model;
    private String goods_type;
    private List<GoodsNewType> goods_new_type;
    /**
     * Zero means no merged goods; any other value turns on the merge button.
     */
    private int goods_merge_id;
    /**
     * Only the exact string "T" marks a multi-option item; null or any other value counts as
     * single-option.
     */
    private String options;
    private String promotion_limit_msg;
    private String price;
    private String whole_price;
    private String selling_price;
    private String promotion_price;
    private String promotion_type;
    private String promotion_id;
    private String multi_whole_price;
    private String offer_whole_price;
    private String specialPrice;
    private List<NOptionsResult.NumberPrice> number_price;
    private String base_units;
    private String middle_units;
    private String container_units;
    /**
     * Holds a unit type key rather than a display name, since it is passed straight to
     * getUnitName(String). It stands in for the current unit when getUnits() is empty, and it
     * decides whether the min_order rules apply in add and minus.
     */
    private String order_units;
    private String conversion_number;
    private String base2middle_unit_rate;
    /**
     * Parsed as a double when stepping; zero or negative values count as 1.
     */
    private String min_order;
    private String limit_order;
    private String limit_units;
    /**
     * Only "1" turns on multiple selling, which makes + and - step by a whole min_order, and only
     * while the current unit is the order unit.
     */
    private String is_double_sell;
    /**
     * "N" turns the stock check in forbidAdd off; any other value, null included, leaves it on.
     */
    private String inventory_control;
    private String inventory_control_name;
    /**
     * Compared against the quantity times the unit rate in forbidAdd; an empty value disables that
     * check just like inventory_control "N".
     */
    private String available_number;
    private String stock;
    private String translation;
    private String putaway;
    /**
     * Entries are matched on units_type against the current unit. Two or more entries on a
     * single-option item enable unit switching, and the matching entry's rate_number scales
     * quantities in forbidAdd.
     */
    private List<MultiUnitsBean> units_list;
    /**
     * Name/value pairs of type CustomFiled; custom_field below has the same shape under the
     * CustomField type, and the two lists are filled independently.
     */
    private List<CustomFiled> field_data;
    private List<CustomField> custom_field;
    private Collaborator collaborator;
    private String options_name_value;
    /**
     * Source of the promotion id and type this item reports, and part of the key used to find it
     * in the cart cache.
     */
    private GoodsPromotion goodsPromotion;
    private String options_name;
    private String base_barcode;
    private String middle_barcode;
    private String conversion_barcode;
    private String goods_category_min_name;
    private String goods_allocation;
    private String goods_weight;
    private String stock_name;
    private String brand_name;
    private String goods_num;
    private String price_count_str;
    private String unitConversionString;
    private String purchase_price;
    private String field_1;
    private String field_2;
    private String field_3;
    private String field_4;
    private String field_5;
    private String field_6;
    private List<GoodsTag> goods_tags;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_picture() {
        return goods_picture;
    }

    public void setGoods_picture(String goods_picture) {
        this.goods_picture = goods_picture;
    }

    public String getGoods_model() {
        return goods_model;
    }

    public void setGoods_model(String goods_model) {
        this.goods_model = goods_model;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public List<GoodsNewType> getGoods_new_type() {
        return goods_new_type;
    }

    public void setGoods_new_type(List<GoodsNewType> goods_new_type) {
        this.goods_new_type = goods_new_type;
    }

    public int getGoods_merge_id() {
        return goods_merge_id;
    }

    public void setGoods_merge_id(int goods_merge_id) {
        this.goods_merge_id = goods_merge_id;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getWhole_price() {
        return whole_price;
    }

    public void setWhole_price(String whole_price) {
        this.whole_price = whole_price;
    }

    public String getSelling_price() {
        return selling_price;
    }

    public void setSelling_price(String selling_price) {
        this.selling_price = selling_price;
    }

    public String getPromotion_price() {
        return promotion_price;
    }

    public void setPromotion_price(String promotion_price) {
        this.promotion_price = promotion_price;
    }

    public String getPromotion_type() {
        return promotion_type;
    }

    public void setPromotion_type(String promotion_type) {
        this.promotion_type = promotion_type;
    }

    public String getPromotion_id() {
        return promotion_id;
    }

    public void setPromotion_id(String promotion_id) {
        this.promotion_id = promotion_id;
    }

    public String getMulti_whole_price() {
        return multi_whole_price;
    }

    public void setMulti_whole_price(String multi_whole_price) {
        this.multi_whole_price = multi_whole_price;
    }

    public String getOffer_whole_price() {
        return offer_whole_price;
    }

    public void setOffer_whole_price(String offer_whole_price) {
        this.offer_whole_price = offer_whole_price;
    }

    public String getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(String specialPrice) {
        this.specialPrice = specialPrice;
    }

    public List<NOptionsResult.NumberPrice> getNumber_price() {
        return number_price;
    }

    public void setNumber_price(List<NOptionsResult.NumberPrice> number_price) {
        this.number_price = number_price;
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

    public String getConversion_number() {
        return conversion_number;
    }

    public void setConversion_number(String conversion_number) {
        this.conversion_number = conversion_number;
    }

    public String getBase2middle_unit_rate() {
        return base2middle_unit_rate;
    }

    public void setBase2middle_unit_rate(String base2middle_unit_rate) {
        this.base2middle_unit_rate = base2middle_unit_rate;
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

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getPutaway() {
        return putaway;
    }

    public void setPutaway(String putaway) {
        this.putaway = putaway;
    }

    public List<MultiUnitsBean> getUnits_list() {
        return units_list;
    }

    public void setUnits_list(List<MultiUnitsBean> units_list) {
        this.units_list = units_list;
    }

    public List<CustomFiled> getField_data() {
        return field_data;
    }

    public void setField_data(List<CustomFiled> field_data) {
        this.field_data = field_data;
    }

    public List<CustomField> getCustom_field() {
        return custom_field;
    }

    public void setCustom_field(List<CustomField> custom_field) {
        this.custom_field = custom_field;
    }

    public Collaborator getCollaborator() {
        return collaborator;
    }

    public void setCollaborator(Collaborator collaborator) {
        this.collaborator = collaborator;
    }

    public String getOptions_name_value() {
        return options_name_value;
    }

    public void setOptions_name_value(String options_name_value) {
        this.options_name_value = options_name_value;
    }

    public GoodsPromotion getGoodsPromotion() {
        return goodsPromotion;
    }

    public void setGoodsPromotion(GoodsPromotion goodsPromotion) {
        this.goodsPromotion = goodsPromotion;
    }

    public String getOptions_name() {
        return options_name;
    }

    public void setOptions_name(String options_name) {
        this.options_name = options_name;
    }

    public String getBase_barcode() {
        return base_barcode;
    }

    public void setBase_barcode(String base_barcode) {
        this.base_barcode = base_barcode;
    }

    public String getMiddle_barcode() {
        return middle_barcode;
    }

    public void setMiddle_barcode(String middle_barcode) {
        this.middle_barcode = middle_barcode;
    }

    public String getConversion_barcode() {
        return conversion_barcode;
    }

    public void setConversion_barcode(String conversion_barcode) {
        this.conversion_barcode = conversion_barcode;
    }

    public String getGoods_category_min_name() {
        return goods_category_min_name;
    }

    public void setGoods_category_min_name(String goods_category_min_name) {
        this.goods_category_min_name = goods_category_min_name;
    }

    public String getGoods_allocation() {
        return goods_allocation;
    }

    public void setGoods_allocation(String goods_allocation) {
        this.goods_allocation = goods_allocation;
    }

    public String getGoods_weight() {
        return goods_weight;
    }

    public void setGoods_weight(String goods_weight) {
        this.goods_weight = goods_weight;
    }

    public String getStock_name() {
        return stock_name;
    }

    public void setStock_name(String stock_name) {
        this.stock_name = stock_name;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getPrice_count_str() {
        return price_count_str;
    }

    public void setPrice_count_str(String price_count_str) {
        this.price_count_str = price_count_str;
    }

    public String getUnitConversionString() {
        return unitConversionString;
    }

    public void setUnitConversionString(String unitConversionString) {
        this.unitConversionString = unitConversionString;
    }

    public String getPurchase_price() {
        return purchase_price;
    }

    public void setPurchase_price(String purchase_price) {
        this.purchase_price = purchase_price;
    }

    public String getField_1() {
        return field_1;
    }

    public void setField_1(String field_1) {
        this.field_1 = field_1;
    }

    public String getField_2() {
        return field_2;
    }

    public void setField_2(String field_2) {
        this.field_2 = field_2;
    }

    public String getField_3() {
        return field_3;
    }

    public void setField_3(String field_3) {
        this.field_3 = field_3;
    }

    public String getField_4() {
        return field_4;
    }

    public void setField_4(String field_4) {
        this.field_4 = field_4;
    }

    public String getField_5() {
        return field_5;
    }

    public void setField_5(String field_5) {
        this.field_5 = field_5;
    }

    public String getField_6() {
        return field_6;
    }

    public void setField_6(String field_6) {
        this.field_6 = field_6;
    }

    public List<GoodsTag> getGoods_tags() {
        return goods_tags;
    }

    public void setGoods_tags(List<GoodsTag> goods_tags) {
        this.goods_tags = goods_tags;
    }

    @Override
    public String getPromotionId() {
        // Falls back to "0" when there is no promotion block or no default promotion. If a default
        // promotion exists, its own id is returned as is, even when that id is null.
        return goodsPromotion != null && goodsPromotion.getDefault_promotion() != null ? goodsPromotion.getDefault_promotion().getPromotion_id() : "0";
    }

    @Override
    public String getPromotionType() {
        // The no-promotion value here is an empty string, not "0" as for the id.
        return goodsPromotion != null && goodsPromotion.getDefault_promotion() != null ? goodsPromotion.getDefault_promotion().getPromotion_type() : "";
    }

    /**
     * 列表上的特价提示：接口的 promotion_limit_msg（促销限购说明）。
     */
    public String getSpecialTipMsg() {
        return promotion_limit_msg;
    }

    /**
     * 多规格商品（options 为 "T"）要先选规格。
     */
    public boolean isMultiple() {
        // The comparison is case-sensitive, so "t" counts as single-option.
        return "T".equals(options);
    }

    /**
     * 有合并商品（goods_merge_id 非 0）时显示合并选择按钮。
     */
    public boolean shouldShowMergeButton() {
        return goods_merge_id != 0;
    }

    /**
     * 单规格且有多个单位时可以切换单位。
     */
    public boolean isShowUnitsChangeView() {
        // All three conditions are needed. A single entry gives nothing to switch to, and
        // multi-option items never show the switch here.
        return !isMultiple() && units_list != null && units_list.size() > 1;
    }

    /**
     * 当前单位（units）的名称，未选单位时按订货单位。
     */
    public String getUnitName() {
        // Passes order_units as the unit type key when getUnits() is empty. For example, units ""
        // and order_units "middle_units" give the middle unit's name.
        return getUnitName(StringUtils.isEmpty(getUnits()) ? order_units : getUnits());
    }

    public String getUnitName(String unitsType) {
        // Only the two exact keys are matched; "base_units", null and any unknown key all fall
        // through to the base unit name.
        if ("container_units".equals(unitsType)) {
            return container_units;
        } else if ("middle_units".equals(unitsType)) {
            return middle_units;
        }
        return base_units;
    }

    /**
     * units_list 中与当前单位对应的一项，没有时为 null。
     */
    public MultiUnitsBean getUnitsBeanByUnit() {
        if (units_list == null) {
            return null;
        }
        // Same fallback as getUnitName(), so the name shown and the entry found refer to the same
        // unit.
        String unitsType = StringUtils.isEmpty(getUnits()) ? order_units : getUnits();
        for (MultiUnitsBean bean : units_list) {
            // The first entry whose units_type equals the key wins; entries with a null units_type
            // are skipped rather than matched.
            if (bean.getUnits_type() != null && bean.getUnits_type().equals(unitsType)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 购物车缓存中同一商品、同一价格和促销的记录。
     */
    public CartShowResult.CartShowBean getCartBeanByCache() {
        // The key combines the price id with the promotion, so the same goods under a different
        // price or default promotion is looked up as a separate cart entry.
        return CartManager.findCartShowBean(getGoods_id(), CartManager.buildCartKeyByPromotion(getPrice_id(), goodsPromotion));
    }

    private boolean isOrderUnit() {
        // An empty unit counts as the order unit, matching the fallback in getUnitName(). Only in
        // that unit do min_order and is_double_sell shape add and minus.
        return StringUtils.isEmpty(getUnits()) || getUnits().equals(order_units);
    }

    private double minOrderNumber() {
        double minOrder = NumberUtils.toDouble(min_order);
        // Zero or negative minimums become 1, so stepping always moves by a positive amount. For
        // example, min_order "0" gives 1, while "2.5" stays 2.5.
        return minOrder <= 0 ? 1 : minOrder;
    }

    /**
     * 显示用的数量：去掉多余的 0，后接当前单位名称；没有数量时为空串。
     */
    public String getQ(String num) {
        // An empty num returns "" before any unit lookup, so nothing shows when there is no
        // quantity.
        if (StringUtils.isEmpty(num)) {
            return "";
        }
        String unitName = getUnitName();
        // The unit name is appended with no space between it and the number; a null name adds
        // nothing.
        return NumberUtils.formatNumber(NumberUtils.toDouble(num)) + (unitName == null ? "" : unitName);
    }

    /**
     * 点 + 后的数量：不足起订量时直接到起订量，倍数销售时加一个起订量，其余加 1。
     */
    public String add(String num) {
        double current = NumberUtils.toDouble(num);
        double minOrder = minOrderNumber();
        double next;
        // Worked example with min_order "5" in the order unit: "0" or "3" jump to 5, and "5"
        // becomes 10 when is_double_sell is "1", otherwise 6. In any other unit min_order is
        // ignored, so "0" simply becomes 1.
        if (isOrderUnit() && current < minOrder) {
            next = minOrder;
        } else if ("1".equals(is_double_sell) && isOrderUnit()) {
            next = current + minOrder;
        } else {
            next = current + 1;
        }
        return NumberUtils.formatNumber(next);
    }

    /**
     * 点 - 后的数量：到起订量或以下时清零，倍数销售时减一个起订量，其余减 1。
     */
    public String minus(String num) {
        double current = NumberUtils.toDouble(num);
        double minOrder = minOrderNumber();
        double next;
        // Uses <=, so a quantity exactly at the minimum also clears to 0. With min_order "5" in
        // the order unit, "5" or "3" give 0, and "10" gives 5 with is_double_sell "1", otherwise
        // 9. In another unit "3" gives 2 and "0.5" gives 0.
        if (isOrderUnit() && current <= minOrder) {
            next = 0;
        } else if ("1".equals(is_double_sell) && isOrderUnit()) {
            next = current - minOrder;
        } else {
            next = current > 1 ? current - 1 : 0;
        }
        // The result is clamped so it never goes below 0 before formatting.
        return NumberUtils.formatNumber(Math.max(next, 0));
    }

    /**
     * 开启库存控制（inventory_control 为 "N" 时不控制）且数量已到可订库存时不能再加。
     */
    public boolean forbidAdd(String num) {
        // With either of these conditions the check is off and + stays allowed whatever the
        // quantity.
        if ("N".equals(inventory_control) || StringUtils.isEmpty(available_number)) {
            return false;
        }
        MultiUnitsBean bean = getUnitsBeanByUnit();
        // The quantity is scaled by the rate of the current unit's entry. A missing entry, or a
        // rate of zero or below, counts as 1.
        double rate = bean == null ? 1 : NumberUtils.toDouble(bean.getRate_number());
        // Example: rate "12" and available_number "30". num "2" gives 24, below 30, so adding is
        // allowed; num "3" gives 36 and adding is blocked. Because the test is >=, a total exactly
        // equal to available_number also blocks.
        return NumberUtils.toDouble(num) * (rate <= 0 ? 1 : rate) >= NumberUtils.toDouble(available_number);
    }

    public static class GoodsTag implements Serializable {
        private String tag_name;

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }
    }

    /**
     * Name/value pair held in custom_field. It has the same shape as CustomFiled below but is a
     * separate type, so the two lists are not interchangeable.
     */
    public static class CustomField implements Serializable {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Name/value pair held in field_data.
     */
    public static class CustomFiled implements Serializable {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Plain bean for the collaborator block of the reply: id, name, contact and phone, all as
     * strings.
     */
    public static class Collaborator implements Serializable {
        private String collaborator_id;
        private String collaborator_name;
        private String contact;
        private String phone;

        public String getCollaborator_id() {
            return collaborator_id;
        }

        public void setCollaborator_id(String collaborator_id) {
            this.collaborator_id = collaborator_id;
        }

        public String getCollaborator_name() {
            return collaborator_name;
        }

        public void setCollaborator_name(String collaborator_name) {
            this.collaborator_name = collaborator_name;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    /**
     * Reached through GoodsPromotion.default_promotion, where GoodsItem reads its id and type for
     * getPromotionId and getPromotionType.
     */
    public static class DefaultPromotion implements Serializable {
        private String promotion_id;
        private String promotion_type;
        private String whole_price;

        public String getPromotion_id() {
            return promotion_id;
        }

        public void setPromotion_id(String promotion_id) {
            this.promotion_id = promotion_id;
        }

        public String getPromotion_type() {
            return promotion_type;
        }

        public void setPromotion_type(String promotion_type) {
            this.promotion_type = promotion_type;
        }

        public String getWhole_price() {
            return whole_price;
        }

        public void setWhole_price(String whole_price) {
            this.whole_price = whole_price;
        }

        public static DefaultPromotion getInstance(String promotionId, String promotionType) {
            // Sets only the id and type; whole_price stays null.
            DefaultPromotion promotion = new DefaultPromotion();
            promotion.setPromotion_id(promotionId);
            promotion.setPromotion_type(promotionType);
            return promotion;
        }
    }

    /**
     * Label with a color and a name, held in goods_new_type.
     */
    public static class GoodsNewType implements Serializable {
        private String tags_color;
        private String tags_name;

        public String getTags_color() {
            return tags_color;
        }

        public void setTags_color(String tags_color) {
            this.tags_color = tags_color;
        }

        public String getTags_name() {
            return tags_name;
        }

        public void setTags_name(String tags_name) {
            this.tags_name = tags_name;
        }
    }

    /**
     * Groups the default promotion with the per-unit promotion prices and show_discount_tag. A
     * null default_promotion makes the item report id "0" and type "".
     */
    public static class GoodsPromotion implements Serializable {
        private DefaultPromotion default_promotion;
        /**
         * A second DefaultPromotion slot; setting default_promotion leaves it unchanged.
         */
        private DefaultPromotion copyOriginalDefaultPromotion;
        private String show_discount_tag;
        private List<UnitsPromitionModel> promotion_price_list;

        public DefaultPromotion getDefault_promotion() {
            return default_promotion;
        }

        public void setDefault_promotion(DefaultPromotion default_promotion) {
            this.default_promotion = default_promotion;
        }

        public DefaultPromotion getCopyOriginalDefaultPromotion() {
            return copyOriginalDefaultPromotion;
        }

        public void setCopyOriginalDefaultPromotion(DefaultPromotion copyOriginalDefaultPromotion) {
            this.copyOriginalDefaultPromotion = copyOriginalDefaultPromotion;
        }

        public String getShow_discount_tag() {
            return show_discount_tag;
        }

        public void setShow_discount_tag(String show_discount_tag) {
            this.show_discount_tag = show_discount_tag;
        }

        public List<UnitsPromitionModel> getPromotion_price_list() {
            return promotion_price_list;
        }

        public void setPromotion_price_list(List<UnitsPromitionModel> promotion_price_list) {
            this.promotion_price_list = promotion_price_list;
        }

        /**
         * 只带默认促销、不带各单位促销价的促销，例如满赠。
         */
        public static GoodsPromotion getInstanceNoList(String promotionId, String promotionType) {
            // promotion_price_list, show_discount_tag and copyOriginalDefaultPromotion stay null,
            // so only the default id and type are set.
            GoodsPromotion promotion = new GoodsPromotion();
            promotion.setDefault_promotion(DefaultPromotion.getInstance(promotionId, promotionType));
            return promotion;
        }
    }

    /**
     * Plain bean describing one promotion, with title, tag name and a type string kept separately
     * from promotion_type.
     */
    public static class Promotion implements Serializable {
        private String promotion_id;
        private String promotion_type;
        private String title;
        private String tag_name;
        private String type;

        public String getPromotion_id() {
            return promotion_id;
        }

        public void setPromotion_id(String promotion_id) {
            this.promotion_id = promotion_id;
        }

        public String getPromotion_type() {
            return promotion_type;
        }

        public void setPromotion_type(String promotion_type) {
            this.promotion_type = promotion_type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
