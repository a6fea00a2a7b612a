/*
 * Declares OCartoption, a cart line for one option that holds identifiers, quantities, units,
 * stock figures, prices, a promotion note, selection and remark flags, tiered number prices and
 * multi-unit prices. The outer OCartResult has no members, so callers create the static nested
 * type directly. Nearly every value, including counts, rates and prices, is stored as a String and
 * must be parsed before arithmetic, and each field reads null until its setter runs.
 */
package com.rs.dhb.shoppingcar.model;

import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.NOptionsResult;
import java.util.List;

public class OCartResult {
    public static class OCartoption {
        /**
         * Unit conversion rate kept as text; no method here applies it to number or
         * conversion_number.
         */
        private String base2middle_unit_rate;
        private String goods_id;
        private String price_id;
        private String options_id;
        private String options_name;
        /**
         * Quantity as a String, with no check here against min_order, available_number or stock,
         * so these values can disagree.
         */
        private String number;
        private String units;
        private String order_units;
        private String min_order;
        /**
         * min_ok and available_ok are held as strings beside the figures they pair with. Nothing
         * here derives them from min_order or available_number, so setting one leaves the other
         * unchanged.
         */
        private String min_ok;
        private String available_number;
        private String available_ok;
        private String inventory_number;
        private String stock;
        private String conversion_number;
        /**
         * goods_price, whole_price and offer_whole_price are independent strings. No total is
         * computed here from goods_price times number, so changing the quantity leaves whole_price
         * as it was.
         */
        private String goods_price;
        private String whole_price;
        private String offer_whole_price;
        private String promotion_note;
        /**
         * Selection is a String while is_remark below is a boxed Boolean, so the two flags are
         * tested differently, and is_remark can also be null.
         */
        private String is_selected;
        private Boolean is_remark;
        /**
         * Uses a nested type of NOptionsResult from the goods package, so changes to that type's
         * shape affect this field as well.
         */
        private List<NOptionsResult.NumberPrice> number_price;
        private MultiUnitsBean units_price;

        public String getBase2middle_unit_rate() {
            return base2middle_unit_rate;
        }

        public void setBase2middle_unit_rate(String base2middle_unit_rate) {
            this.base2middle_unit_rate = base2middle_unit_rate;
        }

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

        public String getOptions_id() {
            return options_id;
        }

        public void setOptions_id(String options_id) {
            this.options_id = options_id;
        }

        public String getOptions_name() {
            return options_name;
        }

        public void setOptions_name(String options_name) {
            this.options_name = options_name;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getUnits() {
            return units;
        }

        public void setUnits(String units) {
            this.units = units;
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

        public String getMin_ok() {
            return min_ok;
        }

        public void setMin_ok(String min_ok) {
            this.min_ok = min_ok;
        }

        public String getAvailable_number() {
            return available_number;
        }

        public void setAvailable_number(String available_number) {
            this.available_number = available_number;
        }

        public String getAvailable_ok() {
            return available_ok;
        }

        public void setAvailable_ok(String available_ok) {
            this.available_ok = available_ok;
        }

        public String getInventory_number() {
            return inventory_number;
        }

        public void setInventory_number(String inventory_number) {
            this.inventory_number = inventory_number;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getConversion_number() {
            return conversion_number;
        }

        public void setConversion_number(String conversion_number) {
            this.conversion_number = conversion_number;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getWhole_price() {
            return whole_price;
        }

        public void setWhole_price(String whole_price) {
            this.whole_price = whole_price;
        }

        public String getOffer_whole_price() {
            return offer_whole_price;
        }

        public void setOffer_whole_price(String offer_whole_price) {
            this.offer_whole_price = offer_whole_price;
        }

        public String getPromotion_note() {
            return promotion_note;
        }

        public void setPromotion_note(String promotion_note) {
            this.promotion_note = promotion_note;
        }

        public String getIs_selected() {
            return is_selected;
        }

        public void setIs_selected(String is_selected) {
            this.is_selected = is_selected;
        }

        /**
         * Boxed return, so unboxing it into a boolean throws NullPointerException when unset.
         */
        public Boolean getIs_remark() {
            return is_remark;
        }

        public void setIs_remark(Boolean is_remark) {
            this.is_remark = is_remark;
        }

        /**
         * Returns the stored list itself, not a copy, so edits through it change this option's
         * tiered prices.
         */
        public List<NOptionsResult.NumberPrice> getNumber_price() {
            return number_price;
        }

        public void setNumber_price(List<NOptionsResult.NumberPrice> number_price) {
            this.number_price = number_price;
        }

        public MultiUnitsBean getUnits_price() {
            return units_price;
        }

        /**
         * Stores the given reference as it is, so later changes to that MultiUnitsBean are visible
         * here.
         */
        public void setUnits_price(MultiUnitsBean units_price) {
            this.units_price = units_price;
        }
    }
}
