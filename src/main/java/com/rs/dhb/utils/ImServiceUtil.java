package com.rs.dhb.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.yunxin.kit.corekit.im.IMKitClient;
import com.netease.yunxin.kit.corekit.im.login.LoginCallback;
import com.netease.yunxin.kit.corekit.route.XKitRouter;
import com.rs.push.IMStateListener;
import com.rs.push.IRemoteIMService;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.message.activity.IMService;

import java.util.List;

import prefs.PrefsUtils;
import prefs.ToastUtils;
import config.ClientConfig;
import rs.dhb.manager.home.activity.MHomeActivity;
import util.StringUtils;

/**
 * IM服务工具类
 */
public class ImServiceUtil {

    /**
     * Only a DHBActivity context opens the chat. memberID is stored after navigation, and not at
     * all when the toast is shown.
     */
    public static void openP2PChat(Context context, String account,int memberID) {
       if (context instanceof DHBActivity) {
            XKitRouter.withKey("imkit://chat/p2pChat.page")
                    .withParam("chat_account_id", account)
                    .withContext(context)
                    .navigate();

            ClientConfig.setChatMemberId(memberID);
        } else {
            ToastUtils.show("无法使用IM");
        }
    }

    /**
     * 登出IM
     */
    public static void logout() {
        // With a null callback the logout result is not reported; any exception is only logged.
        try {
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

    /**
     * A non-null loginInfo is used as is, and userId, token and isBinded are then ignored.
     * Credentials are saved only when the LoginInfo is built here and isBinded is true.
     */
    public static void login(LoginInfo loginInfo, String userId, String token, LoginCallback<LoginInfo> callback, Context context, boolean isBinded) {
        if (loginInfo == null) {
            LoginInfo info = new LoginInfo(userId, token);
            loginInfo = info;
            if (isBinded) {
                saveLoginInfo(context, userId, token);
            }
        }
        IMKitClient.loginIM(loginInfo, callback);
    }
    /**
     * 绑定IM服务
     *
     * @param context  上下文
     * @param userId   用户ID
     * @param token    用户令牌
     * @param listener IM状态监听器
     */
    public static void bindIMService(Context context, String userId, String token, IMStateListener listener) {
        // 检查参数有效性
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(token) || context == null) {
            // Invalid input returns silently, and the listener is never called.
            return;
        }

        // 如果context是Activity且已销毁或正在销毁，不执行绑定
        if (context instanceof android.app.Activity) {
            android.app.Activity activity = (android.app.Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }

        // 创建Intent并添加参数
        Intent intent = new Intent(context, IMService.class);
        intent.putExtra("account", userId);
        intent.putExtra("data", token);

        // 创建服务连接
        ServiceConnection connection = new ServiceConnection() {
            // The proxy is stored in MHomeActivity.cachedInstance before the listener is
            // registered, so it stays set even if registration fails.
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // 获取远程服务接口
                IRemoteIMService remoteService = MHomeActivity.cachedInstance =
                        IRemoteIMService.Stub.asInterface(service);
                try {
                    // 注册状态监听器
                    remoteService.registerListener(listener);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            // Leaves cachedInstance and the listener registration as they are.
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };

        // 绑定服务
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public static LoginInfo getSavedLoginInfo(Context context) {
        // Null is returned only when a lookup yields null; empty strings still produce a
        // LoginInfo.
        String userId = PrefsUtils.getString(context, "IM_account");
        String token = PrefsUtils.getString(context, "IM_password");
        if (userId != null && token != null) {
            return new LoginInfo(userId, token);
        }
        return null;
    }

    public static void onLoginError(String error) {
    }

    /**
     * These keys are shared with getSavedLoginInfo and ImLoginUtil, so they must stay the same in
     * all places.
     */
    public static void saveLoginInfo(Context context, String userId, String token) {
        PrefsUtils.putString(context, "IM_account", userId);
        PrefsUtils.putString(context, "IM_password", token);
    }

    /**
     * Pass register as true to add the observer and false to remove it. Failures are only logged.
     */
    public static void observeMessages(Observer<List<IMMessage>> observer, boolean register) {
        try {
            NIMClient.getService(MsgServiceObserve.class)
                    .observeReceiveMessage(observer, register);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
