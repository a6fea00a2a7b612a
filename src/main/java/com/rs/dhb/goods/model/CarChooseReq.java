/*
 * Builds selection-state request entries, one per cart line, each pairing the line's
 * cart_item_unique_id with its is_selected flag. getList skips lines that have an empty id or that
 * BaseCartViewHolder.isInvalidItem rejects.
 */
package com.rs.dhb.goods.model;

import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

import java.util.ArrayList;
import java.util.List;

import collection.ListUtils;
import util.StringUtils;

public class CarChooseReq {
    private String cart_item_unique_id;
    private boolean is_selected;

    public CarChooseReq(String cart_item_unique_id, boolean is_selected) {
        this.cart_item_unique_id = cart_item_unique_id;
        this.is_selected = is_selected;
    }

    public static List<CarChooseReq> getList(List<NewCartResult.DataBean.ListBean> cart) {
        // Empty input gives null, while input whose lines are all skipped gives an empty list, so
        // callers must handle both.
        if (ListUtils.isEmpty(cart)) return null;
        List<CarChooseReq> list = new ArrayList<>();
        for (NewCartResult.DataBean.ListBean bean : cart) {
            String cart_item_unique_id = bean.getCart_item_unique_id();
            if (StringUtils.isEmpty(cart_item_unique_id) || BaseCartViewHolder.isInvalidItem(bean)) continue;
            list.add(new CarChooseReq(cart_item_unique_id, bean.is_selected()));
        }

        return list;
    }

    public String getCart_item_unique_id() {
        // A null id reads back as an empty string.
        return null == cart_item_unique_id ? "" : cart_item_unique_id;
    }

    public boolean is_selected() {
        return is_selected;
    }


    public void setCart_item_unique_id(String cart_item_unique_id) {
        this.cart_item_unique_id = cart_item_unique_id;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }
}
