/*
 * Data holders for cart goods options, grouped as three static nested classes under an outer class
 * that holds no state. GoodsOrder is the main record. Besides its own goods, unit, limit, package
 * and collaborator fields, it points to a list of PackageGoods, a list of CartPromotion, and to
 * one OCartResult.OCartoption plus a list of them. Nearly every scalar value is kept as a String,
 * numbers and flags included, so readers must parse or compare text themselves. Only limit_ok,
 * eidt and groupTitleShown are typed as booleans. Setters store whatever they get, null included,
 * and getters return the stored reference.
 */
package com.rs.dhb.shoppingcar.model;

import java.util.List;

/**
 * The outer class declares no fields or methods, so an OOptionsResult instance is empty. The
 * nested classes are static and are built without one, as new OOptionsResult.GoodsOrder().
 */
public class OOptionsResult {
    /**
     * One cart goods record. It holds per-goods fields and package_* fields side by side, and
     * nothing here says which group an instance fills, so any of them may be null.
     */
    public static class GoodsOrder {
        private String goods_id;
        private String goods_name;
        /**
         * A count kept as text. For example, "2.5" parses with Double.parseDouble but makes
         * Integer.parseInt throw NumberFormatException, so choose the parse that matches the
         * values it holds.
         */
        private String goods_number;
        private String goods_picture;
        private String type;
        private String options;
        private String top_category_id;
        /**
         * The four *_units fields are plain strings. This class links none of them to
         * conversion_number or base2middle_unit_rate, so callers do any unit conversion after
         * parsing those two strings.
         */
        private String base_units;
        private String middle_units;
        private String container_units;
        private String order_units;
        private String conversion_number;
        private String base2middle_unit_rate;
        /**
         * Also text, so compare it numerically only after parsing: as strings, "10".compareTo("9")
         * is negative.
         */
        private String min_order;
        /**
         * The is_* and inventory_control flags are Strings, so test them with equals. Using ==
         * compares references and can fail for equal text built at run time.
         */
        private String is_double_sell;
        private String inventory_control;
        private String origin_type;
        private String origin_type_name;
        private String is_selected;
        private String is_group_selected;
        private String limit_notice;
        /**
         * This is a boxed Boolean, so it can be null, unlike eidt and groupTitleShown. Writing if
         * (getLimit_ok()) unboxes it and throws NullPointerException when it was never set, while
         * Boolean.TRUE.equals(getLimit_ok()) treats null as false.
         */
        private Boolean limit_ok;
        /**
         * number sits apart from goods_number, and both are Strings; nothing here relates the two.
         */
        private String number;
        private String reason;
        /**
         * package_amount and save_money are text like the other package_* values and need parsing
         * before any sum.
         */
        private String package_id;
        private String package_key;
        private String package_name;
        private String package_amount;
        private String save_money;
        /**
         * Null until setPackage_goods is called. getPackage_goods returns this same list, so edits
         * made through the getter change this record.
         */
        private List<PackageGoods> package_goods;
        /**
         * single_data holds one OCartResult.OCartoption and option_data holds a list of them. Both
         * depend on the OCartResult type, so changes there reshape this record.
         */
        private OCartResult.OCartoption single_data;
        private List<OCartResult.OCartoption> option_data;
        /**
         * The promotions attached to this record, each a CartPromotion. It is null when never set,
         * so check it before iterating.
         */
        private List<CartPromotion> promotion;
        /**
         * The collaborator_* fields are a separate group of Strings, collaborator_money included.
         */
        private String collaborator_id;
        private String collaborator_name;
        private String collaborator_contact;
        private String collaborator_phone;
        private String collaborator_money;
        /**
         * A primitive boolean, false on every new GoodsOrder until setEidt(true). Its accessors
         * are isEidt and setEidt, so bean-style readers see a property named eidt.
         */
        private boolean eidt;
        /**
         * The only mixed-case field name in GoodsOrder. It is primitive, so it starts false.
         * Anything that reads fields by name must use groupTitleShown, not a snake_case form.
         */
        private boolean groupTitleShown;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }

        public String getGoods_picture() {
            return goods_picture;
        }

