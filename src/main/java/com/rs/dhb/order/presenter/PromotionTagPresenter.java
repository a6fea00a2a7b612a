package com.rs.dhb.order.presenter;

import android.view.View;
import android.widget.TextView;

import util.StringUtils;

/**
 * 订单商品行的促销标签：有促销文字时显示，没有时隐藏。
 */
public class PromotionTagPresenter {

    public void showTag(String promotion, TextView tagView) {
        if (StringUtils.isEmpty(promotion)) {
            tagView.setVisibility(View.GONE);
        } else {
            tagView.setText(promotion);
            tagView.setVisibility(View.VISIBLE);
        }
    }
}
