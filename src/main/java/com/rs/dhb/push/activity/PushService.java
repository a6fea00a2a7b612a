/*
 * Bound service that exposes push registration and tag management to clients through an AIDL
 * interface. onBind enables push through PushHelper and keeps the returned registration id.
 * Clients then call registerCallback to receive that id, and sync or updateTags to delete or add
 * tags. Listeners sit in a RemoteCallbackList, which drops entries whose client process has died.
 */
package com.rs.dhb.push.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.Nullable;

import com.rs.push.IPushCallback;
import com.rs.push.IPushService;
import com.rs.dhb.push.PushHelper;

public class PushService extends Service {

    private RemoteCallbackList<IPushCallback> callbacks = new RemoteCallbackList<>();
    /**
     * Set by onBind; it stays null until a client has bound, and then holds whatever
     * PushHelper.enablePush returned.
     */
    private String registrationId;

    private Binder binder =  new IPushService.Stub() {

        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }

        @Override
        public void sync() throws RemoteException {
            // sync removes the tags through PushHelper instead of pushing any new ones.
            PushHelper.deleteTags(getApplicationContext());
        }

        @Override
        public void updateTags(String[] tags) throws RemoteException {
            PushHelper.addTags(getApplicationContext(), tags);
        }

        @Override
        public void unregisterCallback(IPushCallback callback) throws RemoteException {
            callbacks.unregister(callback);
        }

        @Override
        public synchronized void registerCallback(IPushCallback callback) throws RemoteException {
            // beginBroadcast and finishBroadcast must be paired and must not nest, which is why
            // this method is synchronized. Each registration resends the id to every listener, so
            // earlier ones receive it again.
            callbacks.register(callback);
            // Hands the current registration id to every registered listener
            int count = callbacks.beginBroadcast();
            for (int i = 0; i < count; i++) {
                IPushCallback broadcastItem = callbacks.getBroadcastItem(i);
                if (broadcastItem != null) {
                    // While no registration id exists, registering still succeeds but no listener
                    // is called.
                    if (registrationId != null) {
                        try {
                            broadcastItem.callback(registrationId);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            callbacks.finishBroadcast();

            Log.e("PushService", "registerListener");
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind calls enablePush again and overwrites the stored id with the new result.
        registrationId = PushHelper.enablePush(getApplicationContext());
        Log.e("PushService", "onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("PushService", "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("PushService", "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("PushService", "onDestroy");
    }
}
