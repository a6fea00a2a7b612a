/*
 * Binds the header row above the invalid goods. Its one action is the clear control, whose clicks
 * bindData enables, and no field of the item data is read.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.rs.push.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

public class InvalidGoodsHeadHolder extends BaseCartViewHolder {

    public InvalidGoodsHeadHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(NewCartResult.DataBean.ListBean data) {
        setClickEnabled(R.id.invalid_goods_head_clear, true);
    }
}
