/*
 * Binds a single-spec goods row of the cart: select and delete controls, image, name, an
 * order-rule summary, the current price and a struck-through original price, a quantity input and
 * an optional plan subtitle. The item's isNeedHide flag switches the row between two forms. One is
 * editable, with the order-rule line and input block shown. The other is read-only and shows only
 * an "X" quantity label.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rs.push.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.shoppingcar.model.NewCartResult;

import util.StringUtils;

public class GoodsHolder extends BaseCartViewHolder {

    public GoodsHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(@NonNull NewCartResult.DataBean.ListBean data) {
        bindSelectAndDelete(data, R.id.goods_sel, R.id.goods_delete);
        setClickEnabled(R.id.goods_remark, true);
        setClickEnabled(R.id.goods_img, true);
        setClickEnabled(R.id.goods_name, true);
        loadImage(R.id.goods_img, data.getGoods_picture());

        setText(R.id.goods_name, data.getGoods_name());

        // The order-rule text has two optional parts, a minimum order ending in '起订' and a limit
        // starting with '限购', joined by ' | ' only when both exist. For a min_order of "5", a
        // limit of "20" and a unit name of "kg", it reads "5kg起订 | 限购20kg". With neither part it
        // stays empty.
        String goodInfo = "";
        if (!StringUtils.isEmpty(data.getMin_order())) {
            goodInfo = data.getMin_order() + getUnitName(data.getOrder_units(), data) + "起订";
        }
        if (data.getIs_limit()) {
            goodInfo += (StringUtils.isEmpty(goodInfo) ? "" : " | ") + "限购" + data.getLimit_order() + getUnitName(data.getLimit_units(), data);
        }
        setText(R.id.goods_info, goodInfo);

        TextView tvPrice = (TextView) findView(R.id.goods_price);
        tvPrice.setText(
                ConfigHelper.formatClientMoney(
                        data.getPrice(),
                        tvPrice
                ));

        setText(R.id.goods_unit, "/" + getUnitName(data.getUnits(), data));
        TextView viewOldPrice = (TextView) findView(R.id.goods_old_price);
        // The strike-through flag is OR-ed onto the paint on every bind. When the promotion type
        // is not 'special', the text is cleared, so nothing struck through is shown.
        viewOldPrice.getPaint().setFlags(viewOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        if ("special".equals(data.getPromotion_type())) {
            viewOldPrice.setText(ConfigHelper.formatClientMoney(
                    data.getOrigin_price(),
                    viewOldPrice
            ));
        } else {
            viewOldPrice.setText("");
        }
        bindInput(R.id.goods_input, data);
        // Holds the inverse of isNeedHide, so true means the editable parts show and the "X" count
        // is hidden.
        boolean isNeedHide = !data.isNeedHide();
        setVisible(R.id.goods_info, isNeedHide);
        setVisible(R.id.id_cart_goods_item_ll, isNeedHide);
        setText(R.id.goods_count, "X" + data.getQuantity());
        setVisible(R.id.goods_count,!isNeedHide);

        setText(R.id.goods_sub_title,data.getPlan_content());
        setVisible(R.id.goods_sub_title,!StringUtils.isEmpty(data.getPlan_content()));
    }
}
