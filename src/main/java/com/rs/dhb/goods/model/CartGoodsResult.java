/*
 * Response model for a cart goods query: a status code, message and action time, plus CartData
 * holding a list of CartGoods lines. Each line carries goods, option and price ids, units,
 * conversion number, quantity, tier prices and whole prices, all as strings. CartData and
 * CartGoods are non-static inner classes, so creating one in code requires an enclosing
 * CartGoodsResult instance.
 */
package com.rs.dhb.goods.model;

import java.util.ArrayList;
import java.util.List;

public class CartGoodsResult {
    private String action_time;
    private String code;
    /**
     * May be null, so callers reading getData().getCart() need to check data first.
     */
    private CartData data;
    private String message;

    public String getAction_time() {
        return this.action_time;
    }

    public String getCode() {
        return this.code;
    }

    public CartData getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public void setAction_time(String action_time2) {
        this.action_time = action_time2;
    }

    public void setCode(String code2) {
        this.code = code2;
    }

    public void setData(CartData data2) {
        this.data = data2;
    }

    public void setMessage(String message2) {
        this.message = message2;
    }

    public class CartData {
        private List<CartGoods> cart;

        public CartData() {
        }


        public List<CartGoods> getCart() {
            // A null list yields a new empty list on each call, so items added to that returned
            // list are not stored.
            return null == this.cart ? new ArrayList<>() : this.cart;
        }

        public void setCart(List<CartGoods> cart2) {
            this.cart = cart2;
        }
    }

    /**
     * One cart line; its quantity is held in number and its tier pricing in number_price.
     */
    public class CartGoods {
        private String conversion_number;
        private String goods_id;
        private String number;
        /**
         * Same tier type that GoodsPriceHelper.getTierPrice reads, with start, end and price
         * strings.
         */
        private List<NOptionsResult.NumberPrice> number_price;
        private String offer_whole_price;  //带优惠的价格
        private String options_id;
        private String price_id;
        private String units;
        private String whole_price;

        public CartGoods() {
        }


        public String getConversion_number() {
            return this.conversion_number;
        }

        public String getGoods_id() {
            return this.goods_id;
        }

        public String getNumber() {
            return this.number;
        }

        public List<NOptionsResult.NumberPrice> getNumber_price() {
            return this.number_price;
        }

        /**
         * The accessor names use OfferWholePrice while the field is offer_whole_price, unlike the
         * other getters and setters here.
         */
        public String getOfferWholePrice() {
            return offer_whole_price;
        }

        public String getOptions_id() {
            return this.options_id;
        }

        public String getPrice_id() {
            return this.price_id;
        }

        public String getUnits() {
            return this.units;
        }

        public String getWhole_price() {
            return this.whole_price;
        }

        public void setConversion_number(String conversion_number2) {
            this.conversion_number = conversion_number2;
        }

        public void setGoods_id(String goods_id2) {
            this.goods_id = goods_id2;
        }

        public void setNumber(String number2) {
            this.number = number2;
        }

        public void setNumber_price(List<NOptionsResult.NumberPrice> number_price2) {
            this.number_price = number_price2;
        }

        public void setOfferWholePrice(String offer_whole_price2) {
            this.offer_whole_price = offer_whole_price2;
        }

        public void setOptions_id(String options_id2) {
            this.options_id = options_id2;
        }

        public void setPrice_id(String price_id2) {
            this.price_id = price_id2;
        }

        public void setUnits(String units2) {
            this.units = units2;
        }

        public void setWhole_price(String whole_price2) {
            this.whole_price = whole_price2;
        }
    }
}
