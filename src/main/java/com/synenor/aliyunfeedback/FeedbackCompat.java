package com.synenor.aliyunfeedback;

import androidx.annotation.Nullable;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the user's details to the Aliyun feedback SDK. Must run before the feedback screen is
 * opened, since the screen reads them when it starts.
 */
public final class FeedbackCompat {

    private FeedbackCompat() {}

    /**
     * @param nick     昵称
     * @param contact  默认联系方式
     * @param extInfo  附加信息，可为空
     * @param deviceId 设备号，写入附加信息
     * @param channel  渠道，写入附加信息
     */
    public static void initInfoBeforeInstallFragment(String nick, String contact,
                                                     @Nullable JSONObject extInfo,
                                                     String deviceId, String channel) {
        JSONObject info = extInfo == null ? new JSONObject() : extInfo;
        try {
            info.put("deviceId", deviceId);
            info.put("channel", channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FeedbackAPI.setUserNick(nick);
        FeedbackAPI.setDefaultUserContactInfo(contact);
        FeedbackAPI.setAppExtInfo(info);
    }
}
