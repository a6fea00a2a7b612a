/*
 * Binds one unavailable cart line: picture, name, options, minimum and limit text, price, old
 * price, quantity input and error tips, and then a list of sub-goods inventory errors. bind is the
 * entry point and fills views through the BaseCartViewHolder helpers. It ends with bindSubGoods,
 * which gets the errors from parseSubGoodsErrors and inflates one row per error via
 * bindSubGoodsError. Tapping the centre of the quantity input opens the cart options loader for
 * this line.
 */
package com.rs.dhb.base.adapter.cart.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rs.push.R;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.base.callback.DismissCallback;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.helper.GoodsOptionsLoader;
import com.rs.dhb.goods.model.CartBaseInfoResult;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.ErrorMetadata;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rs.dhb.view.InputView;

import data.dhb.CartManager;

import util.StringUtils;

import com.zenvidex.dhbplugin.json.JsonUtil;

import java.util.List;
import java.util.Map;

public class UnableGoodsHolder extends BaseCartViewHolder {


    /**
     * Built from the item view's context, which the constructor casts to Activity; a context of
     * another type makes the constructor throw ClassCastException.
     */
    private GoodsOptionsLoader goodsHelper;

    public UnableGoodsHolder(@NonNull View itemView) {
        super(itemView);
        goodsHelper = new GoodsOptionsLoader((Activity) itemView.getContext());
    }

    /**
     * 绑定子商品错误视图
     */
    private void bindSubGoodsError(View subErrorView, ErrorMetadata.GroupSubGoodsInventoryError error) {
        TextView subGoodsIdTv = subErrorView.findViewById(R.id.subGoodsIdTv);
        TextView subGoodsNameTv = subErrorView.findViewById(R.id.subGoodsNameTv);

        if (subGoodsIdTv != null) {
            subGoodsIdTv.setText(error.goods_id);
        }

        if (subGoodsNameTv != null) {
            String goodsName = error.goods_name;
            if (!StringUtils.isEmpty(error.options_name)) {
                goodsName = goodsName + " " + error.options_name;
            }
            subGoodsNameTv.setText(goodsName);
        }
    }

    /**
     * 绑定子商品错误信息
     */
    private void bindSubGoods(NewCartResult.DataBean.ListBean entity) {
        LinearLayout subGoodsContainer = findView(R.id.subGoodsContainer);
        LinearLayout subGoodsList = findView(R.id.subGoodsList);

        if (subGoodsContainer == null || subGoodsList == null) {
            return;
        }

        // 清空之前的子商品错误信息
        subGoodsList.removeAllViews();

        // 解析子商品错误信息
        List<ErrorMetadata.GroupSubGoodsInventoryError> subErrors = parseSubGoodsErrors(entity);

        if (subErrors == null || subErrors.isEmpty()) {
            subGoodsContainer.setVisibility(View.GONE);
            return;
        }

        // 显示子商品错误
        subGoodsContainer.setVisibility(View.VISIBLE);

        for (ErrorMetadata.GroupSubGoodsInventoryError subError : subErrors) {
            // Inflated with attachToRoot false so the row gets the list's layout params; it is
            // then added explicitly.
            View subErrorView = LayoutInflater.from(itemView.getContext())
                    .inflate(R.layout.item_cart_sub_goods_error, subGoodsList, false);

            bindSubGoodsError(subErrorView, subError);
            subGoodsList.addView(subErrorView);
        }
    }

