/*
 * Binds a row for an invalid goods entry with only its picture and name. It enables no clicks and
 * has none of the select, price or quantity controls of the regular goods row.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.rs.push.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

public class InvalidGoodsHolder extends BaseCartViewHolder {

    public InvalidGoodsHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(NewCartResult.DataBean.ListBean data) {
        loadImage(R.id.invalid_goods_img, data.getGoods_picture());
        setText(R.id.invalid_goods_name, data.getGoods_name());
    }
}
