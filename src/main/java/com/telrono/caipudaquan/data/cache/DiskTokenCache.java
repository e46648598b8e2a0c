/*
 * Caches one token in memory and in private shared preferences so it survives restarts. getToken
 * loads it lazily, holding a lock on the shared empty token. It falls back to that empty token
 * when there is no context or no stored id. updateToken replaces the in-memory token first, then
 * writes its id, time and expire values. Both methods lock the same object, so a load and an
 * update never interleave.
 */
package com.telrono.caipudaquan.data.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telrono.core.toolbox.AppUtil;
import com.telrono.retrofit.ITokenCache;
import com.telrono.retrofit.Token;

/**
 * 源token cache
 */
public class DiskTokenCache implements ITokenCache {

    private static final String KEY = "token_source";
    private static final String TIME = "TIME";
    private static final String EXPIRE = "EXPIRE";
    private static final String TOKEN = "ID";
    /**
     * Placeholder returned when nothing is stored: an empty id, time set to the class-load second,
     * and expire 30 seconds later, so time 1000 gives expire 1030. It also serves as the lock
     * object.
     */
    private static final Token empty;
    static {
        empty = new Token();
        empty.token = "";
        long now = System.currentTimeMillis() / 1000;
        empty.time = now;
        empty.expire = now + 30;
    }

    private volatile Token token;

    public DiskTokenCache() {

    }

    @NonNull
    @Override
    public Token getToken() {
        // Double-checked load: the volatile field lets later calls skip the lock once any token,
        // even the empty one, is cached. After that, preferences are not read again, and only
        // updateToken changes the value.
        if (token == null) {
            synchronized (empty) {
                if (token == null) {
                    Context context = AppUtil.getContext();
                    if (context == null) {
                        return (token = empty);
                    }
                    SharedPreferences sharedPreferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
                    String token = sharedPreferences.getString(TOKEN, "");
                    if (TextUtils.isEmpty(token)) {
                        return (this.token = empty);
                    }
                    // A missing time defaults to now in seconds, and a missing expire to time plus
                    // 30, matching the empty token.
                    long time = sharedPreferences.getLong(TIME, System.currentTimeMillis() / 1000);
                    long expire = sharedPreferences.getLong(EXPIRE, time + 30);
                    Token t = new Token();
                    t.token = token;
                    t.time = time;
                    t.expire = expire;
                    return (this.token = t);
                }
            }
        }
        return this.token;
    }

    @Override
    public void updateToken(@NonNull Token token) {
        synchronized (empty) {
            this.token = token;
            Context context = AppUtil.getContext();
            if (context == null) {
                return;
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
            sharedPreferences.edit().putString(TOKEN, token.token).apply();
            sharedPreferences.edit().putLong(TIME, token.time).apply();
            sharedPreferences.edit().putLong(EXPIRE, token.expire).apply();
        }
    }
}
