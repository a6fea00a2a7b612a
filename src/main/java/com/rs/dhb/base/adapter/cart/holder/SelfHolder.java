/*
 * Binds a cart row for the self entry. It enables clicks on the self_sel control and shows the
 * item's name as the row text; nothing else is read.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.rs.push.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

public class SelfHolder extends BaseCartViewHolder {

    public SelfHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(NewCartResult.DataBean.ListBean data) {
        setClickEnabled(R.id.self_sel, true);
        setText(R.id.self_text, data.getName());
    }
}
