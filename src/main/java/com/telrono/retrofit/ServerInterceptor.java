package com.telrono.retrofit;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Points every request at one server when the system property {@value #SETTING} holds its URL, e.g.
 * "http://127.0.0.1:8080": scheme, host and port are replaced, path and query stay. Without the
 * property the hosts the code names stay. This is the one place the setting is read; add it to each
 * OkHttpClient as an application interceptor, so the cache sees the URL actually fetched.
 */
public final class ServerInterceptor implements Interceptor {

  public static final String SETTING = "caipu.server";

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    HttpUrl server = HttpUrl.parse(System.getProperty(SETTING, ""));
    if (server == null) {
      return chain.proceed(request);
    }
    HttpUrl url = request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    return chain.proceed(request.newBuilder().url(url).build());
  }
}
