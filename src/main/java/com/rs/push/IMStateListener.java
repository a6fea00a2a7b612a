/*
 * Declares the binder interface an IM service uses to report login results to a UI.
 * ImLoginCallback is the receiving side: onTransact reads each incoming Parcel by its transaction
 * code and calls the matching method. Proxy is the sending side: it writes the arguments in the
 * same order and calls transact. asInterface chooses between them, returning the object itself in
 * the same process or a Proxy across processes. Both sides must agree on DESCRIPTOR, the codes and
 * the field order.
 */
package com.rs.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.rs.dhb.message.model.IMLoginInfo;

/**
 * IM 服务（IMService）通知界面登录结果的跨进程监听。界面用 new IMStateListener.ImLoginCallback() 实现。
 */
public interface IMStateListener extends IInterface {

    /**
     * Carries six values. The boolean travels as an int, 1 or 0.
     */
    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString)
            throws RemoteException;

    /**
     * @param info 登录结果，loginStatus 为 1 表示已登录
     */
    void onLoginResult(IMLoginInfo info) throws RemoteException;

    /**
     * 本地实现继承它；跨进程时另一端拿到的是 Proxy。
     */
    abstract class ImLoginCallback extends Binder implements IMStateListener {

        /**
         * Written first by the proxy and checked by enforceInterface on receipt, so a Parcel meant
         * for another interface is rejected.
         */
        private static final String DESCRIPTOR = "com.rs.push.IMStateListener";
        static final int TRANSACTION_basicTypes = IBinder.FIRST_CALL_TRANSACTION;
        /**
         * The codes follow declaration order from FIRST_CALL_TRANSACTION; both ends use these same
         * constants.
         */
        static final int TRANSACTION_onLoginResult = IBinder.FIRST_CALL_TRANSACTION + 1;

        public ImLoginCallback() {
            // Registers this object so queryLocalInterface can return it directly within the same
            // process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IMStateListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A local match means a direct call with no parceling.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMStateListener) {
                return (IMStateListener) local;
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
                    // Answers the framework's descriptor query.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_basicTypes:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads in exactly the order Proxy.basicTypes writes: int, long,
                    // int-as-boolean, float, double, String. Any change must be made on both
                    // sides.
                    basicTypes(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(),
                            data.readDouble(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onLoginResult:
                    data.enforceInterface(DESCRIPTOR);
                    // The first int marks presence. For example, the Parcel 1, 1 builds an
                    // IMLoginInfo with 1, while a lone 0 gives null.
                    IMLoginInfo info = data.readInt() != 0 ? new IMLoginInfo(data.readInt()) : null;
                    onLoginResult(info);
                    // Lets the proxy's readException return normally.
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMStateListener {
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
                Parcel data = Parcel.obtain();
                // Parcels come from a pool and are recycled in finally, even when transact throws.
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(anInt);
                    data.writeLong(aLong);
                    data.writeInt(aBoolean ? 1 : 0);
                    data.writeFloat(aFloat);
                    data.writeDouble(aDouble);
                    data.writeString(aString);
                    // Flags 0 makes a blocking call that waits for the reply.
                    remote.transact(TRANSACTION_basicTypes, data, reply, 0);
                    // Rethrows on this side an exception the receiver wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onLoginResult(IMLoginInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        data.writeInt(1);
                        // Only loginStatus is written, so the receiver builds its IMLoginInfo from
                        // that one int.
                        data.writeInt(info.loginStatus);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onLoginResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
