/*
 * Builds and posts status-bar notifications, either from text fields or from a custom RemoteViews
 * layout. The text and RemoteViews notify overloads both end in the Builder overload, which sets
 * the small icon and color for the platform level and posts under the given id. A large icon is
 * loaded either blocking or through an async Glide target that posts the same id again once the
 * bitmap arrives. Channels are created just before use, and defineId hands out increasing ids from
 * a shared counter.
 */
package com.telrono.caipudaquan.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telrono.caipudaquan.R;
import com.telrono.core.toolbox.AppUtil;
import com.telrono.core.toolbox.DensityUtil;

import java.util.concurrent.ExecutionException;

/**
 * <p>描述：通知相关工具类</p>
 */
@SuppressWarnings("unused")
public final class NotificationHelper {

    /**
     * If <code>true</code> set color {@link R.color#gorse}
     */
    public static final boolean LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    // 构建自定义视图的通知
    public static Notification build(Context context, RemoteViews rv, PendingIntent pendingIntent) {
        // Builds a custom-view notification that stays in the bar after a tap, because auto-cancel
        // is false.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(pendingIntent)
                .setAutoCancel(false)
                .setContent(rv);
        return builder.build();
    }


    /**
     * 根据intent 构建 PendingIntent
     *
     * @param context 上下文
     * @param intent  意图
     */
    public static PendingIntent buildPendingIntentWithParentStack(Context context, Intent intent) {
        // Uses request code 0, so every call through this overload shares one PendingIntent slot
        // and each call updates the extras of the last.
        return buildPendingIntentWithParentStack(context, intent, 0);
    }

