/*
 * Shows the outcome of a payment or recharge: it reads payment identifiers and amounts from the
 * launching Intent, polls the PayCenter queryTrans endpoint, and redraws the page from two result
 * fields, method1Result for the deposit row and method2Result for the online-payment row. onCreate
 * binds the views, loads the Intent data, draws the initial pending state, then starts polling
 * after 100 ms. Each 448 response either reschedules the query every 5 seconds while the combined
 * state is waiting, or redraws the badges, tips and buttons; on success it also asks for a red
 * pack and broadcasts the paid total. The shared Handler carries every poll and is cleared and
 * nulled in onDestroy, so late responses cannot start new polls. The buttons lead to the home
 * page, the money-account page or the split-order web page, depending on payType and the result.
 */
package com.rs.dhb.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.me.activity.MoneyAccountActivity;
import com.rs.dhb.order.activity.SplitOrderMergePayWebViewActivity;
import com.rs.dhb.pay.model.CheckRedResult;
import com.rs.dhb.redpack.RedPackClickListener;
import com.rs.dhb.redpack.RedPackManager;
import com.rs.dhb.redpack.model.RedPackReceiveSuccessResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.AppConfigFlagsKt;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.ClockCircleAnimaView;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import prefs.BroadcastUtil;
import prefs.ToastUtils;

import org.json.JSONObject;

import util.StringUtils;

import network.NetworkCallbackHelper;
import network.NetworkCallback;

/**
 * 支付结果页
 */
public class PayFinishNewActivity extends DHBActivity implements NetworkCallback, View.OnClickListener {

    private final static String TAG = "PayFinishNewActivity";

    /**
     * ButterKnife.bind in onCreate fills these view fields through the generated binding class;
     * they are null before that call and after unbind.
     */
    @BindView(R.id.pay_finish_left)
    TextView buttonLeft;

    @BindView(R.id.pay_finish_right)
    TextView buttonRight;

    @BindView(R.id.pay_finish_title)
    TextView title;

    @BindView(R.id.pay_finish_tips)
    TextView tipsV;

    @BindView(R.id.pay_finish_tips1)
    TextView tipsV1;

    @BindView(R.id.pay_finish_yck_layout)
    LinearLayout methoddLayout;

    @BindView(R.id.pay_finish_yck)
    TextView methodV;

    @BindView(R.id.red_pack)
    ImageView redPack;

    @BindView(R.id.pay_finish_img)
    ImageView payFinishImg;//成功与失败

    @BindView(R.id.pay_wait_img)
    ClockCircleAnimaView watImg;

    @BindView(R.id.method1_text)
    TextView method1;

    @BindView(R.id.method1_text_account)
    TextView method1Amount;

    @BindView(R.id.method1_status)
    TextView method1Status;

    @BindView(R.id.method2_text)
    TextView method2;

    @BindView(R.id.method2_text_account)
    TextView method2Amount;

    @BindView(R.id.method2_status)
    TextView method2Status;

    @BindView(R.id.pay_method1_layout)
    LinearLayout med1Layout;

    @BindView(R.id.pay_method2_layout)
    LinearLayout med2Layout;

    //各支付方式的相关信息
    private String orderNum;
    /**
     * Each query sends at most one of pay_sn, trans_id and out_trade_no, in that priority order;
     * when all three and prePayOrdersId are null, polling is skipped entirely.
     */
    private String outTradeNo;
    private String paySn;
    private String transId;
    private String payMethodCode;
    private String payTypeName;
    private String payMoney;
    private String payType;
    /**
     * Computed in initData from C.groupDepositMoney whether or not group mode is on; it is only
     * shown when the deposit row is visible.
     */
    private String depositAmount;//预存款金额
    private String companyId;
    private String prePayOrdersId;
    /**
     * When this is non-empty, the result is paid and payType is not "cz", the continue-pay button
     * appears and opens the split-order page with this id.
     */
    private String mainOrdersId;//主订单id