        public void setGoods_picture(String goods_picture) {
            this.goods_picture = goods_picture;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getOptions() {
            return options;
        }

        public void setOptions(String options) {
            this.options = options;
        }

        public String getTop_category_id() {
            return top_category_id;
        }

        public void setTop_category_id(String top_category_id) {
            this.top_category_id = top_category_id;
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

        public String getIs_selected() {
            return is_selected;
        }

        public void setIs_selected(String is_selected) {
            this.is_selected = is_selected;
        }

        public String getIs_group_selected() {
            return is_group_selected;
        }

        public void setIs_group_selected(String is_group_selected) {
            this.is_group_selected = is_group_selected;
        }

        public String getLimit_notice() {
            return limit_notice;
        }

        public void setLimit_notice(String limit_notice) {
            this.limit_notice = limit_notice;
        }

        /**
         * Returns the stored Boolean as is, null included; no default is applied.
         */
        public Boolean getLimit_ok() {
            return limit_ok;
        }

        public void setLimit_ok(Boolean limit_ok) {
            this.limit_ok = limit_ok;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getPackage_id() {
            return package_id;
        }

        public void setPackage_id(String package_id) {
            this.package_id = package_id;
        }

        public String getPackage_key() {
            return package_key;
        }

        public void setPackage_key(String package_key) {
            this.package_key = package_key;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getPackage_amount() {
            return package_amount;
        }

        public void setPackage_amount(String package_amount) {
            this.package_amount = package_amount;
        }

        public String getSave_money() {
            return save_money;
        }

        public void setSave_money(String save_money) {
            this.save_money = save_money;
        }

        public List<PackageGoods> getPackage_goods() {
            return package_goods;
        }

        public void setPackage_goods(List<PackageGoods> package_goods) {
            this.package_goods = package_goods;
        }

        public OCartResult.OCartoption getSingle_data() {
            return single_data;
        }

        public void setSingle_data(OCartResult.OCartoption single_data) {
            this.single_data = single_data;
        }

        public List<OCartResult.OCartoption> getOption_data() {
            return option_data;
        }

        public void setOption_data(List<OCartResult.OCartoption> option_data) {
            this.option_data = option_data;
        }

        public List<CartPromotion> getPromotion() {
            return promotion;
        }

        public void setPromotion(List<CartPromotion> promotion) {
            this.promotion = promotion;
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

        public String getCollaborator_contact() {
            return collaborator_contact;
        }

        public void setCollaborator_contact(String collaborator_contact) {
            this.collaborator_contact = collaborator_contact;
        }

        public String getCollaborator_phone() {
            return collaborator_phone;
        }

        public void setCollaborator_phone(String collaborator_phone) {
            this.collaborator_phone = collaborator_phone;
        }

        public String getCollaborator_money() {
            return collaborator_money;
        }

        public void setCollaborator_money(String collaborator_money) {
            this.collaborator_money = collaborator_money;
        }

        public boolean isEidt() {
            return eidt;
        }

        public void setEidt(boolean eidt) {
            this.eidt = eidt;
        }

        public boolean isGroupTitleShown() {
            return groupTitleShown;
        }

        public void setGroupTitleShown(boolean groupTitleShown) {
            this.groupTitleShown = groupTitleShown;
        }
    }

    /**
     * One entry of GoodsOrder.promotion. The id, name and type are all Strings, so promotion_type
     * is compared as text.
     */
    public static class CartPromotion {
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

    /**
     * One item inside a package, listed in GoodsOrder.package_goods. Unlike GoodsOrder it carries
     * price_id and options_name, and its goods_number is again a String.
     */
    public static class PackageGoods {
        private String goods_id;
        private String price_id;
        private String goods_name;
        private String goods_picture;
        private String options_name;
        private String goods_number;
        private String base_units;
        /**
         * A flag held as text. Note that Boolean.parseBoolean("1") returns false, because only
         * "true" in any case parses as true, so compare the string with equals instead.
         */
        private String is_out_of_stock;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getPrice_id() {
            return price_id;
        }

        public void setPrice_id(String price_id) {
            this.price_id = price_id;
        }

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

        public String getOptions_name() {
            return options_name;
        }

        public void setOptions_name(String options_name) {
            this.options_name = options_name;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }

        public String getBase_units() {
            return base_units;
        }

        public void setBase_units(String base_units) {
            this.base_units = base_units;
        }

        public String getIs_out_of_stock() {
            return is_out_of_stock;
        }

        public void setIs_out_of_stock(String is_out_of_stock) {
            this.is_out_of_stock = is_out_of_stock;
        }
    }
}
