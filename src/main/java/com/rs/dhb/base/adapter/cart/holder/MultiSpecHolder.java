/*
 * Binds one spec line under a multi-spec goods head: select and delete, a remark click, the option
 * name, the order-rule summary, the price with its unit, a quantity input and an optional plan
 * subtitle. Unlike the single goods row, hiding collapses the whole multi_spec_layout to zero
 * height instead of toggling the visibility of single views.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rs.push.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.shoppingcar.model.NewCartResult;

import util.StringUtils;

public class MultiSpecHolder extends BaseCartViewHolder {

    public MultiSpecHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(NewCartResult.DataBean.ListBean data) {
        bindSelectAndDelete(data, R.id.multi_spec_sel, R.id.multi_spec_delete);
        setClickEnabled(R.id.multi_spec_remark, true);
        setText(R.id.multi_spec_name, data.getGoods_options_name());

        // The order-rule text joins a minimum-order part and a limit part with ' | ' only when
        // both are present; with neither it stays empty.
        String goodInfo = "";
        if (!StringUtils.isBlank(data.getMin_order())) {
            goodInfo = data.getMin_order() + getUnitName(data.getOrder_units(), data) + "起订";
        }
        if (data.getIs_limit()) {
            goodInfo += (!StringUtils.isEmpty(goodInfo) ? " | " : "") + "限购" + data.getLimit_order() + getUnitName(data.getLimit_units(), data);
        }
        setText(R.id.multi_spec_info, goodInfo);

        TextView tvPrice = (TextView) findView(R.id.multi_spec_price);
        tvPrice.setText(
                ConfigHelper.formatClientMoney(
                        data.getPrice(),
                        tvPrice
                ));

        setText(R.id.multi_spec_unit, "/" + getUnitName(data.getUnits(), data));
        bindInput(R.id.multi_spec_input, data);
        // Height 0 keeps the layout in the tree but takes no space. WRAP_CONTENT is set back on
        // the other branch because a reused view would otherwise stay collapsed after a hidden
        // item.
        View layoutMulti = findView(R.id.multi_spec_layout);
        ViewGroup.LayoutParams layoutParams = layoutMulti.getLayoutParams();
        if (data.isNeedHide()) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        layoutMulti.setLayoutParams(layoutParams);

        setVisible(R.id.multi_spec_sub_title, !StringUtils.isEmpty(data.getPlan_content()));
        setText(R.id.multi_spec_sub_title,data.getPlan_content());

    }
}
