/*
 * Holds the reply for submitted, copied or returned orders: a code, a message and a data block.
 * The data block holds success and stock flags, an order number, a discount total, a client id,
 * the goods list and a cart list. Each goods entry carries unit names and conversion values, plus
 * per-option rows with prices, quantities, tiered number prices and a unit list, both typed by
 * classes from other packages. Cart lines use ReturnCart, which is nested directly in the outer
 * class, though within this class only DataBean.cart refers to it. Numbers and prices are Strings,
 * so callers must parse them before arithmetic.
 */
package rs.dhb.manager.order.model;

import com.rs.dhb.goods.model.MultiUnitsBean;
import java.util.List;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;

/**
 * 提交订单/复制订单/退货返回的商品数据
 */
public class MSubmitReturnModel {
    /**
     * Status is text, so compare it as a string; data may still be null whatever the code says.
     */
    private String code;
    private String message;
    /**
     * Null unless set, so check it before reading list or cart.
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

    public static class DataBean {
        /**
         * Has a getter but no setter, so code outside this class cannot change it; it stays false
         * unless the field is filled directly.
         */
        private boolean is_success;
        /**
         * A boolean with a normal getter and setter, false until set.
         */
        private boolean enough;
        private String orders_num;
        /**
         * Discount total is held as text, e.g. "15.00", so parse it before adding it to anything.
         */
        private String discount_total;
        private String client_id;
        /**
         * Goods entries, each with its own option rows.
         */
        private List<ListBean> list;
        /**
         * Cart lines, held in a list apart from list. Nothing here links the two lists; goods_id
         * and price_id appear in both cart lines and option rows, so a caller can match entries by
         * those values.
         */
        private List<ReturnCart> cart;

        public boolean isEnough() {
            return enough;
        }

        public void setEnough(boolean enough) {
            this.enough = enough;
        }

        public String getOrders_num() {
            return orders_num;
        }

        public void setOrders_num(String orders_num) {
            this.orders_num = orders_num;
        }

        public String getDiscount_total() {
            return discount_total;
        }

        public void setDiscount_total(String discount_total) {
            this.discount_total = discount_total;
        }

        public String getClient_id() {
            return client_id;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        /**
         * Returns the stored list itself, so adding or removing through it changes this DataBean.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public List<ReturnCart> getCart() {
            return cart;
        }

        public void setCart(List<ReturnCart> cart) {
            this.cart = cart;
        }

        /**
         * Named after the field rather than the isEnough style above, so callers must use
         * is_success() to read it.
         */
        public boolean is_success() {
            return is_success;
        }

        /**
         * One goods entry of the reply: identity, picture and barcode, unit names, conversion
         * values and the option rows.
         */
        public static class ListBean {
            private String goods_id;
            private String goods_name;
            private String goods_num;
            private String goods_picture;
            private String base_barcode;
            private String base_units;
            private String middle_units;
            private String container_units;
            private String order_units;
            /**
             * base2middle_unit_rate, conversion_number and min_order are all stored as text, so
             * any calculation with them needs parsing first.
             */
            private String base2middle_unit_rate;
            private String conversion_number;
            private String min_order;
            /**
             * multi_id is kept as a String, like every other id in this entry.
             */
            private String multi_id;
            /**
             * options is one string while option_data holds the rows; they are set independently
             * and nothing here keeps them in step.
             */
            private String options;
            private List<OptionDataBean> option_data;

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

            public String getBase_barcode() {
                return base_barcode;
            }

            public void setBase_barcode(String base_barcode) {
                this.base_barcode = base_barcode;
            }

            public String getBase_units() {
                return base_units;
            }

            public void setBase_units(String base_units) {
                this.base_units = base_units;
            }

            public String getMiddle_units() {
                return middle_units;
            }

            public void setMiddle_units(String middle_units) {
                this.middle_units = middle_units;
            }

            public String getContainer_units() {
                return container_units;
            }

            public void setContainer_units(String container_units) {
                this.container_units = container_units;
            }

            public String getOrder_units() {
                return order_units;
            }

            public void setOrder_units(String order_units) {
                this.order_units = order_units;
            }

            public String getBase2middle_unit_rate() {
                return base2middle_unit_rate;
            }

            public void setBase2middle_unit_rate(String base2middle_unit_rate) {
                this.base2middle_unit_rate = base2middle_unit_rate;
            }

            public String getConversion_number() {
                return conversion_number;
            }

            public void setConversion_number(String conversion_number) {
                this.conversion_number = conversion_number;
            }

            public String getMin_order() {
                return min_order;
            }

            public void setMin_order(String min_order) {
                this.min_order = min_order;
            }

            public String getMulti_id() {
                return multi_id;
            }

            public void setMulti_id(String multi_id) {
                this.multi_id = multi_id;
            }

            public String getOptions() {
                return options;
            }

            public void setOptions(String options) {
                this.options = options;
            }

            /**
             * Returns the live list, so edits to a row obtained here change this entry.
             */
            public List<OptionDataBean> getOption_data() {
                return option_data;
            }

            public void setOption_data(List<OptionDataBean> option_data) {
                this.option_data = option_data;
            }

            /**
             * One option row of a goods entry. It carries its own goods_id and price_id, so a row
             * can be matched to a ReturnCart line without going through its parent.
             */
            public static class OptionDataBean {
                private String goods_id;
                private String price_id;
                private String options_name;
                /**
                 * number, gift_number and available_number are counts held as text, e.g. "2", and
                 * must be parsed before comparison.
                 */
                private String number;
                private String units;
                /**
                 * whole_price and offer_whole_price are both kept as text; this class does not
                 * choose between them.
                 */
                private String whole_price;
                private String offer_whole_price;
                private String gift_number;
                private String available_number;
                /**
                 * available_ok and min_ok are Strings, not booleans, so test them with string
                 * comparison.
                 */
                private String available_ok;
                private String min_ok;
                /**
                 * Tiered prices reuse MCartOfflineOptionsModel.NumberPrice from the place-order
                 * package, so this reply shares that class's shape and a change to it affects
                 * both.
                 */
                private List<MCartOfflineOptionsModel.NumberPrice> number_price;
                /**
                 * Unit choices reuse MultiUnitsBean from the goods package, the same type the
                 * goods model uses.
                 */
                private List<MultiUnitsBean> units_list;

                public String getGoods_id() {
                    return goods_id;
                }

                public void setGoods_id(String goods_id) {
                    this.goods_id = goods_id;
                }

                public String getPrice_id() {
                    return price_id;
                }

                public void setPrice_id(String price_id) {
                    this.price_id = price_id;
                }

                public String getOptions_name() {
                    return options_name;
                }

                public void setOptions_name(String options_name) {
                    this.options_name = options_name;
                }

                public String getNumber() {
                    return number;
                }

                public void setNumber(String number) {
                    this.number = number;
                }

                public String getUnits() {
                    return units;
                }

                public void setUnits(String units) {
                    this.units = units;
                }

                public String getWhole_price() {
                    return whole_price;
                }

                public void setWhole_price(String whole_price) {
                    this.whole_price = whole_price;
                }

                public String getOffer_whole_price() {
                    return offer_whole_price;
                }

                public void setOffer_whole_price(String offer_whole_price) {
                    this.offer_whole_price = offer_whole_price;
                }

                public String getGift_number() {
                    return gift_number;
                }

                public void setGift_number(String gift_number) {
                    this.gift_number = gift_number;
                }

                public String getAvailable_number() {
                    return available_number;
                }

                public void setAvailable_number(String available_number) {
                    this.available_number = available_number;
                }

                public String getAvailable_ok() {
                    return available_ok;
                }

                public void setAvailable_ok(String available_ok) {
                    this.available_ok = available_ok;
                }

                public String getMin_ok() {
                    return min_ok;
                }

                public void setMin_ok(String min_ok) {
                    this.min_ok = min_ok;
                }

                /**
                 * Returns the stored list, so callers see and share the same NumberPrice objects.
                 */
                public List<MCartOfflineOptionsModel.NumberPrice> getNumber_price() {
                    return number_price;
                }

                public void setNumber_price(List<MCartOfflineOptionsModel.NumberPrice> number_price) {
                    this.number_price = number_price;
                }

                /**
                 * Returns the stored list rather than a copy.
                 */
                public List<MultiUnitsBean> getUnits_list() {
                    return units_list;
                }

                public void setUnits_list(List<MultiUnitsBean> units_list) {
                    this.units_list = units_list;
                }
            }
        }
    }

