/*
 * Holds a response made of code, message, action_time and a PromotionBean payload. That payload
 * groups four promotion lists of PromotionListBean and one list of ComboListBean packages. Null
 * handling differs by type: ComboListBean getters and getPromotion_package_list replace null with
 * "" or a new empty list, while the other list getters and most PromotionListBean getters return
 * raw values. PromotionListBean adds two values derived from promotion_type: getPicture_url fills
 * in a local image address when none is set, and getPromotion_type_zh looks up a localized label,
 * both for the same four types full_gift, buy_present, group_buy and special.
 */
package com.rs.dhb.home.model;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;

import java.util.ArrayList;
import java.util.List;

import util.StringUtils;

public class HomeMidBean {

    /**
     * May be null; getData returns it unchanged, so callers check it before reading the lists.
     */
    private PromotionBean data;
    private String code;
    private String message;
    /**
     * Stays 0 when never set.
     */
    private int action_time;

    public int getAction_time() {
        return action_time;
    }

    public String getCode() {
        return code;
    }

    public PromotionBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setAction_time(int action_time) {
        this.action_time = action_time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(PromotionBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static nested, so it can be created without a HomeMidBean; its inner ComboListBean, by
     * contrast, needs a PromotionBean instance.
     */
    public static class PromotionBean {

        private List<PromotionListBean> promotion_buy_list;
        private List<PromotionListBean> promotion_full_list;
        private List<PromotionListBean> promotion_group_list;
        private List<PromotionListBean> promotion_special_list;

        /**
         * A null list yields a new empty ArrayList that is not stored, so items added to the
         * returned list are lost; use setPromotion_package_list to keep them.
         */
        public List<ComboListBean> getPromotion_package_list() {
            return promotion_package_list == null ? new ArrayList<ComboListBean>() : promotion_package_list;
        }


        private List<ComboListBean> promotion_package_list;


        /**
         * Returns the field as is, null included, like the other three promotion list getters.
         */
        public List<PromotionListBean> getPromotion_buy_list() {
            return promotion_buy_list;
        }

        public List<PromotionListBean> getPromotion_full_list() {
            return promotion_full_list;
        }

        public List<PromotionListBean> getPromotion_group_list() {
            return promotion_group_list;
        }

        public List<PromotionListBean> getPromotion_special_list() {
            return promotion_special_list;
        }

        public void setPromotion_buy_list(List<PromotionListBean> promotion_buy_list) {
            this.promotion_buy_list = promotion_buy_list;
        }

        public void setPromotion_full_list(List<PromotionListBean> promotion_full_list) {
            this.promotion_full_list = promotion_full_list;
        }

        public void setPromotion_group_list(List<PromotionListBean> promotion_group_list) {
            this.promotion_group_list = promotion_group_list;
        }

        public void setPromotion_special_list(List<PromotionListBean> promotion_special_list) {
            this.promotion_special_list = promotion_special_list;
        }

        public void setPromotion_package_list(List<ComboListBean> promotion_package_list) {
            this.promotion_package_list = promotion_package_list;
        }


        /**
         * Inner class, so each instance is tied to an enclosing PromotionBean. Every getter turns
         * null into "" or a new empty list, so display code can use the values without null
         * checks.
         */
        public class ComboListBean {
            private String package_id;//组合装ID
            private String package_name;//组合装名字
            private String save_money;//节省的钱
            private String package_amount;//组合装原价
            private String begin_date;//"开始时间"
            private String end_date;  //结束时间
            private String package_status;//状态
            private List<String> goods_picture;//组合装一系列的商品图
            private String goods_counts;//组合装商品数量

            public String getBegin_date() {
                return begin_date == null ? "" : begin_date;
            }

            public String getEnd_date() {
                return end_date == null ? "" : end_date;
            }

            public String getGoods_counts() {
                return goods_counts == null ? "" : goods_counts;
            }

            /**
             * As with the package list, the empty list returned for null is a fresh one on each
             * call and is not kept.
             */
            public List<String> getGoods_picture() {
                return goods_picture == null ? new ArrayList<String>() : goods_picture;
            }

            public String getPackage_amount() {
                return package_amount == null ? "" : package_amount;
            }

            public String getPackage_id() {
                return package_id == null ? "" : package_id;
            }

            public String getPackage_name() {
                return package_name == null ? "" : package_name;
            }

            public String getPackage_status() {
                return package_status == null ? "" : package_status;
            }

            public String getSave_money() {
                return save_money == null ? "" : save_money;
            }

            /**
             * Setters store null as given; the getters above apply the defaults on read.
             */
            public void setBegin_date(String begin_date) {
                this.begin_date = begin_date;
            }

            public void setEnd_date(String end_date) {
                this.end_date = end_date;
            }

            public void setGoods_counts(String goods_counts) {
                this.goods_counts = goods_counts;
            }

            public void setGoods_picture(List<String> goods_picture) {
                this.goods_picture = goods_picture;
            }

            public void setPackage_amount(String package_amount) {
                this.package_amount = package_amount;
            }

            public void setPackage_id(String package_id) {
                this.package_id = package_id;
            }

            public void setPackage_name(String package_name) {
                this.package_name = package_name;
            }

            public void setPackage_status(String package_status) {
                this.package_status = package_status;
            }

            public void setSave_money(String save_money) {
                this.save_money = save_money;
            }
        }

        /**
         * Static nested class whose plain getters return raw, possibly null values; only the
         * picture and type label getters compute anything.
         */
        public static class PromotionListBean {

            private String begin_date;
            private String end_date;
            /**
             * goods_count_used and product_quota are kept as strings and have to be parsed before
             * any arithmetic.
             */
            private String goods_count_used;
            private String picture_url;
            private String product_quota;
            private String promotion_id;
            private String promotion_name;
            private String promotion_status;
            private String promotion_type;
            private String promotion_type_zh;
            private String status_en;

            public String getBegin_date() {
                return begin_date;
            }

            public String getEnd_date() {
                return end_date;
            }

            public String getGoods_count_used() {
                return goods_count_used;
            }

            /**
             * Returns the stored address when it is non-empty. Otherwise it builds a resource
             * address from promotion_type and writes it back to the field, so later calls return
             * the stored value.
             */
            public String getPicture_url() {
                if (StringUtils.isEmpty(picture_url)) {
                    picture_url = "res://com.rs.dhb/";
                    switch (promotion_type) {
                        case "full_gift":
                            // Appends the resource id as a decimal number, so for "full_gift" the
                            // result is the prefix followed by the integer value of
                            // R.mipmap.img_zj_mz.
                            picture_url += R.mipmap.img_zj_mz;
                            break;
                        case "buy_present":
                            picture_url += R.mipmap.img_zj_mzz;
                            break;
                        case "group_buy":
                            picture_url += R.mipmap.img_zj_zktg;
                            break;
                        case "special":
                            picture_url += R.mipmap.img_zj_tj;
                            break;
                    }
                }
                return picture_url;
            }

            public String getProduct_quota() {
                return product_quota;
            }

            public String getPromotion_id() {
                return promotion_id;
            }

            public String getPromotion_name() {
                return promotion_name;
            }

            public String getPromotion_status() {
                return promotion_status;
            }

            public String getPromotion_type() {
                return promotion_type;
            }

            /**
             * Computed from promotion_type on every call through AppUtils.appContext string
             * resources, so the text follows the app's current language; types outside the four
             * cases give "".
             */
            public String getPromotion_type_zh() {
                switch (promotion_type) {
                    case "buy_present":
                        return AppUtils.appContext.getString(R.string.maizengzhuanqu_y6i);
                    case "group_buy":
                        return AppUtils.appContext.getString(R.string.xianshituangou_s7z);
                    case "special":
                        return AppUtils.appContext.getString(R.string.tejiazhuanqu_dlh);
                    case "full_gift":
                        return AppUtils.appContext.getString(R.string.manzengzhuanqu_xxn);

                }
                return "";
            }

            public String getStatus_en() {
                return status_en;
            }

            public void setBegin_date(String begin_date) {
                this.begin_date = begin_date;
            }

            public void setEnd_date(String end_date) {
                this.end_date = end_date;
            }

            public void setGoods_count_used(String goods_count_used) {
                this.goods_count_used = goods_count_used;
            }

            /**
             * A non-empty value here wins over the default; a null or empty value makes the next
             * getPicture_url rebuild the default.
             */
            public void setPicture_url(String picture_url) {
                this.picture_url = picture_url;
            }

            public void setProduct_quota(String product_quota) {
                this.product_quota = product_quota;
            }

            public void setPromotion_id(String promotion_id) {
                this.promotion_id = promotion_id;
            }

            public void setPromotion_name(String promotion_name) {
                this.promotion_name = promotion_name;
            }

            public void setPromotion_status(String promotion_status) {
                this.promotion_status = promotion_status;
            }

            /**
             * Changing the type after getPicture_url has filled in a default does not change the
             * picture, since the built address is already stored.
             */
            public void setPromotion_type(String promotion_type) {
                this.promotion_type = promotion_type;
            }

            public void setPromotion_type_zh(String promotion_type_zh) {
                this.promotion_type_zh = promotion_type_zh;
            }

            public void setStatus_en(String status_en) {
                this.status_en = status_en;
            }
        }

    }
}
