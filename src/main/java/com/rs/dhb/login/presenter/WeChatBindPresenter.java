/*
 * Sends WeChat bind and unbind requests for the current company and reports results through two
 * small callback interfaces. Binding by account posts the normalized name, the encrypted password
 * and device details with no callback attached. Binding by skey posts with request code 2037 and
 * passes data.nike_name from the reply to BindCallback. Unbinding checks a permission flag first:
 * if it is forbidden, a message dialog appears. Otherwise a confirmation dialog's positive button
 * leads to requestUnbindWeChat, which posts code 2038. The presenter keeps no fields, and each of
 * its methods takes the Context it works with.
 */
package com.rs.dhb.login.presenter;

import android.content.Context;
import android.view.View;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.HexCodec;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;

import prefs.DeviceIdUtil;
import prefs.DeviceInfo;
import prefs.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.Utils.DialogFactory;
import rs.dhb.manager.view.DHBDialog;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * Presenter：微信绑定业务逻辑（Java）。
 * <p>绑定：请求 bindAppWechat（2037）；按 skey 绑定请求 bindBySkey（2037），成功后回调 BindCallback。
 * 解绑：确认弹窗 → unbindWeChatFromInner → 请求解绑（2038）→ 接口成功后回调 UnbindCallback；
 * 无权限或解绑失败时由本类弹窗。
 */
public class WeChatBindPresenter {

    /** 绑定请求接口成功后，通知调用方的回调 */
    public interface BindCallback {
        /**
         * Receives the nike_name string read from the reply's data object; it is not called when
         * that parsing fails.
         */
        void onNickNameReceived(String nickName);
    }

    /** 解绑请求接口成功后，通知调用方的回调 */
    public interface UnbindCallback {
        /**
         * Receives a fixed string resource text, not anything taken from the server reply.
         */
        void onUnbindSuccess(String successMessage);
    }

    /** 供解绑确认弹窗的匿名类调用 requestUnbindWeChat。 */
    static void unbindWeChatFromInner(WeChatBindPresenter self, Context context, String skey, UnbindCallback callback) {
        // Delegates straight to requestUnbindWeChat with no checks of its own, so the permission
        // check and the confirmation are left to the caller.
        self.requestUnbindWeChat(context, skey, callback);
    }

    /** 供匿名 NetworkCallback 弹出错误信息。 */
    static void showMessageDialogFromInner(WeChatBindPresenter self, Context context, String message) {
        self.showMessageDialog(context, message);
    }

    /**
     * Acknowledge dialog titled with string_not_login_dialog_sm; both buttons only dismiss it, so
     * showing the message is its only effect.
     */
    private void showMessageDialog(Context context, String message) {
        DHBDialog dhbDialog = DialogFactory.showAcknowledgeDialog(context,
                context.getResources().getString(R.string.string_not_login_dialog_sm),
                message, new DHBDialog.ButtonClickListener() {
                    @Override
                    public void onPositiveClick(DHBDialog dialog, View view, Object data) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(DHBDialog dialog, View view, Object data) {
                        dialog.dismiss();
                    }
                });
        dhbDialog.show();
    }

