/*
 * Binds the empty-cart row. Its only action is the btn_choise button, whose clicks bindData
 * enables; the item data is never read.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.rs.push.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

public class EmptyGoodsHolder extends BaseCartViewHolder {

    public EmptyGoodsHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(NewCartResult.DataBean.ListBean data) {
        setClickEnabled(R.id.btn_choise, true);
    }
}
