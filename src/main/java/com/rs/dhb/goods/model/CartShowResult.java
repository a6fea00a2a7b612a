/*
 * Response model for the cart contents: a status code, a message, and CartShowData with a CSRF
 * token and version plus nested cart lines. The outer map is a LinkedHashMap, so its entries keep
 * insertion order.
 */
package com.rs.dhb.goods.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class CartShowResult {
    public static class CartShowData {
        // <promotion_priceid, <unique_id, CartShowBean>
        public LinkedHashMap<String, Map<String, CartShowBean>> list;
        public String csrf_token;
        public String csrf_version;
    }

    public String code;
    public CartShowData data;
    public String message;

    public static class CartShowBean implements Serializable {
        /**
         * Starts false with errorMsg null; the constructor sets neither.
         */
        public boolean hasError = false;
        public String errorMsg;
        public String unique_id, price_id, promotion_id, promotion_type, quantity, units;
        public String goods_id;
        public boolean is_selected;
        /**
         * Parameter order differs from field order: goods_id comes first and is_selected last.
         */
        public CartShowBean(String goods_id, String unique_id, String price_id, String promotion_id, String promotion_type, String quantity, String units, boolean is_selected) {

            this.unique_id = unique_id;
            this.price_id = price_id;
            this.promotion_id = promotion_id;
            this.promotion_type = promotion_type;
            this.quantity = quantity;
            this.units = units;
            this.is_selected = is_selected;
            this.goods_id = goods_id;
        }
    }

}
