/*
 * Service that can be bound or started. It logs into the instant-messaging SDK using the account
 * and data extras of the incoming intent. It also exposes an AIDL binder through which other
 * processes register state listeners and read the unread count. Each bind and each start command
 * with a non-null intent rereads the extras and runs a new login. On a successful login every
 * registered listener is sent an IMLoginInfo built with 1.
 */
package com.rs.dhb.message.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.yunxin.kit.corekit.im.login.LoginCallback;
import com.rs.push.IMStateListener;
import com.rs.push.IRemoteIMService;
import com.rs.dhb.message.model.IMLoginInfo;
import com.rs.dhb.utils.ImServiceUtil;

public class IMService extends Service {

    /**
     * account and data hold the latest intent's extras and are read by login(); each later intent
     * overwrites them.
     */
    private String account;
    private String data;
    /**
     * RemoteCallbackList tracks listeners by their binder and drops those whose process has died,
     * so a client can unregister with the proxy it registered.
     */
    private RemoteCallbackList<IMStateListener> listeners = new RemoteCallbackList<>();
    private Binder binder = new IRemoteIMService.Stub() {
        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }

        @Override
        public void registerListener(IMStateListener IMStateListener) throws RemoteException {
            listeners.register(IMStateListener);
        }

        @Override
        public void unregisterListener(IMStateListener IMStateListener) throws RemoteException {
            listeners.unregister(IMStateListener);
        }

        @Override
        public int getUnreadCount() throws RemoteException {
            // Delegates to ImServiceUtil on each call, so the count is read at call time rather
            // than cached here.
            return ImServiceUtil.getUnreadCount();
        }
    };

    /**
     * 绑定服务时才会调用 必须要实现的方法
     *
     * @param intent Intent
     * @return Binder 出来给客户端 操作服务里面的数据
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The system calls onBind only for the first bind with a matching intent; later binds
        // reuse the returned binder without another login.
        account = intent.getStringExtra("account");
        data = intent.getStringExtra("data");
        login();
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts the service after killing it. With no
        // extras to read, no login is attempted.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        account = intent.getStringExtra("account");
        data = intent.getStringExtra("data");
        login();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private void login() {
        ImServiceUtil.login(null, account, data, new LoginCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                String log = "onSuccess==" + loginInfo;
                ImServiceUtil.onLoginError(loginInfo.getAccount());
                // beginBroadcast snapshots the listeners and must be paired with finishBroadcast
                // after the loop. A RemoteException from one listener is caught, so the rest still
                // get the result.
                int count = listeners.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    IMStateListener item = listeners.getBroadcastItem(i);
                    if (item != null) {
                        try {
                            item.onLoginResult(new IMLoginInfo(1));
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
                listeners.finishBroadcast();
            }

            @Override
            public void onError(int i, @NonNull String s) {
                String log = "onError==" + i + "：" + s;
            }
        }, null, false);
    }
}
