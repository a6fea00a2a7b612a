/*
 * Reply for one goods item: code and message strings plus MGoodsDetailData. That object holds the
 * item's names, units, prices, stock and cart values as strings, along with lists of tags,
 * resources, field data, spec options and price rows. Prices for each option live in
 * MultiOptionsGoodsPrice and single price rows in OptionsPrice, both nested here;
 * MGoodsPriceCombined is another nested row with a name, a picture, numbers and prices. The nested
 * types implement Serializable, so they can be put into an Intent or Bundle; the outer reply does
 * not. No method does more than get or set a field.
 */
package rs.dhb.manager.goods.model;

import com.rs.dhb.goods.model.GoodsDetail;
import com.rs.dhb.goods.model.MultiOptionsResult;
import java.io.Serializable;
import java.util.List;

/**
 * 商品详情返回结果
 */
public class MGoodsDetailResult {
    /**
     * Kept as the text received.
     */
    private String code;
    private String message;
    /**
     * Null when the reply has no data object, so callers check it before reading any field.
     */
    private MGoodsDetailData data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns null when the reply had no data.
     */
    public MGoodsDetailData getData() {
        return data;
    }

    public void setData(MGoodsDetailData data) {
        this.data = data;
    }

    /**
     * Writing this object also writes every list it holds, so that only succeeds if
     * GoodsDetail.FieldData, MultiOptionsResult.MultiData and the stored List objects are
     * serializable. No serialVersionUID is declared, so adding or removing a field changes the
     * computed one, and copies serialized before that change can no longer be read.
     */
    public static class MGoodsDetailData implements Serializable {
        private String goods_id;
        private String goods_name;
        private String goods_num;
        private String goods_model;
        /**
         * type, origin_type and origin_type_name are separate strings, and nothing here keeps a
         * code and its name in step.
         */
        private String type;
        private String origin_type;
        private String origin_type_name;
        private String is_share;
        private String content;
        /**
         * Each unit is its own string, and this class does no conversion between units.
         */
        private String base_units;
        private String middle_units;
        private String container_units;
        private String order_units;
        /**
         * Stays a string; it must be parsed before any arithmetic, and it is null when the reply
         * omits it.
         */
        private String base2middle_unit_rate;
        private String conversion_number;
        private String min_order;
        /**
         * Flag-like values are strings too, so callers compare their text; they are never turned
         * into booleans here.
         */
        private String is_double_sell;
        /**
         * Prices are kept as received text, so their exact decimal digits survive until a caller
         * parses them.
         */
        private String selling_price;
        private String whole_price;
        private String middle_unit_whole_price;
        private String big_unit_whole_price;
        private String price_id;
        /**
         * Text, so it must be compared as a number: as strings "9" sorts after "10".
         */
        private String available_number;
        /**
         * Stored apart from available_number; nothing here derives one value from the other.
         */
        private String inventory_control;
        private String is_out_of_stock;
        /**
         * A string like the rest, and null when absent.
         */
        private String cart_count;
        private String cart_units;
        /**
         * The list fields have no default, so each one is null when the reply omits it, unlike the
         * list in MCommonTagModel.
         */
        private List<String> tags;
        private List<String> resource;
        private List<GoodsDetail.FieldData> field_data;
        /**
         * multi_data uses the MultiData type from com.rs.dhb.goods.model, while options_data holds
         * this file's MultiOptionsGoodsPrice rows.
         */
        private List<MultiOptionsResult.MultiData> multi_data;
        private List<MultiOptionsGoodsPrice> options_data;
        /**
         * options_str and number_price share the OptionsPrice row type; which fields of a row are
         * filled depends on the reply, not on this class.
         */
        private List<OptionsPrice> options_str;
        private List<OptionsPrice> number_price;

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

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public String getGoods_model() {
            return goods_model;
        }

