/*
 * Drives WeChat login for one Activity: it requests an OpenId login with an authorization code and
 * turns the server reply into navigation. A reply passes through handleLoginResponse into
 * handleLoginData. That method stops at a bind prompt when data.tag is "1", saves a login name,
 * then routes type "M" to MHomeActivity, is_more "T" to ChoiseProviderActivity and the rest to
 * HomeActivity. Both home routes run inside DomainSwitcher.runSafely. The two non-merchant routes
 * store skey under p_skey and in AppUtils.extraStringOne before starting. The merchant route
 * passes it as an intent extra and stores it under p_mskey. The 2035, 2036 and 505 requests get no
 * callback here.
 */
package com.rs.dhb.login.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.login.activity.ChoiseProviderActivity;
import com.rs.dhb.login.activity.CustomizedBindWxAccountActivity;
import com.rs.dhb.pay.wechat.WeChatPayHelper;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.tools.okhttp.domain.DomainManager;
import com.rs.dhb.tools.okhttp.domain.DomainSwitcher;
import com.rs.dhb.wxapi.WXEntryActivity;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;

import prefs.ActivityHelper;
import prefs.DeviceIdUtil;
import prefs.DeviceInfo;
import prefs.PrefsUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.Utils.DialogFactory;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.view.DHBDialog;

import util.StringUtils;

/**
 * Presenter：微信登录业务流程。
 * <p>负责：请求微信 OpenId 登录、处理接口响应（绑定分支 / 单商圈 / 多商圈分支）、弹出提示对话框、
 * 请求登录配置及重置微信登录。
 */
public class WeChatLoginPresenter {

    /**
     * The Activity used for dialogs, preferences, navigation and requests, kept for the
     * presenter's whole lifetime.
     */
    private Activity activity;

    public WeChatLoginPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Static accessor that the anonymous dialog listener in showBindAccountDialog uses to reach
     * activity.
     */
    static Activity getActivity(WeChatLoginPresenter presenter) {
        return presenter.activity;
    }

