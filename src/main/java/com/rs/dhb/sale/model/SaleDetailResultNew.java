/*
 * Holds the detail of one promotion as plain mutable objects. The outer result wraps one DataBean,
 * which carries the promotion's header fields, a buy_list of BuyListBean rows and a gift_list of
 * GiftListBean rows. Every getter returns the stored field and every setter overwrites it, with no
 * checks, copies or conversions. Quantities, prices, limits and flags are mostly strings, while
 * the three timestamps and count are ints, so callers parse the strings themselves and read an
 * unset int as 0. BuyListBean also holds MultiUnitsBean values from the goods model, both singly
 * and as a list.
 */
package com.rs.dhb.sale.model;

import com.rs.dhb.goods.model.MultiUnitsBean;
import java.util.List;

public class SaleDetailResultNew {
    /**
     * Null until setData runs, so readers must check it before reaching into the promotion.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built on its own. Its ints read 0 and its objects null until
     * set.
     */
    public static class DataBean {
        /**
         * base_units appears here and again on every row of both lists. No code copies the header
         * value down, so each row keeps its own.
         */
        private String base_units;
        /**
         * begin_timestamp, end_timestamp and now_timestamp are ints, so each holds at most
         * 2,147,483,647. Comparing them is left to callers, and an unset one reads as 0, below any
         * positive value.
         */
        private int begin_timestamp;
        /**
         * Both lists are stored by reference and stay null rather than empty until set, so iterate
         * only after a null check. Edits through the getter reach the same list the setter
         * received.
         */
        private List<BuyListBean> buy_list;
        /**
         * count is an int, while goods_counts, joined_count and virtual_joined_count are strings.
         * No code here relates count to the size of buy_list or to any of those strings.
         */
        private int count;
        /**
         * delivery_date is a string, not a parsed date, and is independent of the timestamps
         * above.
         */
        private String delivery_date;
        private int end_timestamp;
        private List<GiftListBean> gift_list;
        private String goods_counts;
        private String joined_count;
        private int now_timestamp;
        /**
         * picture_url is stored as given; nothing here checks or builds it.
         */
        private String picture_url;
        private String promotion_about;
        private String promotion_desc;
        private String promotion_id;
        private String promotion_name;
        /**
         * A single String here, unlike the list of PromotionRuleBean objects in the full-discount
         * model, so rule values cannot be passed between the two classes without conversion.
         */
        private String promotion_rule;
        private String promotion_status;
        /**
         * promotion_id and promotion_type also exist on each BuyListBean. The class never keeps
         * header and row values equal, so a row may carry its own.
         */
        private String promotion_type;
        private String share_link;
        /**
         * Separate from joined_count. Nothing combines the two, so any total shown to users is
         * worked out by the caller.
         */
        private String virtual_joined_count;

        public String getBase_units() {
            return base_units;
        }

        public void setBase_units(String base_units) {
            this.base_units = base_units;
        }

        public int getBegin_timestamp() {
            return begin_timestamp;
        }

        public void setBegin_timestamp(int begin_timestamp) {
            this.begin_timestamp = begin_timestamp;
        }

        public List<BuyListBean> getBuy_list() {
            return buy_list;
        }

