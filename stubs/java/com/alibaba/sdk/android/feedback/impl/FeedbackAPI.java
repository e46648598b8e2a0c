/*
 * Stand-in for the Aliyun feedback SDK, which is not served: keeps the app's keys, the user's
 * contact and extra info and the permission interrupts, and opens its feedback screen
 * (FeedbackActivity). Nothing is sent anywhere, so no reply ever comes and nothing is unread.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class FeedbackAPI {

    /** Asks the app before the feedback screen requests a permission (camera, album, audio_record). */
    public interface PermissionInterrupt {
        void interrupt(Context context, String type, String[] permissions, InterruptCallback callback);
    }

    static Application application;
    static String appKey;
    static String userNick;
    static String contact;
    static JSONObject appExtInfo;
    static final Map<String, PermissionInterrupt> interrupts = new HashMap<>();

    public static void init(Application app, String key, String secret) {
        application = app;
        appKey = key;
    }

    public static void setUserNick(String nick) {
        userNick = nick;
    }

    public static void setDefaultUserContactInfo(String info) {
        contact = info;
    }

    public static void setAppExtInfo(JSONObject info) {
        appExtInfo = info;
    }

    public static void setPermissionInterrupt(String type, PermissionInterrupt interrupt) {
        interrupts.put(type, interrupt);
    }

    /** Opens the feedback screen; before init there is no screen to open. */
    public static void openFeedbackActivity() {
        if (application == null) {
            throw new IllegalStateException("FeedbackAPI.init has not been called");
        }
        Intent intent = new Intent(application, FeedbackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        callback.onSuccess(0);
    }
}
