/*
 * Carries a goods list response: a code and message beside an MGoodsListData, which wraps a count
 * and a list of MGoodsListItem rows. Every field except hasPicture is a String or a list and stays
 * null until set, so readers must check data and list before use. Each row reuses GoodsItem's
 * GoodsNewType and CustomField types for its typed tags and custom fields.
 */
package rs.dhb.manager.goods.model;

import com.rs.dhb.goods.model.GoodsItem;
import java.util.List;

/**
 * 商品列表返回结果
 */
public class MGoodsListResult {
    private String code;
    private String message;
    /**
     * Null until set, and getData returns it as is, with no empty default.
     */
    private MGoodsListData data;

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

    public MGoodsListData getData() {
        return data;
    }

    public void setData(MGoodsListData data) {
        this.data = data;
    }

    public static class MGoodsListData {
        /**
         * count is kept as a String, so any code that does arithmetic with it, or compares it with
         * the list size, must parse it first.
         */
        private String count;
        /**
         * The list is stored and returned by reference, so changes made through getList show up in
         * this object.
         */
        private List<MGoodsListItem> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<MGoodsListItem> getList() {
            return list;
        }

        public void setList(List<MGoodsListItem> list) {
            this.list = list;
        }
    }

    /**
     * One row of the list. Ids, counts and prices are all Strings as received, so any numeric use
     * needs parsing.
     */
    public static class MGoodsListItem {
        private String goods_id;
        private String goods_name;
        private String goods_model;
        private String goods_num;
        private String goods_picture;
        private String goods_type;
        /**
         * This type comes from GoodsItem, so a change to GoodsItem.GoodsNewType changes what each
         * row holds here.
         */
        private List<GoodsItem.GoodsNewType> goods_new_type;
        private String base_units;
        private String options;
        private String price_count;
        private String whole_price;
        private String translation;
        /**
         * Uses the same GoodsItem.CustomField type, and is null rather than an empty list when not
         * set.
         */
        private List<GoodsItem.CustomField> custom_field;
        /**
         * hasPicture is the only primitive field. It defaults to false rather than null, so a row
         * whose value was never set reads as having no picture.
         */
        private boolean hasPicture;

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

        public String getBase_units() {
            return base_units;
        }

        public void setBase_units(String base_units) {
            this.base_units = base_units;
        }

        public String getOptions() {
            return options;
        }

        public void setOptions(String options) {
            this.options = options;
        }

        public String getPrice_count() {
            return price_count;
        }

        public void setPrice_count(String price_count) {
            this.price_count = price_count;
        }

        public String getWhole_price() {
            return whole_price;
        }

        public void setWhole_price(String whole_price) {
            this.whole_price = whole_price;
        }

        public String getTranslation() {
            return translation;
        }

        public void setTranslation(String translation) {
            this.translation = translation;
        }

        public List<GoodsItem.CustomField> getCustom_field() {
            return custom_field;
        }

        public void setCustom_field(List<GoodsItem.CustomField> custom_field) {
            this.custom_field = custom_field;
        }

        public boolean isHasPicture() {
            return hasPicture;
        }

        public void setHasPicture(boolean hasPicture) {
            this.hasPicture = hasPicture;
        }
    }
}
