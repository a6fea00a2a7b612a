/*
 * Detects a response whose skey is present but empty, in either a JSON-string or a nested-map
 * payload. Logging out clears user data and then opens the launch screen.
 */
package com.rs.dhb.utils;

import android.content.Context;
import android.content.Intent;

import com.rs.dhb.login.activity.LaunchActivity;

import java.util.Map;

import org.json.JSONObject;

import prefs.ActivityHelper;
import util.StringUtils;

public class LoginUtil {

    /**
     * 检查JSON字符串数据中的skey是否为空
     */
    public static boolean isSkeyMissingInJson(Map<String, String> map) {
        if (map != null) {
            try {
                String val = map.get("val");
                if (!StringUtils.isEmpty(val)) {
                    JSONObject jsonObj = new JSONObject(val);
                    // Only an skey key that exists and is empty counts. A missing key, a missing
                    // val or malformed JSON all give false, the last through the caught exception.
                    if (jsonObj.has("skey") && StringUtils.isEmpty(jsonObj.getString("skey"))) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 检查Map数据中的skey是否为空
     */
    public static boolean isSkeyMissingInMap(Map<String, Object> dataMap) {
        if (dataMap != null) {
            try {
                Object value = dataMap.get("val");
                if (value != null && value instanceof Map) {
                    Map<String, Object> valMap = (Map<String, Object>) value;
                    // A non-string skey makes the cast throw ClassCastException, which is caught,
                    // so the result is false.
                    if (valMap.containsKey("skey") && StringUtils.isEmpty((String) valMap.get("skey"))) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 清除登录数据
     */
    public static void clearLoginData() {
        ActivityHelper.clearUserData();
    }

    /**
     * 清除登录数据并跳转到启动页
     */
    public static void logoutToLaunch(Context context) {
        if (context != null) {
            try {
                // User data is cleared before the launch screen starts, so it stays cleared even
                // if startActivity throws; that exception is printed and swallowed.
                clearLoginData();
                Intent intent = new Intent(context, LaunchActivity.class);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
