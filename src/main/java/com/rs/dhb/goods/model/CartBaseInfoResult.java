/*
 * Cart reply with a code, a message and the cart data; the second constructor wraps cart data
 * already loaded. CartErrorResponse carries one failed line's ids, its message and free-form
 * metadata.
 */
package com.rs.dhb.goods.model;

import com.rs.dhb.shoppingcar.model.NewCartResult;
import java.io.Serializable;

/**
 * 购物车增删改后返回的购物车汇总
 */
public class CartBaseInfoResult {
    public String code;
    public String message;
    public NewCartResult.DataBean data;

    public CartBaseInfoResult() {
    }

    public CartBaseInfoResult(NewCartResult.DataBean data) {
        this.data = data;
    }

    public static class CartErrorResponse implements Serializable {
        public String goods_id;
        public String price_id;
        public String promotion_id;
        public String promotion_type;
        public String message;
        public Object metadata;
    }
}
