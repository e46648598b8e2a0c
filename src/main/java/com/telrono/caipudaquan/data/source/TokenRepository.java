/*
 * Supplies the access token for API requests. It reads the token from the disk cache and refreshes
 * it over the network when it is expired, invalid or a reload is forced. One Observable is built
 * in the constructor and returned by every getToken call, and each subscription reads the cached
 * token afresh. A refresh is shared: the first subscriber that needs one creates a PublishSubject
 * and fires a single POST, and later subscribers receive that same subject. The response then
 * completes or errors the subject and clears it for the next refresh.
 */
package com.telrono.caipudaquan.data.source;

import com.telrono.caipudaquan.data.cache.DiskTokenCache;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.core.toolbox.RLog;
import com.telrono.retrofit.Token;
import com.telrono.retrofit.api.TokenSource;
import com.telrono.retrofit.bean.Resource;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Retrofit;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class TokenRepository implements TokenSource {
    /**
     * Set by getToken, then read and cleared by the next subscription to the shared observable,
     * whichever caller makes it, so one forced reload triggers one refresh.
     */
    private final AtomicBoolean mForceReload = new AtomicBoolean();
    private PublishSubject<Token> mTokenSubject;
    private Observable<Token> subject;
    public TokenRepository(DiskTokenCache diskTokenCache, Retrofit retrofit) {
        ITokenSource it = retrofit.create(ITokenSource.class);
        subject = Observable.using(
                ()-> diskTokenCache.getToken(),
                (token)->{
                    if (token.isExpired() || token.isInValid() || mForceReload.get()) {
                        mForceReload.set(false);
                        PublishSubject<Token> subject = mTokenSubject;
                        // Double-checked under the class lock. For example, if three callers
                        // subscribe while the token is expired, the first creates the subject and
                        // starts the request. The other two find it non-null and get the same
                        // subject, so all three receive the one refreshed token.
                        if (subject == null) {
                                synchronized (TokenRepository.class) {
                                    subject = mTokenSubject;
                                    if (subject == null) {
                                        this.mTokenSubject = subject =  PublishSubject.create();
                                        // onErrorReturn turns a transport error into a Resource
                                        // item, so a failed request also reaches accept below and
                                        // is judged like a server reply. The request and its
                                        // callbacks run on the io scheduler.
                                        it.getToken("https://api.recipes.example/token")
                                                .onErrorReturn(ApiProvider.errorReturn())
                                                    .unsubscribeOn(Schedulers.io())
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(Schedulers.io())
                                                .subscribe(new Consumer<Resource<Token>>() {
                                                    @Override
                                                    public void accept(Resource<Token> resource) throws Exception {
                                                        // A strictly successful response emits to the subject and
                                                        // completes it; any other response errors it. Both clear it.
                                                        if (resource.isStrictSuccessful()) {
                                                            Token newToken = resource.getData();
                                                            // The new token is written to disk before
                                                            // subscribers hear of it, so any subscription made
                                                            // after this write reads it from the cache.
                                                            diskTokenCache.updateToken(newToken);
                                                            PublishSubject<Token> subject;
                                                            synchronized (TokenRepository.class) {
                                                                subject = mTokenSubject;
                                                                if (subject != null) {
                                                                    subject.onNext(newToken);
                                                                    subject.onComplete();
                                                                    mTokenSubject = null;
                                                                    RLog.d("token refreshed, time:",newToken.time,",expire:",newToken.expire);
                                                                }
                                                            }
                                                        } else {
                                                            synchronized (TokenRepository.class) {
                                                                PublishSubject<Token> subject = mTokenSubject;
                                                                mTokenSubject = null;
                                                                if (subject != null) {
                                                                    subject.onError(new IllegalStateException("token request failed"));
                                                                }
                                                            }
                                                        }
                                                    }
                                                }, new Consumer<Throwable>() {
                                                    @Override
                                                    public void accept(Throwable throwable) throws Exception {}
                                                });
                                    }
                                }
                        }
                        return subject;
                    }
                    // A usable cached token is written back unchanged and emitted at once, without
                    // any network call.
                    diskTokenCache.updateToken(token);
                    return Observable.just(token);
                },
                (t)-> {}
        );
    }
    @Override
    public Observable<Token> getToken(boolean force) {
        // The flag only takes effect when the returned observable is subscribed; calling this
        // without subscribing leaves it set for the next subscriber.
        mForceReload.set(force);
        return subject;
    }
    public interface ITokenSource {
        @POST
        Observable<Resource<Token>> getToken(@Url String url);
    }
}
