/*
 * Declares a Binder interface that asks a remote service for an open ID from three strings, plus a
 * client-side proxy that marshals the call. asInterface turns an IBinder into an IOpenId. It
 * returns a same-process implementation directly and otherwise wraps the binder in OpenIdProxy.
 * The proxy writes the request into a Parcel, sends it over the binder and reads back the string
 * result.
 */
package openid2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOpenId extends IInterface {

    String queryOpenId(String pkn, String appId, String appKey) throws RemoteException;

    abstract class OpenIdStub extends Binder implements IOpenId {

        public static IOpenId asInterface(IBinder b) {
            if (b == null) {
                return null;
            } else {
                // A local object is found only if the binder was registered under this same
                // descriptor in this process; otherwise the call goes through the proxy.
                IInterface iin = b.queryLocalInterface("com.heytap.openid.IOpenID");
                return iin != null && iin instanceof IOpenId ? (IOpenId) iin : new OpenIdProxy(b);
            }
        }

        /**
         * 客户端代理
         */
        public static class OpenIdProxy implements IOpenId {

            public IBinder remote;

            public OpenIdProxy(IBinder remote) {
                this.remote = remote;
            }

            public String queryOpenId(String pkn, String appId, String appKey) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    // The arguments follow the descriptor token in the order pkn, appId, appKey,
                    // and the service must read them in that order.
                    _data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    _data.writeString(pkn);
                    _data.writeString(appId);
                    _data.writeString(appKey);
                    // Flags 0 makes a blocking two-way call, so the reply parcel is filled by the
                    // time transact returns.
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows any exception the service wrote into the reply before the result
                    // string is read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Both parcels are returned to the pool in finally, even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
