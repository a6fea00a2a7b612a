/*
 * Logout and login-log helpers that read and reset the shared session key AppUtils.extraStringOne.
 * A remote logout posts outLogin with that key, so it must run before clearLoginData, which sets
 * the key to null. logoutAndRedirectToLogin clears local state, opens LoginActivity and finishes
 * the other activities. Every request is a post to C.BaseUrl carrying c, a and a JSON-encoded val
 * map.
 */
package com.rs.dhb.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.push.PushHelper;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import prefs.ActivityHelper;
import prefs.DeviceInfo;
import prefs.PrefsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 登出/入口辅助类：统一处理“清理登录状态、跳转登录页、保存登录日志、远程退出”等操作。
 */
public class LogoutHelper {

  /**
   * 显示加载提示并调用远程接口 outLogin 通知服务端登出。
   */
  public void logoutRemote(Context context) {
    LoadingDialog.show(context, context.getString(R.string.jiazaizhong_kh6));
    // 通知服务端登出
    String url = C.BaseUrl;
    Map<String, String> params = new HashMap<>();
    params.put("skey", AppUtils.extraStringOne);
    Map<String, String> requestParams = new HashMap<>();
    requestParams.put("c", "DingHuo");
    requestParams.put("a", "outLogin");
    requestParams.put("val", JsonUtil.mapToJsonString(params));
    // Tagged with ZenviDexNet.LOGINOUT and sent through the error-handling variant, unlike the
    // plain doPost in saveLoginLog.
    ZenviDexNet.doPostWithHandleError(context, url, ZenviDexNet.LOGINOUT, requestParams);
  }

  /**
   * Fragment 版远程登出
   */
  public void logoutRemote(Context context, Fragment fragment) {
    LoadingDialog.show(context, context.getString(R.string.jiazaizhong_kh6));
    String url = C.BaseUrl;
    Map<String, String> params = new HashMap<>();
    params.put("skey", AppUtils.extraStringOne);
    Map<String, String> requestParams = new HashMap<>();
    requestParams.put("c", "DingHuo");
    requestParams.put("a", "outLogin");
    requestParams.put("val", JsonUtil.mapToJsonString(params));
    // Same request, but the fragment, not the context, is handed to the network call.
    ZenviDexNet.doPostWithHandleError(fragment, url, ZenviDexNet.LOGINOUT, requestParams);
  }

  /**
   * 仅清理本地登录状态，不涉及远程接口与页面跳转。
   */
  public void clearLoginData(Context context) {
    try {
      // All the steps share one try block. If an earlier step throws, the later preferences and
      // the in-memory key stay uncleared, and the error is only printed.
      PushHelper.stopRemoteService();
      PrefsUtils.save(context, "budgetFilter", null);
      PrefsUtils.save(context, "order_screening", null);
      PrefsUtils.save(context, "paymentrecordFilter", null);
      PrefsUtils.save(context, "newversion", null);
      PrefsUtils.save(context, "p_skey", null);
      AppUtils.extraStringOne = null;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 清理本地登录信息并跳转到登录页，随后关闭登录页以外的页面。
   */
  public void logoutAndRedirectToLogin(Activity activity) {
    Context context = activity;
    // The order matters: clear first, then start the login page, then finish every other activity
    // by canonical name so that the new LoginActivity is the one left.
    clearLoginData(context);
    // 跳转到登录页
    Intent intent = new Intent(context, LoginActivity.class);
    AppUtils.startActivityWithAnim(intent, activity);
    ActivityHelper.finishAllExcept(LoginActivity.class.getCanonicalName());
  }

  /**
   * 业务侧可选：保存登录日志。
   */
  public void saveLoginLog(Context context, String skey) {
    // The flag is reset before the request is sent, whether or not the request succeeds.
    AppUtils.loginLogFlag = false;
    String url = C.BaseUrl;
    Map<String, String> params = new HashMap<>();
    params.put("skey", skey);
    params.put("equipment_systerm", "android");
    params.put("equipment_mode", DeviceInfo.getDeviceModel());
    params.put("equipment_version", DeviceInfo.getSystemVersion());
    params.put("equipment_uuid", DeviceInfo.getDeviceId(context.getApplicationContext()));
    params.put("app_version", AppUtils.getAppVersionTag());
    Map<String, String> requestParams = new HashMap<>();
    requestParams.put("c", "DingHuo");
    requestParams.put("a", "saveLogLogin");
    requestParams.put("val", JsonUtil.mapToJsonString(params));
    // The literal 650 is the request code; no error-handling wrapper or loading dialog is used.
    ZenviDexNet.doPost(context, url, 650, requestParams);
  }

  public void dismissProgress() {
    ActivityHelper.dismissProgress();
  }
}
