/*
 * Holds the response for a goods item's edit page. MModifyData carries the item's descriptive
 * fields and three prices, a list of picture Strings, and lists of tags and translation types. It
 * also holds an MPrice whose MPriceData rows have fields for both specs and types. MTags and
 * MTransType rows each carry a flag beside their id and name. MPrice is shared with
 * MModifyOptionsResult. MPriceData is Serializable, so its rows can be passed through a Bundle or
 * an Intent extra.
 */
package rs.dhb.manager.goods.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品修改页默认数据
 */
public class MModifyResult {
    private String code;
    private String message;
    /**
     * Null until set. Every nested object and list below is likewise null until set, not empty.
     */
    private MModifyData data;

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

    public MModifyData getData() {
        return data;
    }

    public void setData(MModifyData data) {
        this.data = data;
    }

    public static class MModifyData {
        private String goods_name;
        private String category_name;
        private String brand_name;
        /**
         * putaway is a String that MModifyGoodsDetail sends back under the same name. Nothing here
         * interprets its value.
         */
        private String putaway;
        private String base_barcode;
        private String base_multi_name;
        private String base_units;
        private String whole_price;
        private String selling_price;
        private String purchase_price;
        /**
         * is_multi is a String marker, not a boolean. When branching on it, compare as
         * constant.equals(getIs_multi()) so that a null value does not throw.
         */
        private String is_multi;
        private String goods_price_type;
        /**
         * picture holds plain Strings, unlike MModifyPicture, which refers to pictures by
         * resource_id and sort.
         */
        private List<String> picture;
        private List<MTags> tags;
        /**
         * Each listed translation type carries a flag, while MModifyGoodsDetail sends back a
         * single translation String.
         */
        private List<MTransType> translation_type;
        /**
         * price holds the price rows. Its own price_id sits beside the rows, and each MPriceData
         * row also has a price_id.
         */
        private MPrice price;

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public String getPutaway() {
            return putaway;
        }

        public void setPutaway(String putaway) {
            this.putaway = putaway;
        }

        public String getBase_barcode() {
            return base_barcode;
        }

        public void setBase_barcode(String base_barcode) {
            this.base_barcode = base_barcode;
        }

        public String getBase_multi_name() {
            return base_multi_name;
        }

        public void setBase_multi_name(String base_multi_name) {
            this.base_multi_name = base_multi_name;
        }

        public String getBase_units() {
            return base_units;
        }

        public void setBase_units(String base_units) {
            this.base_units = base_units;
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

        public String getPurchase_price() {
            return purchase_price;
        }

        public void setPurchase_price(String purchase_price) {
            this.purchase_price = purchase_price;
        }

        public String getIs_multi() {
            return is_multi;
        }

        public void setIs_multi(String is_multi) {
            this.is_multi = is_multi;
        }

        public String getGoods_price_type() {
            return goods_price_type;
        }

        public void setGoods_price_type(String goods_price_type) {
            this.goods_price_type = goods_price_type;
        }

        public List<String> getPicture() {
            return picture;
        }

        public void setPicture(List<String> picture) {
            this.picture = picture;
        }

        public List<MTags> getTags() {
            return tags;
        }

        public void setTags(List<MTags> tags) {
            this.tags = tags;
        }

        public List<MTransType> getTranslation_type() {
            return translation_type;
        }

        public void setTranslation_type(List<MTransType> translation_type) {
            this.translation_type = translation_type;
        }

        public MPrice getPrice() {
            return price;
        }

        public void setPrice(MPrice price) {
            this.price = price;
        }
    }

    /**
     * Wraps the price rows together with one price_id. MModifyOptionsResult uses the same class,
     * so changing it affects both edit pages.
     */
    public static class MPrice {
        private String price_id;
        /**
         * Rows are kept in the order received, with no sorting or deduplication here. The list is
         * null until set.
         */
        private List<MPriceData> data;

        public String getPrice_id() {
            return price_id;
        }

        public void setPrice_id(String price_id) {
            this.price_id = price_id;
        }

        public List<MPriceData> getData() {
            return data;
        }

        public void setData(List<MPriceData> data) {
            this.data = data;
        }
    }

    /**
     * 一条规格价格或等级价格
     */
    public static class MPriceData implements Serializable {
        private String price_id;
        /**
         * Spec fields and type fields sit side by side, and whichever ones the data leaves out
         * stay null.
         */
        private String option_name;
        private String options_goods_num;
        private String flag;
        private String num;
        private String type_id;
        private String type_name;
        /**
         * type_percent is kept as a String. Any calculation with it needs parsing first, and
         * nothing here checks its range.
         */
        private String type_percent;
        /**
         * This per-row whole_price is separate from MModifyData's whole_price, and this code does
         * not keep the two in step.
         */
        private String whole_price;

        public String getPrice_id() {
            return price_id;
        }

        public void setPrice_id(String price_id) {
            this.price_id = price_id;
        }

        public String getOption_name() {
            return option_name;
        }

        public void setOption_name(String option_name) {
            this.option_name = option_name;
        }

        public String getOptions_goods_num() {
            return options_goods_num;
        }

        public void setOptions_goods_num(String options_goods_num) {
            this.options_goods_num = options_goods_num;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public String getType_percent() {
            return type_percent;
        }

        public void setType_percent(String type_percent) {
            this.type_percent = type_percent;
        }

        public String getWhole_price() {
            return whole_price;
        }

        public void setWhole_price(String whole_price) {
            this.whole_price = whole_price;
        }
    }

    /**
     * One tag with its id, name and a flag kept as received. MModifyGoodsDetail sends chosen tags
     * back as a list of tags_id values.
     */
    public static class MTags {
        private String tags_id;
        private String tags_name;
        private String flag;

        public String getTags_id() {
            return tags_id;
        }

        public void setTags_id(String tags_id) {
            this.tags_id = tags_id;
        }

        public String getTags_name() {
            return tags_name;
        }

        public void setTags_name(String tags_name) {
            this.tags_name = tags_name;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }

    /**
     * One translation option. Both this class and MModifyGoodsDetail have a String field named
     * translation, but nothing here links the two.
     */
    public static class MTransType {
        private String translation;
        private String translation_name;
        private String flag;

        public String getTranslation() {
            return translation;
        }

        public void setTranslation(String translation) {
            this.translation = translation;
        }

        public String getTranslation_name() {
            return translation_name;
        }

        public void setTranslation_name(String translation_name) {
            this.translation_name = translation_name;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }
}
