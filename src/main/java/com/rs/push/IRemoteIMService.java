/*
 * Binder plumbing for the IM service's remote interface: a basicTypes call, adding or removing a
 * login-state listener, and reading an unread count. Proxy writes the interface token and
 * arguments, runs transact and reads the reply; Stub's onTransact checks the token, reads the same
 * fields and calls the local implementation. Listeners travel as binders and are rebuilt with
 * IMStateListener.ImLoginCallback.asInterface on the receiving side. getUnreadCount is the only
 * call with a result: the service writes the no-exception header and then the int, and the caller
 * must read them in that order.
 */
package com.rs.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IM 服务（IMService）对界面开放的跨进程接口：登录状态监听的注册和未读数。
 */
public interface IRemoteIMService extends IInterface {

    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString)
            throws RemoteException;

    void registerListener(IMStateListener listener) throws RemoteException;

    void unregisterListener(IMStateListener listener) throws RemoteException;

    int getUnreadCount() throws RemoteException;

    abstract class Stub extends Binder implements IRemoteIMService {

        /**
         * Compared by enforceInterface against the token the Proxy writes first.
         */
        private static final String DESCRIPTOR = "com.rs.push.IRemoteIMService";
        /**
         * Codes shared by both processes; changing one side alone sends calls to the wrong method.
         */
        static final int TRANSACTION_basicTypes = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_unregisterListener = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getUnreadCount = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Makes this object visible to queryLocalInterface so same-process callers skip
            // parcelling.
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteIMService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Null for a binder from another process, which then gets wrapped in a Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemoteIMService) {
                return (IRemoteIMService) local;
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
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_basicTypes:
                    data.enforceInterface(DESCRIPTOR);
                    // Same field order as the Proxy: int, long, boolean as int, float, double,
                    // string.
                    basicTypes(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(),
                            data.readDouble(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerListener:
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder turns into a null listener here.
                    registerListener(IMStateListener.ImLoginCallback.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterListener:
                    data.enforceInterface(DESCRIPTOR);
                    // A remote listener arrives as a new wrapper on each call, so it can only be
                    // matched to the registered one by its binder.
                    unregisterListener(IMStateListener.ImLoginCallback.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getUnreadCount:
                    data.enforceInterface(DESCRIPTOR);
                    // The count is computed before anything is written so that an exception leaves
                    // the reply empty.
                    int count = getUnreadCount();
                    reply.writeNoException();
                    // Written after the no-exception header, matching the caller's readException
                    // followed by readInt.
                    reply.writeInt(count);
                    return true;
                default:
                    // Codes not handled above go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IRemoteIMService {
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
                // Parcels are pooled; the finally block hands both back on every path.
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
            public void registerListener(IMStateListener listener) throws RemoteException {
                sendListener(TRANSACTION_registerListener, listener);
            }

            @Override
            public void unregisterListener(IMStateListener listener) throws RemoteException {
                sendListener(TRANSACTION_unregisterListener, listener);
            }

            /**
             * Register and unregister share this body and differ only in the transaction code.
             */
            private void sendListener(int code, IMStateListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sends null when there is no listener, which the service reads back as a null
                    // listener.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getUnreadCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getUnreadCount, data, reply, 0);
                    reply.readException();
                    // Read only after readException has confirmed success; the value is the int
                    // the service wrote.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