    /**
     * One cart line of the reply. It is declared at the top level of MSubmitReturnModel, so other
     * code names it MSubmitReturnModel.ReturnCart rather than going through DataBean.
     */
    public static class ReturnCart {
        private String cart_id;
        private String goods_id;
        private String price_id;
        /**
         * Price is held as text, e.g. "8.80", so parse it before totalling.
         */
        private String price;
        private String remark;
        /**
         * gift_number and gift_remark are separate strings; this class does not derive either from
         * the price or from remark.
         */
        private String gift_number;
        private String gift_remark;
        private String promotion_id;
        /**
         * promotion_type, promotion_name and promotion_type_short_nikename are plain strings
         * stored as received; nothing here derives one from another.
         */
        private String promotion_type;
        private String promotion_name;
        private String promotion_type_short_nikename;
        /**
         * Has a getter but no setter, so code outside this class cannot change it; it reads false
         * unless the field is filled directly.
         */
        private boolean is_update;

        public String getCart_id() {
            return cart_id;
        }

        public void setCart_id(String cart_id) {
            this.cart_id = cart_id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getPrice_id() {
            return price_id;
        }

        public void setPrice_id(String price_id) {
            this.price_id = price_id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getGift_number() {
            return gift_number;
        }

        public void setGift_number(String gift_number) {
            this.gift_number = gift_number;
        }

        public String getGift_remark() {
            return gift_remark;
        }

        public void setGift_remark(String gift_remark) {
            this.gift_remark = gift_remark;
        }

        public String getPromotion_id() {
            return promotion_id;
        }

        public void setPromotion_id(String promotion_id) {
            this.promotion_id = promotion_id;
        }

        public String getPromotion_type() {
            return promotion_type;
        }

        public void setPromotion_type(String promotion_type) {
            this.promotion_type = promotion_type;
        }

        public String getPromotion_name() {
            return promotion_name;
        }

        public void setPromotion_name(String promotion_name) {
            this.promotion_name = promotion_name;
        }

        public String getPromotion_type_short_nikename() {
            return promotion_type_short_nikename;
        }

        public void setPromotion_type_short_nikename(String promotion_type_short_nikename) {
            this.promotion_type_short_nikename = promotion_type_short_nikename;
        }

        /**
         * Uses the field's own name, as DataBean.is_success() does, so callers read it with
         * is_update().
         */
        public boolean is_update() {
            return is_update;
        }
    }
}
