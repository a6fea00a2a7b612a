/*
 * Data holder for a list of combo packages: ComboListResult wraps DataBean, which holds a count
 * and a list of ListBean summaries. It has the same wrapper shape as ComboDetailResult, but each
 * ListBean carries picture strings instead of goods objects and has no stock flag or share link.
 * None of these classes implements Serializable. Values are stored as given, and unset fields stay
 * null.
 */
package com.rs.dhb.promotion.model;

import java.util.List;

public class ComboListResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String count;
        /**
         * Can be null, and nothing here keeps count equal to its size.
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
         * Unlike ComboDetailResult's ListBean, this is not Serializable, so it cannot go into an
         * Intent or Bundle as a Serializable extra.
         */
        public static class ListBean {
            private String begin_date;
            private String end_date;
            private String goods_counts;
            /**
             * Plain strings rather than goods objects. It can be null or empty, so check before
             * reading an element.
             */
            private List<String> goods_picture;
            private String package_amount;
            private String package_id;
            private String package_name;
            private String package_status;
            private String save_money;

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

            public String getGoods_counts() {
                return goods_counts;
            }

            public void setGoods_counts(String goods_counts) {
                this.goods_counts = goods_counts;
            }

            public List<String> getGoods_picture() {
                return goods_picture;
            }

            public void setGoods_picture(List<String> goods_picture) {
                this.goods_picture = goods_picture;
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
        }
    }
}
