package com.telrono.caipudaquan.services;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.telrono.caipudaquan.data.AppSettingRepository;
import com.telrono.caipudaquan.data.PushMessage;
import com.telrono.caipudaquan.utils.MessageHandler;
import com.telrono.core.toolbox.RLog;

import java.util.List;

import org.json.JSONException;

/**
 * 推送消息接收器
 */
public class BaiduFrontiaPushReceiver extends PushMessageReceiver {

    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        RLog.e("errorCode:", errorCode, ",appid:", appid,
                ",userid:", userId, ",channelId:", channelId,
                ",requestId:", requestId);
        if (!TextUtils.isEmpty(channelId))
            AppSettingRepository.get().setBDChannelId(channelId);
    }

    @Override
    public void onDelTags(Context context, int errorCode, List successTags,
                          List failTags, String requestId) {
        RLog.e("errorCode:", errorCode, ",successTags:",
                successTags, ",failTags:", failTags,
                ",requestId:", requestId);
    }

    @Override
    public void onListTags(Context context, int errorCode, List tags,
                           String requestId) {
        RLog.e("errorCode:", errorCode, ",List:", tags, ",requestId:",
                requestId);
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        RLog.e("message:", message, ",content:",
                customContentString, Thread.currentThread().getName());
        try {
            PushMessage pushMessage = PushMessage.parseJSON(message);
            MessageHandler.handle(context, pushMessage, true, true, true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {
        RLog.e("title:", title, ",description:",
                description, ",content:", customContentString);
    }

    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        RLog.e("title:", title, ",description:",
                description, ",content:", customContentString);
        String customContent = TextUtils.isEmpty(customContentString) ? description : customContentString;
        try {
            PushMessage pushMessage = PushMessage.parseJSON(customContent);
            if (pushMessage != null) {
                pushMessage.setTitle(title);
                pushMessage.setSummary(description);
                MessageHandler.handle(context, pushMessage, true, false, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSetTags(Context context, int errorCode, List sucessTags,
                          List failTags, String requestId) {
        RLog.e("errorCode:", errorCode, ",successTags:", sucessTags,
                ",failTags:", failTags, ",requestId:", requestId);
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        RLog.e("errorCode:", errorCode, ",requestId:", requestId);
    }

}
