/*
 * Stand-in for ShareSDK (cn.sharesdk), which is not served: a sign-in platform. The sign-in
 * service is not rebuilt: here, as on a device without the platform's client app, asking for the
 * user reports an error to the listener, so no account ever signs in and the platform's
 * PlatformDb stays empty.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

    /** The action {@link #showUser} reports. */
    public static final int ACTION_USER_INFOR = 8;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Whether the SDK may use the client app (false) or only the web page; neither is here. */
    public void SSOSetting(boolean disableSSO) {
    }

    public boolean isAuthValid() {
        return db.userId != null;
    }

    /** Forgets the signed-in account. */
    public void removeAccount(boolean removeCookie) {
        db.userId = null;
        db.userName = null;
        db.userIcon = null;
    }

    /** Asks for the user; the client app is absent, so the listener gets an error on the main thread. */
    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(() -> {
            PlatformActionListener listener = this.listener;
            if (listener != null) {
                listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(getName() + " client is not installed"));
            }
        });
    }
}
