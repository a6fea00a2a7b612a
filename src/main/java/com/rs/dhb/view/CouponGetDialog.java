/*
 * Shows a list of coupons for one goods id over a dimmed screen and lets the user claim them. show
 * fades the owner activity's window to 0.4 alpha, and each closing path fades it back to 1.0.
 * onCreate binds the views and calls loadCoupons, and each successful response builds a fresh
 * adapter. Tapping a coupon calls receiveCoupon, and when that succeeds the list is reloaded from
 * the server. Failed requests are ignored.
 */
package com.rs.dhb.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.adapter.CouponGetAdapter;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.goods.model.CouponResult;
import collection.ListUtils;
import network.NetworkCallback;
import com.rs.dhb.tools.net.ZenviDexNet;
import prefs.ToastUtils;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponGetDialog extends Dialog {

    @BindView(R.id.order_filter_layout)
    RelativeLayout layout;
    @BindView(R.id.coupon_list)
    RecyclerView couponListV;
    @BindView(R.id.close)
    ImageButton closeBtn;
    @BindView(R.id.order_filter_layout2)
    RelativeLayout content_layout;
    /**
     * Owner whose window alpha is animated. The constructor sets it, so show and dismiss can use
     * it.
     */
    private Activity ownerActivity;
    private String goodsId;

    @SuppressLint("SetTextI18n")
    private void bindListeners() {
        // The inner content layout gets the same listener, but its id has no case in the switch,
        // so a tap on it is consumed without closing. A tap on the outer layout does close.
        layout.setOnClickListener(new DismissClickListener());
        content_layout.setOnClickListener(new DismissClickListener());
        closeBtn.setOnClickListener(new DismissClickListener());
        couponListV.setLayoutManager(new DHBLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    /**
     * Closes the dialog and fades the owner window from 0.4 back to full opacity.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        animateWindowAlpha(0.4f, 1.0f);
    }

    /**
     * Animates the owner activity's window, not this dialog's, over 200 ms. Each frame writes the
     * animated value into the window's alpha attribute; show runs it from 1.0 to 0.4.
     */
    private void animateWindowAlpha(float fromAlpha, float toAlpha) {
        final Window window = ownerActivity.getWindow();
        ValueAnimator alpha = ValueAnimator.ofFloat(fromAlpha, toAlpha);
        alpha.setDuration(200);
        alpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = (float) animation.getAnimatedValue();
                window.setAttributes(params);
            }
        });
        alpha.start();
    }

    /**
     * The owner activity is kept so its window can be faded on show and dismiss.
     */
    public CouponGetDialog(String goodsId, Activity activity, int resStyle) {
        super(activity, resStyle);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.goodsId = goodsId;
        this.ownerActivity = activity;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back goes through dismiss so the owner window fades back; any other key uses the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
        animateWindowAlpha(1.0f, 0.4f);
    }

    /**
     * 设置窗口显示位置（左上）及弹出动画
     *
     * @param styleID 窗口弹出动画样式
     */
    public void setWindowStyle(int styleID) {
        Window dialogWin = this.getWindow();
        // The attributes are read and written back unchanged; only gravity and window animations
        // change.
        WindowManager.LayoutParams lp = dialogWin.getAttributes();

        dialogWin.setGravity(Gravity.TOP | Gravity.LEFT);
        dialogWin.setWindowAnimations(styleID);//设置窗口弹出动画
        dialogWin.setAttributes(lp);//设置属性
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupon_get);
        ButterKnife.bind(this);
        bindListeners();
        // Loads the list for the goods id given to the constructor as soon as the views are bound.
        loadCoupons(goodsId);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * For the three ids below, closes and fades back the same way dismiss does; any other view id
     * is ignored.
     */
    private class DismissClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dialog_new_goods_add_confirm_btn:
                case R.id.order_filter_layout:
                case R.id.close:
                    CouponGetDialog.super.dismiss();
                    animateWindowAlpha(0.4f, 1.0f);
                    break;

            }
        }
    }

    /**
     * Posts the Coupon/couponReceive action with the session key, coupon id and device, encoded as
     * JSON in the val field, using request code 466. Success reloads the list and shows a success
     * toast.
     */
    public void receiveCoupon(String couponId) {
        String url = C.BaseUrl;
        Map<String, Object> valueMap = new HashMap<>();
        valueMap.put("skey", AppUtils.extraStringOne);
        valueMap.put("coupon_id", couponId);
        valueMap.put("source_device", "android");
        Map<String, String> map = new HashMap<>();
        map.put("c", "Coupon");
        map.put("a", "couponReceive");
        map.put("val", JsonUtil.mapToJsonString(valueMap));
        ZenviDexNet.doPost(getContext(), new NetworkCallback() {

            @Override
            public void networkSuccess(int i, Object o) {
                CouponGetDialog.this.loadCoupons(goodsId);
                ToastUtils.showMessage("领取成功");
            }

            @Override
            public void networkFailure(int i, Object o) {

            }

        }, url, 466, map);
    }

    /**
     * Posts Coupon/goodsDetailCouponList for the goods id. Every success replaces the adapter, so
     * a reload after claiming rebuilds the whole list.
     */
    public void loadCoupons(String goodId) {
        String url = C.BaseUrl;
        Map<String, Object> valueMap = new HashMap<>();
        valueMap.put("skey", AppUtils.extraStringOne);
        valueMap.put("goods_id", goodId);
        valueMap.put("source_device", "android");
        Map<String, String> map = new HashMap<>();
        map.put("c", "Coupon");
        map.put("a", "goodsDetailCouponList");
        map.put("val", JsonUtil.mapToJsonString(valueMap));
        ZenviDexNet.doPost(getContext(), new NetworkCallback() {

            @Override
            public void networkSuccess(int i, Object o) {
                if (o != null) {
                    CouponResult result = JsonUtil.fromJson(o.toString(), CouponResult.class);
                    List<CouponResult.DataBean.GrantedBean> list = new ArrayList<>();
                    if (result != null && result.getData() != null) {
                        if (!ListUtils.isEmpty(result.getData().getUn_granted())) {
                            // Unclaimed coupons come first, and the first of them carries that
                            // section's title. Claimed ones follow, with their own title on the
                            // first and hasGet set on each. For example, 2 unclaimed and 1 claimed
                            // coupon give 3 rows, with titles on rows 0 and 2.
                            result.getData().getUn_granted().get(0).setTitle_text("可领取优惠券");
                            list.addAll(result.getData().getUn_granted());
                        }

                        if (!ListUtils.isEmpty(result.getData().getGranted())) {
                            result.getData().getGranted().get(0).setTitle_text("已领取优惠券");
                            for (CouponResult.DataBean.GrantedBean grantedBean : result.getData().getGranted()) {
                                grantedBean.setHasGet(true);
                            }
                            list.addAll(result.getData().getGranted());
                        }

                    }
                    // When result or its data is null, an empty adapter is still set.
                    CouponGetAdapter adapter = new CouponGetAdapter(list);
                    adapter.setClickCallback(new AdapterEventCallback() {
                        @Override
                        public void adapterViewClicked(int i, View view, Object o) {
                            // The clicked item is cast to the coupon bean and claimed by its
                            // coupon id.
                            CouponResult.DataBean.GrantedBean coupon = (CouponResult.DataBean.GrantedBean) o;
                            receiveCoupon(coupon.getCoupon_id());
                        }

                        @Override
                        public void valueChange(int i, Object o) {
                        }
                    });
                    couponListV.setAdapter(adapter);
                }
            }

            @Override
            public void networkFailure(int i, Object o) {

            }

        }, url, 466, map);
    }

}
