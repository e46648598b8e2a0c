/*
 * Reads and writes the app's local settings in the private SharedPreferences file named settings.
 * get() builds a new instance on each call, but every instance opens the same file, so a value
 * written through one is seen by the others. Integer flags count as enabled when above zero, and
 * every read falls back to a default when its key was never written.
 */
package com.telrono.caipudaquan.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.telrono.core.toolbox.AppUtil;

/**
 *提供对本应用相关的本地数据的获取和修改。
 */
public class AppSettingRepository {

    public static final String FILE_NAME = "settings";

    private static final int ARTICLE_CLEAR_COLLECT = 1;
    private static final int TOPIC_CLEAR_COLLECT = 2;
    private static final int CLEAR_COLLECT = 3;

    /**
     * The guide counts as watched once the stored guideVersion reaches this value.
     */
    private static final int GUIDE_VERSION = 23;

    private SharedPreferences sp;

    private AppSettingRepository(Context context) {
        this.sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static AppSettingRepository get() {
        return new AppSettingRepository(AppUtil.getContext());
    }

    public String getBDChannelId() {
        // Returns "-1" until a channel id has been stored.
        return sp.getString("bdChannelId", "-1");
    }

    public int getTextZoom() {
        return sp.getInt("textZoom", 100);
    }

    public boolean isAdEnable() {
        // Stays enabled unless zero or a negative value was stored; the default of 1 keeps it on.
        return sp.getInt("isAdEnable", 1) > 0;
    }

    public boolean isPluginEnable() {
        return sp.getInt("componentEnable", 1) > 0;
    }

    public boolean isUserProtocol(){
        return sp.getBoolean("UserProtocol",false);
    }

    public boolean isWatchGuidePage(){
        // An unset key reads as 0, which is below 23, so a fresh install has not watched the
        // guide.
        return sp.getInt("guideVersion",0) >= GUIDE_VERSION;
    }

    public void saveTextZoom(int textZoom) {
        sp.edit().putInt("textZoom", textZoom).apply();
    }

    public void setAdEnable(int adEnable){
        sp.edit().putInt("isAdEnable", adEnable).apply();
    }

    public void setBDChannelId(String bdChannelId) {
        sp.edit().putString("bdChannelId", bdChannelId).apply();
    }

    public void setPluginEnable(int baiduEnable){
        sp.edit().putInt("componentEnable", baiduEnable).apply();
    }

    public void setUserProtocol(boolean UserProtocol){
        // Uses commit, which writes synchronously and returns only after the file is updated,
        // unlike the apply calls elsewhere here.
        sp.edit().putBoolean("UserProtocol", UserProtocol).commit();
    }

    public void setWatchedGuidePage(boolean isWatched){
        final int v;
        if (isWatched){
            v = GUIDE_VERSION;
        }else {
            // Stores 22, one below GUIDE_VERSION, so isWatchGuidePage then returns false.
            v = GUIDE_VERSION - 1;
        }
        sp.edit().putInt("guideVersion",v).apply();
    }
    /**
     * 是否进行每日推荐配菜
     */
    public boolean showDailyRecipe() {
        // A time never stored reads as -1, a moment that is not today, so the first call ever
        // returns true.
        long lastTime = sp.getLong("DailyRecipe", -1);
        boolean e = DateUtils.isToday(lastTime);
        if (e) {
            return false;
        } else {
            // Reading also writes: a true result stamps the current time, so later calls on the
            // same day return false until the date changes.
            sp.edit().putLong("DailyRecipe", System.currentTimeMillis()).apply();
            return true;
        }
    }
}
