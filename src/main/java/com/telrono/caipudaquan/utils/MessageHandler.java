/*
 * Turns a PushMessage into an action, either a system notification or a direct start of a service
 * or activity. The message type selects the target: type 2 goes to DownloadService, 1 to
 * WebActivity, 3 to RecipeDetailActivity and anything else to HomeActivity. NotificationHelper
 * supplies the ids, flags, PendingIntents and the posting.
 */
package com.telrono.caipudaquan.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;

import androidx.annotation.NonNull;

import com.telrono.caipudaquan.activities.recipe.RecipeDetailActivity;
import com.telrono.caipudaquan.activities.system.HomeActivity;
import com.telrono.caipudaquan.activities.system.WebActivity;
import com.telrono.caipudaquan.data.PushMessage;
import com.telrono.caipudaquan.services.DownloadService;
import com.telrono.core.toolbox.RLog;

/**
 * <p>描述：应用内的消息处理器</p>
 */
public final class MessageHandler {

    /**
     * Returns false for type -1 or a message that accepted() rejects, and true once the message
     * has been shown or started.
     */
    public static boolean handle(Context context, @NonNull PushMessage message, boolean newTask, boolean forceShow, boolean foreground) {
        final Integer type = message.getType();
        if (type == -1) {
            RLog.e("unknown-message-type");
            return false;
        }
        if (!message.accepted()) {
            return false;
        }
        // The message goes to the notification bar when forced or when its "notify" param is
        // exactly "1"; otherwise it is acted on at once.
        boolean notifyBar = forceShow || "1".equals(message.getParam("notify"));
        if (notifyBar) {
            if (type == 2) {
                final Intent intent = new Intent(context, DownloadService.class);
                // Prefers the message title and falls back to the "title" param.
                final String title = message.getTitle() != null ? message.getTitle() : message.getParam("title");
                intent.putExtra("title", title);
                intent.putExtra("url", message.getParam("url"));
                // A fresh id per call serves as the request code, so each type-2 notification keeps
                // its own PendingIntent and extras.
                final int notificationId = NotificationHelper.defineId();
                final PendingIntent pendingIntent = PendingIntent.getService(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationHelper.notify(context, "应用推荐", "应用推荐~", title, "",
                        pendingIntent, System.currentTimeMillis(), notificationId);
            } else {
                final Intent intent = buildIntent(context, message, type);
                // The notification path always adds FLAG_ACTIVITY_NEW_TASK, whatever newTask says,
                // because the intent is fired from outside any activity.
                final Intent maybeNeedNewTaskFlagIntent = NotificationHelper.maybeNeedNewTaskFlag(intent, true);
                // The type doubles as the request code and, below, as the notification id, so a
                // second message of type 3 replaces the first one's notification, and
                // FLAG_UPDATE_CURRENT swaps in its extras.
                final PendingIntent pendingIntent = NotificationHelper.buildPendingIntentWithParentStack(context, maybeNeedNewTaskFlagIntent, type);
                NotificationHelper.notify(context, "推送通知", message.getTitle(), message.getTitle(), message.getSummary(),
                        pendingIntent, System.currentTimeMillis(), type);
            }
        } else {
            if (type == 2) {// 启动service
                final Intent intent = new Intent(context, DownloadService.class);
                intent.putExtra("title", message.getTitle() != null ? message.getTitle() : message.getParam("title"));
                intent.putExtra("url", message.getParam("url"));
                // Starts the download service directly with the same title and url extras as the
                // notification path.
                context.startService(intent);
            } else {
                // Only here does the caller's newTask flag decide whether FLAG_ACTIVITY_NEW_TASK
                // is set.
                final Intent maybeNeedNewTaskFlagIntent = NotificationHelper.maybeNeedNewTaskFlag(buildIntent(context, message, type), newTask);
                if (maybeNeedNewTaskFlagIntent != null) {
                    context.startActivity(maybeNeedNewTaskFlagIntent);
                }
            }
        }
        return true;
    }

    /**
     * Maps the type to a target activity; every other type, for example 0 or 4, opens
     * HomeActivity.
     */
    private static Intent buildIntent(Context context, @NonNull PushMessage message, int messageType) {
        final Intent intent = new Intent();
        switch (messageType) {
            case 1: // WebActivity
                intent.setClass(context, WebActivity.class);
                WebActivity.buildIntent(intent, message.getTitle(), message.getParam("url"));
                break;
            case 3: // RecipeDetailActivity
                intent.setClass(context, RecipeDetailActivity.class);
                // The "id" extra is read from the "mId" param, with the "id" param passed as the
                // second argument.
                intent.putExtra("id", message.getParam("mId", message.getParam("id")));
                break;
            default:
                intent.setClass(context, HomeActivity.class);
                break;
        }
        return intent;
    }

    /**
     * Plays the default notification sound only when answerValue is 0 or negative; for example, 1
     * returns at once and -1 plays.
     */
    public static void ring(Context context, int answerValue) {
        if (answerValue > 0) return;
        // getRingtone can return null, for example when no default sound is set, so the play call
        // is guarded.
        final Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
