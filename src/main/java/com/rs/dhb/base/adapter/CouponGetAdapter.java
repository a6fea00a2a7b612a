/*
 * Lists coupons the user can claim. Each row shows an optional section header, the value, a
 * threshold line, the name, the goods scope and the date range. The action button changes its
 * text, background and size depending on whether the coupon has already been taken. Taps on the
 * button reach the callback only for coupons not yet taken.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.push.R;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.goods.model.CouponResult;

import java.util.List;

public class CouponGetAdapter extends BaseQuickAdapter<CouponResult.DataBean.GrantedBean, BaseViewHolder> {

    private AdapterEventCallback clickCallback;


    public CouponGetAdapter(List<CouponResult.DataBean.GrantedBean> d) {
        super(R.layout.item_coupon_layou, d);
    }


    /**
     * A taken coupon is ignored. Otherwise the callback gets the adapter position, the clicked
     * view and the coupon bean itself.
     */
    private void onGetClick(CouponResult.DataBean.GrantedBean data, BaseViewHolder helper, View v) {
        if (!data.isHasGet()) {
            if (clickCallback != null) {
                clickCallback.adapterViewClicked(helper.getAdapterPosition(), v, data);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponResult.DataBean.GrantedBean item) {

        TextView titleView = helper.getView(R.id.title_v);
        Context context = titleView.getContext();
        // The header text is shown only when it is non-empty, which lets a row begin a new
        // section.
        if (util.StringUtils.isEmpty(item.getTitle_text())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(item.getTitle_text());
        }
        TextView coupon_value = helper.getView(R.id.coupon_value);
        coupon_value.setText(item.getValue());

        TextView coupon_cond = helper.getView(R.id.coupon_cond);
        // "fullDown" shows the spend threshold, so a threshold value of 100 reads "满100元减". Any
        // other threshold shows the no-threshold label.
        coupon_cond.setText("fullDown".equals(item.getThreshold())?  "满"+ item.getThreshold_value() + "元减" :"无门槛");

        TextView title = helper.getView(R.id.title);
        title.setText(item.getCoupon_name());

        TextView sub_title = helper.getView(R.id.sub_title);
        sub_title.setText(item.getGoods_scope());

        TextView dataText = helper.getView(R.id.date);
        dataText.setText(item.getDate_scope());

        TextView confirm = helper.getView(R.id.confirm);
        // Width and height are set again on every bind because a recycled row may hold the other
        // state's size.
        ViewGroup.LayoutParams layoutParams = confirm.getLayoutParams();
        if (item.isHasGet()) {
            confirm.setText("");
            confirm.setBackground(context.getResources().getDrawable(R.drawable.ylq));
            layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dimen_66_dip);
            layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dimen_66_dip);

        } else {
            confirm.setText("领取");  //领取
            confirm.setBackground(context.getResources().getDrawable(R.drawable.bg_circle_logo));
            layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dimen_120_dip);
            layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.dimen_48_dip);
        }

        confirm.setLayoutParams(layoutParams);
        // The listener is replaced on each bind and captures this row's item and holder.
        confirm.setOnClickListener(v -> {
            CouponGetAdapter.this.onGetClick(item, helper, v);
        });
    }


    public void setClickCallback(AdapterEventCallback clickCallback) {
        this.clickCallback = clickCallback;
    }
}
