/*
 * Footer view for a general promotion detail page. It inflates its layout at construction.
 * bindData first stores the gift image listener and the bean, then fills the description and
 * builds the gift list adapter. setGiftAdapter reads the stored listener, so bindData must assign
 * it before that call.
 */
package com.rs.dhb.search.view;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rs.push.R;
import com.rs.dhb.base.adapter.GiftListAdapter;
import com.rs.dhb.sale.model.SaleDetailResultNew;
import com.zenvidex.dhbplugin.view.RealHeightListView;

import util.StringUtils;

/**
 * 通用促销详情FooterView
 */
public class SaleDetailListViewFooterView extends LinearLayout {

    /**
     * Views bound once in bindViews right after inflation.
     */
    TextView descView;
    RelativeLayout descLineView;
    RealHeightListView giftListView;

    /**
     * Replaced by a new adapter on every bindData call.
     */
    private GiftListAdapter giftAdapter;
    private SaleDetailResultNew.DataBean data;
    private GiftListAdapter.GiftImageLoadListener giftAdapterListener;
    private Activity activity;

    public SaleDetailListViewFooterView(Context context) {
        this(context, null);
    }

    public SaleDetailListViewFooterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SaleDetailListViewFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        removeAllViews();
        View.inflate(this.getContext(), R.layout.layout_sale_detail_fotterview, this);
        bindViews();
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        descView = findViewById(R.id.z_desc);
        descLineView = findViewById(R.id.z_desc_line);
        giftListView = findViewById(R.id.z_list);
    }

    /**
     * Only buy_present produces a description: a string resource, the goods count, the base unit
     * and a second resource, joined together. Any other type leaves desc null, which hides the
     * description views. A null promotion type throws a NullPointerException from the string
     * switch.
     */
    private void setDescZVViewData(SaleDetailResultNew.DataBean dataBean) {
        String desc = null;
        switch (dataBean.getPromotion_type()) {
            case "buy_present":
                desc = getContext().getString(R.string.goumaiyi_u6l)
                        + dataBean.getGoods_counts()
                        + dataBean.getBase_units()
                        + getContext().getString(R.string.zengsongyi_bt4);
                break;
        }
        if (!StringUtils.isEmpty(desc)) {
            // The joined text is parsed as HTML, so any markup in the resources or the data is
            // rendered rather than shown literally.
            descView.setText(Html.fromHtml(desc));
            descLineView.setVisibility(VISIBLE);
            descView.setVisibility(VISIBLE);
        } else {
            descView.setVisibility(GONE);
            descLineView.setVisibility(GONE);
        }
    }

    private void setGiftAdapter(SaleDetailResultNew.DataBean dataBean) {
        giftAdapter = new GiftListAdapter(dataBean.getGift_list(), getContext(), dataBean);
        // The listener is set on the adapter before it is attached to the list.
        giftAdapter.setListener(this.giftAdapterListener);
        giftListView.setAdapter(giftAdapter);
    }

    public void bindData(GiftListAdapter.GiftImageLoadListener giftImageLoadListener, SaleDetailResultNew.DataBean dataBean) {
        this.data = dataBean;
        // Assigned before setGiftAdapter runs, because that method passes this field to the new
        // adapter.
        this.giftAdapterListener = giftImageLoadListener;
        setDescZVViewData(data);
        setGiftAdapter(data);
    }

    /**
     * Returns the listener from the last bindData call, or null if bindData has not run.
     */
    public GiftListAdapter.GiftImageLoadListener getGiftAdapterListener() {
        return giftAdapterListener;
    }
}