    /**
     * 从订单错误信息中解析子商品错误列表
     */
    private List<ErrorMetadata.GroupSubGoodsInventoryError> parseSubGoodsErrors(NewCartResult.DataBean.ListBean entity) {
        try {
            List<CartBaseInfoResult.CartErrorResponse> orderErrors = entity.getErrors();
            if (orderErrors == null || orderErrors.isEmpty()) {
                return null;
            }

            for (CartBaseInfoResult.CartErrorResponse orderError : orderErrors) {
                Object metadataObj = orderError.metadata;
                if (metadataObj == null) {
                    continue;
                }

                ErrorMetadata metadata = null;

                if (metadataObj instanceof Map) {
                    try {
                        Map<?, ?> metadataMap = (Map<?, ?>) metadataObj;
                        String metadataJson = JsonUtil.toJson(metadataMap);
                        metadata = JsonUtil.fromJson(metadataJson, ErrorMetadata.class);
                    } catch (Exception e) {
                    }
                }

                if (metadata != null && metadata.group_sub_goods_inventory_error != null) {
                    return metadata.group_sub_goods_inventory_error;
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    @Override
    public void bind(final NewCartResult.DataBean.ListBean entity) {
        bindSelect(entity, R.id.unable_goods_sel);

        setClickable(R.id.unable_goods_img, true);
        setClickable(R.id.unable_goods_name, true);
        setImage(R.id.unable_goods_img, entity.getGoods_picture());
        setText(R.id.unable_goods_name, entity.getGoods_name());
        setText(R.id.unable_goods_option, entity.getGoods_options_name());
        // A minimum of 10 and a limit of 50 give "10<unit>起订 | 限购50<unit>". The separator is added
        // only when the minimum-order part is non-empty, so a limit alone has no leading bar.
        String info = "";
        if (!StringUtils.isEmpty(entity.getMin_order())) {
            info = entity.getMin_order() + getUnitName(entity.getOrder_units(), entity) + "起订";
        }
        if (entity.getIs_limit()) {
            info += (StringUtils.isEmpty(info) ? "" : " | ") + "限购" + entity.getLimit_order() + getUnitName(entity.getLimit_units(), entity);
        }
        setText(R.id.unable_goods_info, info);
        TextView tv = findView(R.id.unable_goods_price);
        tv.setText(ConfigHelper.formatClientMoney(entity.getPrice(), tv));
        setText(R.id.unable_goods_unit, "/" + getUnitName(entity.getUnits(), entity));
        tv = findView(R.id.unable_goods_old_price);
        // Adds a paint flag to the old-price text while keeping its existing flags. The original
        // price is shown only for the "special" promotion type and is otherwise cleared, so a
        // recycled view does not keep an older value.
        tv.getPaint().setFlags(tv.getPaint().getFlags() | 16);
        if ("special".equals(entity.getPromotion_type())) {
            tv.setText(ConfigHelper.formatClientMoney(entity.getOrigin_price(), tv));
        } else {
            tv.setText("");
        }
        bindInputView(R.id.unable_goods_input, entity);
        ((InputView) findView(R.id.unable_goods_input)).setOnInputViewCenterClickListener(new DismissCallback() {
            @Override
            public void onDismiss() {
                goodsHelper.loadCartOptions(entity.getGoods_id(), "cart", entity.getPrice_id(), entity.getPromotion_id(), entity.getPromotion_type());
            }
        });

        // needHide swaps the info, price, unit, old-price and input views for a plain
        // "X<quantity>" count.
        boolean bool = !entity.isNeedHide();
        setVisible(R.id.unable_goods_info, bool);
        setVisible(R.id.unable_goods_price, bool);
        setVisible(R.id.unable_goods_unit, bool);
        setVisible(R.id.unable_goods_old_price, bool);
        setVisible(R.id.unable_goods_input, bool);
        setVisible(R.id.unable_goods_count, !bool);
        setText(R.id.unable_goods_count, "X" + entity.getQuantity());

        CartShowResult.CartShowBean bean = CartManager.getCartShowBean(entity);
        String errTips = null;
        if (bean != null) errTips = bean.errorMsg;
        // Tips are hidden when there is no cart show bean or its errorMsg is empty. Otherwise they
        // follow the same needHide visibility as the price views.
        if (StringUtils.isEmpty(errTips)) {
            setVisibility(R.id.unable_goods_tips, View.GONE);
        } else {
            setVisible(R.id.unable_goods_tips, bool);
            setText(R.id.unable_goods_tips, errTips);
        }

        // 绑定子商品错误信息
        bindSubGoods(entity);
    }
}
