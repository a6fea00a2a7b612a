/*
 * Binds a separator row that holds three line views. updateLine receives each line's id with the
 * same item type, so the type alone controls how all three are shown.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.rs.push.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

public class LineHolder extends BaseCartViewHolder {

    public LineHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(NewCartResult.DataBean.ListBean data) {
        updateLine(R.id.line_short, data.getType());
        updateLine(R.id.line_full, data.getType());
        updateLine(R.id.line_group, data.getType());
    }
}
