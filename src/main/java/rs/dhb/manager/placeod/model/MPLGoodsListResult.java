/*
 * Models the goods list used to place an order for a customer: a code and message around
 * MPLGoodsListData, which pairs a count string with a page of MPLGoodsList rows. Each row combines
 * catalog data (names, barcodes, unit names and rate text, several price strings, tiers and a unit
 * list), stock data, what the cart holds of the goods, and screen flags. Almost all values are
 * strings that callers parse; zs_Unit and priceOk are the only fields with non-default starting
 * values, and isPutAway is the only computed member.
 */
package rs.dhb.manager.placeod.model;

import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.MultiUnitsBean;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Goods list for placing an order for a customer.
 */
public class MPLGoodsListResult {
    private String code;
    private String message;
    private MPLGoodsListData data;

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

    public MPLGoodsListData getData() {
        return data;
    }

    public void setData(MPLGoodsListData data) {
        this.data = data;
    }

    public static class MPLGoodsListData {
        /**
         * count is separate text, and nothing here keeps it equal to the list's size, so iterate
         * by the list's own size.
         */
        private String count;
        private List<MPLGoodsList> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<MPLGoodsList> getList() {
            return list;
        }

        public void setList(List<MPLGoodsList> list) {
            this.list = list;
        }
    }

    /**
     * A goods of the list; cart_* hold what the cart has of it, the flags are set by the screens.
     */
    public static class MPLGoodsList implements Serializable {
        /**
         * goods_id is the string key of a row; equals is not overridden, so it stays the Object
         * identity test, and two rows for the same goods must be matched by comparing ids.
         */
        private String goods_id;
        private String goods_name;
        private String goods_num;
        private String goods_model;
        private String goods_picture;
        private String goods_type;
        /**
         * A list of GoodsNewType here, while MOptionsResult.GoodsOrder keeps a single one, so
         * moving data between them means picking or wrapping values.
         */
        private List<GoodsItem.GoodsNewType> goods_new_type;
        private String brand_id;
        private String category_id;
        private String keywords;
        private String relation_goods;
        /**
         * multi_id, options, price_id and price_count are raw text; nothing here parses options or
         * checks price_count against any list, so callers decide how they relate.
         */
        private String multi_id;
        private String options;
        private String price_id;
        private String price_count;
        /**
         * base_barcode and middle_barcode are separate strings with no container-unit barcode
         * field, so a lookup by barcode has at most these two to match.
         */
        private String base_barcode;
        private String middle_barcode;
        /**
         * Three unit names plus order_units are plain text; nothing here checks that order_units
         * names one of them.
         */
        private String base_units;
        private String middle_units;
        private String container_units;
        private String order_units;
        /**
         * Both rates are unparsed text; MCartOfflineOptionsModel.toRate reads null, empty or
         * unparsable rate text as 1 and "0" as 0, so any other code that parses these must settle
         * the same cases.
         */
        private String base2middle_unit_rate;
        private String conversion_number;
        private String min_order;
        /**
         * is_double_sell is text, not a boolean, and its accepted values are not fixed in this
         * class.
         */
        private String is_double_sell;
        private String translation;
        /**
         * Eight price strings sit side by side with no rule here on which one applies; the cart_*
         * prices further down are kept apart from them.
         */
        private String selling_price;
        private String whole_price;
        private String middle_unit_whole_price;
        private String big_unit_whole_price;
        private String offer_price;
        private String middle_offer_price;
        private String wave_Price;
        private String show_price;
        /**
         * Tiers use MCartOfflineOptionsModel.NumberPrice, which implements Serializable like this
         * row, and whose isSameToEmpty can test a null or blank bound.
         */
        private List<MCartOfflineOptionsModel.NumberPrice> number_price;
        /**
         * units_list holds MultiUnitsBean entries, the same type MCartOfflineGoodsModel.units_list
         * uses.
         */
        private List<MultiUnitsBean> units_list;
        /**
         * available_number, inventory_control, is_out_of_stock and stock are all text, and
         * multiple_stock adds a string-to-string map whose keys are not defined here.
         */
        private String available_number;
        private String inventory_control;
        private String is_out_of_stock;
        private String stock;
        private Map<String, String> multiple_stock;
        /**
         * cart_num, cart_units and the three cart prices are text, null until set; inCar is a
         * separate boolean that nothing here keeps in step with them, so callers must update both.
         */
        private String cart_num;
        private String cart_units;
        private String cart_price;
        private String cart_middle_price;
        private String cart_big_price;
        /**
         * zs_num pairs with zs_Unit below; MCartOfflineOptionsModel has the similarly named zsNum
         * and zsUnit, so copying between them goes field by field.
         */
        private String zs_num;
        private String zs_Unit = "base_units"; // a gift counts in base units until another unit is chosen
        /**
         * putaway has no getter or setter, so outside code sees it only through isPutAway's
         * boolean.
         */
        private String putaway;
        /**
         * hasOptions, hasPicture, ignore_available and inCar start false, and none of them is
         * derived from the text fields.
         */
        private boolean hasOptions;
        private boolean hasPicture;
        private boolean ignore_available;
        private boolean inCar;
        /**
         * numberOk starts false, so a new row counts as not ok until a screen sets it, while
         * priceOk starts true.
         */
        private boolean numberOk;
        private boolean priceOk = true; // the price shown with the goods stands until it is typed empty or 0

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

