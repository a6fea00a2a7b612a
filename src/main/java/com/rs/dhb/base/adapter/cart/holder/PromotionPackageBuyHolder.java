/*
 * Binds the purchase row of a package promotion: price, unit, a package quantity input and an "X"
 * quantity label. isNeedHide swaps the input and the label. When it is true, the input turns
 * INVISIBLE but keeps its space, and the count label is shown; when it is false, the input shows
 * instead.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.rs.push.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.shoppingcar.model.NewCartResult;

public class PromotionPackageBuyHolder extends BaseCartViewHolder {

    public PromotionPackageBuyHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(NewCartResult.DataBean.ListBean data) {
        setText(R.id.promotion_package_buy_price, data.getPrice());
        setText(R.id.promotion_package_buy_unit, "/" + data.getUnits());
        bindPackageInput(R.id.promotion_package_buy_input, data);
        setVisibility(R.id.promotion_package_buy_input, data.isNeedHide() ? View.INVISIBLE : View.VISIBLE);
        setText(R.id.promotion_package_buy_count, "X" + data.getQuantity());
        setVisible(R.id.promotion_package_buy_count, data.isNeedHide());
    }
}
