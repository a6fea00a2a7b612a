/*
 * Maps the product detail response: the top level wraps one NGoodsDetailData that holds the
 * product's names, pictures, prices, unit names and unit list, ordering limits, stock flags,
 * promotions, package deals, discount block and collaborator. Most values stay the strings the
 * response carries. The only logic is isMulti, which decides spec mode from multi_id, and
 * getUnitName, which maps a unit type key to its display name. GoodsDetailPackage and Promotion
 * are nested models that the data object points to, and GoodsOrder also lists Promotion entries.
 */
package com.rs.dhb.goods.model;

import java.util.List;

public class NGoodsDetailResult {
    /**
     * Defaults to null and nothing here creates it, so check it before reading any detail field.
     */
    private NGoodsDetailData data;

    public NGoodsDetailData getData() {
        return data;
    }

    public void setData(NGoodsDetailData data) {
        this.data = data;
    }

    /**
     * Builds on types from GoodsItem, GoodsDetail, NOptionsResult, GoodsSale and MultiUnitsBean,
     * so one detail object reaches across those models; only the package and promotion shapes are
     * defined in this file.
     */
    public static class NGoodsDetailData {
        private String goods_name;
        private String goods_model;
        private String goods_num;
        private String goods_picture;
        private String goods_type;
        /**
         * Shares GoodsItem.GoodsNewType with the list models, so the same element type appears in
         * lists and in the detail.
         */
        private List<GoodsItem.GoodsNewType> goods_new_type;
        /**
         * The one int among the identifiers; multi_id and collaborator_id are strings, so compare
         * them as text.
         */
        private int goods_merge_id;
        /**
         * isMulti compares this with the literal "0"; any other value, null and the empty string
         * included, counts as multi-spec.
         */
        private String multi_id;
        /**
         * type and content are free strings; nothing in this class interprets them.
         */
        private String type;
        private String content;
        /**
         * A plain list of strings with no shape of its own; it stays null when unset.
         */
        private List<String> resource;
        /**
         * price, whole_price, selling_price, unit_price and offer_single_price are separate
         * strings; nothing here derives one from another or picks which to show.
         */
        private String price;
        private String whole_price;
        private String selling_price;
        private String unit_price;
        private String offer_single_price;
        /**
         * profit and profit_rate are unparsed strings, so they need converting before arithmetic.
         */
        private String profit;
        private String profit_rate;
        /**
         * Uses the same NOptionsResult.NumberPrice element type as NOptions.number_price, so tier
         * lists from the detail and from a spec have one shape.
         */
        private List<NOptionsResult.NumberPrice> number_price;
        /**
         * base_units, middle_units and container_units are the three display names that
         * getUnitName chooses between.
         */
        private String base_units;
        private String middle_units;
        private String container_units;
        /**
         * Passing this key to getUnitName gives the matching display name; a key it does not
         * recognise falls back to base_units.
         */
        private String order_units;
        private String units;
        /**
         * Kept unparsed; GoodsOrder.getErrorMsg uses a value of this name as the container-unit
         * rate when scaling min_order.
         */
        private String conversion_number;
        /**
         * min_order and limit_order are unparsed strings; NOptions.minOrderNumber shows the
         * convention of treating a non-positive parsed minimum as 1.
         */
        private String min_order;
        private String limit_order;
        /**
         * limit_units is a separate string from order_units; nothing here links the two.
         */
        private String limit_units;
        /**
         * In NOptions, only the exact string "1" for this flag makes the stepper move by whole
         * min_order amounts.
         */
        private String is_double_sell;
        /**
         * This class has inventory_control_name but no inventory_control field; NOptions has both,
         * and its stock checks read inventory_control.
         */
        private String inventory_control_name;
        /**
         * NOptions.managerNoneStock counts either "T" or "true" as out of stock for this flag, so
         * both spellings must be handled.
         */
        private String is_out_of_stock;
        private String translation;
        /**
         * Each MultiUnitsBean pairs a units_type key with its rate and prices; NOptions searches
         * its own list of these by key.
         */
        private List<MultiUnitsBean> units_list;
        /**
         * Typed by GoodsDetail.FieldData and shared with that class.
         */
        private List<GoodsDetail.FieldData> field_data;
        private String promotion_type;
        /**
         * Entries use the nested Promotion class, while promotion_type above is a separate string
         * kept alongside the list.
         */
        private List<Promotion> promotion_list;
        /**
         * full_gift_id and full_gift_name are stored separately from promotion_list.
         */
        private String full_gift_id;
        private String full_gift_name;
        /**
         * A single GoodsDetailPackage object; the individual packages are in its list field.
         */
        private GoodsDetailPackage package_list;
        /**
         * GoodsSale.getSaleBeans turns this object's discount block into display groups of coupon,
         * integral and rebate.
         */
        private GoodsSale sale;
        /**
         * The collaborator object and the separate collaborator_id and collaborator_name strings
         * are stored independently; nothing here keeps them in step.
         */
        private GoodsItem.Collaborator collaborator;
        private String collaborator_id;
        private String collaborator_name;
        private String origin_type;
        private String origin_type_name;
        /**
         * is_follow and is_share are string flags, not booleans, so compare them as text.
         */
        private String is_follow;
        private String is_share;
        private String number;
        private String promotion_limit_msg;

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_model() {
            return goods_model;
        }

