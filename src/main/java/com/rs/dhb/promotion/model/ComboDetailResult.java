/*
 * Data holder for a reply that describes combo packages. ComboDetailResult wraps DataBean, which
 * holds a count and a list of ListBean, and each ListBean has its own goods_list of GoodsListBean.
 * The classes only store values, with no parsing, checks or derived state. Each field stays null
 * (false for is_out_of_stock) until a setter or a mapper fills it. Only ListBean and GoodsListBean
 * implement Serializable, so a package and its goods can be put in an Intent or Bundle, but the
 * outer wrappers cannot.
 */
package com.rs.dhb.promotion.model;

import java.io.Serializable;
import java.util.List;

public class ComboDetailResult {
    /**
     * getData() can return null, so check it before reading getData().getList().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Kept as text, and nothing here ties it to list.size(), so the two can differ.
         */
        private String count;
        /**
         * May be null, not only empty.
         */
        private List<ListBean> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Serializable, so one package can be passed whole together with its goods_list. Its
         * fields are Strings, a boolean and GoodsListBean objects, which all serialize. The
         * concrete List placed in goods_list must serialize too.
         */
        public static class ListBean implements Serializable {
            /**
             * Dates are plain strings in whatever format the reply uses; nothing here parses them.
             */
            private String begin_date;
            private String end_date;
            /**
             * The only primitive field, so an absent value reads as false rather than null.
             */
            private boolean is_out_of_stock;
            private String goods_counts;
            private List<GoodsListBean> goods_list;
            /**
             * Values named as amounts, prices or savings are text. Parse them, for example with
             * new BigDecimal, before adding or comparing, and allow for null or non-numeric input.
             */
            private String package_amount;
            private String package_id;
            private String package_name;
            private String package_status;
            private String save_money;
            private String share_link;

            public String getBegin_date() {
                return begin_date;
            }

            public void setBegin_date(String begin_date) {
                this.begin_date = begin_date;
            }

            public String getEnd_date() {
                return end_date;
            }

            public void setEnd_date(String end_date) {
                this.end_date = end_date;
            }

            /**
             * The is prefix plus the field name gives isIs_out_of_stock, the bean-style name for a
             * boolean getter.
             */
            public boolean isIs_out_of_stock() {
                return is_out_of_stock;
            }

            public void setIs_out_of_stock(boolean is_out_of_stock) {
                this.is_out_of_stock = is_out_of_stock;
            }

            public String getGoods_counts() {
                return goods_counts;
            }

            public void setGoods_counts(String goods_counts) {
                this.goods_counts = goods_counts;
            }

            public List<GoodsListBean> getGoods_list() {
                return goods_list;
            }

            public void setGoods_list(List<GoodsListBean> goods_list) {
                this.goods_list = goods_list;
            }

            public String getPackage_amount() {
                return package_amount;
            }

            public void setPackage_amount(String package_amount) {
                this.package_amount = package_amount;
            }

            public String getPackage_id() {
                return package_id;
            }

            public void setPackage_id(String package_id) {
                this.package_id = package_id;
            }

            public String getPackage_name() {
                return package_name;
            }

            public void setPackage_name(String package_name) {
                this.package_name = package_name;
            }

            public String getPackage_status() {
                return package_status;
            }

            public void setPackage_status(String package_status) {
                this.package_status = package_status;
            }

            public String getSave_money() {
                return save_money;
            }

            public void setSave_money(String save_money) {
                this.save_money = save_money;
            }

            public String getShare_link() {
                return share_link;
            }

            public void setShare_link(String share_link) {
                this.share_link = share_link;
            }

            /**
             * One goods entry of a package. It is Serializable because it travels inside
             * ListBean's goods_list.
             */
            public static class GoodsListBean implements Serializable {
                private String base_units;
                private String goods_id;
                private String goods_name;
                private String goods_number;
                private String goods_picture;
                private String inventory_control_name;
                /**
                 * options and options_name are separate strings, and nothing here keeps them in
                 * step.
                 */
                private String options;
                private String options_name;
                /**
                 * package_price and whole_price are both kept as text. Nothing here relates one to
                 * the other or computes a difference.
                 */
                private String package_price;
                /**
                 * goods_id and price_id share their names with the two fields of
                 * ComboSubmitItem.ComboItem, but nothing here copies one into the other.
                 */
                private String price_id;
                private String whole_price;

                public String getBase_units() {
                    return base_units;
                }

                public void setBase_units(String base_units) {
                    this.base_units = base_units;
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

                public String getInventory_control_name() {
                    return inventory_control_name;
                }

                public void setInventory_control_name(String inventory_control_name) {
                    this.inventory_control_name = inventory_control_name;
                }

                public String getOptions() {
                    return options;
                }

                public void setOptions(String options) {
                    this.options = options;
                }

                public String getOptions_name() {
                    return options_name;
                }

                public void setOptions_name(String options_name) {
                    this.options_name = options_name;
                }

                public String getPackage_price() {
                    return package_price;
                }

                public void setPackage_price(String package_price) {
                    this.package_price = package_price;
                }

                public String getPrice_id() {
                    return price_id;
                }

                public void setPrice_id(String price_id) {
                    this.price_id = price_id;
                }

                public String getWhole_price() {
                    return whole_price;
                }

                public void setWhole_price(String whole_price) {
                    this.whole_price = whole_price;
                }
            }
        }
    }
}
