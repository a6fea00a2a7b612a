// Stand-in for the Tencent TPNS push SDK's XGPushManager (not served by any registry). There is no push server here: registering fails
// on the main thread, unregistering (nothing to undo) succeeds. Notification channels are real
// Android channels.
package com.tencent.android.tpush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * Registration never reaches a push server here: registerPush always fails with code -1 and
 * unregisterPush always succeeds, both posted to the main thread, whereas the real SDK contacts
 * the server.
 */
public class XGPushManager {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail("", -1, "push service unavailable");
            }
        });
    }

    public static void unregisterPush(Context context, final XGIOperateCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess("", 0);
            }
        });
    }

    public static void createNotificationChannel(Context context, String channelId, String channelName,
                                                 boolean enableVibration, boolean enableLights,
                                                 boolean enableSound, Uri soundUri) {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.enableVibration(enableVibration);
        channel.enableLights(enableLights);
        if (enableSound && soundUri != null) {
            channel.setSound(soundUri, null);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
    }
}
