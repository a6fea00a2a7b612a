/*
 * Holds a promotion detail reply: the code, message and action_time fields, plus one
 * SaleDetailData. That object carries the promotion's name, type, status, rule, dates, quotas and
 * price, and two lists: buy_list of SaleDetailBuy entries and gift_list of SaleDetailGift entries.
 * Every scalar is a String with no parsing or validation, and each accessor only reads or writes
 * its own field. The three nested classes are inner classes, so their instances exist only inside
 * a SaleDetailResult.
 */
package com.rs.dhb.sale.model;

import java.util.List;

public class SaleDetailResult {

    /**
     * Held as a String, so any check against a result code has to be a string comparison.
     */
    private String code;
    /**
     * Null until set, so callers must check it before reading any promotion field.
     */
    private SaleDetailData data;
    private String message;
    private String action_time;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public SaleDetailData getData() {
        return data;
    }

    public void setData(SaleDetailData data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAction_time() {
        return action_time;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    /**
     * One promotion's header fields plus its two goods lists. Being an inner class, each instance
     * needs an enclosing SaleDetailResult.
     */
    public class SaleDetailData {

        private String base_units;
        /**
         * Both dates are kept as unparsed text, so comparing or formatting them is left to
         * callers.
         */
        private String begin_date;
        /**
         * Quota fields appear both here and on each SaleDetailBuy entry. They are separate values,
         * and nothing here keeps them in step.
         */
        private String client_quota;
        private String end_date;
        private String goods_counts;
        /**
         * Text, not a number, so arithmetic needs a parse first. A null or non-numeric value is
         * not handled here.
         */
        private String min_price;
        private String picture_url;
        private String product_quota;
        private String promotion_about;
        private String promotion_id;
        private String promotion_name;
        private String promotion_rule;
        /**
         * promotion_status and promotion_type are free-form strings, and no set of allowed values
         * is enforced.
         */
        private String promotion_status;
        private String promotion_type;
        /**
         * Both lists are null unless set. An absent list and an empty list are distinct states,
         * and readers must handle both.
         */
        private List<SaleDetailBuy> buy_list;
        private List<SaleDetailGift> gift_list;

        public String getBase_units() {
            return base_units;
        }

        public void setBase_units(String base_units) {
            this.base_units = base_units;
        }

        public String getBegin_date() {
            return begin_date;
        }

        public void setBegin_date(String begin_date) {
            this.begin_date = begin_date;
        }

        public String getClient_quota() {
            return client_quota;
        }

        public void setClient_quota(String client_quota) {
            this.client_quota = client_quota;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getGoods_counts() {
            return goods_counts;
        }

        public void setGoods_counts(String goods_counts) {
            this.goods_counts = goods_counts;
        }

        public String getMin_price() {
            return min_price;
        }

        public void setMin_price(String min_price) {
            this.min_price = min_price;
        }

        public String getPicture_url() {
            return picture_url;
        }

        public void setPicture_url(String picture_url) {
            this.picture_url = picture_url;
        }

        public String getProduct_quota() {
            return product_quota;
        }

        public void setProduct_quota(String product_quota) {
            this.product_quota = product_quota;
        }

        public String getPromotion_about() {
            return promotion_about;
        }

        public void setPromotion_about(String promotion_about) {
            this.promotion_about = promotion_about;
        }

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

        public String getPromotion_rule() {
            return promotion_rule;
        }

        public void setPromotion_rule(String promotion_rule) {
            this.promotion_rule = promotion_rule;
        }

        public String getPromotion_status() {
            return promotion_status;
        }

        public void setPromotion_status(String promotion_status) {
            this.promotion_status = promotion_status;
        }

        public String getPromotion_type() {
            return promotion_type;
        }

        public void setPromotion_type(String promotion_type) {
            this.promotion_type = promotion_type;
        }

        public List<SaleDetailBuy> getBuy_list() {
            return buy_list;
        }

        /**
         * Keeps the caller's list reference rather than a copy, so edits on either side are
         * shared.
         */
        public void setBuy_list(List<SaleDetailBuy> buy_list) {
            this.buy_list = buy_list;
        }

        public List<SaleDetailGift> getGift_list() {
            return gift_list;
        }

        public void setGift_list(List<SaleDetailGift> gift_list) {
            this.gift_list = gift_list;
        }
    }

    /**
     * One purchasable goods entry of the promotion, carrying both goods_price and promotion_price
     * plus its own quota fields.
     */
    public class SaleDetailBuy {

        private String base_units;
        private String client_quota;
        private String goods_id;
        private String goods_name;
        private String goods_picture;
        /**
         * goods_price and promotion_price are separate strings, so choosing or comparing them
         * requires parsing both.
         */
        private String goods_price;
        /**
         * Text like every other field, so a caller using it as a quantity must parse it and handle
         * null.
         */
        private String number;
        private String options_id;
        private String options_str;
        private String price_id;
        private String product_quota;
        /**
         * SaleDetailBuy and SaleDetailGift share goods_id, goods_name, goods_picture, options_id,
         * options_str and promotion_list_id, but they have no common supertype, so shared handling
         * must be written for each.
         */
        private String promotion_list_id;
        private String promotion_price;
        /**
         * A String rather than a boolean, so any test against it must compare text.
         */
        private String sell_out;

        public String getBase_units() {
            return base_units;
        }

        public void setBase_units(String base_units) {
            this.base_units = base_units;
        }

        public String getClient_quota() {
            return client_quota;
        }

        public void setClient_quota(String client_quota) {
            this.client_quota = client_quota;
        }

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

        public String getGoods_picture() {
            return goods_picture;
        }

        public void setGoods_picture(String goods_picture) {
            this.goods_picture = goods_picture;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getOptions_id() {
            return options_id;
        }

        public void setOptions_id(String options_id) {
            this.options_id = options_id;
        }

        public String getOptions_str() {
            return options_str;
        }

        public void setOptions_str(String options_str) {
            this.options_str = options_str;
        }

        public String getPrice_id() {
            return price_id;
        }

        public void setPrice_id(String price_id) {
            this.price_id = price_id;
        }

        public String getProduct_quota() {
            return product_quota;
        }

        public void setProduct_quota(String product_quota) {
            this.product_quota = product_quota;
        }

        public String getPromotion_list_id() {
            return promotion_list_id;
        }

        public void setPromotion_list_id(String promotion_list_id) {
            this.promotion_list_id = promotion_list_id;
        }

        public String getPromotion_price() {
            return promotion_price;
        }

        public void setPromotion_price(String promotion_price) {
            this.promotion_price = promotion_price;
        }

        public String getSell_out() {
            return sell_out;
        }

        public void setSell_out(String sell_out) {
            this.sell_out = sell_out;
        }
    }

    /**
     * One gift goods entry of the promotion. It has the shared goods and option fields but no
     * price fields, and its quantity field is goods_number.
     */
    public class SaleDetailGift {

        private String goods_id;
        private String goods_name;
        /**
         * Held as text like the rest, with no range check.
         */
        private String goods_number;
        private String goods_picture;
        private String options_id;
        private String options_str;
        private String promotion_list_id;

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

        public String getOptions_id() {
            return options_id;
        }

        public void setOptions_id(String options_id) {
            this.options_id = options_id;
        }

        public String getOptions_str() {
            return options_str;
        }

        public void setOptions_str(String options_str) {
            this.options_str = options_str;
        }

        /**
         * A plain read like every accessor here, with no default, so an unset field returns null.
         */
        public String getPromotion_list_id() {
            return promotion_list_id;
        }

        public void setPromotion_list_id(String promotion_list_id) {
            this.promotion_list_id = promotion_list_id;
        }
    }
}
