/*
 * Holds a combo options response: a code, a message and a time string around a data object. That
 * object describes one goods item, its package price, and two option lists with a map for each.
 * Option entries carry selection, enable and out-of-stock flags beside their price data. The price
 * id and price getters adjust what was stored, while the rest return fields as set.
 */
package com.rs.dhb.promotion.model;

import com.rs.dhb.utils.CommonUtil;

import java.util.List;
import java.util.Map;

public class ComboOptionsResult {

    private String action_time;
    /**
     * code is kept as a String, so callers compare text rather than numbers.
     */
    private String code;
    /**
     * This starts null and stays null until setData is called; getData does not substitute a
     * default.
     */
    private DataBean data;
    private String message;

    public String getAction_time() {
        return action_time;
    }

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Describes one goods item: its identity, picture, units and package price, and two option
     * dimensions, each with a name, an option list and a map.
     */
    public static class DataBean {

        /**
         * goods_number, package_price and single are Strings here and are returned without
         * conversion.
         */
        private String base_units;
        private String goods_id;
        private String goods_name;
        private String goods_number;
        private String goods_picture;
        /**
         * Each list pairs with its matching options name, and either list stays null until it is
         * set.
         */
        private List<OptionsBean> first_options;
        private String first_options_name;
        private List<OptionsBean> second_options;
        private String second_options_name;
        private String single;
        private String package_price;
        /**
         * The inner maps hold untyped Object values, so readers must cast entries themselves;
         * nothing here checks their shape.
         */
        private Map<String, Map<String, Object>> first_map;
        private Map<String, Map<String, Object>> second_map;

        public String getBase_units() {
            return base_units;
        }

        /**
         * Getters hand back the stored lists and maps directly, so changes a caller makes to them
         * change this object.
         */
        public Map<String, Map<String, Object>> getFirst_map() {
            return first_map;
        }

        public List<OptionsBean> getFirst_options() {
            return first_options;
        }

        public String getFirst_options_name() {
            return first_options_name;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public String getGoods_picture() {
            return goods_picture;
        }

        public String getPackage_price() {
            return package_price;
        }

        public Map<String, Map<String, Object>> getSecond_map() {
            return second_map;
        }

        public List<OptionsBean> getSecond_options() {
            return second_options;
        }

        public String getSecond_options_name() {
            return second_options_name;
        }

        public String getSingle() {
            return single;
        }

        public void setBase_units(String base_units) {
            this.base_units = base_units;
        }

        public void setFirst_map(Map<String, Map<String, Object>> first_map) {
            this.first_map = first_map;
        }

        public void setFirst_options(List<OptionsBean> first_options) {
            this.first_options = first_options;
        }

        public void setFirst_options_name(String first_options_name) {
            this.first_options_name = first_options_name;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }

        public void setGoods_picture(String goods_picture) {
            this.goods_picture = goods_picture;
        }

        public void setPackage_price(String package_price) {
            this.package_price = package_price;
        }

        public void setSecond_map(Map<String, Map<String, Object>> second_map) {
            this.second_map = second_map;
        }

        public void setSecond_options(List<OptionsBean> second_options) {
            this.second_options = second_options;
        }

        public void setSecond_options_name(String second_options_name) {
            this.second_options_name = second_options_name;
        }

        public void setSingle(String single) {
            this.single = single;
        }

        /**
         * One selectable option, with its id, name, price id, price, picture and three boolean
         * flags.
         */
        public static class OptionsBean {

            private String options_id;
            private String options_name;
            private String price_id;
            private String whole_price;
            private String goods_picture;
            /**
             * All three flags default to false until their setters are called.
             */
            private boolean isSelected;
            private boolean isEnable;
            private boolean is_out_of_stock;

            public String getGoods_picture() {
                return goods_picture;
            }

            public String getOptions_id() {
                return options_id;
            }

            public String getOptions_name() {
                return options_name;
            }

            public String getPrice_id() {
                // Replaces null with an empty string, so callers never see null here; for example,
                // an unset price_id reads as "".
                if (price_id == null) return "";
                return price_id;
            }

            public String getWhole_price() {
                // Returns the stored price passed through CommonUtil.roundPriceBySystem on each
                // call, so a value read back may differ from what setWhole_price stored; the raw
                // string is never returned.
                return CommonUtil.roundPriceBySystem(whole_price);
            }

            /**
             * Accessor names drop the is prefix for isEnable and isSelected, giving setEnable and
             * setSelected, while is_out_of_stock keeps its full name in both of its accessors.
             */
            public boolean isEnable() {
                return isEnable;
            }

            public boolean isSelected() {
                return isSelected;
            }

            public boolean is_out_of_stock() {
                return is_out_of_stock;
            }

            public void setEnable(boolean enable) {
                isEnable = enable;
            }

            public void setGoods_picture(String goods_picture) {
                this.goods_picture = goods_picture;
            }

            public void setIs_out_of_stock(boolean is_out_of_stock) {
                this.is_out_of_stock = is_out_of_stock;
            }

            public void setOptions_id(String options_id) {
                this.options_id = options_id;
            }

            public void setOptions_name(String options_name) {
                this.options_name = options_name;
            }

            public void setPrice_id(String price_id) {
                this.price_id = price_id;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            /**
             * Stores the price unrounded; rounding happens only in getWhole_price.
             */
            public void setWhole_price(String whole_price) {
                this.whole_price = whole_price;
            }
        }
    }
}