        public void setBuy_list(List<BuyListBean> buy_list) {
            this.buy_list = buy_list;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getDelivery_date() {
            return delivery_date;
        }

        public void setDelivery_date(String delivery_date) {
            this.delivery_date = delivery_date;
        }

        public int getEnd_timestamp() {
            return end_timestamp;
        }

        public void setEnd_timestamp(int end_timestamp) {
            this.end_timestamp = end_timestamp;
        }

        public List<GiftListBean> getGift_list() {
            return gift_list;
        }

        public void setGift_list(List<GiftListBean> gift_list) {
            this.gift_list = gift_list;
        }

        public String getGoods_counts() {
            return goods_counts;
        }

        public void setGoods_counts(String goods_counts) {
            this.goods_counts = goods_counts;
        }

        public String getJoined_count() {
            return joined_count;
        }

        public void setJoined_count(String joined_count) {
            this.joined_count = joined_count;
        }

        public int getNow_timestamp() {
            return now_timestamp;
        }

        public void setNow_timestamp(int now_timestamp) {
            this.now_timestamp = now_timestamp;
        }

        public String getPicture_url() {
            return picture_url;
        }

        public void setPicture_url(String picture_url) {
            this.picture_url = picture_url;
        }

        public String getPromotion_about() {
            return promotion_about;
        }

        public void setPromotion_about(String promotion_about) {
            this.promotion_about = promotion_about;
        }

        public String getPromotion_desc() {
            return promotion_desc;
        }

        public void setPromotion_desc(String promotion_desc) {
            this.promotion_desc = promotion_desc;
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

        public String getShare_link() {
            return share_link;
        }

        public void setShare_link(String share_link) {
            this.share_link = share_link;
        }

        public String getVirtual_joined_count() {
            return virtual_joined_count;
        }

        public void setVirtual_joined_count(String virtual_joined_count) {
            this.virtual_joined_count = virtual_joined_count;
        }

        /**
         * Shares its simple name with the gift class in FullDiscountsResult but has different
         * fields, so code using both must qualify one. goods_number, goods_price and sell_out_gift
         * are strings, to be parsed or compared as text.
         */
        public static class GiftListBean {
            private String goods_id;
            private String base_units;
            private String goods_name;
            private String goods_number;
            private String goods_picture;
            private String goods_price;
            private String options_str;
            private String sell_out_gift;

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getBase_units() {
                return base_units;
            }

            public void setBase_units(String base_units) {
                this.base_units = base_units;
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

            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public String getOptions_str() {
                return options_str;
            }

            public void setOptions_str(String options_str) {
                this.options_str = options_str;
            }

            public String getSell_out_gift() {
                return sell_out_gift;
            }

            public void setSell_out_gift(String sell_out_gift) {
                this.sell_out_gift = sell_out_gift;
            }
        }

        /**
         * One purchasable row. Numeric fields such as available_number, min_order, limit_order and
         * number are strings, so checking a quantity against a limit means parsing both first:
         * "10" against "9" compares wrongly as text. Only has_limit and special are booleans.
         */
        public static class BuyListBean {
            /**
             * available_number and purchased_num are independent strings; no code subtracts one
             * from the other.
             */
            private String available_number;
            private String base_units;
            /**
             * client_quota is a separate string from limit_order and min_order, with no rule here
             * joining them.
             */
            private String client_quota;
            private String container_units;
            /**
             * conversion_number, base_units and container_units are separate strings. No code here
             * converts between units, so any multiplication by conversion_number happens in
             * callers after parsing.
             */
            private String conversion_number;
            private String goods_id;
            private String goods_name;
            private String goods_picture;
            private String goods_price;
            /**
             * inventory_control and is_double_sell are strings rather than booleans, so their text
             * must be compared to read them.
             */
            private String inventory_control;
            private String is_double_sell;
            /**
             * limit_order and original_limit_order are two fields, and setting one never changes
             * the other. Code that adjusts limit_order must write original_limit_order itself if
             * both should move.
             */
            private String limit_order;
            private String limit_units;
            private String min_order;
            /**
             * multiUnitsBean, units_price and units_list all hold MultiUnitsBean values and are
             * stored independently. None is derived from another, and the list is kept by
             * reference and stays null until set. This field and orderLimitUnitsName and unitsName
             * are camelCase, unlike the underscore names around them.
             */
            private MultiUnitsBean multiUnitsBean;
            private String number;
            /**
             * options_id and options_str are stored separately; nothing keeps the text in step
             * with the id.
             */
            private String options_id;
            private String options_str;
            /**
             * orderLimitUnitsName, limit_units, unitsName, units and order_units are five separate
             * strings with no code linking a name to its unit field.
             */
            private String orderLimitUnitsName;
            private String order_units;
            private String original_limit_order;
            /**
             * price_id is kept as a string beside promotion_id, with no relation enforced between
             * them.
             */
            private String price_id;
            private String promotion_id;
            /**
             * Three price strings live on each row: goods_price, promotion_price and
             * promotion_list_units_goods_price. No method picks between them, so the caller
             * decides which applies.
             */
            private String promotion_list_units_goods_price;
            private String promotion_price;
            private String promotion_type;
            private String purchased_num;
            /**
             * sell_out is a string flag, like sell_out_gift on gift rows, and is compared as text.
             */
            private String sell_out;
            /**
             * show_number and number are two strings set independently; neither is derived from
             * the other.
             */
            private String show_number;
            private String units;
            private String unitsName;
            private List<MultiUnitsBean> units_list;
            private MultiUnitsBean units_price;
            /**
             * has_limit and special default to false and change only through their setters.
             * has_limit is not computed from limit_order or client_quota.
             */
            private boolean has_limit;
            private boolean special;

            public String getAvailable_number() {
                return available_number;
            }

            public void setAvailable_number(String available_number) {
                this.available_number = available_number;
            }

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

            public String getContainer_units() {
                return container_units;
            }

            public void setContainer_units(String container_units) {
                this.container_units = container_units;
            }

            public String getConversion_number() {
                return conversion_number;
            }

            public void setConversion_number(String conversion_number) {
                this.conversion_number = conversion_number;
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

            public String getInventory_control() {
                return inventory_control;
            }

            public void setInventory_control(String inventory_control) {
                this.inventory_control = inventory_control;
            }

            public String getIs_double_sell() {
                return is_double_sell;
            }

            public void setIs_double_sell(String is_double_sell) {
                this.is_double_sell = is_double_sell;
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

            public String getMin_order() {
                return min_order;
            }

            public void setMin_order(String min_order) {
                this.min_order = min_order;
            }

            public MultiUnitsBean getMultiUnitsBean() {
                return multiUnitsBean;
            }

            public void setMultiUnitsBean(MultiUnitsBean multiUnitsBean) {
                this.multiUnitsBean = multiUnitsBean;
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

            public String getOrderLimitUnitsName() {
                return orderLimitUnitsName;
            }

            public void setOrderLimitUnitsName(String orderLimitUnitsName) {
                this.orderLimitUnitsName = orderLimitUnitsName;
            }

            public String getOrder_units() {
                return order_units;
            }

            public void setOrder_units(String order_units) {
                this.order_units = order_units;
            }

            public String getOriginal_limit_order() {
                return original_limit_order;
            }

            public void setOriginal_limit_order(String original_limit_order) {
                this.original_limit_order = original_limit_order;
            }

            public String getPrice_id() {
                return price_id;
            }

            public void setPrice_id(String price_id) {
                this.price_id = price_id;
            }

            public String getPromotion_id() {
                return promotion_id;
            }

            public void setPromotion_id(String promotion_id) {
                this.promotion_id = promotion_id;
            }

            public String getPromotion_list_units_goods_price() {
                return promotion_list_units_goods_price;
            }

            public void setPromotion_list_units_goods_price(String promotion_list_units_goods_price) {
                this.promotion_list_units_goods_price = promotion_list_units_goods_price;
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

            public String getPurchased_num() {
                return purchased_num;
            }

            public void setPurchased_num(String purchased_num) {
                this.purchased_num = purchased_num;
            }

            public String getSell_out() {
                return sell_out;
            }

            public void setSell_out(String sell_out) {
                this.sell_out = sell_out;
            }

            public String getShow_number() {
                return show_number;
            }

            public void setShow_number(String show_number) {
                this.show_number = show_number;
            }

            public String getUnits() {
                return units;
            }

            public void setUnits(String units) {
                this.units = units;
            }

            public String getUnitsName() {
                return unitsName;
            }

            public void setUnitsName(String unitsName) {
                this.unitsName = unitsName;
            }

            public List<MultiUnitsBean> getUnits_list() {
                return units_list;
            }

            public void setUnits_list(List<MultiUnitsBean> units_list) {
                this.units_list = units_list;
            }

            public MultiUnitsBean getUnits_price() {
                return units_price;
            }

            public void setUnits_price(MultiUnitsBean units_price) {
                this.units_price = units_price;
            }

            /**
             * Boolean getters use the is prefix, giving isHas_limit and isSpecial rather than get
             * names.
             */
            public boolean isHas_limit() {
                return has_limit;
            }

            public void setHas_limit(boolean has_limit) {
                this.has_limit = has_limit;
            }

            public boolean isSpecial() {
                return special;
            }

            public void setSpecial(boolean special) {
                this.special = special;
            }
        }
    }
}
