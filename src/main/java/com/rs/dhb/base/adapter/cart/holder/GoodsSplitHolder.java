/*
 * Binds the goods_split row. It enables clicks on its select control and shows the item's name
 * with the plan money text beside it; no other field of the item is read.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.rs.push.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

public class GoodsSplitHolder extends BaseCartViewHolder {

    public GoodsSplitHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(NewCartResult.DataBean.ListBean data) {
        setClickEnabled(R.id.goods_split_sel, true);
        setText(R.id.goods_split_name, data.getName());
        setText(R.id.goods_split_tips, data.getPlan_money_content());
    }
}
