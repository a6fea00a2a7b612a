/*
 * Wraps the NIM and IM kit clients: logging in with an account and token, optionally saving them
 * in preferences, logging out, reading status and unread counts, observing incoming messages and
 * opening a one-to-one chat. login is the single route into IMKitClient.loginIM. loginWithAccount
 * guards it and never saves, and getSavedLoginInfo reads back what saveLoginInfo stored.
 */
package com.rs.dhb.utils;

import android.app.Activity;
import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.yunxin.kit.corekit.im.IMKitClient;
import com.netease.yunxin.kit.corekit.im.login.LoginCallback;
import com.netease.yunxin.kit.corekit.route.XKitRouter;
import com.rs.dhb.base.activity.DHBActivity;

import java.util.List;

import prefs.PrefsUtils;
import prefs.ToastUtils;
import util.StringUtils;

/**
 * IM登录工具类
 */
public class ImLoginUtil {

    /**
     * 打开聊天
     */
    public static void openChat(Context context, String account, int memberId) {
        // Only a DHBActivity can request the IM permissions, and the chat opens from its callback
        // whatever the result. Any other context just shows a toast.
        if (context instanceof DHBActivity) {
            ((DHBActivity) context).requestImPermissions(granted -> navigateToChat(account, context, granted));
        } else {
            ToastUtils.show("无法使用IM");
        }
    }

    /**
     * 登出IM
     */
    public static void logout() {
        try {
            // No callback is passed, so the logout result is not reported, and exceptions are
            // printed and swallowed.
            IMKitClient.logoutIM(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取IM状态
     */
    public static StatusCode getStatus() {
        return NIMClient.getStatus();
    }

    /**
     * 获取未读消息数量
     */
    public static int getUnreadCount() {
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }

    private static void navigateToChat(String account, Context context, boolean granted) {
        // 如果没有获取到权限，也继续尝试打开聊天
        XKitRouter.withKey("imkit://chat/p2pChat.page")
                .withParam("chat_account_id", account)
                .withContext(context)
                .navigate();
    }

    public static void login(LoginInfo loginInfo, String userId, String token, LoginCallback<LoginInfo> callback, Context context, boolean isBinded) {
        // A LoginInfo is built from userId and token only when none is supplied. A supplied one is
        // used as is, and userId, token and isBinded are then ignored.
        if (loginInfo == null) {
            LoginInfo info = new LoginInfo(userId, token);
            loginInfo = info;
            if (isBinded) {
                saveLoginInfo(context, userId, token);
            }
        }
        IMKitClient.loginIM(loginInfo, callback);
    }

    public static void loginWithAccount(Context context, String userId, String token, LoginCallback<LoginInfo> callback) {
        // If any check fails, or the Activity is finishing or destroyed, nothing happens and the
        // callback is never called. login gets false for isBinded, so these credentials are never
        // saved.
        if (!StringUtils.isEmpty(userId) && !StringUtils.isEmpty(token) && context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
            }
            login(null, userId, token, callback, context, false);
        }
    }

    public static LoginInfo getSavedLoginInfo(Context context) {
        String userId = PrefsUtils.getString(context, "IM_account");
        String token = PrefsUtils.getString(context, "IM_password");
        // Both stored values must be non-null to rebuild a LoginInfo; otherwise null is returned.
        if (userId != null && token != null) {
            return new LoginInfo(userId, token);
        }
        return null;
    }

    public static void onLoginError(String error) {
    }

    public static void saveLoginInfo(Context context, String userId, String token) {
        PrefsUtils.putString(context, "IM_account", userId);
        PrefsUtils.putString(context, "IM_password", token);
    }

    public static void observeMessages(Observer<List<IMMessage>> observer, boolean register) {
        // register true adds the observer and false removes it, so the same instance must be
        // passed again to stop receiving messages.
        try {
            NIMClient.getService(com.netease.nimlib.sdk.msg.MsgServiceObserve.class)
                    .observeReceiveMessage(observer, register);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