        public void setGoods_model(String goods_model) {
            this.goods_model = goods_model;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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

        public String getIs_share() {
            return is_share;
        }

        public void setIs_share(String is_share) {
            this.is_share = is_share;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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

        public String getSelling_price() {
            return selling_price;
        }

        public void setSelling_price(String selling_price) {
            this.selling_price = selling_price;
        }

        public String getWhole_price() {
            return whole_price;
        }

        public void setWhole_price(String whole_price) {
            this.whole_price = whole_price;
        }

        public String getMiddle_unit_whole_price() {
            return middle_unit_whole_price;
        }

        public void setMiddle_unit_whole_price(String middle_unit_whole_price) {
            this.middle_unit_whole_price = middle_unit_whole_price;
        }

        public String getBig_unit_whole_price() {
            return big_unit_whole_price;
        }

        public void setBig_unit_whole_price(String big_unit_whole_price) {
            this.big_unit_whole_price = big_unit_whole_price;
        }

        public String getPrice_id() {
            return price_id;
        }

        public void setPrice_id(String price_id) {
            this.price_id = price_id;
        }

        public String getAvailable_number() {
            return available_number;
        }

        public void setAvailable_number(String available_number) {
            this.available_number = available_number;
        }

        public String getInventory_control() {
            return inventory_control;
        }

        public void setInventory_control(String inventory_control) {
            this.inventory_control = inventory_control;
        }

        public String getIs_out_of_stock() {
            return is_out_of_stock;
        }

        public void setIs_out_of_stock(String is_out_of_stock) {
            this.is_out_of_stock = is_out_of_stock;
        }

        public String getCart_count() {
            return cart_count;
        }

        public void setCart_count(String cart_count) {
            this.cart_count = cart_count;
        }

        public String getCart_units() {
            return cart_units;
        }

        public void setCart_units(String cart_units) {
            this.cart_units = cart_units;
        }

        /**
         * Returns the stored list itself, or null; changes made through it change this object.
         */
        public List<String> getTags() {
            return tags;
        }

        /**
         * Keeps the given list without copying, so later changes by the caller show up here.
         */
        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public List<String> getResource() {
            return resource;
        }

        public void setResource(List<String> resource) {
            this.resource = resource;
        }

        public List<GoodsDetail.FieldData> getField_data() {
            return field_data;
        }

        public void setField_data(List<GoodsDetail.FieldData> field_data) {
            this.field_data = field_data;
        }

        public List<MultiOptionsResult.MultiData> getMulti_data() {
            return multi_data;
        }

        public void setMulti_data(List<MultiOptionsResult.MultiData> multi_data) {
            this.multi_data = multi_data;
        }

        public List<MultiOptionsGoodsPrice> getOptions_data() {
            return options_data;
        }

        public void setOptions_data(List<MultiOptionsGoodsPrice> options_data) {
            this.options_data = options_data;
        }

        public List<OptionsPrice> getOptions_str() {
            return options_str;
        }

        public void setOptions_str(List<OptionsPrice> options_str) {
            this.options_str = options_str;
        }

        /**
         * Rows for the whole item; each MultiOptionsGoodsPrice carries its own number_price for
         * its option.
         */
        public List<OptionsPrice> getNumber_price() {
            return number_price;
        }

        public void setNumber_price(List<OptionsPrice> number_price) {
            this.number_price = number_price;
        }
    }

    /**
     * Serializable like MGoodsDetailData, under the same rule about an undeclared
     * serialVersionUID; type_price and number_price both hold OptionsPrice rows and are null when
     * absent.
     */
    public static class MultiOptionsGoodsPrice implements Serializable {
        /**
         * Both ids are plain strings, and nothing here ties this price_id to the item-level
         * price_id.
         */
        private String price_id;
        private String options_id;
        private String units;
        /**
         * Stored as text, so it is parsed before being compared with available_number; as strings,
         * "10" orders before "9".
         */
        private String number;
        private String available_number;
        private String selling_price;
        private String whole_price;
        private String middle_unit_whole_price;
        private String big_unit_whole_price;
        private List<OptionsPrice> type_price;
        private List<OptionsPrice> number_price;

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

        public String getUnits() {
            return units;
        }

        public void setUnits(String units) {
            this.units = units;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getAvailable_number() {
            return available_number;
        }

        public void setAvailable_number(String available_number) {
            this.available_number = available_number;
        }

        public String getSelling_price() {
            return selling_price;
        }

        public void setSelling_price(String selling_price) {
            this.selling_price = selling_price;
        }

        public String getWhole_price() {
            return whole_price;
        }

        public void setWhole_price(String whole_price) {
            this.whole_price = whole_price;
        }

        public String getMiddle_unit_whole_price() {
            return middle_unit_whole_price;
        }

        public void setMiddle_unit_whole_price(String middle_unit_whole_price) {
            this.middle_unit_whole_price = middle_unit_whole_price;
        }

        public String getBig_unit_whole_price() {
            return big_unit_whole_price;
        }

        public void setBig_unit_whole_price(String big_unit_whole_price) {
            this.big_unit_whole_price = big_unit_whole_price;
        }

        /**
         * Returns the stored list or null, so a caller that loops over it checks for null first.
         */
        public List<OptionsPrice> getType_price() {
            return type_price;
        }

        public void setType_price(List<OptionsPrice> type_price) {
            this.type_price = type_price;
        }

        /**
         * Kept apart from the item-level number_price in MGoodsDetailData; this class never merges
         * the two lists.
         */
        public List<OptionsPrice> getNumber_price() {
            return number_price;
        }

        public void setNumber_price(List<OptionsPrice> number_price) {
            this.number_price = number_price;
        }
    }

    /**
     * 一条价格：客户等级价或阶梯价，也带等级的订货单位设置
     */
    public static class OptionsPrice implements Serializable {
        /**
         * Every field is an optional string, and which ones a row fills depends on the reply, so
         * readers handle null for each.
         */
        private String client_type;
        private String name;
        /**
         * The row's amount as text; Double.parseDouble throws NullPointerException on null and
         * NumberFormatException on "", so callers check it before parsing.
         */
        private String value;
        /**
         * These unit fields repeat those of MGoodsDetailData at the row level, and nothing here
         * reconciles the two.
         */
        private String base_units;
        private String middle_units;
        private String container_units;
        private String order_units;
        /**
         * A string like the rest; it must be converted before it is compared with a quantity,
         * because text order differs from numeric order.
         */
        private String min_order;

        public String getClient_type() {
            return client_type;
        }

        public void setClient_type(String client_type) {
            this.client_type = client_type;
        }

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
    }

    /**
     * 组合商品中的一个商品
     */
    public static class MGoodsPriceCombined implements Serializable {
        /**
         * All fields are received strings; number and show_number are stored separately, and
         * nothing here derives one from the other.
         */
        private String goods_name;
        /**
         * A single picture string, unlike the lists used for resources in MGoodsDetailData.
         */
        private String goods_picture;
        private String options_name;
        private String number;
        private String unit_name;
        private String show_number;
        /**
         * Two prices kept as text, matching the price fields of MGoodsDetailData.
         */
        private String selling_price;
        private String whole_price;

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

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }

        public String getShow_number() {
            return show_number;
        }

        public void setShow_number(String show_number) {
            this.show_number = show_number;
        }

        public String getSelling_price() {
            return selling_price;
        }

        public void setSelling_price(String selling_price) {
            this.selling_price = selling_price;
        }

        public String getWhole_price() {
            return whole_price;
        }

        public void setWhole_price(String whole_price) {
            this.whole_price = whole_price;
        }
    }
}
