/*
 * Wraps Retrofit service interfaces so each call is gated by a token from TokenSource. hook()
 * returns a JDK dynamic proxy whose handler asks getToken(false) and fails with
 * TokenExpiredException or TokenInvalidException if the token is unusable. Otherwise it forwards
 * the call to the Retrofit implementation. Token errors, from either the check or the request,
 * trigger getToken(true) and a resubscription of the chain. get() bypasses all of this.
 */
package com.telrono.retrofit;

import androidx.annotation.NonNull;

import com.telrono.core.toolbox.ArraysCompat;
import com.telrono.core.toolbox.RLog;
import com.telrono.retrofit.api.TokenSource;
import com.telrono.retrofit.exception.TokenExpiredException;
import com.telrono.retrofit.exception.TokenInvalidException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import retrofit2.Retrofit;

public abstract class IRetrofitHook
{

	private final Retrofit retrofit;

	@NonNull
	private final TokenSource tokenService;


	public IRetrofitHook(
			@NonNull
					Retrofit retrofit,
			@NonNull
					TokenSource tokenService
	)
	{
		this.retrofit = retrofit;
		this.tokenService = tokenService;
	}

	/**
	 * 获取api
	 */
	public <T> T get(
			@NonNull Class<T> tClass
	)
	{
		return retrofit.create(tClass);
	}

	protected Retrofit getRetrofit()
	{
		return retrofit;
	}

	/**
	 * 对接口进行HOOK,添加了token验证
	 */
	public <T> T hook(
			@NonNull Class<T> tClass
	)
	{
		final T proxy = retrofit.create(tClass);
		// tClass must be an interface whose methods return a type that an Observable fits, because
		// invoke() returns an Observable for every method not declared by Object.
		return (T) Proxy
				.newProxyInstance(tClass.getClassLoader(), ArraysCompat.asArray(new Class[]{tClass}), new ForceTokenProxyHandler<>(this, proxy));
	}

	/**
	 * 结合JDK动态代理
	 */
	private static class ForceTokenProxyHandler<T> implements InvocationHandler
	{

		private static final String TAG = "TOKEN_HOCK";

		private final T mProxy;
		private final IRetrofitHook hook;

		ForceTokenProxyHandler(
				IRetrofitHook hook,
				T proxy
		)
		{
			this.mProxy = proxy;
			this.hook = hook;
		}

		private static Object invokeObjectMethod(
				Object proxy,
				Method method,
				Object[] args
		)
		{
			// Only equals, hashCode and toString of Object reach a proxy handler, so the default
			// branch serves toString; all three use identity and ask for no token.
			switch (method.getName())
			{
				case "equals":
					return proxy == args[0];
				case "hashCode":
					return System.identityHashCode(proxy);
				default:
					return proxy.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
			}
		}

		@Override
		public Object invoke(
				Object proxy,
				Method method,
				Object[] args
		)
		{
			if (method.getDeclaringClass() == Object.class)
			{
				return invokeObjectMethod(proxy, method, args);
			}
			Observable<Token> tokenObservable = hook.tokenService.getToken(false);
			if (RLog.enable())
			{
				RLog.d(TAG, "-", method.getName(), "-invoke:", tokenObservable);
			}
			return tokenObservable.flatMap((io.reactivex.functions.Function<Token, ObservableSource<?>>) token -> {
				if (token.isInValid() || token.isExpired())
				{/*如果是在请求上面就发现了token存在错误的情况*/
					if (token.isExpired())
					{
						if (RLog.enable())
						{
							RLog.d(TAG, "-", method.getName(), "-invoke", "-token: Expired!!");
						}
						return Observable.error(new TokenExpiredException());
					}
					else
					{
						if (RLog.enable())
						{
							RLog.d(TAG, "-", method.getName(), "-invoke", "-token: Invalid!!");
						}
						return Observable.error(new TokenInvalidException());
					}
				}
				if (RLog.enable())
				{
					RLog.d(TAG, "-", method.getName(), "-invoke", "-token:", token.getToken());
				}
				// Only the token's validity gates the call; its value is not passed on. The
				// Retrofit Observable is created here, once a token has arrived.
				return (ObservableSource) method.invoke(mProxy, args);
			}).retryWhen(observable -> observable.flatMap((io.reactivex.functions.Function<Throwable, ObservableSource<?>>) throwable -> {
				throwable.printStackTrace();
				Class<? extends Throwable> errorClass = throwable.getClass();
				if (TokenInvalidException.class.isAssignableFrom(errorClass)
						|| TokenExpiredException.class.isAssignableFrom(errorClass))
				{
					if (RLog.enable())
					{
						RLog.d(TAG, "-", method.getName(), "-invoke", "-retry-token");
					}
					// A valid refreshed token is emitted as a signal: retryWhen then resubscribes
					// the token Observable obtained at invoke time and repeats the request. There
					// is no retry count; the loop stops only when a refreshed token is bad or
					// another error type arrives.
					return hook.tokenService.getToken(true).flatMap(t -> {
						if (t.isExpired() || t.isInValid())
						{/*重新获取的token仍然存在错误，不再重试*/
							if (RLog.enable())
							{
								RLog.d(TAG, "-", method.getName(), "-invoke", "-retry-token-error");
							}
							// Fails with the original error, not one describing the refreshed
							// token.
							return Observable.error(throwable);
						}
						else
						{
							if (RLog.enable())
							{
								RLog.d(TAG, "-", method.getName(), "-invoke", "-retry-request");
							}
							return Observable.just(t);/*尝试重新发起请求*/
						}
					});
				}
				else
				{
					if (RLog.enable())
					{
						RLog.d(TAG, "-", method.getName(), "-invoke", "-retry-error");
					}
					return Observable.error(throwable);
				}
			}));
		}
	}

}
