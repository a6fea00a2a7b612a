/*
 * Reply with default values for a new goods form: a code and a message as strings, plus a DataBean
 * holding the fields. Every value stays as the string received, except the pictures, which are a
 * list of MPictureResult.MPictureData. The classes only hold values through getters and setters
 * and contain no logic.
 */
package rs.dhb.manager.goods.model;

import java.util.List;

/**
 * 新增商品默认数据
 */
public class MAddGoodsResult {
    /**
     * Kept as text; callers compare or parse it themselves.
     */
    private String code;
    private String message;
    /**
     * Null when the reply has no data object.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it can be created on its own without an MAddGoodsResult instance.
     */
    public static class DataBean {
        /**
         * Null when the reply has no pictures; no empty default is set.
         */
        private List<MPictureResult.MPictureData> picture;
        private String goods_name;
        private String goods_num;
        private String goods_model;
        private String keywords;
        private String content;
        /**
         * The id and the name come as separate fields, and nothing here keeps them consistent; the
         * same holds for brand and split_type.
         */
        private String category_id;
        private String category_name;
        private String brand_id;
        private String brand_name;
        private String split_type;
        private String split_type_name;
        /**
         * A string even though its values may look like flags; no conversion to a boolean happens
         * here.
         */
        private String putaway;
        private String translation;
        /**
         * Stored as a single string with no parsing in this class, like units_text.
         */
        private String options;
        private String units_text;

        /**
         * Returns the stored list itself, so changes made by the caller alter this object.
         */
        public List<MPictureResult.MPictureData> getPicture() {
            return picture;
        }

        /**
         * Stores the given list without copying it.
         */
        public void setPicture(List<MPictureResult.MPictureData> picture) {
            this.picture = picture;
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

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public String getSplit_type() {
            return split_type;
        }

        public void setSplit_type(String split_type) {
            this.split_type = split_type;
        }

        public String getSplit_type_name() {
            return split_type_name;
        }

        public void setSplit_type_name(String split_type_name) {
            this.split_type_name = split_type_name;
        }

        public String getPutaway() {
            return putaway;
        }

        public void setPutaway(String putaway) {
            this.putaway = putaway;
        }

        public String getTranslation() {
            return translation;
        }

        public void setTranslation(String translation) {
            this.translation = translation;
        }

        public String getOptions() {
            return options;
        }

        public void setOptions(String options) {
            this.options = options;
        }

        public String getUnits_text() {
            return units_text;
        }

        public void setUnits_text(String units_text) {
            this.units_text = units_text;
        }
    }
}