        public void setGoods_model(String goods_model) {
            this.goods_model = goods_model;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public String getGoods_picture() {
            return goods_picture;
        }

        public void setGoods_picture(String goods_picture) {
            this.goods_picture = goods_picture;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        public List<GoodsItem.GoodsNewType> getGoods_new_type() {
            return goods_new_type;
        }

        public void setGoods_new_type(List<GoodsItem.GoodsNewType> goods_new_type) {
            this.goods_new_type = goods_new_type;
        }

        public int getGoods_merge_id() {
            return goods_merge_id;
        }

        public void setGoods_merge_id(int goods_merge_id) {
            this.goods_merge_id = goods_merge_id;
        }

        public String getMulti_id() {
            return multi_id;
        }

        public void setMulti_id(String multi_id) {
            this.multi_id = multi_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getResource() {
            return resource;
        }

        public void setResource(List<String> resource) {
            this.resource = resource;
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

        public String getUnit_price() {
            return unit_price;
        }

        public void setUnit_price(String unit_price) {
            this.unit_price = unit_price;
        }

        public String getOffer_single_price() {
            return offer_single_price;
        }

        public void setOffer_single_price(String offer_single_price) {
            this.offer_single_price = offer_single_price;
        }

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }

        public String getProfit_rate() {
            return profit_rate;
        }

        public void setProfit_rate(String profit_rate) {
            this.profit_rate = profit_rate;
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

        public String getUnits() {
            return units;
        }

        public void setUnits(String units) {
            this.units = units;
        }

        public String getConversion_number() {
            return conversion_number;
        }

        public void setConversion_number(String conversion_number) {
            this.conversion_number = conversion_number;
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

        public String getInventory_control_name() {
            return inventory_control_name;
        }

        public void setInventory_control_name(String inventory_control_name) {
            this.inventory_control_name = inventory_control_name;
        }

        public String getIs_out_of_stock() {
            return is_out_of_stock;
        }

        public void setIs_out_of_stock(String is_out_of_stock) {
            this.is_out_of_stock = is_out_of_stock;
        }

        public String getTranslation() {
            return translation;
        }

        public void setTranslation(String translation) {
            this.translation = translation;
        }

        public List<MultiUnitsBean> getUnits_list() {
            return units_list;
        }

        public void setUnits_list(List<MultiUnitsBean> units_list) {
            this.units_list = units_list;
        }

        public List<GoodsDetail.FieldData> getField_data() {
            return field_data;
        }

        public void setField_data(List<GoodsDetail.FieldData> field_data) {
            this.field_data = field_data;
        }

        public String getPromotion_type() {
            return promotion_type;
        }

        public void setPromotion_type(String promotion_type) {
            this.promotion_type = promotion_type;
        }

        public List<Promotion> getPromotion_list() {
            return promotion_list;
        }

        public void setPromotion_list(List<Promotion> promotion_list) {
            this.promotion_list = promotion_list;
        }

        public String getFull_gift_id() {
            return full_gift_id;
        }

        public void setFull_gift_id(String full_gift_id) {
            this.full_gift_id = full_gift_id;
        }

        public String getFull_gift_name() {
            return full_gift_name;
        }

        public void setFull_gift_name(String full_gift_name) {
            this.full_gift_name = full_gift_name;
        }

        public GoodsDetailPackage getPackage_list() {
            return package_list;
        }

        public void setPackage_list(GoodsDetailPackage package_list) {
            this.package_list = package_list;
        }

        public GoodsSale getSale() {
            return sale;
        }

        public void setSale(GoodsSale sale) {
            this.sale = sale;
        }

        public GoodsItem.Collaborator getCollaborator() {
            return collaborator;
        }

        public void setCollaborator(GoodsItem.Collaborator collaborator) {
            this.collaborator = collaborator;
        }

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

        public String getOrigin_type() {
            return origin_type;
        }

        public void setOrigin_type(String origin_type) {
            this.origin_type = origin_type;
        }

        public String getOrigin_type_name() {
            return origin_type_name;
        }

        public void setOrigin_type_name(String origin_type_name) {
            this.origin_type_name = origin_type_name;
        }

        public String getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(String is_follow) {
            this.is_follow = is_follow;
        }

        public String getIs_share() {
            return is_share;
        }

        public void setIs_share(String is_share) {
            this.is_share = is_share;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getPromotion_limit_msg() {
            return promotion_limit_msg;
        }

        /**
         * multi_id 不为 "0" 时为多规格商品（与详情页加购时的判断相同）。
         */
        public boolean isMulti() {
            // Literal-first equals keeps this null-safe: "0" gives false, "15" gives true, and
            // null or "" also give true.
            return !"0".equals(multi_id);
        }

        /**
         * Only "container_units" and "middle_units" are matched; any other key, null included,
         * returns base_units. The returned name can itself be null when that field was never set.
         */
        public String getUnitName(String unitsType) {
            if ("container_units".equals(unitsType)) {
                return container_units;
            } else if ("middle_units".equals(unitsType)) {
                return middle_units;
            }
            return base_units;
        }
    }

    /**
     * Package-deal summary: count and save_money are strings, and list holds the DetailPackage
     * entries.
     */
    public static class GoodsDetailPackage {
        private String count;
        private String save_money;
        private List<DetailPackage> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getSave_money() {
            return save_money;
        }

        public void setSave_money(String save_money) {
            this.save_money = save_money;
        }

        public List<DetailPackage> getList() {
            return list;
        }

        public void setList(List<DetailPackage> list) {
            this.list = list;
        }

        /**
         * Only a package's pictures are modelled, and goods_picture here is a list of strings,
         * unlike the single string on the detail data.
         */
        public static class DetailPackage {
            private List<String> goods_picture;

            public List<String> getGoods_picture() {
                return goods_picture;
            }

            public void setGoods_picture(List<String> goods_picture) {
                this.goods_picture = goods_picture;
            }
        }
    }

    public static class PackageList {
    }

    /**
     * One promotion with id, name and type as strings; GoodsOrder holds a list of this same type.
     */
    public static class Promotion {
        private String promotion_id;
        private String promotion_name;
        private String promotion_type;

        public String getPromotion_id() {
            return promotion_id;
        }

        public void setPromotion_id(String promotion_id) {
            this.promotion_id = promotion_id;
        }

        public String getPromotion_name() {
            return promotion_name;
        }

        public void setPromotion_name(String promotion_name) {
            this.promotion_name = promotion_name;
        }

        public String getPromotion_type() {
            return promotion_type;
        }

        public void setPromotion_type(String promotion_type) {
            this.promotion_type = promotion_type;
        }
    }
}