    /**
     * Returns null for a null context or intent. Otherwise it wraps the intent with its
     * manifest-declared parent activities so that Back from the target walks up that stack.
     */
    public static PendingIntent buildPendingIntentWithParentStack(Context context, Intent intent, int code) {
        if (context == null || intent == null) {
            return null;
        }
        return TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(intent)
                .getPendingIntent(code, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * create NotificationCompat.Builder
     *
     * @param title    通知标题
     * @param text     通知内容
     * @param ticker   通知提示（状态栏一闪而过的文本）
     * @param auto     触发了Notification后是否自动cancel
     * @param priority 通知优先级
     */
    public static NotificationCompat.Builder builder(Context context, String channel, CharSequence ticker,
                                                     CharSequence title, CharSequence text, PendingIntent intent, Long time,
                                                     int defId, boolean auto, int priority) {
        // Android 8.0+ drops a notification whose channel does not exist; the channel is named after its id.
        NotificationManagerCompat.from(context).createNotificationChannel(new NotificationChannelCompat.Builder(
                channel, NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(channel).build());
        // The channel id passed in is the one the builder posts on; it matches the channel created
        // just above.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setTicker(ticker)
                .setContentTitle(title) // 设置在通知栏显示的大标题
                .setContentText(text)   // 设置通知具体内容
                .setContentIntent(intent)
                .setDefaults(Notification.DEFAULT_SOUND) // 默认声音
                .setPriority(priority) // 优先级
                .setAutoCancel(auto) // 设置Notification auto Cancel
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text)); // 设置显示多行模式
        // A null time leaves the builder's default timestamp in place.
        if (time != null) {
            // 设置通知时间
            builder.setWhen(time);
        }
        return builder;
    }

    /**
     * Post-increment hands out the current value and then advances it: the first call returns 1,
     * the next 2, and so on.
     */
    public static int defineId() {
        return id++;
    }

    private static volatile int id = 1;

    /**
     * setFlags replaces any existing flags with FLAG_ACTIVITY_NEW_TASK alone; the same Intent
     * object is returned.
     */
    public static Intent maybeNeedNewTaskFlag(Intent intent, boolean newTask) {
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Convenience overload using default priority and the manager for this context.
     */
    public static void notify(Context context, RemoteViews rv, PendingIntent intent, int defId, boolean autoCancel) {
        notify(context, NotificationManagerCompat.from(context), rv, intent, defId, autoCancel, NotificationCompat.PRIORITY_DEFAULT);
    }

    public static void notify(Context context, NotificationCompat.Builder builder, int defId) {
        notify(context, builder, defId, NotificationManagerCompat.from(context));
    }

    /**
     * 发送通知 - Builder
     *
     * @param builder {@link NotificationCompat.Builder}
     * @param defId   自定义通知ID
     */
    public static void notify(Context context, NotificationCompat.Builder builder, int defId, NotificationManagerCompat manager) {
        // Uses the launcher icon for the large icon, the transparent launcher icon as the small
        // icon, and a Glide request for the launcher bitmap as the async large icon.
        notify(context, builder, defId, manager, R.mipmap.ic_launcher, R.mipmap.ic_launcher_transparent,
                Glide.with(context).fromResource().asBitmap().load(R.mipmap.ic_launcher));
    }

    /**
     * Posts the notification under defId at the end in every case. When an async icon request is
     * used, the bitmap callback later posts the same id again with the large icon added.
     */
    public static void notify(Context context, NotificationCompat.Builder builder, int defId, NotificationManagerCompat manager,
                              int iconId, int smallIconId, GenericRequestBuilder<?, ?, Bitmap, Bitmap> icon) {
        // 设置小图标（在通知栏上显示）
        if (LOLLIPOP) {
            // android5.0+ 小图标使用纯色图标，颜色通过setColor()设置
            builder.setSmallIcon(smallIconId);
            // From 5.0 on, the small icon is drawn as a single-color shape, and this color tints
            // it.
            builder.setColor(ContextCompat.getColor(context, R.color.gorse));
            // The blocking get() below must not run on the UI thread, so it is used only off that
            // thread or when no async request is given; on the UI thread the async branch runs
            // instead.
            if (icon == null || !AppUtil.isUIThread()) {
                try {
                    // A 48dp square in pixels; for example, a density of 3.0 gives 144x144.
                    int size = DensityUtil.dpToPx(context, 48);
                    Bitmap bitmap = Glide.with(context).fromResource().asBitmap().load(
                            iconId).into(size, size).get();
                    builder.setLargeIcon(bitmap);// 大图标
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            } else {
                icon.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // 取消声音
                        builder.setDefaults(0);
                        manager.notify(defId, builder.setLargeIcon(resource).build());
                    }
                });
            }
        } else {
            builder.setColor(Color.WHITE);
            // 低版本的小图标，彩色的
            builder.setSmallIcon(iconId);

            // Below 5.0 a large icon is loaded only asynchronously on the UI thread; otherwise the
            // notification goes out without one.
            if (icon != null && AppUtil.isUIThread()) {
                icon.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        builder.setDefaults(0);
                        manager.notify(defId, builder.setLargeIcon(resource).build());
                    }
                });
            }
        }
        manager.notify(defId, builder.build());
    }

    public static void notify(Context context, NotificationManagerCompat manager, RemoteViews rv, PendingIntent intent, int defId, boolean autoCancel) {
        notify(context, manager, rv, intent, defId, autoCancel, NotificationCompat.PRIORITY_DEFAULT);
    }

    /**
     * 自定义通知样式
     */
    public static void notify(Context context, NotificationManagerCompat manager, RemoteViews rv, PendingIntent intent,
                              int defId, boolean autoCancel, int priority) {
        // Without a layout or a click intent nothing is posted.
        if (rv == null || intent == null) {
            return;
        }
        // The channel is named and identified by the package name, so all custom-view
        // notifications share one channel.
        String channel = context.getPackageName();
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(
                channel, NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(channel).build());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel);
        // 设置通知公开可见，锁屏显示完整的内容
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(intent)
                .setPriority(priority)
                .setAutoCancel(autoCancel)
                .setContent(rv);
        // 发送通知
        notify(context, builder, defId, manager);
    }

    /**
     * 发送系统通知
     *
     * @param text    notification 具体内容
     * @param intent  点击跳转的位置
     * @param shortId 自定义通知ID
     */
    public static void notify(Context context, String channel, CharSequence ticker, CharSequence title,
                              CharSequence text, PendingIntent intent, Long time, int shortId) {
        // Defaults to auto-cancel on tap and default priority.
        notify(context, channel, ticker, title, text, intent, time, shortId, true, NotificationCompat.PRIORITY_DEFAULT);
    }

    public static void notify(Context context, String channel, CharSequence ticker, CharSequence title,
                              CharSequence text, PendingIntent intent, Long time, int shortId, int priority) {
        notify(context, channel, ticker, title, text, intent, time, shortId, true, priority);
    }


    public static void notify(Context context, String channel, CharSequence ticker, CharSequence title,
                              CharSequence text, PendingIntent intent, Long time, int defId, boolean auto, int priority) {
        // A null text or intent drops the notification silently; empty text still posts.
        if (text == null || intent == null) {
            return;
        }
        // 使用NotificationCompat初始化构造器
        NotificationCompat.Builder builder = builder(context, channel, ticker, title, text, intent, time, defId, auto, priority);
        // 发送通知
        notify(context, builder, defId);
    }
}
