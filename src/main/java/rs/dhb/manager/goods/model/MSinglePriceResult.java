/*
 * Holds the parsed reply of a single-spec price request. It carries the whole, selling and
 * purchase prices, middle and big unit prices, three barcodes, two enable flags, and four
 * collections for type prices, client types and tiered prices. Every price and flag is a string,
 * so any arithmetic or comparison needs the caller to parse it first. MSinglePriceData and
 * MSingleNumberPrice are Serializable, so the data block can be written with Java serialization.
 */
package rs.dhb.manager.goods.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 单规格价格返回结果
 */
public class MSinglePriceResult {
    private String code;
    private String message;
    private MSinglePriceData data;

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

    public MSinglePriceData getData() {
        return data;
    }

    public void setData(MSinglePriceData data) {
        this.data = data;
    }

    /**
     * Serializing this object succeeds only if every list and map element type is itself
     * Serializable, such as MModifyResult.MPriceData and MGoodsDetailResult.OptionsPrice, and the
     * list and map instances held are too.
     */
    public static class MSinglePriceData implements Serializable {
        private String whole_price;
        private String selling_price;
        private String purchase_price;
        /**
         * The middle and big unit prices sit beside whole_price, with matching barcode fields
         * below; each one is null when the reply omits it.
         */
        private String middle_unit_whole_price;
        private String big_unit_whole_price;
        private String options_barcode;
        private String options_middle_barcode;
        private String options_big_barcode;
        /**
         * Both enable flags are strings; no value is fixed here as the one that turns a scheme on,
         * and a missing flag is null.
         */
        private String enable_type_price;
        private String enable_number_price;
        private List<MModifyResult.MPriceData> type_price;
        private List<CustomTypeResult.CustomType> list_client_type;
        /**
         * The map's setter takes a raw Map, so entries of any type can be stored; a wrong type
         * shows up only as a ClassCastException when an entry is read as OptionsPrice.
         */
        private Map<String, MGoodsDetailResult.OptionsPrice> app_type_price;
        private List<MSingleNumberPrice> number_price;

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

        public String getPurchase_price() {
            return purchase_price;
        }

        public void setPurchase_price(String purchase_price) {
            this.purchase_price = purchase_price;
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

        public String getOptions_barcode() {
            return options_barcode;
        }

        public void setOptions_barcode(String options_barcode) {
            this.options_barcode = options_barcode;
        }

        public String getOptions_middle_barcode() {
            return options_middle_barcode;
        }

        public void setOptions_middle_barcode(String options_middle_barcode) {
            this.options_middle_barcode = options_middle_barcode;
        }

        public String getOptions_big_barcode() {
            return options_big_barcode;
        }

        public void setOptions_big_barcode(String options_big_barcode) {
            this.options_big_barcode = options_big_barcode;
        }

        public String getEnable_type_price() {
            return enable_type_price;
        }

        public void setEnable_type_price(String enable_type_price) {
            this.enable_type_price = enable_type_price;
        }

        public String getEnable_number_price() {
            return enable_number_price;
        }

        public void setEnable_number_price(String enable_number_price) {
            this.enable_number_price = enable_number_price;
        }

        public List<MModifyResult.MPriceData> getType_price() {
            return type_price;
        }

        public void setType_price(List<MModifyResult.MPriceData> type_price) {
            this.type_price = type_price;
        }

        public List<CustomTypeResult.CustomType> getList_client_type() {
            return list_client_type;
        }

        public void setList_client_type(List<CustomTypeResult.CustomType> list_client_type) {
            this.list_client_type = list_client_type;
        }

        public Map<String, MGoodsDetailResult.OptionsPrice> getApp_type_price() {
            return app_type_price;
        }

        public List<MSingleNumberPrice> getNumber_price() {
            return number_price;
        }

        /**
         * The raw parameter makes this an unchecked assignment; the compiler warns but accepts any
         * Map.
         */
        public void setApp_type_price(Map app_type_price) {
            this.app_type_price = app_type_price;
        }

        /**
         * Same raw-type setter as above: elements are not checked against MSingleNumberPrice when
         * stored.
         */
        public void setNumber_price(List number_price) {
            this.number_price = number_price;
        }
    }

    /**
     * 一档阶梯价
     */
    public static class MSingleNumberPrice implements Serializable {
        /**
         * level, start and price are strings, so sorting tiers by start as text puts "10" before
         * "9"; callers must parse them before comparing.
         */
        private String level;
        private String start;
        private String price;

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