        /**
         * Returns the stored list itself, null until set, so callers check before iterating.
         */
        public List<GoodsItem.GoodsNewType> getGoods_new_type() {
            return goods_new_type;
        }

        public void setGoods_new_type(List<GoodsItem.GoodsNewType> goods_new_type) {
            this.goods_new_type = goods_new_type;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public String getRelation_goods() {
            return relation_goods;
        }

        public void setRelation_goods(String relation_goods) {
            this.relation_goods = relation_goods;
        }

        public String getMulti_id() {
            return multi_id;
        }

        public void setMulti_id(String multi_id) {
            this.multi_id = multi_id;
        }

        public String getOptions() {
            return options;
        }

        public void setOptions(String options) {
            this.options = options;
        }

        public String getPrice_id() {
            return price_id;
        }

        public void setPrice_id(String price_id) {
            this.price_id = price_id;
        }

        public String getPrice_count() {
            return price_count;
        }

        public void setPrice_count(String price_count) {
            this.price_count = price_count;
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

        public String getTranslation() {
            return translation;
        }

        public void setTranslation(String translation) {
            this.translation = translation;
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

        public String getOffer_price() {
            return offer_price;
        }

        public void setOffer_price(String offer_price) {
            this.offer_price = offer_price;
        }

        public String getMiddle_offer_price() {
            return middle_offer_price;
        }

        public void setMiddle_offer_price(String middle_offer_price) {
            this.middle_offer_price = middle_offer_price;
        }

        public String getWave_Price() {
            return wave_Price;
        }

        public void setWave_Price(String wave_Price) {
            this.wave_Price = wave_Price;
        }

        public String getShow_price() {
            return show_price;
        }

        public void setShow_price(String show_price) {
            this.show_price = show_price;
        }

        /**
         * Null until set; MCartOfflineOptionsModel.getPrice treats null and empty tier lists the
         * same, so code copying this list there need not turn null into empty.
         */
        public List<MCartOfflineOptionsModel.NumberPrice> getNumber_price() {
            return number_price;
        }

        public void setNumber_price(List<MCartOfflineOptionsModel.NumberPrice> number_price) {
            this.number_price = number_price;
        }

        public List<MultiUnitsBean> getUnits_list() {
            return units_list;
        }

        public void setUnits_list(List<MultiUnitsBean> units_list) {
            this.units_list = units_list;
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

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        /**
         * Returns the map itself, not a copy: a missing key gives null from get, and a caller's
         * changes to it change this row.
         */
        public Map<String, String> getMultiple_stock() {
            return multiple_stock;
        }

        public void setMultiple_stock(Map<String, String> multiple_stock) {
            this.multiple_stock = multiple_stock;
        }

        public String getCart_num() {
            return cart_num;
        }

        public void setCart_num(String cart_num) {
            this.cart_num = cart_num;
        }

        public String getCart_units() {
            return cart_units;
        }

        public void setCart_units(String cart_units) {
            this.cart_units = cart_units;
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

        public String getZs_num() {
            return zs_num;
        }

        public void setZs_num(String zs_num) {
            this.zs_num = zs_num;
        }

        /**
         * Returns base_units when never set, and is null only if null was set explicitly.
         */
        public String getZs_Unit() {
            return zs_Unit;
        }

        public void setZs_Unit(String zs_Unit) {
            this.zs_Unit = zs_Unit;
        }

        public boolean isHasOptions() {
            return hasOptions;
        }

        public void setHasOptions(boolean hasOptions) {
            this.hasOptions = hasOptions;
        }

        public boolean isHasPicture() {
            return hasPicture;
        }

        public void setHasPicture(boolean hasPicture) {
            this.hasPicture = hasPicture;
        }

        public boolean isIgnore_available() {
            return ignore_available;
        }

        public void setIgnore_available(boolean ignore_available) {
            this.ignore_available = ignore_available;
        }

        public boolean isInCar() {
            return inCar;
        }

        public void setInCar(boolean inCar) {
            this.inCar = inCar;
        }

        public boolean isNumberOk() {
            return numberOk;
        }

        public void setNumberOk(boolean numberOk) {
            this.numberOk = numberOk;
        }

        public boolean isPriceOk() {
            return priceOk;
        }

        /**
         * Setting false marks the typed price as not accepted; nothing here resets it to true, so
         * a caller that takes a new valid price must set it back.
         */
        public void setPriceOk(boolean priceOk) {
            this.priceOk = priceOk;
        }

        /**
         * 已下架（putaway 为 F）
         */
        public boolean isPutAway() {
            // The literal comes first, so a null putaway returns false instead of throwing; only
            // the exact uppercase "F" returns true, so "f" or " F" do not.
            return "F".equals(putaway);
        }
    }
}