    /**
     * The poll response's status is compared to PAID_STATUS with equals, but to FAIL_STATUS with
     * contains, so any status that contains "fail" counts as a failure.
     */
    public static final String PAID_STATUS = "paid";//已支付标识
    public static final String FAIL_STATUS = "fail";

    @BindView(R.id.pay_continue_pay)
    TextView buttonContinuePay;//继续支付按钮

    private boolean hasRedPack = false;
    /**
     * getResultState folds the two per-method results into one of these three values.
     */
    private static final int RESULT_FAILED = 0; //失败
    private static final int RESULT_PAID = 1; //已支付
    private static final int RESULT_WAITING = 2; //验证中

    /**
     * Both rows start as waiting, so the first draw hides both status badges and shows the pending
     * spinner.
     */
    private int method1Result = RESULT_WAITING;
    private int method2Result = RESULT_WAITING;

    /**
     * Bound to the thread that creates the activity, so queryPayResult runs there and may touch
     * views; onDestroy removes its pending callbacks and sets it to null.
     */
    private Handler handler = new Handler();//用于轮询

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pay_finish);
        // Binding must come before initView and showResultTitle, which use the views; initData
        // must come before showResultTitle, which reads payType and the amounts.
        ButterKnife.bind(this);
        initData();
        initView();
        showResultTitle();
        // The first query runs after 100 ms; later queries are scheduled from networkSuccess.
        scheduleQuery(100);
    }

    /**
     * 根据类型设置标题
     */
    private void showResultTitle() {
        // The "cz" type uses the recharge title and hides the left button; the same type also
        // blocks the continue-pay button and sends the right button to MoneyAccountActivity.
        if ("cz".equals(payType)) {
            title.setText(getString(R.string.chongzhijieguo_pft));
            buttonLeft.setVisibility(View.GONE);
        } else {
            title.setText(getString(R.string.fukuanjieguo_vng));//支付结果
        }
        refreshPayMethods();
    }

    /**
     * 订单支付后红包请求
     */
    private void requestAfterPayRed() {
        // Without an order number, no red-pack check is sent, so the red-pack icon stays in its
        // layout state.
        if (StringUtils.isEmpty(orderNum)) {
            return;
        }

        Map<String, String> maps = new HashMap<>();
        maps.put("skey", AppUtils.extraStringOne);
        maps.put("orders_num", orderNum);

        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "afterPayRed");
        params.put("val", JsonUtil.mapToJsonString(maps));
        // The response comes back to networkSuccess or networkFailure with request code 419.
        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, 419, params);
    }

    private void scheduleQuery(long delayMs) {
        // The handler is null after onDestroy, so a response that arrives late does not schedule
        // another poll.
        if (handler == null) {
            return;
        }
        handler.postDelayed(this::queryPayResult, delayMs);
    }

    private void queryPayResult() {
        // With no identifier at all, no request is made and both results stay waiting, so the page
        // remains on the pending view; initData has already shown a toast for this case.
        if (isOrderMissing()) {
            return;
        }
        Map<String, String> maps = new HashMap<>();
        maps.put("skey", AppUtils.extraStringOne);
        // pay_sn wins over trans_id, which wins over out_trade_no; company_id and
        // pre_pay_orders_id are added independently when present.
        if (paySn != null) {
            maps.put("pay_sn", paySn);
        } else if (transId != null) {
            maps.put("trans_id", transId);
        } else if (outTradeNo != null) {
            maps.put("out_trade_no", outTradeNo);
        }
        if (companyId != null) {
            maps.put("company_id", companyId);
        }
        if (prePayOrdersId != null) {
            maps.put("pre_pay_orders_id", prePayOrdersId);
        }

        Map<String, String> params = new HashMap<>();
        params.put("c", "PayCenter");
        params.put("a", "queryTrans");
        params.put("val", JsonUtil.mapToJsonString(maps));
        // Request code 448 routes the reply to the polling branch of networkSuccess and
        // networkFailure.
        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, 448, params);
    }

    private boolean isOrderMissing() {
        // prePayOrdersId alone is enough to allow a query, even though none of the three trade ids
        // is sent then.
        return paySn == null && transId == null && outTradeNo == null && prePayOrdersId == null;
    }

    /**
     * A null or non-numeric amount counts as 0 in the total; for example, "100" and "20" give
     * 120.0, sent as "120.0". The pay_method extra is read from methodV, so refreshPayMethods must
     * have set its text first.
     */
    private void sendPayBroadcast(String depositAmount, String paySum) {
        double payNum = 0.0;
        if (StringUtils.isNumeric(depositAmount)) {
            payNum = Double.valueOf(depositAmount);
        }
        double groupSum = 0.0;
        if (StringUtils.isNumeric(paySum)) {
            groupSum = Double.valueOf(paySum);
        }
        double payCount = payNum + groupSum;

        Intent intent = new Intent("com.dhb.orders.pay");
        intent.putExtra("pay_money", String.valueOf(payCount));
        intent.putExtra("pay_method", methodV.getText().toString());
        getApplicationContext().sendBroadcast(intent);
    }

    /**
     * 支付方式代码转文字
     */
    private String getPayMethodName(String payMethodCode) {
        // A null or empty code, or a code not listed below, gives null, which leaves the
        // online-payment row hidden in refreshPayMethods.
        if (!StringUtils.isEmpty(payMethodCode)) {
            switch (payMethodCode) {
                case "ALIPAY":
                    return getString(R.string.zhifubao_u47);
                case "wxPay":
                    return getString(R.string.weixinzhifu_bie);
                case "MYBANK_BALANCE":
                    return getString(R.string.cloud_balance_payment);
                case "ALIH5PAY":
                    return getString(R.string.zhifubao_u48);
                case "WECHAT":
                    return getString(R.string.weixinsao_tu9);
                case "Mse":
                    return getString(R.string.pay_method_tencent_mse);
                case "HHT":
                    return getString(R.string.pay_method_hht);
                case "alipay":
                    return getString(R.string.zhifubao_nqj);
                case "Mybank_Cloud":
                    return getString(R.string.zhifubao_yzj);
                case "Zhongjin":
                    return getString(R.string.yinliankuaijie_gqo);
                case "UNION_PAY":
                    return getString(R.string.pay_method_unionpay);
                case "quick":
                    return getString(R.string.kuaijiezhifu_e8l);
                case "delivery":
                    return getString(R.string.huodaofukuan_rgr);
                case "offline":
                    return getString(R.string.zhuanzhangzhifu_ze3);
                case "depositpay":
                    return getString(R.string.yucunkuan_ggf);
                // These codes show the name passed in the Intent's paytype_name extra, which may
                // itself be null.
                case "TPPAY_UNIFIED_ALIPAY":
                case "TPPAY_UNIFIED_YT_PAY":
                case "TPPAY_MINI_PAY_ALIPAY":
                case "TPPAY_UNIFIED_QUICK":
                case "TPPAY_UNIFIED_WX_PRE_PAY":
                case "TPPAY_MINI_PAY_WECHAT":
                    return payTypeName;
            }
        }
        return null;
    }

    private int getResultState() {
        // Waiting on either row wins; paid needs both rows paid; any other mix is failed. For
        // example, method1 paid and method2 failed gives RESULT_FAILED.
        if (method1Result == RESULT_WAITING || method2Result == RESULT_WAITING) {
            return RESULT_WAITING;
        } else if (method1Result == RESULT_PAID && method2Result == RESULT_PAID) {
            return RESULT_PAID;
        }
        return RESULT_FAILED;
    }

    private void refreshPayMethods() {

        String depositMethod = null;
        // The deposit row only exists in group mode; otherwise only the online method is listed.
        if (C.isGroup) {
            depositMethod = "预存款";
        }
        //在线支付
        String methtodName = getPayMethodName(payMethodCode);

        // The names are joined with "+" only when both exist; otherwise methodV gets the online
        // name alone, which may be null.
        String methods = depositMethod != null && methtodName != null ? depositMethod + "+" + methtodName : methtodName;
        methodV.setText(methods);

        //预存款
        if (depositMethod != null) {
            // Both rows are only ever switched to visible here, never hidden again.
            med1Layout.setVisibility(View.VISIBLE);
            method1.setText(depositMethod);
            method1Amount.setText(depositAmount);
        }

        if (methtodName != null) {
            med2Layout.setVisibility(View.VISIBLE);
            method2.setText(methtodName);
            method2Amount.setText(payMoney);
        }

        refreshStatusViews();
    }

    /**
     * 根据状态更新部分视图
     */
    private void refreshStatusViews() {
        // The badge is hidden while waiting; a failure shows "失败" on the logo-coloured background,
        // and a success shows "成功" on the green one.
        method1Status.setVisibility(method1Result == RESULT_WAITING ? View.GONE : View.VISIBLE);
        method1Status.setBackgroundResource(
                method1Result == RESULT_FAILED ? R.drawable.btn_rect_logo_bg : R.drawable.btn_rect_green_bg);
        method1Status.setText(method1Result == RESULT_FAILED ? "失败" : "成功");

        method2Status.setVisibility(method2Result == RESULT_WAITING ? View.GONE : View.VISIBLE);
        method2Status.setBackgroundResource(
                method2Result == RESULT_FAILED ? R.drawable.btn_rect_logo_bg : R.drawable.btn_rect_green_bg);
        method2Status.setText(method2Result == RESULT_FAILED ? "失败" : "成功");

        if (getResultState() == RESULT_FAILED) {
            // When the prepaid auto-pay flag is on, a failed payment offers no retry button;
            // otherwise the right button becomes a white "重新付款" button.
            if (AppConfigFlagsKt.isPrepaidAutoPayActive()) {
                buttonRight.setVisibility(View.GONE);
            } else {
                buttonRight.setTextColor(Color.WHITE);
                buttonRight.setText("重新付款");
                buttonRight.setBackgroundResource(R.drawable.bg_cart_btn);
            }
        } else {
            buttonRight.setTextColor(Color.parseColor("#333333"));
            buttonRight.setText("继续逛");
            buttonRight.setBackgroundResource(R.drawable.btn_pay_finish);
        }

        //支付成功且有主订单时，显示继续支付按钮
        boolean payFinishButton = !"cz".equals(payType) && !TextUtils.isEmpty(mainOrdersId) && RESULT_PAID == getResultState();
        // The listener is attached only when the button is shown, so onClick's continue-pay case
        // runs only in this state.
        if (payFinishButton) {
            buttonContinuePay.setVisibility(View.VISIBLE);
            buttonContinuePay.setOnClickListener(this);
        } else {
            // The null check covers a call made after unbind, when the field has been cleared.
            if (buttonContinuePay != null) {
                buttonContinuePay.setVisibility(View.GONE);
            }
        }

        refreshTipsAndIcon();
    }

    private void refreshTipsAndIcon() {
        String tips = null;
        String tips1 = null;
        boolean iconPending = true;
        Drawable icon = null;
        // In the waiting case, the success drawable is set but kept invisible while the clock
        // animation shows; INVISIBLE keeps the icon's space in the layout.
        switch (getResultState()) {
            case RESULT_FAILED:
                tips = "付款失败";
                tips1 = "请核对支付信息后，重新提交";
                iconPending = false;
                icon = getResources().getDrawable(R.drawable.pay_fail);
                break;
            case RESULT_PAID:
                tips = "付款成功";
                tips1 = "货品送达时，请检验物品是否有损坏";
                iconPending = false;
                icon = getResources().getDrawable(R.drawable.success);
                break;
            case RESULT_WAITING:
                tips = "支付验证中...";
                tips1 = "等待返回支付结果";
                iconPending = true;
                icon = getResources().getDrawable(R.drawable.success);
                break;
        }
        tipsV.setText(tips);
        tipsV1.setText(tips1);
        payFinishImg.setBackground(icon);
        payFinishImg.setVisibility(iconPending ? View.INVISIBLE : View.VISIBLE);
        watImg.setVisibility(iconPending ? View.VISIBLE : View.GONE);
    }

    private void initData() {
        orderNum = getIntent().getStringExtra("orderNum");
        outTradeNo = getIntent().getStringExtra("outTradeNo");
        paySn = getIntent().getStringExtra("pay_sn");
        transId = getIntent().getStringExtra("trans_id");
        payMethodCode = getIntent().getStringExtra("method");
        payTypeName = getIntent().getStringExtra("paytype_name");
        payMoney = getIntent().getStringExtra("paymoney");
        payType = getIntent().getStringExtra("type");
        companyId = getIntent().getStringExtra("company_id");
        prePayOrdersId = getIntent().getStringExtra("pre_pay_orders_id");
        mainOrdersId = getIntent().getStringExtra("main_orders_id");

        // The value is rounded by the system price rule before display, and is read once at
        // creation time.
        depositAmount = CommonUtil.roundPriceBySystem(C.groupDepositMoney);

        // This only warns the user; queryPayResult performs the same check and skips the request.
        if (isOrderMissing()) {
            ToastUtils.showInfo("订单信息有误，无法查询支付结果");
        }

    }

    private void initView() {
        buttonLeft.setOnClickListener(this);
        buttonRight.setOnClickListener(this);
    }

    @Override
    public void onRequestError(int i, Object o, Exception e) {
        // Request errors are left to the shared helper and do not change the two result fields.
        NetworkCallbackHelper.handleCallbackError(this, i, o, e);
    }

    @Override
    public void networkFailure(int i, Object o) {
        // Code 414 belongs to the red-pack receive flow: the loading dialog is closed and a
        // failure toast is shown.
        if (i == 414) {//红包
            LoadingDialog.dismiss();
            ToastUtils.showToast(this, getString(R.string.hongbaoling_csi));
        } else if (i == 419) {
            getString(R.string.che_grr);
        } else if (i == 448) {
            // A failed query marks both rows failed and redraws without rescheduling, so polling
            // stops at the first network failure.
            method1Result = RESULT_FAILED;
            method2Result = RESULT_FAILED;
            refreshStatusViews();
        }
    }

    @Override
    public void networkSuccess(int i, Object o) {
        if (i == 414) {//红包
            LoadingDialog.dismiss();
            RedPackReceiveSuccessResult successResult = JsonUtil.parseObject(o.toString(), RedPackReceiveSuccessResult.class);

            // An is_follow value of "F" shows the follow prompt and leaves the red-pack icon as it
            // is; otherwise the result is shown with the nickname, or a fallback string when none
            // is given, and the icon is hidden.
            if (successResult != null && successResult.getData() != null && successResult.getData().getIs_follow().equals("F")) {
                RedPackManager.getInstance().showFollowPrompt(this);
                ToastUtils.showToast(this, getString(R.string.qingxianguan_b43));
            } else {
                if (successResult != null && successResult.getData() != null && successResult.getData().getNickname() != null) {
                    RedPackManager.getInstance().showRedPackResult(redPack, this, successResult.getData().getNickname(), orderNum);
                } else {
                    RedPackManager.getInstance().showRedPackResult(redPack, this, getString(R.string.nindewei_znb), orderNum);
                }

                redPack.setVisibility(View.GONE);
            }
        } else if (i == 419) {//红包
            // hasRedPack only changes when the response carries data; otherwise it keeps its
            // previous value and decides below whether showRedPack runs again.
            CheckRedResult checkRedResult = JsonUtil.parseObject(o.toString(), CheckRedResult.class);
            if (checkRedResult != null && checkRedResult.getData() != null) {
                CheckRedResult.RedCheck redCheck = checkRedResult.getData();
                if (redCheck != null && redCheck.isRed()) {
                    redPack.setVisibility(View.VISIBLE);
                    redPack.setOnClickListener(new RedPackClickListener(this, orderNum, redPack));
                    hasRedPack = true;
                } else {
                    redPack.setVisibility(View.GONE);
                    hasRedPack = false;
                }
            }
            if (hasRedPack) {
                RedPackManager.getInstance().showRedPack(redPack, this, orderNum);
            }
        } else if (i == 448) {
            if (o != null) {
                String status = JsonUtil.getJsonString(o.toString(), "data", "status");
                // Any non-null reply marks the deposit row paid; only method2Result follows the
                // status. For example, "paid" makes both rows paid, "pay_fail" contains "fail" and
                // fails the online row, and any other value keeps waiting.
                method1Result = RESULT_PAID;
                if (PAID_STATUS.equals(status)) {
                    method2Result = RESULT_PAID;
                } else if (status.contains(FAIL_STATUS)) {
                    method2Result = RESULT_FAILED;
                } else {
                    method2Result = RESULT_WAITING;
                }

                // While waiting, the views are not redrawn; the next poll runs in 5 seconds.
                if (getResultState() == RESULT_WAITING) {
                    scheduleQuery(5 * 1000);
                } else {
                    refreshStatusViews();
                    // Only a fully paid result triggers the red-pack check and the broadcast; in
                    // group mode the total includes C.groupDepositMoney, otherwise the deposit
                    // part is 0, so a payMoney of "88" is broadcast as "88.0".
                    if (getResultState() == RESULT_PAID) {
                        requestAfterPayRed();
                        if (C.isGroup) {
                            sendPayBroadcast(String.valueOf(C.groupDepositMoney), payMoney);
                        } else {
                            sendPayBroadcast(String.valueOf(0), payMoney);
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        final Intent mainIntent = new Intent(this, HomeActivity.class);
        switch (v.getId()) {
            case R.id.pay_finish_right://完成
                // In a failed state, the right button only finishes this page; otherwise it also
                // finishes AppUtils.previousActivity and opens the money-account page for "cz" or
                // the home page after setting flagFive and requesting a discount reload.
                if (getResultState() != RESULT_FAILED) {
                    if (AppUtils.previousActivity != null) {
                        AppUtils.previousActivity.finish();
                    }
                    if ("cz".equals(payType)) {
                        Intent intent = new Intent(this, MoneyAccountActivity.class);
                        AppUtils.startActivityWithAnim(intent, this);
                    } else {
                        AppUtils.flagFive = true;
                        BroadcastUtil.sendBroadcast(getApplicationContext(), null, "com.home.loadDiscounts");
                        AppUtils.startActivityWithAnim(mainIntent, this);
                    }
                }
                finish();
                break;
            case R.id.pay_finish_left:
                // The left button opens the home page after setting flagThree and sending two
                // broadcasts; unlike the other buttons, it does not finish this activity itself.
                AppUtils.flagThree = true;
                BroadcastUtil.sendBroadcast(getApplicationContext(), null, "shoppingcar.to.oderok");
                BroadcastUtil.sendBroadcast(getApplicationContext(), null, "com.home.loadDiscounts");
                AppUtils.startActivityWithAnim(mainIntent, this);

                if (AppUtils.previousActivity != null) {
                    AppUtils.previousActivity.finish();
                }
                break;
            case R.id.pay_continue_pay://继续支付
                // The split-order page URL carries the main order id, or an empty value when none
                // is set; both this page and AppUtils.previousActivity are then finished.
                String ordersId = StringUtils.isEmpty(mainOrdersId) ? "" : mainOrdersId;
                SplitOrderMergePayWebViewActivity.start(this, com.rs.dhb.config.DebugConfig.url(C.H5Url + "/mobile-index/order/split?orders_id=" + ordersId));

                BroadcastUtil.sendBroadcast(getApplicationContext(), null, "shoppingcar.to.oderok");
                BroadcastUtil.sendBroadcast(getApplicationContext(), null, "com.home.loadDiscounts");
                if (AppUtils.previousActivity != null) {
                    AppUtils.previousActivity.finish();
                }

                finish();
                break;
        }
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending polls are dropped first; nulling the handler then turns later scheduleQuery
        // calls into no-ops.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page analytics are paired by TAG: the page ends on pause and starts again on resume.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

}
