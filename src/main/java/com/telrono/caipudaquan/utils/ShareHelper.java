/*
 * Builds ShareSDK share parameters from app share data, sends them to QQ, QZone, WeChat, WeChat
 * Moments or Sina Weibo, and turns the platform's callbacks into user hints. Each public shareTo
 * method looks up its platform, converts the caller's ShareParams through transferParams, and
 * hands both to doShare with a PlatformActionListener. ShareActionListener is that listener. It
 * posts every callback as a Message into a LiveData it observes, so the hint and its
 * OnShareListener are reached on the main thread. Its start() reports true to the OnShareListener,
 * and each later result reports false.
 */
package com.telrono.caipudaquan.utils;

import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qq.utils.QQClientNotExistException;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.provider.AppContext;
import com.telrono.core.toolbox.FileUtil;

import java.io.File;
import java.util.HashMap;

public final class ShareHelper {

    /**
     * Holds only static helpers and nested types, so it is never instantiated.
     */
    private ShareHelper() {}

    /**
     * Registers the listener, turns single sign-on off and starts the share. When params is null,
     * which transferParams returns for null input, a present listener gets onError with code 0 and
     * the share is not started.
     */
    private static void doShare(@Nullable Platform.ShareParams params, @NonNull Platform platform,
                                @Nullable PlatformActionListener listener) {
        if (params == null && listener != null) {
            listener.onError(platform, 0,
                    new IllegalArgumentException("数据未加载完或已丢失，请稍候或返回重试"));
            return;
        }

        platform.setPlatformActionListener(listener);
        platform.SSOSetting(false);
        platform.share(params);
    }

    /**
     * The shareTo methods differ only in the platform name they look up.
     */
    public static void shareToQQFriend(ShareParams params, PlatformActionListener listener) {
        final Platform platform = ShareSDK.getPlatform(QQ.NAME);
        doShare(transferParams(params, false), platform, listener);
    }

    public static void shareToQQWeChatFriend(ShareParams params, PlatformActionListener listener) {
        final Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        doShare(transferParams(params, false), platform, listener);
    }

    public static void shareToQzone(ShareParams params, PlatformActionListener listener) {
        final Platform platform = ShareSDK.getPlatform(QZone.NAME);
        doShare(transferParams(params, false), platform, listener);
    }

    /**
     * Sina Weibo is the only target that passes atWeibo true, so it alone gets the hashtag text
     * with the URL built into it.
     */
    public static void shareToSina(ShareParams params, PlatformActionListener listener) {
        final Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        doShare(transferParams(params, true), platform, listener);
    }

    public static void shareToWeChatMoments(ShareParams params, PlatformActionListener listener) {
        final Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        doShare(transferParams(params, false), platform, listener);
    }

    /**
     * Returns null for null input so doShare can report it. An image share is chosen only when
     * params also implement ShareParamsWithFile and the path is non-empty and names an existing
     * file. Otherwise the share becomes a webpage share, with the icon URL as its picture.
     */
    private static Platform.ShareParams transferParams(ShareParams params, boolean atWeibo) {
        if (params == null) {
            return null;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        String imgPath;
        if (params instanceof ShareParamsWithFile &&
                !TextUtils.isEmpty(imgPath = ((ShareParamsWithFile) params).getImagePath()) &&
                FileUtil.isExist(new File(imgPath))) {
            sp.setImagePath(imgPath);
            sp.setShareType(Platform.SHARE_IMAGE);
        } else {
            sp.setImageUrl(params.getIconUrl());
            sp.setShareType(Platform.SHARE_WEBPAGE);
        }

        // Image shares send only the file, with no title, links or text.
        if (sp.getShareType() != Platform.SHARE_IMAGE) {
            sp.setTitle(params.getShareTitle());
            sp.setTitleUrl(params.getShareUrl());
            sp.setUrl(params.getShareUrl());
            sp.setSiteUrl(params.getShareUrl());
            String text;
            if (atWeibo) {
                StringBuilder sb = new StringBuilder();
                // The Weibo text is "#" plus the app name plus "#", then the title, a newline and
                // the summary, with the share URL appended directly after.
                sb.append("#")
                        .append(AppContext.getInstance().getString(R.string.app_name))
                        .append("#").append(params.getShareTitle())
                        .append("\n")
                        .append(params.getShareSummary());
                String shareUrl = params.getShareUrl();
                int urlLength = shareUrl == null ? 0 : shareUrl.length();
                // Keeps the text plus URL near 140 chars. With a 35-char URL and 120 chars of text
                // (155 in all), the text is cut to its first 100 chars and "..." is added (103),
                // then the URL follows, 138 in all. A URL of 135 chars or more skips the trimming.
                if (sb.length() + urlLength > 140 && urlLength < 135) {
                    sb.delete(135 - urlLength, sb.length()).append("...");
                }
                if (urlLength > 0) {
                    sb.append(shareUrl);
                }
                text = sb.toString();
            } else {
                // Other platforms get only the summary. A null summary becomes empty, and one over
                // 140 chars keeps its first 135 plus "...", 138 chars in total.
                text = params.getShareSummary();
                if (text == null) {
                    text = "";
                } else if (text.length() > 140) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(text.substring(0, 135)).append("...");
                    text = sb.toString();
                }
            }
            sp.setText(text);
        }
        return sp;
    }

    /**
     * Parcelable copy of the four strings of any ShareParams, so they can be passed through a
     * Parcel.
     */
    public static class SimpleShareParams implements ShareParams, Parcelable {
        public static final String KEY = SimpleShareParams.class.getName();

