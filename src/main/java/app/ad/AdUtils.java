/*
 * Static helpers shared by the ad code. They read and write a private SharedPreferences file named
 * "cj_sp" plus the package name, check arguments, create directories, log debug output and post ad
 * events to AdConfig's main handler. The preference readers return 0 or an empty string when the
 * Context is null, and the writers then do nothing. adListener is a process-wide slot that
 * RewardAdListener calls after its own reward handling.
 */
package app.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.text.StringHelper;

import ads.callback.VideoAdListener;

import ad.core.AdConfig;
import core.AdEventTask;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

/**
 * AdUtils 工具类
 */
public class AdUtils {

    /**
     * 记录广告回调
     */
    public static VideoAdListener adListener;


    /**
     * 内容--获取播放次数
     */
    public static int getDailyCount(Context context) {
        if (context == null) {
            return 0;
        }
        // The count key is "ym" followed by today's date in yyyy-MM-dd form, in the device's
        // default time zone. Each calendar day therefore reads its own counter, and a day with no
        // stored value gives 0.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String sj = StringHelper.newBuilder("ym").append(simpleDateFormat.format(new Date())).toString();
        SharedPreferences sharedPreferences = context.getSharedPreferences(StringHelper.newBuilder("cj_sp").append(context.getPackageName()).toString(), Context.MODE_PRIVATE);
        return sharedPreferences.getInt(sj, 0);
    }
    /**
     * 公共工具类--获取播放index
     */
    public static int getIndex(Context context, String id) {
        if (context == null) {
            return 0;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(StringHelper.newBuilder("cj_sp").append(context.getPackageName()).toString(), Context.MODE_PRIVATE);
        // The key is the id with "index" appended, so id "a1" reads "a1index"; an id never stored
        // gives 0.
        return sharedPreferences.getInt(id + "index", 0);
    }


    public static <T> T checkNotNull(T t, String message) {
        return Objects.requireNonNull(t, message);
    }

    /**
     * 公共工具类--缓存index
     */
    public static void putIndex(Context context, String id, int index) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(StringHelper.newBuilder("cj_sp").append(context.getPackageName()).toString(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(id + "index", index);
        // commit blocks until the value is written and returns whether that succeeded; that result
        // is ignored here.
        editor.commit();
    }

    public static void putString(Context context, String id, String str) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(StringHelper.newBuilder("cj_sp").append(context.getPackageName()).toString(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Unlike putIndex, the id is the key with no suffix, and getString2 reads it back with the
        // same id.
        editor.putString(id, str);
        editor.commit();
    }

    public static void ensureDirectory(File dir) throws IOException
    {
        // An existing directory is accepted as is. An existing plain file, or a failed mkdirs
        // (which also creates missing parents), ends in IOException.
        if (dir.exists())
        {
            if (!dir.isDirectory())
            {
                throw new IOException("File " + dir + " is not directory!");
            }
        }
        else
        {
            if (!dir.mkdirs())
            {
                throw new IOException(
                        String.format("Directory %s can't be created", dir.getAbsolutePath()));
            }
        }
    }

    public static void postEvent(String eventType, String state) {
        AdConfig.mainHandler.post(new AdEventTask(eventType, state));
    }
    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }


    /**
     * 公共工具类--查询SharedPreferences
     */
    public static String getString2(Context context, String str) {
        if (context == null) {
            return "";
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(StringHelper.newBuilder("cj_sp").append(context.getPackageName()).toString(), Context.MODE_PRIVATE);
        return sharedPreferences.getString(str, "");
    }

    public static void logDebug(String tag, String message) {
        // Output appears only when AdConfig.debug is set, at verbose level under tag "ly_ad" as
        // tag----message.
        if (AdConfig.debug) {
            Log.v("ly_ad", "" + tag + "----" + message);
        }
    }

}
