/*
 * Receives WeChat responses through handleIntent, in onCreate or in onNewIntent, and always
 * finishes right after, since it shows no content. A successful SendAuth code is routed by two
 * prefs flags. If either is set, the code goes out as an app-local broadcast. Otherwise it is
 * posted to the server as a red pack request, and the current front activity gets the answer.
 * Failures close the loading dialog and may show a toast.
 */
package com.rs.dhb.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import network.NetworkCallback;
import prefs.PrefsUtils;
import prefs.ToastUtils;

/**
 * 微信回调页：WeChat hands the result of an authorisation here.
 * In login mode (WeChatLoginPresenter) or bind mode the code is broadcast as
 * "BROADCAST_ACTION_GET_WX_CODE" / "CODE_WX" to the screen that asked for it; otherwise the code
 * receives the red pack of the order saved under "rule.ordernumber" (request 414, answered to the
 * screen in front).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * The modes live in prefs rather than in fields, so they must be set before authorisation is
     * requested; this activity is started afresh by the WeChat callback.
     */
    private static final String KEY_LOGIN_MODE = "wx_entry_login_mode";
    private static final String KEY_BIND_MODE = "wx_entry_bind_mode";
    public static final String ACTION_GET_WX_CODE = "BROADCAST_ACTION_GET_WX_CODE";

    private IWXAPI api;

    public static void setLoginMode(Context context, boolean loginMode) {
        PrefsUtils.putBoolean(context, KEY_LOGIN_MODE, loginMode);
    }

    /**
     * Same flag as setLoginMode.
     */
    public static void setLoginFlag(Context context, boolean loginMode) {
        setLoginMode(context, loginMode);
    }

    public static void setBindMode(Context context, boolean bindMode) {
        PrefsUtils.putBoolean(context, KEY_BIND_MODE, bindMode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK object is created with DhbApplication.extraStringOne, and its last argument,
        // false, turns off signature checking.
        api = WXAPIFactory.createWXAPI(this, DhbApplication.extraStringOne, false);
        // handleIntent returns false when the intent is not a WeChat callback. Otherwise it calls
        // onReq or onResp, and both of those finish.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest callback.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests started from WeChat are not handled; the page just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = ((SendAuth.Resp) resp).code;
            // Either flag alone sends the broadcast; only with both unset does the code go to the
            // red pack request.
            if (PrefsUtils.getBoolean(this, KEY_LOGIN_MODE) || PrefsUtils.getBoolean(this, KEY_BIND_MODE)) {
                Intent intent = new Intent(ACTION_GET_WX_CODE);
                // Limits delivery to receivers in this app.
                intent.setPackage(getPackageName());
                intent.putExtra("CODE_WX", code);
                sendBroadcast(intent);
            } else {
                receiveRedPack(code);
            }
        } else {
            // For example, a SendAuth with ERR_USER_CANCEL closes the dialog and shows 已取消. A
            // response of another type with ERR_OK only closes the dialog.
            LoadingDialog.dismiss();
            if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtils.showToast(this, "已取消");
            } else if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                ToastUtils.showToast(this, "微信授权失败");
            }
        }
        finish();
    }

    private void receiveRedPack(String code) {
        Activity front = DhbApplication.instance.getCurrentActivity();
        // If the front screen cannot take network callbacks, nothing is sent and the code is
        // dropped.
        if (!(front instanceof NetworkCallback)) {
            return;
        }
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppUtils.extraStringOne);
        val.put("code", code);
        val.put("orders_num", PrefsUtils.getString(getApplicationContext(), "rule.ordernumber"));
        Map<String, String> params = new HashMap<>();
        params.put("c", "WeiXin");
        params.put("a", "receiveRedPack");
        // The body carries c, a, and the JSON text of the val map.
        params.put("val", JsonUtil.mapToJsonString(val));
        // Shown on the front screen, because this activity finishes right away.
        LoadingDialog.show(front, "");
        // The answer goes to the front screen's NetworkCallback with request code 414.
        ZenviDexNet.doPostWithHandleError(front, (NetworkCallback) front, C.BaseUrl, 414, params);
    }
}
