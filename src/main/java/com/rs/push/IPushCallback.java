/*
 * Binder plumbing that lets one process hand a device identifier to a callback object living in
 * another process. The caller side goes through Proxy, which writes the interface token and the
 * arguments into a Parcel, sends it with transact and rethrows any exception written into the
 * reply. The receiving side is IPushCallbackStub, whose onTransact checks the token, reads the
 * arguments back in the same order and calls the local implementation. asInterface decides which
 * side a caller gets: the local object itself when the binder lives in this process, otherwise a
 * Proxy. Both sides must agree on DESCRIPTOR, the transaction codes and the order of fields.
 */
package com.rs.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 推送服务（PushService）回调给界面的跨进程接口：拿到设备标识后通过 callback 交给界面。
 */
public interface IPushCallback extends IInterface {

    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString)
            throws RemoteException;

    /**
     * @param deviceOnly 推送通道给的设备标识
     */
    void callback(String deviceOnly) throws RemoteException;

    /**
     * 本地实现继承它；跨进程时另一端拿到的是 Proxy。
     */
    abstract class IPushCallbackStub extends Binder implements IPushCallback {

        /**
         * Written by writeInterfaceToken and checked by enforceInterface, so a parcel meant for
         * another interface is rejected before any field is read.
         */
        private static final String DESCRIPTOR = "com.rs.push.IPushCallback";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION; both processes must use the same numbers
         * or a call lands on the wrong method.
         */
        static final int TRANSACTION_basicTypes = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_callback = IBinder.FIRST_CALL_TRANSACTION + 1;

        public IPushCallbackStub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in the same process
            // returns it and asInterface can skip the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IPushCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from another process yields null here, so the code falls through to
            // wrapping it in a Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPushCallback) {
                return (IPushCallback) local;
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
                // Answers a query for the interface name rather than a method call.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_basicTypes:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads mirror the Proxy's writes exactly: int, long, boolean stored as int,
                    // float, double, string; any nonzero int reads as true, e.g. 1 becomes true.
                    basicTypes(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(),
                            data.readDouble(), data.readString());
                    // Marks the reply as successful so the caller's readException returns without
                    // throwing.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_callback:
                    data.enforceInterface(DESCRIPTOR);
                    callback(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    // Codes not listed here go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPushCallback {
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
                // Parcels come from a shared pool; the finally block returns both even when
                // transact throws.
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
                    // Flags 0 makes this a blocking call that waits for the reply.
                    remote.transact(TRANSACTION_basicTypes, data, reply, 0);
                    // Rethrows an exception the other side wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void callback(String deviceOnly) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(deviceOnly);
                    remote.transact(TRANSACTION_callback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
