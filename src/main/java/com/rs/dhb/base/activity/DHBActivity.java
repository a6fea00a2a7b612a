/*
 * Base activity for most screens, which run the same set-up and lifecycle hooks. onCreate checks
 * recovery, sets the theme, status bar style and portrait orientation, registers the activity in
 * o3.ActivityStack and may start the push agent; onDestroy cancels this activity's OkHttp requests
 * and unregisters it. Analytics page start and end are reported in onResume and onPause under
 * pageName, and onStop syncs drafts unless a subclass turns this off. The permission helpers only
 * add a fixed prompt text before delegating to PermissionHelper. Subclasses shape the status bar
 * through isFullScreen, useDefaultStatusBar and getStatusBarColor.
 */
package com.rs.dhb.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import com.efs.sdk.launch.LaunchManager;
import com.rs.push.R;
import com.rs.push.action.ActivityHelper;
import com.rs.push.action.ActivityHost;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.permissions.PermissionHelper;
import com.rs.dhb.push.PushHelper;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.Logger;
import com.rs.dhb.utils.StatusBarUtils;
import com.rs.dhb.utils.VerifyRecoverUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import data.dhb.CartManager;
import data.dhb.DraftSyncHelper;

import loading.LoadingHelper;

import prefs.PrefsUtils;

@SuppressLint("Registered")
public class DHBActivity extends AppCompatActivity implements ActivityHost {

  /**
   * Replaced in onCreate by the subclass's simple name, so analytics start and end events pair up
   * under the concrete page name.
   */
  private String pageName = "DHBActivity";
  protected Context context;
  /**
   * Set only once, in onCreate, and never reset to false here.
   */
  protected boolean networkUnavailable = false;

