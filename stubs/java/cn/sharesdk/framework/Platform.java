/*
 * Stand-in for ShareSDK (cn.sharesdk), which is not served: a sign-in platform. The sign-in
 * service is not rebuilt: here, as on a device without the platform's client app, asking for the
 * user reports an error to the listener, so no account ever signs in and the platform's
 * PlatformDb stays empty. A share is taken as it comes and reported done to the listener
 * (action 9); nothing leaves the device.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    /** The action {@link #showUser} reports. */
    public static final int ACTION_USER_INFOR = 8;
    /** The action {@link #share} reports. */
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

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

    /** Takes the share and reports it on the main thread; a share with neither a page nor a picture is an error. */
    public void share(ShareParams params) {
        new Handler(Looper.getMainLooper()).post(() -> {
            PlatformActionListener listener = this.listener;
            if (listener == null) {
                return;
            }
            if (params == null || params.shareType == SHARE_WEBPAGE && params.url == null
                    || params.shareType == SHARE_IMAGE && params.imagePath == null) {
                listener.onError(this, ACTION_SHARE, new IllegalArgumentException("nothing to share"));
                return;
            }
            HashMap<String, Object> res = new HashMap<>();
            res.put("title", params.title);
            res.put("url", params.url);
            listener.onComplete(this, ACTION_SHARE, res);
        });
    }

    /** What one share carries. */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String titleUrl;
        private String url;
        private String siteUrl;
        private String text;
        private String imageUrl;
        private String imagePath;

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }
}
