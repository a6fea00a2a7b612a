/*
 * Shows a list of coupons in a RecyclerView inside an AlertDialog, with one button that closes it
 * and notifies the caller. onCreate inflates the layout, binds the views with ButterKnife and
 * calls initView to set the width, list height, animation and adapter. show raises the background
 * dim to 0.6 once the window exists, and dismiss sets it back to 0 using the same attributes
 * object. The button handler dismisses the dialog and then reports ACTION_DISMISS through the
 * CodedCallback.
 */
package com.rs.dhb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.push.R;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.home.model.DiscountsModel;
import com.rs.dhb.utils.CommonUtil;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;

import java.util.List;

public class DiscountsDialog extends AlertDialog {
    @BindView(R.id.rv_discounts)
    RecyclerView mRvDiscounts;
    @BindView(R.id.tv_get_discounts)
    SkinTextView mTvGetDiscounts;
    private CodedCallback callback;
    private DiscountsModel.DataBean discountData;
    /**
     * Code sent, with a null payload, when the button closes the dialog.
     */
    public static final int ACTION_DISMISS = 3;
    /**
     * Assigned in show and reused in dismiss, so dismiss expects show to have run first.
     */
    private WindowManager.LayoutParams windowParams;

    /**
     * The only constructor that sets discountData and callback, which initView and the button
     * handler require.
     */
    public DiscountsDialog(@NonNull Context context, DiscountsModel.DataBean discounts, CodedCallback callback) {
        super(context);
        discountData = discounts;
        this.callback = callback;
    }

    public DiscountsDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public DiscountsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface
            .OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_discounts);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show so the change applies to the window's current attributes.
        if (getWindow() != null) {
            windowParams = getWindow().getAttributes();
            windowParams.dimAmount = 0.6f;
            getWindow().setAttributes(windowParams);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        windowParams.dimAmount = 0f;
        if (getWindow() != null){
            getWindow().setAttributes(windowParams);
        }
    }

    private void initView() {
        Display d = this.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Integer division before multiplying: a 1080-pixel-wide screen gives 1080 / 6 = 180,
        // times 5 = 900.
        lp.width = (d.getWidth() / 6) * 5;
        // With more than two coupons the list gets a fixed height from dimen_320_dip; otherwise it
        // keeps the height from the layout.
        if (discountData.getCount() > 2) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mRvDiscounts
                    .getLayoutParams();
            linearParams.height = CommonUtil.getDimens(R.dimen.dimen_320_dip);
            mRvDiscounts.setLayoutParams(linearParams);
        }
        getWindow().setWindowAnimations(R.style.MyDialog);
        mRvDiscounts.setLayoutManager(new DHBLinearLayoutManager(getContext()));
        mRvDiscounts.setAdapter(new DiscountsAdapter(R.layout.item_discounts, discountData.getList()));
        // Applied last so the width computed above takes effect.
        getWindow().setAttributes(lp);
    }

    private class DiscountsAdapter extends BaseQuickAdapter<DiscountsModel.DataBean
            .DiscountsList, BaseViewHolder> {
        @SuppressLint("SetTextI18n")
        @Override
        protected void convert(BaseViewHolder helper, DiscountsModel.DataBean.DiscountsList item) {
            // The validity period is the start and end dates joined with "-".
            helper.setText(R.id.tv_name, item.getCoupon_name())
                    .setText(R.id.tv_time, item.getStart_date() + "-" + item.getEnd_date())
                    .setText(R.id.tv_tips, item.getLimit_value());
            TextView tvMoney = helper.getView(R.id.tv_money);
            // The numeric value is turned into a string and formatted by ConfigHelper together
            // with the target TextView.
            tvMoney.setText(ConfigHelper.formatClientMoney(String.valueOf(item.getValue()), tvMoney));
        }

        private DiscountsAdapter(int layoutResId, @Nullable List<DiscountsModel.DataBean
                .DiscountsList> data) {
            super(layoutResId, data);
        }
    }

    @OnClick(R.id.tv_get_discounts)
    public void onViewClicked() {
        // Dismisses before notifying, so the callback runs with the dialog already closed.
        dismiss();
        callback.callBack(ACTION_DISMISS, null);
    }
}
