/*
 * Binds the head row of a multi-spec goods group: the select control, the clickable goods area,
 * the picture, the name and the group's total quantity. The total count is shown only when the
 * item's isNeedHide flag is false. Its text is set on every bind, even while it is hidden.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.rs.push.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

public class MultiSpecGoodsHeadHolder extends BaseCartViewHolder {

    public MultiSpecGoodsHeadHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(NewCartResult.DataBean.ListBean data) {
        setClickEnabled(R.id.multi_spec_head_goods_sel, true);
        setClickEnabled(R.id.multi_spec_head_goods_layout, true);
        loadImage(R.id.multi_spec_head_goods_img, data.getGoods_picture());
        setText(R.id.multi_spec_head_goods_name, data.getGoods_name());
        setVisible(R.id.multi_spec_head_goods_count, !data.isNeedHide());
        setText(R.id.multi_spec_head_goods_count, data.getTotal_quantity());
    }
}
