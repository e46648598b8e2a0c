/*
 * Holds one shared connector and the IOpenID service it binds to. InstanceHolder creates the
 * instance only when that class is first used. When the connection completes, the service is
 * stored and a thread waiting on lock is woken. A disconnect clears the stored service.
 */
package openid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

public class OpenIdConnector {

    public static class InstanceHolder {
        public static final OpenIdConnector instance = new OpenIdConnector();
    }

    public IOpenID service = null;

    public String openId = null;

    public String signature = null;

    public final Object lock = new Object();

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // reading the field makes sure Stub is initialized
            int transactionCode = IOpenID.Stub.transactionCode;
            IOpenID openIdService;
            // A null binder leaves the stored service null; waiters are still notified below.
            if (service == null) {
                openIdService = null;
            } else {
                IInterface iin = service.queryLocalInterface("com.heytap.openid.IOpenID");
                // queryLocalInterface returns an object only when the service is local to this
                // process; otherwise the binder is wrapped in a Proxy2.
                openIdService = iin != null && iin instanceof IOpenID ? (IOpenID) iin : new IOpenID.Stub.Proxy2(service);
            }
            OpenIdConnector.this.service = openIdService;
            // The service is stored before notify, so a woken waiter reads the new value; notify
            // wakes at most one thread waiting on lock.
            synchronized (lock) {
                lock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // This clears the connector's stored service; the callback has no parameter named
            // service.
            service = null;
        }
    };
}
