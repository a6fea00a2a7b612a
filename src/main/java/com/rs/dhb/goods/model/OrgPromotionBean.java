/*
 * Wraps a map from string keys to GoodsItem.GoodsPromotion values, with no logic beyond getting
 * and setting it.
 */
package com.rs.dhb.goods.model;

import java.util.Map;

/**
 * 商品的会员/组织促销，按 goods_id
 */
public class OrgPromotionBean {
    private Map<String,GoodsItem.GoodsPromotion> data;

    public Map<String,GoodsItem.GoodsPromotion> getData() {
        return data;
    }

    public void setData(Map<String,GoodsItem.GoodsPromotion> data) {
        this.data = data;
    }
}
