/*
 * Application subclass that, on process start, publishes itself through static fields (appContext,
 * instance, AppUtils.appContext), measures the screen, and gives each non-main process its own
 * WebView data directory. It then sets up toasts and Umeng, runs either SdkInitializer.initSdks or
 * SdkInitializer.configIm depending on a stored preference, and initialises the domain manager.
 * Launch tracing wraps attachBaseContext and most of onCreate. A lifecycle callback keeps a weak
 * reference to the most recently started activity, so callers can reach the foreground activity
 * without keeping it alive.
 */
package com.rs.dhb.base.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;

import com.efs.sdk.launch.LaunchManager;
import com.lzf.easyfloat.utils.LifecycleUtils;
import com.orhanobut.logger.Logger;
import com.rs.dhb.config.DebugConfig;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.redpack.WxAccessToken;
import com.rs.dhb.tools.okhttp.domain.DomainManager;
import com.rs.dhb.utils.CommonUtil;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.subjects.PublishSubject;

import java.lang.ref.WeakReference;

import prefs.PrefsUtils;
import prefs.ToastUtils;
import rs.dhb.manager.Utils.ActivityLifecycleListener;

public class DhbApplication extends Application {

    /**
     * Created when the class is first loaded and bound to that thread's Looper; the framework
     * builds the Application on the main thread, so runOnMainThread posts there.
     */
    private static final Handler mainHandler = new Handler();
    private WxAccessToken wxAccessToken;
    public static Context appContext;
    /**
     * Replaced on every activity start and cleared when that same activity stops; being weak, it
     * does not stop a finished activity from being collected.
     */
    public WeakReference<Activity> currentActivityRef;

    /**
     * Must run after onCreate sets appContext and instance, since both toast libraries are
     * initialised from them.
     */
    private void initSdks() {
        //toast
        ToastUtils.init(getAppContext());
        com.hjq.toast.ToastUtils.init(instance);
    }

    public static void runOnMainThread(Runnable runnable) {
        // Always queues the runnable, so it runs later even when called from the main thread.
        mainHandler.post(runnable);
    }


    public static APPConfigResult.APPConfigData appConfig;/* 获取APP配置的接口的数据 */
    /**
     * A PublishSubject does not replay, so subscribers only get configs emitted after they
     * subscribe.
     */
    public PublishSubject<APPConfigResult.APPConfigData> appConfigSubject = PublishSubject.create();
    public static String extraStringOne = "",extraStringTwo = "";
    public static DhbApplication instance;


    public static Context getAppContext(){
        // Null until onCreate runs.
        return appContext;
    }





    private void initWebViewDataSuffix() {

        // 非主进程使用单独的WebView数据目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = CommonUtil.getCurrentProcessName();
            String packageName = "com.rs.bhjkyy.com";
            if (processName != null && !packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Start and end trace markers bracket the framework's attachBaseContext.
        LaunchManager.onTraceApp(this, "app_attachBaseContext", true);
        super.attachBaseContext(base);
        LaunchManager.onTraceApp(this, "app_attachBaseContext", false);
    }

    public Activity getCurrentActivity() {
        // Null when nothing has started yet, when the current activity has stopped, or when it has
        // been collected.
        return currentActivityRef == null ? null : currentActivityRef.get();
    }

    public WxAccessToken getWxAccessToken() {
        return wxAccessToken;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void addActivityCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        registerActivityLifecycleCallbacks(callbacks);
    }

    public void setWxAccessToken(WxAccessToken wxAccessToken) {
        this.wxAccessToken = wxAccessToken;
    }

    @Override
    public void onCreate() {
        LaunchManager.onTraceApp(this, "app_onCreate", true);
        super.onCreate();

        // Forces the light theme whatever the system setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // These statics must be set before the steps below, which read them through getAppContext,
        // instance and AppUtils.appContext.
        appContext = this;
        instance = this;
        AppUtils.appContext = this;
        AppUtils.initScreenSize(appContext);

        /* 初始化webview */
        initWebViewDataSuffix();

        /* 初始化各种sdk */
        initSdks();

        /* 友盟相关 */
        UMConfigure.setLogEnabled(DebugConfig.debug);
        UMConfigure.preInit(appContext, "YOUR_UMENG_APP_KEY", "DHB_NEW_SDK");

        // A stored value of exactly 2 runs the full SDK initialisation; any other value runs only
        // configIm.
        if (PrefsUtils.getInt(appContext, "phone_right_version") == 2) {
            SdkInitializer.initSdks(false);
        } else {
            SdkInitializer.configIm(this);
        }
        /* 设置域名 */
        DomainManager.init(this);

        // The trace ends here, so the lifecycle registrations below fall outside the measured
        // span.
        LaunchManager.onTraceApp(this, "app_onCreate", false);

        LifecycleUtils.INSTANCE.setLifecycleCallbacks(this);
        addActivityCallbacks(new ActivityLifecycleListener());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
                // On a switch from A to B, B starts before A stops, so clearing only when A is
                // still current keeps B as the current activity.
                if (activity == getCurrentActivity()) {
                    currentActivityRef = null;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                currentActivityRef = new WeakReference<Activity>(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The framework does not call onTerminate on real devices, so this shutdown only runs in
        // emulated environments.
        com.orm.SugarContext.terminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.i("--->>>dhb onTrimMemory level:" + level);
    }

}
