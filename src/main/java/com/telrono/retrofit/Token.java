/*
 * Gson-mapped user token with its issue time and expiry, where the expiry is read as seconds since
 * the epoch.
 */
package com.telrono.retrofit;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public final class Token {
    @SerializedName("token")
    public String token;
    @SerializedName("time")
    public long time;
    @SerializedName("exp")
    public long expire;

    public Token() {
    }

    public Token(String token, long time, long expire) {
        this.token = token;
        this.time = time;
        this.expire = expire;
    }

    public String getToken() {
        return TextUtils.isEmpty(token) ? "" : token;
    }

    /**
     * Expired only when now is strictly past expire: at now 1000 s, expire 1000 is still valid and
     * 999 is expired.
     */
    public boolean isExpired() {
        long l = System.currentTimeMillis() / 1000;
        return l - expire > 0;
    }

    public boolean isInValid() {
        return TextUtils.isEmpty(token);
    }

}
