/*
 * Opens a payment page inside this screen's web view: on creation it posts the order numbers and
 * amount from the Intent to C.BaseUrl, then loads the "url" found under "data" in the reply.
 * networkSuccess, networkFailure and networkError each dismiss the loading dialog shown before the
 * post. A reply without a usable url shows a toast and closes the screen, and a failed request
 * closes it too.
 */
package com.rs.dhb.pay.yjf;

import android.os.Bundle;

import com.rs.push.R;
import com.rs.dhb.base.activity.BaseWebActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import network.NetworkCallback;
import network.NetworkCallbackHelper;
import prefs.ToastUtils;
import util.StringUtils;

/**
 * 快捷支付（易极付）页面
 * Extras: "ordersNum" and "amount". Asks the server for the quick-pay page of these orders and
 * opens it; the payment itself happens on that page.
 */
public class YjfActivity extends BaseWebActivity implements NetworkCallback {

    /**
     * Tags the quick-pay post so that networkSuccess can tell its reply apart; replies with any
     * other request code are ignored.
     */
    private static final int CODE_QUICK_PAY = 804;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra may be null, and it is put into the request unchecked.
        requestPayPage(getIntent().getStringExtra("ordersNum"), getIntent().getStringExtra("amount"));
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.kuaijiezhifu_e8l);
    }

    private void requestPayPage(String ordersNum, String amount) {
        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
        // The order fields are packed into one JSON string, which is sent as "val" beside the "c"
        // and "a" parameters of the form post.
        Map<String, Object> val = new HashMap<>();
        val.put("skey", AppUtils.extraStringTwo);
        val.put("orders_num", ordersNum);
        val.put("amount", amount);
        val.put("source_device", "android");
        Map<String, String> params = new HashMap<>();
        params.put("c", "YjfApi");
        params.put("a", "quickPay");
        params.put("val", JsonUtil.toJson(val));
        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, CODE_QUICK_PAY, params);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        LoadingDialog.dismiss();
        if (requestCode != CODE_QUICK_PAY) {
            return;
        }
        JSONObject data = null;
        try {
            // A null result or a body that is not JSON throws here. The catch leaves data null,
            // which leads to the toast-and-finish branch below.
            data = new JSONObject(result.toString()).optJSONObject("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The null fallback makes a missing "url" key come out as null rather than an empty
        // string, and StringUtils.isEmpty then covers both cases.
        String url = data == null ? null : data.optString("url", null);
        if (StringUtils.isEmpty(url)) {
            ToastUtils.showToast(this, getString(R.string.zhifushi_qqt));
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        LoadingDialog.dismiss();
        // A failed request closes the screen without showing a message of its own.
        finish();
    }

    @Override
    public void networkError(int requestCode, Object data, Exception e) {
        LoadingDialog.dismiss();
        NetworkCallbackHelper.networkError(this, requestCode, data, e);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }
}
