/*
 * Holds a gift list reply: the response's code, message and action_time, plus a data object whose
 * gift_list has one GiftList per gift goods item, each with an id, name, display number and option
 * text. Every value is a String and nothing is checked or converted, so callers must parse numbers
 * and handle nulls themselves.
 */
package com.rs.dhb.sale.model;

import java.util.List;

public class GiftResult {

    private String action_time;
    private String code;
    private String message;
    private GiftData data;

    public String getAction_time() {
        return action_time;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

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

    public GiftData getData() {
        return data;
    }

    public void setData(GiftData data) {
        this.data = data;
    }

    /**
     * An inner, non-static class, so each instance keeps a reference to a GiftResult and can only
     * be created through one.
     */
    public class GiftData {
        private List<GiftList> gift_list;

        public List<GiftList> getGift_list() {
            return gift_list;
        }

        /**
         * Stores the caller's list itself rather than a copy, so later changes to that list show
         * through getGift_list.
         */
        public void setGift_list(List<GiftList> gift_list) {
            this.gift_list = gift_list;
        }
    }

    public class GiftList {

        private String goods_id;
        private String goods_name;
        /**
         * Kept as text, and no numeric range is enforced.
         */
        private String show_number;
        private String options_str;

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

        public String getShow_number() {
            return show_number;
        }

        public void setShow_number(String show_number) {
            this.show_number = show_number;
        }

        public String getOptions_str() {
            return options_str;
        }

        public void setOptions_str(String options_str) {
            this.options_str = options_str;
        }
    }
}
