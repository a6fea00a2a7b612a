/*
 * Hosts the method list for paying an order or recharging and then carries out the method the list
 * hands back. onCreate reads the order number, id and price from extras, filling gaps from a
 * submitted order's data, and puts PayMethodChoiceFragment into a generated container with this
 * activity as its callback. dispatchEvent then either stacks the offline-transfer page on top or
 * posts a pay request whose reply, in networkSuccess, starts the Alipay or WeChat launcher. The
 * Alipay callback opens the result page and finishes this screen; back pops the offline page and
 * restores the title.
 */
package com.rs.dhb.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.activity.SimplePage;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.base.callback.DualEventCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.pay.model.AlipayResult;
import com.rs.dhb.pay.model.PayMethodsResult;
import com.rs.dhb.shoppingcar.model.CartRerurnBackResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import network.NetworkCallback;
import payutil.AlipaySdkLauncher;
import prefs.ToastUtils;

/**
 * 选择支付方式（客户端）：the container of PayMethodChoiceFragment, which lists the methods and
 * hands the chosen one back here (dispatchEvent 600); this screen then pays with it: 线下转账 opens
 * OfflinePayFragment, 支付宝 / 微信 ask the service for the pay request and start the pay SDK.
 * Extras: "type" ("pay" an order, "cz" recharge), "from", "orderid", "orderNum", "price", "is_red",
 * "red_describle", "orders_type", "unPayOrderCount" (combined payment), or "payData"
 * (CartRerurnBackResult.ReturnData of an order just submitted) with "auto_pay" (confirm at once).
 */
public class PayMethodChoiceActivity extends DHBActivity implements DualCodeCallback, NetworkCallback {

    /**
     * Request codes that tell networkSuccess which pay reply has arrived.
     */
    private static final int REQ_ALIPAY = 802;
    private static final int REQ_WEIXIN = 803;

    private SimplePage page;
    private int containerId;
    private String type;
    private String orderNum;
    private String mainOrdersId;
    private String price;
    /**
     * Set in dispatchEvent and read later by requestPay and openPayFinish; it stays null until a
     * method has been chosen.
     */
    private String shouldPayAmount;
    private PayMethodChoiceFragment methodFragment;

