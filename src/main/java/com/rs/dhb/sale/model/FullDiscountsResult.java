/*
 * Holds a full-discount promotion as three levels of plain mutable objects. FullDiscountsResult
 * wraps one DataBean. Each DataBean carries the promotion's descriptive fields and a list of
 * PromotionRuleBean, and each rule carries a title and a list of GiftListBean entries. No method
 * computes, validates or converts anything: every getter returns the stored field and every setter
 * replaces it. Apart from countdown, status and the two lists, every value is kept as a string,
 * including dates, counts and prices, so callers must parse, compare and null-check them
 * themselves.
 */
package com.rs.dhb.sale.model;

import java.util.List;

public class FullDiscountsResult {
    /**
     * Null until setData is called, so a chain such as getData().getName() must check getData()
     * for null first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without a FullDiscountsResult instance. Object fields
     * stay null and countdown and status stay 0 until their setters run.
     */
    public static class DataBean {
        /**
         * The only long in this model, so it can hold values above the int limit of 2,147,483,647.
         * It is stored apart from countdown_trans, and no code here keeps the two in step.
         */
        private long countdown;
        private String countdown_trans;
        private String desc;
        /**
         * The start and end dates are strings, so ordering them means parsing first. As text, "9"
         * compares after "10".
         */
        private String end_date;
        private String img;
        /**
         * A String rather than a boolean, so code must compare its text instead of using it as a
         * flag. loop_trans is a separate field that nothing here derives from it.
         */
        private String is_day_loop;
        private String loop_trans;
        private String name;
        private String promotion_id;
        /**
         * Kept by reference: the setter stores the caller's list and the getter hands back that
         * same object, so a change made through either is seen by both. It stays null, not empty,
         * until set.
         */
        private List<PromotionRuleBean> promotion_rule;
        /**
         * scope_time is a single free string, held apart from start_date and end_date with no link
         * between them.
         */
        private String scope_time;
        private String share_link;
        private String start_date;
        /**
         * A plain int defaulting to 0, so an unset status cannot be told apart from a status of 0.
         */
        private int status;

        public long getCountdown() {
            return countdown;
        }

        public void setCountdown(long countdown) {
            this.countdown = countdown;
        }

        public String getCountdown_trans() {
            return countdown_trans;
        }

        public void setCountdown_trans(String countdown_trans) {
            this.countdown_trans = countdown_trans;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getIs_day_loop() {
            return is_day_loop;
        }

        public void setIs_day_loop(String is_day_loop) {
            this.is_day_loop = is_day_loop;
        }

        public String getLoop_trans() {
            return loop_trans;
        }

        public void setLoop_trans(String loop_trans) {
            this.loop_trans = loop_trans;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPromotion_id() {
            return promotion_id;
        }

        public void setPromotion_id(String promotion_id) {
            this.promotion_id = promotion_id;
        }

        public List<PromotionRuleBean> getPromotion_rule() {
            return promotion_rule;
        }

        public void setPromotion_rule(List<PromotionRuleBean> promotion_rule) {
            this.promotion_rule = promotion_rule;
        }

        public String getScope_time() {
            return scope_time;
        }

        public void setScope_time(String scope_time) {
            this.scope_time = scope_time;
        }

        public String getShare_link() {
            return share_link;
        }

        public void setShare_link(String share_link) {
            this.share_link = share_link;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * One rule of the promotion. Both this rule and each of its gifts have their own title
         * field, and neither is copied to the other.
         */
        public static class PromotionRuleBean {
            /**
             * Same reference sharing as promotion_rule: null until set, and the caller's list is
             * stored as is.
             */
            private List<GiftListBean> gift_list;
            private String title;

            public List<GiftListBean> getGift_list() {
                return gift_list;
            }

            public void setGift_list(List<GiftListBean> gift_list) {
                this.gift_list = gift_list;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Mixes coupon fields and goods fields in one flat class. Nothing here ties type to
             * which fields are filled, so any field may be null.
             */
            public static class GiftListBean {
                private String coupon_date_scope;
                private String coupon_goods_scope;
                private String coupon_name;
                private String goods_name;
                private String img;
                /**
                 * num, value and whole_price are strings, so adding them needs parsing first: "2"
                 * + "3" concatenates to "23" rather than giving 5.
                 */
                private String num;
                private String options_name_value;
                private String threshold_value_trans;
                private String title;
                private String type;
                private String unit_trans;
                private String value;
                private String whole_price;

                public String getCoupon_date_scope() {
                    return coupon_date_scope;
                }

                public void setCoupon_date_scope(String coupon_date_scope) {
                    this.coupon_date_scope = coupon_date_scope;
                }

                public String getCoupon_goods_scope() {
                    return coupon_goods_scope;
                }

                public void setCoupon_goods_scope(String coupon_goods_scope) {
                    this.coupon_goods_scope = coupon_goods_scope;
                }

                public String getCoupon_name() {
                    return coupon_name;
                }

                public void setCoupon_name(String coupon_name) {
                    this.coupon_name = coupon_name;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public void setGoods_name(String goods_name) {
                    this.goods_name = goods_name;
                }

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public String getNum() {
                    return num;
                }

                public void setNum(String num) {
                    this.num = num;
                }

                public String getOptions_name_value() {
                    return options_name_value;
                }

                public void setOptions_name_value(String options_name_value) {
                    this.options_name_value = options_name_value;
                }

                public String getThreshold_value_trans() {
                    return threshold_value_trans;
                }

                public void setThreshold_value_trans(String threshold_value_trans) {
                    this.threshold_value_trans = threshold_value_trans;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getUnit_trans() {
                    return unit_trans;
                }

                public void setUnit_trans(String unit_trans) {
                    this.unit_trans = unit_trans;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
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
