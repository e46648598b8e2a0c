/*
 * Binder interface for the OpenID service. Stub keeps a transaction code, and its Proxy2 wraps a
 * remote IBinder. Proxy2 implements only asBinder, which returns that binder.
 */
package openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IOpenID extends IInterface {

    abstract class Stub extends Binder implements IOpenID {
        public static final int transactionCode;

        static {
            transactionCode = 0;
        }

        public static class Proxy2 implements IOpenID {

            public IBinder remote;

            public Proxy2(IBinder remote) {
                // Proxy2 keeps the remote binder it was given and returns it from asBinder.
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }


        }
    }
}
