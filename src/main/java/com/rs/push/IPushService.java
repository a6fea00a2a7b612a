/*
 * Binder plumbing for the push service's remote interface: a no-op style basicTypes call, sync,
 * adding tags, and registering or removing a callback. Proxy sends every call except basicTypes
 * through one helper, call, which picks the payload from the transaction code. Stub's onTransact
 * reads that payload back by the same code and calls the local implementation. Callbacks cross as
 * binders and are turned back into IPushCallback objects with IPushCallbackStub.asInterface, so a
 * caller in the same process passes its own object while a remote caller arrives as a fresh Proxy.
 */
package com.rs.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 推送服务（PushService）对界面开放的跨进程接口：标签的增删和回调的注册。
 */
public interface IPushService extends IInterface {

    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString)
            throws RemoteException;

    /**
     * 同步推送标签（清掉推送通道上现有的标签）。
     */
    void sync() throws RemoteException;

    /**
     * 给设备加上这些推送标签。
     */
    void updateTags(String[] tags) throws RemoteException;

    void registerCallback(IPushCallback callback) throws RemoteException;

    void unregisterCallback(IPushCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IPushService {

        /**
         * Must match between caller and service; enforceInterface compares it with the token at
         * the head of each parcel.
         */
        private static final String DESCRIPTOR = "com.rs.push.IPushService";
        /**
         * Five consecutive codes starting at FIRST_CALL_TRANSACTION; the values are shared by both
         * sides, so they cannot be reordered independently.
         */
        static final int TRANSACTION_basicTypes = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_sync = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_updateTags = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // Lets queryLocalInterface find this object, so in-process callers get it directly
            // from asInterface.
            attachInterface(this, DESCRIPTOR);
        }

        public static IPushService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Returns this Stub when the binder is in the same process, null otherwise.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPushService) {
                return (IPushService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Reply to an interface-name query, not a method call.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_basicTypes:
                    data.enforceInterface(DESCRIPTOR);
                    // Field order must match the Proxy: int, long, boolean as int, float, double,
                    // string.
                    basicTypes(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(),
                            data.readDouble(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sync:
                    data.enforceInterface(DESCRIPTOR);
                    // sync carries no arguments beyond the interface token.
                    sync();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_updateTags:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the array written by writeStringArray; an array sent as null arrives
                    // as null.
                    updateTags(data.createStringArray());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder makes asInterface return null, so registerCallback can receive
                    // null.
                    registerCallback(IPushCallback.IPushCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // Each asInterface call on a remote binder builds a new Proxy, so this object
                    // is not the same instance that was registered; only its asBinder() identifies
                    // it.
                    unregisterCallback(IPushCallback.IPushCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPushService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble,
                                   String aString) throws RemoteException {
                // Both parcels are recycled in finally even if transact fails.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(anInt);
                    data.writeLong(aLong);
                    data.writeInt(aBoolean ? 1 : 0);
                    data.writeFloat(aFloat);
                    data.writeDouble(aDouble);
                    data.writeString(aString);
                    remote.transact(TRANSACTION_basicTypes, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sync() throws RemoteException {
                // Nothing is written after the token for this code.
                call(TRANSACTION_sync, null, null);
            }

            @Override
            public void updateTags(String[] tags) throws RemoteException {
                call(TRANSACTION_updateTags, tags, null);
            }

            @Override
            public void registerCallback(IPushCallback callback) throws RemoteException {
                call(TRANSACTION_registerCallback, null, callback);
            }

            @Override
            public void unregisterCallback(IPushCallback callback) throws RemoteException {
                call(TRANSACTION_unregisterCallback, null, callback);
            }

            /**
             * Shared marshalling for four methods; the code decides what follows the token.
             * Example: TRANSACTION_updateTags (FIRST_CALL_TRANSACTION + 2) writes tags, the
             * register and unregister codes write the callback's binder, and TRANSACTION_sync
             * writes nothing; the argument not used by a code is ignored.
             */
            private void call(int code, String[] tags, IPushCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (code == TRANSACTION_updateTags) {
                        data.writeStringArray(tags);
                    } else if (code == TRANSACTION_registerCallback || code == TRANSACTION_unregisterCallback) {
                        // A null callback is sent as a null binder rather than throwing here.
                        data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    }
                    // Flags 0: blocks until the service has run the method and filled reply.
                    remote.transact(code, data, reply, 0);
                    // Rethrows an exception the service wrote, after writeNoException is absent.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