    private void requestUnbindWeChat(Context context, String skey, UnbindCallback callback) {
        LoadingDialog.showLoading(context, context.getString(R.string.jiazaizhong_kh6));
        String baseUrl = C.BaseUrl;
        HashMap<String, Object> pm2;
        HashMap<String, Object> pm = new HashMap<String, Object>();
        pm2 = new HashMap<String, Object>();
        pm2.put("skey", skey);
        pm2.put("type", "app");
        // company_id is taken from the currently selected company at the moment of the call.
        pm2.put("company_id", C.getCurrentCompanyId());
        pm.put("c", "WeiXin");
        pm.put("a", "unbindBySkey");
        // Unlike requestBindWeChatAccount, val here holds the nested map itself rather than a JSON
        // string.
        pm.put("val", pm2);
        // Failures return to networkFailure below, which shows the text of result in the
        // presenter's message dialog.
        ZenviDexNet.doPostNoHandleError(context, new NetworkCallback() {
            @Override
            public void networkSuccess(int code, Object result) {
                // A null callback is allowed; the request still runs, and nobody is notified of
                // success.
                if (callback != null) {
                    callback.onUnbindSuccess(context.getResources().getString(R.string.string_wx_bind_text_content_hint));
                }
            }

            @Override
            public void networkFailure(int code, Object result) {
                WeChatBindPresenter.showMessageDialogFromInner(WeChatBindPresenter.this, context, result.toString());
            }

            @Override
            public void onTimeout(int code, Object result, Exception e) {
                // Timeouts and permission denials are passed to the default handlers in
                // NetworkCallbackHelper.
                NetworkCallbackHelper.defaultOnTimeout(this, code, result, e);
            }

            @Override
            public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
                NetworkCallbackHelper.defaultPermissionDenied(this, response, requestCode, code, message);
            }
        }, baseUrl, 2038, pm);
    }

    /** 绑定微信账户（请求 bindAppWechat，2037）。 */
    public void requestBindWeChatAccount(Context context, String name, String password, String pubkey, String opendId) {
        // The name is normalized and the password is encrypted with the caller's pubkey before the
        // loading dialog appears; only the encrypted form is placed in the request.
        String loginName = ToastUtils.normalize(name);
        String anewLevPwd = HexCodec.rsaEncryptWithPublicKey(password, pubkey);
        LoadingDialog.showLoading(context, context.getString(R.string.jiazaizhong_kh6));
        String baseUrl = C.BaseUrl;
        HashMap<String, Object> pm2;
        HashMap<String, String> pm = new HashMap<String, String>();
        pm2 = new HashMap<String, Object>();
        pm2.put("openid", opendId);
        pm2.put("accounts_name", loginName);
        pm2.put("accounts_pass", anewLevPwd);
        // The same action value and device fields are sent by
        // WeChatLoginPresenter.requestWeChatOpenId.
        pm2.put("action", "noSkey");
        pm2.put("source_device", "android");
        pm2.put("mac_device", DeviceIdUtil.getMacAddress(context.getApplicationContext()));
        pm2.put("company_id", C.getCurrentCompanyId());
        pm2.put("equipment_systerm", "android");
        pm2.put("equipment_mode", DeviceInfo.getModel());
        pm2.put("equipment_version", DeviceInfo.getVersion());
        pm2.put("equipment_uuid", DeviceInfo.getUuid(context.getApplicationContext()));
        pm2.put("app_version", AppUtils.getAppVersionTag());
        pm.put("c", "WeiXin");
        pm.put("a", "bindAppWechat");
        // pm holds only strings, so pm2 is turned into a JSON string by JsonUtil before it is
        // stored as val.
        String val = JsonUtil.mapToJsonString(pm2);
        pm.put("val", val);
        // No callback is passed; the request is identified only by code 2037, the same code
        // requestBindWeChatBySkey uses.
        ZenviDexNet.doPost(context, baseUrl, 2037, pm);
    }

    /** 按 skey 绑定微信账户（请求 bindBySkey，2037），成功后回调昵称。 */
    public void requestBindWeChatBySkey(Context context, String skey, String code, BindCallback callback) {
        LoadingDialog.showLoading(context, context.getString(R.string.jiazaizhong_kh6));
        String baseUrl = C.BaseUrl;
        HashMap<String, Object> pm2;
        HashMap<String, Object> pm = new HashMap<String, Object>();
        pm2 = new HashMap<String, Object>();
        pm2.put("skey", skey);
        pm2.put("code", code);
        pm2.put("type", "app");
        pm2.put("company_id", C.getCurrentCompanyId());
        pm.put("c", "WeiXin");
        pm.put("a", "bindBySkey");
        pm.put("val", pm2);
        ZenviDexNet.doPostWithHandleError(context, new NetworkCallback() {
            @Override
            public void networkSuccess(int code, Object result) {
                try {
                    // Expects a reply shaped like {"data":{"nike_name":...}}. A missing data
                    // object or key throws JSONException, which is printed, and the callback is
                    // skipped.
                    JSONObject mainObject = new JSONObject(result.toString());
                    JSONObject dataObject = mainObject.getJSONObject("data");
                    String nickname = dataObject.getString("nike_name");
                    if (callback != null) {
                        callback.onNickNameReceived(nickname);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void networkFailure(int code, Object result) {
            }

            @Override
            public void onTimeout(int code, Object result, Exception e) {
                NetworkCallbackHelper.defaultOnTimeout(this, code, result, e);
            }

            @Override
            public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
                NetworkCallbackHelper.defaultPermissionDenied(this, response, requestCode, code, message);
            }
        }, baseUrl, 2037, pm);
    }

    /**
     * 解绑微信：禁止解绑权限时弹窗；否则弹确认框，确认后调用 requestUnbindWeChat，成功后回调 UnbindCallback（提示成功）。
     */
    public void unbindWeChat(Context context, String skey, UnbindCallback callback) {
        // The permission flag is read from ConfigHelper each time this method is called.
        boolean forbidenwx = ConfigHelper.forbiddenUnbindWechatPermission(context);
        if (forbidenwx) {
            // When unbinding is forbidden, no confirmation dialog and no request follow; only the
            // message dialog appears.
            showMessageDialog(context, context.getResources().getString(R.string.string_forbidden_unbind_wechat));
        } else {
            DialogFactory.showSimpleDialog(context, new DHBDialog.ButtonClickListener() {
                @Override
                public void onPositiveClick(DHBDialog dialog, View view, Object data) {
                    dialog.dismiss();
                    // The dialog is dismissed first, and then the request starts and shows its own
                    // loading dialog.
                    WeChatBindPresenter.unbindWeChatFromInner(WeChatBindPresenter.this,context, skey, callback);
                }

                @Override
                public void onNegativeClick(DHBDialog dialog, View view, Object data) {
                    dialog.dismiss();
                }
            }, context.getResources().getString(R.string.string_ex_login_un_bind_dialog_content)).show();
        }
    }
}