  /**
   * 蓝牙权限请求（Android 12 及以上请求蓝牙权限，否则请求定位权限）
   *
   * @param callback 授权结果回调
   */
  public void requestBluetoothPermission(PermissionHelper.PermissionCallback callback) {
    // On Android 12 (API 31) and later the connect permission is asked for; older versions ask for
    // location instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      PermissionHelper.requestBluetoothConnectPermission(
          this,
          "该功能需要使用蓝牙权限，如果拒绝会导致软件蓝牙连接失败，是否允许?",
          true, callback);
    } else {
      PermissionHelper.requestBluetoothLocationPermission(
          this,
          "蓝牙打印需要使用定位功能，如果拒绝可能会导致搜索不到蓝牙设备，是否同意?",
          true, callback);
    }
  }

  /**
   * 相机权限请求
   *
   * @param callback 授权结果回调
   */
  public void requestCameraPermission(PermissionHelper.PermissionCallback callback) {
    PermissionHelper.requestCameraPermission(this,
        "该功能需要使用相机权限，如果不同意会导致软件无法进行扫码，拍摄商品图片，支付凭证等，是否同意?",
        callback);
  }

  /**
   * IM 权限请求（存储 + 相机/录音）
   *
   * @param callback 授权结果回调
   */
  public void requestImPermissions(PermissionHelper.PermissionCallback callback) {
    PermissionHelper.requestImPermission(this,
        "IM功能需要使用存储，拍照和录音权限，以便发送图片和语音消息，如果拒绝则该功能不能正常使用，是否同意?",
        callback);
  }

  /**
   * 蓝牙定位权限请求
   *
   * @param callback 授权结果回调
   */
  public void requestBluetoothLocationPermission(PermissionHelper.PermissionCallback callback) {
    PermissionHelper.requestBluetoothLocationPermission(this,
        "蓝牙打印需要使用定位功能，如果拒绝可能会导致搜索不到蓝牙设备，是否同意?",
        true, callback);
  }

  /**
   * 定位权限请求
   *
   * @param callback 授权结果回调
   */
  public void requestLocationPermission(PermissionHelper.PermissionCallback callback) {
    PermissionHelper.requestBluetoothLocationPermission(this,
        "该功能需要使用定位功能，如果拒绝会导致软件定位失败，是否同意?",
        true, callback);
  }

  /**
   * 定位权限请求（带附加开关）
   *
   * @param callback             授权结果回调
   * @param forceApplyLocationService 传给 PermissionHelper 的附加开关
   */
  public void requestLocationPermissionWithFlag(PermissionHelper.PermissionCallback callback,
      boolean forceApplyLocationService) {
    // The flag is passed to PermissionHelper without change.
    PermissionHelper.requestBluetoothLocationPermissionWithSettings(
        this,
        "该功能需要使用定位功能，如果拒绝会导致软件定位失败，是否同意?",
        callback,
        forceApplyLocationService);
  }

  /**
   * 通知权限授权。
   */
  public void requestNotificationPermission(PermissionHelper.PermissionCallback callback) {
    PermissionHelper.requestNotificationPermission(this,
        "软件需要使用通知权限，以便即时收到系统通知，如果拒绝会导致这些功能异常，是否同意?",
        callback);
  }

  /**
   * 获取手机电话状态信息权限授权
   *
   * @param callback 授权结果回调
   */
  public void requestPhoneStatePermission(PermissionHelper.PermissionCallback callback) {
    PermissionHelper.requestPhoneStatePermission(this,
        "软件需要使用手机状态权限，以便对PDA设备的有效性进行识别，如果拒绝可能导致PDA使用异常，是否同意?",
        callback);
  }

  /**
   * 内存读取权限
   */
  public void requestStorageReadPermission(PermissionHelper.PermissionCallback callback) {
    PermissionHelper.requestStoragePermission(this,
        "软件需要使用内存读取权限，以便进行系统日志存储，商品图片缓存和文件下载，如果拒绝会导致这些功能异常，是否同意?",
        callback);
  }

  /**
   * 相机和内存读取权限（拍照）
   */
  public void requestCameraAndStoragePermission(PermissionHelper.PermissionCallback callback) {
    PermissionHelper.requestTakePhotoPermission(this,
        "该功能需要使用相机，文件存储权限，如果不同意会导致软件无法进行拍照，是否同意?",
        callback);
  }

  /**
   * When true, onCreate uses a translucent status bar rather than a colored one.
   */
  protected boolean isFullScreen() {
    return false;
  }

  /**
   * Returns a color resource id, not a color value. setStatusBarColorRes resolves it.
   */
  protected int getStatusBarColor() {
    return R.color.bg_m_home_bg1;
  }

  /**
   * True only when the process name equals that exact string, so any other process of the app gets
   * false.
   */
  protected boolean isMainProcess() {
    String processName = CommonUtil.getCurrentProcessName();
    if ("com.rs.bhjkyy.com".equals(processName)) {
      return true;
    }

    return false;
  }

  /**
   * 是否使用默认状态栏样式
   */
  public boolean useDefaultStatusBar() {
    return false;
  }

  /**
   * Clears the cart cache, stops the push service, nulls five stored filter and session keys and
   * the two AppUtils extras, then opens the login screen and finishes this activity.
   */
  public void logout() {
    CartManager.clearCache();
    PushHelper.stopRemoteService();
    PrefsUtils.putValue(DHBActivity.this, "budgetFilter", null);
    PrefsUtils.putValue(DHBActivity.this, "order_screening", null);
    PrefsUtils.putValue(DHBActivity.this, "paymentrecordFilter", null);
    PrefsUtils.putValue(DHBActivity.this, "newversion", null);
    PrefsUtils.putValue(DHBActivity.this, "p_skey", null);

    AppUtils.extraStringOne = null;
    AppUtils.extraStringTwo = null;
    Intent intent = new Intent(this, LoginActivity.class);
    AppUtils.startActivityWithAnim(intent, this);
    finish();
  }

  /**
   * Subclasses return false to skip the draft sync in onStop.
   */
  protected boolean shouldReportOnStop() {
    return true;
  }

  protected void onAfterCreate() {

  }

  /**
   * The argument is a color resource id; it is resolved to a color before it is applied.
   */
  public void setStatusBarColorRes(int color) {
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    getWindow().setStatusBarColor(getResources().getColor(color));
  }

  public void back(View view) {
    finish();
  }

  @Override
  public void finish() {
    super.finish();
    // The loading dialog tied to this activity is dismissed after finishing, so it does not stay
    // on screen once the page closes.
    LoadingHelper.dismiss(this);
  }

  @Override
  public Context getContext() {
    return this;
  }

  @Override
  @NonNull
  public AppCompatDelegate getDelegate() {
    // Returns the skin-aware delegate in place of the default AppCompat one.
    return SkinAppCompatDelegateImpl.get(this, this);
  }

  @Override
  public Activity getActivity() {
    return ActivityHelper.getActivity(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    VerifyRecoverUtils.checkAndRecover(this);
    LaunchManager.onTracePage(this, "page_onCreate",
        true);
    context = this;

    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
      // An exact match on API 26 gets its own theme; every other version uses ThemeOrange.
      this.setTheme(R.style.ThemeOrangeEight);
    } else {
      this.setTheme(R.style.ThemeOrange);
    }
    pageName = this.getClass().getSimpleName();
    if (!ZenviDexNet.checkNetworkState(this)) {
      networkUnavailable = true;
    }
    // Example: with the feature on, on a model other than EVA-AL10, in a secondary process, with a
    // subclass that keeps all three hooks false, the translucent flags are cleared and the color
    // from getStatusBarColor is applied. If any hook is true, or in the main process, the bar
    // stays translucent.
    if (AppUtils.isFeatureEnabled() && !"EVA-AL10".equals(Build.MODEL)) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      if (useDefaultStatusBar() || isMainProcess() || isFullScreen()) {
        StatusBarUtils.setTranslucent(this);
      } else {
        getWindow().clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setStatusBarColorRes(getStatusBarColor());
      }
    }
    // Every screen is forced to portrait, whatever orientation the manifest asks for.
    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置成竖屏
    }
    o3.ActivityStack.addActivity(this);
    Logger.error("DHBActivity", "this is " + pageName
        + "\n===============================================================");
    int mpush = PrefsUtils.getInt(this, "phone_right_version");
    // The push agent is started only when the stored value is exactly 2.
    if (mpush == 2) {
      PushAgent.getInstance(this).onAppStart();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancels the HTTP requests tagged with this activity, so none of them deliver results to a
    // destroyed screen.
    OkHttpUtils.getInstance().cancelTag(this);
    o3.ActivityStack.removeActivity(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(pageName);
    MobclickAgent.onPause(this);

  }

  @Override
  protected void onRestart() {
    super.onRestart();
    LaunchManager.onTracePage(this, "page_onReStart",
        true);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart(pageName);
    MobclickAgent.onResume(this);

    // Records the screen now in front. DHBFragment writes the same field when it is shown, so the
    // most recent resume of a page in view wins.
    CartManager.pendingAddId = getClass().getSimpleName();
    LaunchManager.onTracePage(this, "page_onResume",
        false);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onStart() {
    super.onStart();
    LaunchManager.onTracePage(this, "page_onStart",
        true);
  }

  @Override
  protected void onStop() {
    super.onStop();
    LaunchManager.onTracePage(this, "page_onStop",
        true);

    if (shouldReportOnStop()) {
      // A new helper is built on each stop; context is the activity itself, set in onCreate.
      DraftSyncHelper draftService = new DraftSyncHelper();
      draftService.syncDraftIfNeeded(context);
    }
  }

  @Override
  public void openActivity(Class clazz) {
    ActivityHelper.startActivityOfClass(this, clazz);
  }
}
