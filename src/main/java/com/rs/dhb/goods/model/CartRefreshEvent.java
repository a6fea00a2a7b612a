/*
 * Event carrying the kind of cart change, the request object behind it and the changed cart lines;
 * the constructor fills all three public fields.
 */
package com.rs.dhb.goods.model;

import com.rs.dhb.shoppingcar.model.NewCartResult;
import java.util.List;

/**
 * 购物车变化后发出的刷新事件
 */
public class CartRefreshEvent {
    public RefreshType type;
    public Object req;
    public List<NewCartResult.DataBean.ListBean> updateList;

    public CartRefreshEvent(RefreshType type, Object req, List<NewCartResult.DataBean.ListBean> updateList) {
        this.type = type;
        this.req = req;
        this.updateList = updateList;
    }

    public enum RefreshType {
        ADD, DELETE, DELETE_ALL, DELETE_INVALID, DELETE_INVALID_PROMOTION, SELECTED
    }
}