    /**
     * Alipay outcome: the first event opens the result page as unpaid, the second as paid, and
     * either way this screen finishes.
     */
    private final DualEventCallback alipayCallback = new DualEventCallback() {
        @Override
        public void onFirstEvent(int eventType, Object data) {
            openPayFinish("alipay", false);
        }

        @Override
        public void onSecondEvent(int eventType, Object data) {
            openPayFinish("alipay", true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        String from = intent.getStringExtra("from");
        orderNum = intent.getStringExtra("orderNum");
        mainOrdersId = intent.getStringExtra("orderid");
        price = intent.getStringExtra("price");
        CartRerurnBackResult.ReturnData payData = (CartRerurnBackResult.ReturnData) intent.getSerializableExtra("payData");
        if (payData != null) {
            // an order just submitted: it is known by its id
            mainOrdersId = payData.getOrders_id();
            // Extras passed in explicitly win over the submitted order's values; only empty ones
            // are filled, so orderNum falls back to the order id and price to the discounted
            // total.
            if (TextUtils.isEmpty(orderNum)) {
                orderNum = payData.getOrders_id();
            }
            if (TextUtils.isEmpty(price)) {
                price = payData.getDiscount_total();
            }
        }

        // Only type "cz" shows the recharge title; any other or missing type shows the pay title.
        page = new SimplePage(this, getString("cz".equals(type) ? R.string.chongzhi_pea : R.string.zhifu_u4q));
        // The container id is generated once and kept across recreation, so restored fragments
        // find a view with the same id.
        containerId = savedInstanceState != null && savedInstanceState.containsKey("container_id")
                ? savedInstanceState.getInt("container_id") : View.generateViewId();
        page.content.setId(containerId);
        setContentView(page.root);

        String unPayOrderCount = intent.getStringExtra("unPayOrderCount");
        // A missing unPayOrderCount is passed as an empty string, and from is reduced to whether
        // it equals "submit_order".
        methodFragment = PayMethodChoiceFragment.newInstance(
                unPayOrderCount == null ? "" : unPayOrderCount,
                "submit_order".equals(from),
                price,
                orderNum,
                type,
                intent.getBooleanExtra("is_red", false),
                intent.getStringExtra("red_describle"),
                intent.getStringExtra("group_buy_tip"),
                intent.getStringExtra("orders_type"),
                mainOrdersId);
        methodFragment.setPayCallback(this);
        // commitNow attaches the list at once, before the auto-pay post below; on recreation it
        // replaces the restored list with this new one.
        getSupportFragmentManager().beginTransaction().replace(containerId, methodFragment).commitNow();
        if (intent.getBooleanExtra("auto_pay", false)) {
            // The click is posted so it runs after onCreate returns rather than during it.
            page.root.post(() -> methodFragment.clickConfirm());
        }
    }

    @Override
    public void dispatchEvent(int tag, int code, Object data) {
        // Events with another tag, or data that is not a pay method, are ignored.
        if (tag != PayMethodChoiceFragment.PAY_REQUEST_CODE || !(data instanceof PayMethodsResult.PayMethods)) {
            return;
        }
        PayMethodsResult.PayMethods method = (PayMethodsResult.PayMethods) data;
        // The method's own amount and order number win, and empty ones fall back to the screen's
        // values, so shouldPay "" with price "99.00" pays 99.00.
        shouldPayAmount = TextUtils.isEmpty(method.getShouldPay()) ? price : method.getShouldPay();
        String payNum = TextUtils.isEmpty(method.getOrdersNum()) ? orderNum : method.getOrdersNum();
        String value = method.getPaytype_value();
        // Methods are matched by their exact paytype_value string; an unmatched value only shows a
        // toast.
        if ("Offline".equals(value)) {
            page.titleView.setText(getString(R.string.xianxiazhuanzhang_q79));
            // The offline page is added over the list and put on the back stack so back returns to
            // the list, and it reports its result to this activity.
            OfflinePayFragment offline = OfflinePayFragment.newInstanceCombined(shouldPayAmount, payNum, C.isGroup, mainOrdersId);
            offline.setResultCallback(this);
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right)
                    .add(containerId, offline)
                    .addToBackStack("back")
                    .commit();
        } else if ("Alipay".equals(value)) {
            requestPay(REQ_ALIPAY, "AlipayApi", "alipayPay", payNum);
        } else if ("Weixin".equals(value)) {
            requestPay(REQ_WEIXIN, "WeixinApi", "weixinPay", payNum);
        } else {
            ToastUtils.showToast(this, "暂不支持该支付方式，请选择其他支付方式");
        }
    }

    /**
     * Shows the loading dialog and posts the pay request for one order number and the chosen
     * amount; the reply comes back in networkSuccess or networkFailure under requestCode.
     */
    private void requestPay(int requestCode, String controller, String action, String payNum) {
        LoadingDialog.showLoading(this, "");
        Map<String, Object> val = new HashMap<>();
        val.put("skey", AppUtils.extraStringOne);
        val.put("orders_num", payNum);
        val.put("amount", shouldPayAmount);
        val.put("source_device", "android");
        Map<String, String> params = new HashMap<>();
        params.put("c", controller);
        params.put("a", action);
        // The payload travels as JSON in "val", with "c" and "a" naming the controller and action.
        params.put("val", JsonUtil.toJson(val));
        ZenviDexNet.doPostWithHandleError(this, this, C.BaseUrl, requestCode, params);
    }

    private void openPayFinish(String method, boolean paid) {
        Intent intent = new Intent(this, PayFinishActivity.class);
        intent.putExtra("pay_status", paid);
        // Any type other than "cz" is passed on as "pay".
        intent.putExtra("type", "cz".equals(type) ? "cz" : "pay");
        intent.putExtra("method", method);
        intent.putExtra("paymoney", shouldPayAmount);
        intent.putExtra("orderNum", orderNum);
        intent.putExtra("main_orders_id", mainOrdersId);
        AppUtils.startActivityWithAnim(intent, this);
        // finish removes this screen, so back from the result page does not return to it.
        finish();
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        // The dialog opened in requestPay is closed for every reply before it is handled.
        LoadingDialog.dismiss();
        if (requestCode == REQ_ALIPAY) {
            AlipayResult alipay = JsonUtil.parseObject(result.toString(), AlipayResult.class);
            // A reply without data shows a toast and starts no pay SDK.
            if (alipay == null || alipay.getData() == null) {
                ToastUtils.showToast(this, getString(R.string.zhifushi_qqt));
                return;
            }
            // para is handed unchanged to the Alipay launcher, whose outcome returns through
            // alipayCallback.
            AlipaySdkLauncher.startAlipay(this, alipay.getData().getPara(), alipayCallback);
        } else if (requestCode == REQ_WEIXIN) {
            // The whole WeChat reply text is passed to the launcher without parsing.
            AlipaySdkLauncher.startWeixinPay(this, result.toString());
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        // A failed request only closes the dialog here, and the list stays open.
        LoadingDialog.dismiss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate reuses the same container id.
        outState.putInt("container_id", containerId);
    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        // While the offline page is open, back pops it and sets the pay or recharge title again
        // instead of leaving the screen.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            page.titleView.setText(getString("cz".equals(type) ? R.string.chongzhi_pea : R.string.zhifu_u4q));
            return;
        }
        super.onBackPressed();
    }
}