    /**
     * 处理登录接口返回：绑定判断 → 账号持久化 → M/S 端分支。
     *
     * @param jsonObject 接口返回结果（含 data）
     * @param acc        登录名（可为空）
     */
    public void handleLoginData(JSONObject jsonObject, String acc) {
        try {
            JSONObject dataJson = jsonObject.getJSONObject("data");
            // A bind prompt ends the flow here, before any login name is saved.
            if (isBindRequired(dataJson)) return;
            persistLoginName(acc, dataJson);
            String skey = dataJson.getString("skey");
            // A skey that StringUtils treats as empty stops the flow with no navigation, after the
            // login name has already been saved.
            if (StringUtils.isEmpty(skey)) return;
            String type = dataJson.getString("type");
            // Only the exact value "M" takes the merchant route; e.g. "S" or "m" goes to
            // routeAfterLogin.
            if (type.equals("M")) {
                // The navigation is handed to DomainSwitcher.runSafely as a lambda together with
                // skey; enterMerchantHome declares throws Exception, so the lambda can pass JSON
                // errors on to runSafely.
                DomainSwitcher.runSafely(activity, skey, null, () -> enterMerchantHome(dataJson, skey));
            } else {
                routeAfterLogin(dataJson, skey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接口响应入口：解析 result 并调用 handleLoginData。
     *
     * @param result 接口返回结果（JSON 字符串或可转为 JSONObject）
     */
    public void handleLoginResponse(Object result) {
        try {
            // acc is null here, so persistLoginName can use only accounts_name from the reply.
            handleLoginData(new JSONObject(result.toString()), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isBindRequired(JSONObject dataJson) {
        try {
            // isNull is true both when tag is absent and when it is JSON null; in either case
            // login continues.
            if (!dataJson.isNull("tag")) {
                String tag_value = dataJson.getString("tag");
                // openid is read before tag's value is tested; if openid is missing, the exception
                // is caught and false is returned, so normal login continues even when tag is "1".
                String openId = dataJson.getString("openid");
                // Only tag "1" triggers the prompt; e.g. "0" or "" returns false.
                if (!TextUtils.isEmpty(tag_value) && tag_value.equals("1")) {
                    showBindAccountDialog(openId);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void persistLoginName(String acc, JSONObject dataJson) throws JSONException {
        // A non-empty acc wins over accounts_name; when neither is available, the stored
        // login_name is left as it was.
        if (!TextUtils.isEmpty(acc)) {
            PrefsUtils.saveString(activity, "login_name", acc);
        } else {
            if (!dataJson.isNull("accounts_name")) {
                String accountName = dataJson.getString("accounts_name");
                PrefsUtils.saveString(activity, "login_name", accountName);
            }
        }
    }

    private void routeAfterLogin(JSONObject dataJson, String skey) throws JSONException {
        String _is_more = dataJson.getString("is_more");
        // getString above already throws if is_more is missing; any value other than exactly "T"
        // leads to the home route.
        if ("T".equals(_is_more)) {
            // Provider choice starts directly, without going through DomainSwitcher.
            startChoiseProvider(skey);
        } else {
            DomainSwitcher.runSafely(activity, skey, null, () -> enterHome(skey));
        }
    }

    private void enterHome(String skey) throws Exception {
        startHomeActivity(activity, skey);
    }

    private void enterMerchantHome(JSONObject dataJson, String skey) throws Exception {
        startMHomeActivity(activity, dataJson, skey);
    }

    /**
     * Same steps as startHomeActivity, except for the target activity and hometitleimg being set
     * to false.
     */
    private void startChoiseProvider(String skey) {
        PrefsUtils.putString(activity.getApplicationContext(), "p_skey", skey);
        AppUtils.extraStringOne = skey;
        Intent intent = new Intent(activity, ChoiseProviderActivity.class);
        PrefsUtils.putBoolean(activity, "hometitleimg", false);
        AppUtils.startActivityWithAnim(intent, activity);
        ActivityHelper.recordActivity(ChoiseProviderActivity.class.getCanonicalName());
    }

    public static void startHomeActivity(Activity activity, String skey) {
        PrefsUtils.putString(activity.getApplicationContext(), "p_skey", skey);
        AppUtils.extraStringOne = skey;
        Intent intent = new Intent(activity, HomeActivity.class);
        PrefsUtils.putBoolean(activity, "hometitleimg", true);
        AppUtils.startActivityWithAnim(intent, activity);
        ActivityHelper.recordActivity(HomeActivity.class.getCanonicalName());
    }

    public static void startMHomeActivity(Activity activity, JSONObject dataJson, String skey) throws JSONException {
        Intent intent = new Intent(activity, MHomeActivity.class);
        intent.putExtra("p_mskey", skey);
        // company_var is read before startActivity, so a missing key throws and no navigation
        // takes place.
        String company_var = dataJson.getString("company_var");
        intent.putExtra("company_var", company_var);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        // Unlike the other routes, the preferences are written after the activity has started, and
        // extraStringOne is left unchanged.
        PrefsUtils.putString(activity.getApplicationContext(), "p_mskey", skey);
        PrefsUtils.putString(activity.getApplicationContext(), "company_var", company_var);
        ActivityHelper.recordActivity(MHomeActivity.class.getCanonicalName());
    }

    /** 弹出绑定账号对话框（绑定分支）；确定时跳转 CustomizedBindWxAccountActivity */
    public void showBindAccountDialog(String openId) {
        DialogFactory.showSimpleDialog(activity, new DHBDialog.ButtonClickListener() {
                    @Override
                    public void onPositiveClick(DHBDialog dialog, View view, Object data) {
                        // Uses the presenter's activity rather than the dialog, and starts the
                        // bind screen before dismissing the dialog.
                        CustomizedBindWxAccountActivity.start(getActivity(WeChatLoginPresenter.this), openId);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(DHBDialog dialog, View view, Object data) {
                        dialog.dismiss();
                    }
                }, activity.getResources().getString(R.string.string_ex_login_bind_dialog_content))
                .show();
    }

    /** 请求 loginMethodSet 接口（2035） */
    public void unsetWeChatLoginMethod() {
        HashMap<String, String> param = new HashMap<String, String>();
        String baseUrl = C.BaseUrl;
        HashMap<String, Object> pm2 = new HashMap<String, Object>();
        pm2.put("action", "noSkey");
        pm2.put("company_id", C.getCurrentCompanyId());
        param.put("c", "WeiXin");
        param.put("a", "loginMethodSet");
        String val = JsonUtil.mapToJsonString(pm2);
        param.put("val", val);
        // No callback is attached; the request is identified only by code 2035.
        ZenviDexNet.doPost(activity, baseUrl, 2035, param);
    }

    /**
     * 参数为 true 时弹出提示对话框并返回 false，否则返回 true。
     *
     * @param forbidenwx 是否需要弹出提示
     * @return 未弹窗时为 true
     */
    public boolean checkLoginOrShowDialog(boolean forbidenwx) {
        if (forbidenwx) {
            // Both buttons only dismiss the dialog; the return value is decided before the user
            // responds.
            DHBDialog dhbDialog = DialogFactory.showAcknowledgeDialog(activity,
                    activity.getResources().getString(R.string.string_not_login_dialog_sm),
                    activity.getResources().getString(R.string.string_not_login_dialog_content),
                    new DHBDialog.ButtonClickListener() {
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
            return false;
        }
        return true;
    }

    /** 请求登录配置（505） */
    public void requestLoginConfig() {
        LoadingDialog.showLoading(activity, activity.getString(R.string.jiazaizhong_kh6));
        // The "dhb168-passport" entry of the domain map is cast to String; e.g. a domain D gives
        // the GET URL D + "/login/mConf" with request code 505.
        String domain = (String) DomainManager.getDomains().get("dhb168-passport");
        String config_url = domain + "/login/mConf";
        ZenviDexNet.doGet(activity, config_url, 505);
    }

    /** 重新发起微信登录授权 */
    public void resetWeChatSession() {
        // Login mode is set on WXEntryActivity first; then the WeChat API is registered and the
        // auth request is sent, both with the application context, while a loading dialog with
        // empty text is showing.
        WXEntryActivity.setLoginMode(activity, true);
        LoadingDialog.showLoading(activity, "");
        WeChatPayHelper.registerWeChat(activity.getApplicationContext());
        WeChatPayHelper.sendLoginAuth(activity.getApplicationContext());
    }

    /** 用微信授权 code 请求 OpenId 登录（2036）。 */
    public void requestWeChatOpenId(String code) {
        LoadingDialog.showLoading(activity, activity.getString(R.string.jiazaizhong_kh6));
        String baseUrl = C.BaseUrl;
        HashMap<String, Object> pm2 = new HashMap<String, Object>();
        pm2.put("code", code);
        pm2.put("action", "noSkey");
        pm2.put("source_device", "android");
        pm2.put("mac_device", DeviceIdUtil.getMacAddress(activity.getApplicationContext()));
        pm2.put("company_id", C.getCurrentCompanyId());
        pm2.put("equipment_systerm", "android");
        pm2.put("equipment_mode", DeviceInfo.getModel());
        pm2.put("equipment_version", DeviceInfo.getVersion());
        pm2.put("equipment_uuid", DeviceInfo.getUuid(activity.getApplicationContext()));
        pm2.put("app_version", AppUtils.getAppVersionTag());
        HashMap<String, String> pm = new HashMap<>();
        pm.put("c", "WeiXin");
        pm.put("a", "getAppOpenId");
        // pm2 is turned into a JSON string for val, the same form that requestBindWeChatAccount
        // sends.
        String val = JsonUtil.mapToJsonString(pm2);
        pm.put("val", val);
        ZenviDexNet.doPost(activity, baseUrl, 2036, pm);
    }
}