        public String shareTitle;
        public String shareSummary;
        public String iconUrl;
        public String shareUrl;

        public SimpleShareParams(ShareParams shareParams){
            this.shareTitle = shareParams.getShareTitle();
            this.iconUrl = shareParams.getIconUrl();
            this.shareSummary = shareParams.getShareSummary();
            this.shareUrl = shareParams.getShareUrl();
        }

        public static SimpleShareParams create(ShareParams shareParams){
            return new SimpleShareParams(shareParams);
        }

        @Override
        public String getShareTitle() {
            return shareTitle;
        }

        @Override
        public String getShareSummary() {
            return shareSummary;
        }

        @Override
        public String getIconUrl() {
            return iconUrl;
        }

        @Override
        public String getShareUrl() {
            return shareUrl;
        }

        /**
         * Reads in the order writeToParcel writes: title, icon URL, summary, URL. Changing one
         * order without the other would swap fields.
         */
        protected SimpleShareParams(Parcel in) {
            shareTitle = in.readString();
            iconUrl = in.readString();
            shareSummary = in.readString();
            shareUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(shareTitle);
            dest.writeString(iconUrl);
            dest.writeString(shareSummary);
            dest.writeString(shareUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SimpleShareParams> CREATOR = new Creator<SimpleShareParams>() {
            @Override
            public SimpleShareParams createFromParcel(Parcel in) {
                return new SimpleShareParams(in);
            }

            @Override
            public SimpleShareParams[] newArray(int size) {
                return new SimpleShareParams[size];
            }
        };
    }

    /**
     * Data a caller supplies for a share. transferParams copes with a null summary or URL.
     */
    public interface ShareParams {
        String getShareTitle();

        String getShareSummary();

        String getIconUrl();

        String getShareUrl();
    }

    /**
     * When getImagePath names an existing file, transferParams sends an image share instead of a
     * webpage.
     */
    public interface ShareParamsWithFile extends ShareParams {
        String getImagePath();
    }

    /**
     * Receives true from ShareActionListener.start() and false when a result or hint is delivered.
     */
    public interface OnShareListener {
        void onShare(boolean select);
    }

    /**
     * Every platform callback becomes a Message posted with postValue, which hands it to
     * messageObserver on the main thread. If several posts arrive before the main thread runs,
     * LiveData delivers only the latest.
     */
    public static class ShareActionListener implements PlatformActionListener {

        private final MutableLiveData<Message> callback = new MutableLiveData<>();

        /**
         * Shows obj as a hint only when it is a String (errors and non-Weibo success), then
         * reports false. Cancel and Weibo completion carry no text, so they only report false.
         */
        final Observer<Message> messageObserver = new Observer<Message>() {
            @Override
            public void onChanged(@Nullable Message msg) {
                if (msg != null && msg.obj instanceof String) {
                    show((String) msg.obj);
                }
                if (listener != null){
                    listener.onShare(false);
                }
            }
        };

        private final HintAble helper;

        private final OnShareListener listener;

        public ShareActionListener(HintAble helper, OnShareListener listener) {
            this.helper = helper;
            this.listener = listener;
            // observeForever needs no LifecycleOwner but must be called on the main thread, so the
            // constructor has the same requirement.
            callback.observeForever(messageObserver);
        }

        private void show(CharSequence msg) {
            show(msg, false);
        }

        /**
         * When onShare is true the hint is skipped, and only the listener is told.
         */
        private void show(CharSequence msg, boolean onShare) {
            if (!onShare && helper != null) {
                helper.showHint(msg);
            }
            if (listener != null) {
                listener.onShare(onShare);
            }
        }

        /**
         * Reports true to the OnShareListener without showing any hint.
         */
        public void start() {
            show(null, true);
        }

        public void destroy() {
            if (helper != null) {
                helper.dismiss();
            }
        }

        public void onCancel() {
            // An empty Message has no obj, so the observer shows nothing and only reports false.
            callback.postValue(Message.obtain());
        }

        @Override
        public void onCancel(Platform platform, int i) {
            onCancel();
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Message message = Message.obtain();
            // A null platform also takes the Weibo branch, giving code 2 with no text.
            if (platform != null && !SinaWeibo.NAME.equals(platform.getName())) {
                message.what = 1;
                message.obj = "分享成功";
            } else {
                // Weibo: no success hint
                message.what = 2;
            }
            callback.postValue(message);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Message message = Message.obtain();
            String info;
            // Missing WeChat or QQ client gives -2. A message containing "token" gives -3, and one
            // containing "404" or "sendReq" gives -4. Anything else uses the callback code made
            // non-positive (8 becomes -8, -1 stays -1) and shows the raw message.
            if (throwable instanceof WechatClientNotExistException || throwable instanceof QQClientNotExistException) {
                message.what = -2;
                info = "分享失败：找不到客户端";
            } else {
                String msg = throwable.getMessage();
                if (msg != null && msg.contains("token")) {
                    message.what = -3;
                    info = "分享失败：授权已过期";
                } else if (msg != null && (msg.contains("404") || msg.contains("sendReq"))){
                    message.what = -4;
                    info = "分享失败：链接或图片不存在";
                } else {
                    message.what = i > 0 ? -i : i;
                    info = "分享失败:" + msg;
                }
            }
            message.obj = info;
            callback.postValue(message);
        }
    }

}
