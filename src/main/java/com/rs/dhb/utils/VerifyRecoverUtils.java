/*
 * Restores two statically held configurations from shared preferences when an activity starts and
 * both are missing. checkAndRecover is the entry point. It logs the current state and skips
 * activities whose simple class name is on a whitelist. Only then does it call restoreConfigs,
 * which parses each stored JSON string into its static field. Any exception along the way is
 * printed and swallowed, so callers never see a failure.
 */
package com.rs.dhb.utils;

import android.app.Activity;

import com.orhanobut.logger.Logger;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.APPConfigResult;
import com.zenvidex.dhbplugin.json.JsonUtil;

import prefs.PrefsUtils;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;

//校验恢复工具类
public class VerifyRecoverUtils {
    //恢复相关配置
    private static void restoreConfigs(Activity activity) throws Exception {
        // Each config is restored on its own: a missing key leaves only that static field null,
        // while the other may still be filled.
        String APPConfigStr = PrefsUtils.getString(activity.getApplicationContext(), "system_set");
        if (APPConfigStr != null) {
            // Parsing overwrites the application-wide static field that other code reads.
            DhbApplication.appConfig = (APPConfigResult.APPConfigData) JsonUtil.parseObject(APPConfigStr, APPConfigResult.APPConfigData.class);
        }
        String systemInfoStr = PrefsUtils.getString(activity.getApplicationContext(), "m_system_set");
        if (systemInfoStr != null) {
            MHomeActivity.systemInfo = (ManagerSystemInfoResult.ManagerSystemInfo) JsonUtil.parseObject(systemInfoStr, ManagerSystemInfoResult.ManagerSystemInfo.class);
        }
        Logger.i("--->>>VerifyRecoverUtils recover 恢复完成 订货端配置:" + DhbApplication.appConfig +",管理端配置:" + MHomeActivity.systemInfo);
    }

    public static void checkAndRecover(Activity activity) {
        try {
            String simpleName = activity.getClass().getSimpleName();
            Logger.i("--->>>VerifyRecoverUtils 订货端配置:" + DhbApplication.appConfig +",管理端配置:" + MHomeActivity.systemInfo +",当前启动的界面：" + simpleName);
            // Restoration runs only when both fields are null; if either is set, nothing is
            // reloaded, even when the other is missing.
            if ((null == DhbApplication.appConfig && MHomeActivity.systemInfo == null)) {
                // Whitelisted activity names skip restoration entirely, so those screens start
                // with both configs still null.
                if (ActivityWhitelist.getInstance().getNames().contains(simpleName)) {
                    return;
                }
                restoreConfigs(activity);
            }
        } catch (Exception e) {
            // Parse or preference failures are printed and ignored; the static fields keep
            // whatever values were set before the error.
            e.printStackTrace();
        }
    }

}
