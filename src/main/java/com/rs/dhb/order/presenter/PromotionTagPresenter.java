/*
 * Shows or hides one TextView as a goods row's promotion label, from either an order-detail
 * promotion or a cart promotion tag. Both public methods either hide the view or pass the short
 * name and name to setTagText, which builds the text and makes the view visible again.
 */
package com.rs.dhb.order.presenter;

import android.view.View;
import android.widget.TextView;

import com.rs.dhb.order.model.OrderDetailResult;
import com.rs.dhb.order.model.PromotionTag;

import util.StringUtils;

/**
 * 商品行的促销标签：有促销时显示“[简称] 名称”，没有时隐藏。
 */
public class PromotionTagPresenter {

    /**
     * 订单商品行：促销没有 id 时不显示
     */
    public void showTag(OrderDetailResult.OrderPromotion promotion, TextView tagView) {
        // The two entry points test different fields: here an empty promotion id hides the tag
        // even when a name is present, while updateTag looks only at the name.
        if (promotion == null || StringUtils.isEmpty(promotion.getPromotion_id())) {
            tagView.setVisibility(View.GONE);
        } else {
            setTagText(tagView, promotion.getPromotion_type_short_nikename(), promotion.getPromotion_name());
        }
    }

    /**
     * 购物车商品行：促销缓存中查到的标签
     */
    public void updateTag(PromotionTag promotion, TextView tagView) {
        if (promotion == null || StringUtils.isEmpty(promotion.getPromotion_name())) {
            tagView.setVisibility(View.GONE);
        } else {
            setTagText(tagView, promotion.getPromotion_type_short_nikename(), promotion.getPromotion_name());
        }
    }

    private void setTagText(TextView tagView, String shortName, String name) {
        // A null short name or name becomes empty text, so a promotion with only a name "X" shows
        // as "[] X".
        tagView.setText("[" + (shortName == null ? "" : shortName) + "] " + (name == null ? "" : name));
        // Visibility is set on every call because a view hidden by an earlier GONE would otherwise
        // stay hidden.
        tagView.setVisibility(View.VISIBLE);
    }
}
