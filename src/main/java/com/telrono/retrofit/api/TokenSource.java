/*
 * Contract for supplying the user token as an Observable, optionally with a forced refresh.
 */
package com.telrono.retrofit.api;

import com.telrono.retrofit.Token;

import io.reactivex.Observable;

public interface TokenSource {

    /**
     * 获取用户Token
     */
    Observable<Token> getToken(boolean forceRefresh);
}
