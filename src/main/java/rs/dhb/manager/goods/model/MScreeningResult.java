/*
 * Holds the parsed reply that lists goods filter choices. Brands and stocks each arrive wrapped in
 * an object that holds a list, while goods status, goods type and tags arrive as bare lists.
 * Status and type share CommonKeyValueItem; brands, stocks and tags each have their own id and
 * name pair. Nothing is defaulted, so an absent section is null and an empty one is an empty list.
 */
package rs.dhb.manager.goods.model;

import java.util.List;

/**
 * 商品筛选条件
 */
public class MScreeningResult {
    private String code;
    private String message;
    private MScreeningData data;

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

    public MScreeningData getData() {
        return data;
    }

    public void setData(MScreeningData data) {
        this.data = data;
    }

    public static class MScreeningData {
        /**
         * Brand and stock sit one level deeper than the other sections; reaching their items takes
         * getBrand().getList(), and either call can return null.
         */
        private MScreeningBrand brand;
        private MScreeningStock stock;
        /**
         * goodsStatus and goodsType use camelCase, unlike the snake_case names elsewhere, so their
         * reply keys must be spelled that way if the mapper binds by field name.
         */
        private List<CommonKeyValueItem> goodsStatus;
        private List<CommonKeyValueItem> goodsType;
        private List<MScreeningTags> tags;

        public MScreeningBrand getBrand() {
            return brand;
        }

        public void setBrand(MScreeningBrand brand) {
            this.brand = brand;
        }

        public MScreeningStock getStock() {
            return stock;
        }

        public void setStock(MScreeningStock stock) {
            this.stock = stock;
        }

        public List<CommonKeyValueItem> getGoodsStatus() {
            return goodsStatus;
        }

        public void setGoodsStatus(List<CommonKeyValueItem> goodsStatus) {
            this.goodsStatus = goodsStatus;
        }

        public List<CommonKeyValueItem> getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(List<CommonKeyValueItem> goodsType) {
            this.goodsType = goodsType;
        }

        public List<MScreeningTags> getTags() {
            return tags;
        }

        public void setTags(List<MScreeningTags> tags) {
            this.tags = tags;
        }
    }

    /**
     * A one-field wrapper whose only content is list.
     */
    public static class MScreeningBrand {
        private List<MScreeningBrandList> list;

        public List<MScreeningBrandList> getList() {
            return list;
        }

        public void setList(List<MScreeningBrandList> list) {
            this.list = list;
        }
    }

    public static class MScreeningStock {
        private List<MScreeningStockList> list;

        public List<MScreeningStockList> getList() {
            return list;
        }

        public void setList(List<MScreeningStockList> list) {
            this.list = list;
        }
    }

    public static class MScreeningBrandList {
        /**
         * Ids are strings, so two ids match only through equals, not by numeric value; a leading
         * zero or a space makes them differ.
         */
        private String brand_id;
        private String brand_name;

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
    }

    public static class MScreeningStockList {
        private String stock_id;
        private String stock_name;

        public String getStock_id() {
            return stock_id;
        }

        public void setStock_id(String stock_id) {
            this.stock_id = stock_id;
        }

        public String getStock_name() {
            return stock_name;
        }

        public void setStock_name(String stock_name) {
            this.stock_name = stock_name;
        }
    }

    /**
     * Tags have the same id and name shape as brands and stocks but use a separate class, so code
     * written for one type cannot take the others.
     */
    public static class MScreeningTags {
        private String tags_id;
        private String tags_name;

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
    }
}
