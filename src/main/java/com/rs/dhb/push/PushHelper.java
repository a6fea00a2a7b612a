/*
 * Static helpers for push messaging. One group calls the Umeng PushAgent directly to register,
 * enable or disable push, manage tags and route custom messages. The other binds to the local
 * PushService and forwards calls through IPushService. The static fields service, connection and
 * bound hold the single binding shared by all callers. addRemoteTags and stopRemoteService skip
 * their call while service is null, so a bind must have connected first, and unbindPushService
 * clears it again.
 */
package com.rs.dhb.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.rs.push.IPushCallback;
import com.rs.push.IPushService;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.push.activity.DHBPushService;
import com.rs.dhb.push.activity.PushService;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.util.List;

import o3.Logger;

public class PushHelper {
    private static IPushService service;
    private static ServiceConnection connection;
    private static boolean bound;

    /**
     * The tag request runs asynchronously, and its outcome is only logged.
     */
    public static void addTags(Context context, String... tags) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        //添加标签
        mPushAgent.getTagManager().addTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(final boolean success, final ITagManager.Result result) {

                Logger.log("addPushTag----->", String.valueOf(success));
            }
        }, tags);
    }

    public static void addRemoteTags(String... tags) {
        // Does nothing until onServiceConnected has stored the service. A RemoteException is
        // printed and dropped.
        if (service != null) {
            try {
                service.updateTags(tags);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void bindPushService(final Context context, final IPushCallback callback) {
        IPushCallback remoteCallback;
        // With no callback given, a stub whose methods do nothing is registered, so the service
        // always receives a callback object.
        if (callback == null) {
            remoteCallback = new IPushCallback.IPushCallbackStub() {

                @Override
                public void callback(String infomap) throws RemoteException {
                }

                @Override
                public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {
                }
            };
        } else {
            remoteCallback = callback;
        }
        Intent intent = new Intent(context, PushService.class);
        final IPushCallback finalRemoteCallback = remoteCallback;
        // bound records whether bindService accepted the request. The new connection replaces the
        // one previously held in the field, and unbindPushService relies on both. BIND_AUTO_CREATE
        // starts the service if it is not running.
        bound = context.bindService(intent, connection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                try {
                    // service is not cleared on disconnect, so the callback is unregistered from
                    // the same IPushService it was registered on. Any exception is printed.
                    getService().unregisterCallback(finalRemoteCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder is wrapped and stored before the callback is registered, so a failed
                // registration still leaves the service usable by the remote helpers.
                setService(IPushService.Stub.asInterface(service));
                try {
                    getService().registerCallback(finalRemoteCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, Context.BIND_AUTO_CREATE);
    }

    public static void disablePush(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
    }

    public static void deleteTags(Context context) {
        final PushAgent mPushAgent = PushAgent.getInstance(context);
        //删除标签
        mPushAgent.getTagManager().getTags(new TagManager.TagListCallBack() {
            @Override
            public void onMessage(boolean success, List<String> result) {
                if (success) {
                    String[] temp = result.toArray(new String[0]);
                    mPushAgent.getTagManager().deleteTags(new TagManager.TCallBack() {
                        @Override
                        public void onMessage(final boolean success, final ITagManager.Result result) {
                            Logger.log("deletePushTag----->", String.valueOf(success));
                        }
                    }, temp);
                }
            }
        });
    }

    static IPushService getService() {
        return service;
    }

    static void setService(IPushService service) {
        PushHelper.service = service;
    }

    public static void unbindPushService(Context context) {
        if (context == null) return;
        try {
            // Unbinds only a connection this class bound successfully, then clears service and
            // connection, so the remote helpers do nothing until the next bind. Exceptions from
            // unbindService are printed and swallowed.
            if (connection != null && bound) {
                context.unbindService(connection);
                bound = false;
                if (service != null) {
                    service = null;
                }
                if (connection != null) {
                    connection = null;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopRemoteService() {
        if (service != null) {
            try {
                // Only sync is called on the remote service. The binding and the service field
                // stay as they are.
                service.sync();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static String enablePush(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.enable(new IUmengCallback() {

            @Override
            public void onSuccess() {
                Logger.log("enable----->", "onSuccess");

            }

            @Override
            public void onFailure(String s, String s1) {
                Logger.log("enable----->", "onFailure:" + s + ", " + s1);
            }
        });
        // The registration id is read right after enable is requested, without waiting for its
        // callback, and is returned unchanged.
        mPushAgent.onAppStart();
        String device_token = mPushAgent.getRegistrationId();
        Logger.log("device token----->", device_token);
        return device_token;
    }

    public static void registerPush(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        //注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Logger.log("device_token", deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Logger.log("registerPush onFailure", s + "-----" + s1);
            }
        });
        // The resource package name is set right after register is requested. Both register
        // outcomes are only logged.
        mPushAgent.setResourcePackageName(AppUtils.getPackageName(context));
    }

    public static void setMessageHandler(final Context appContext) {
        PushAgent mPushAgent = PushAgent.getInstance(appContext);
        // 向应用注册的receiver发送广播
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // The broadcast is posted to the main looper of the context the SDK passes in. It
                // carries msg.custom under custom_message, uses action dhb.umeng.custom.message
                // and is addressed to DHBPushService through the captured appContext. The message
                // is then tracked as clicked.
                new Handler(context.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        Intent intent = new Intent("dhb.umeng.custom.message");
                        intent.putExtra("custom_message", msg.custom);
                        intent.setClass(appContext, DHBPushService.class);
                        appContext.sendBroadcast(intent);
                        UTrack.getInstance(appContext).trackMsgClick(msg);
                    }
                });
            }
        });
    }
}
