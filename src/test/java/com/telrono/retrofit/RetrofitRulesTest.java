/*
 * Checks the network layer's parsing rules and its token hook under Robolectric. Flags is read and
 * written through a Gson set up by GsonTypeUtils.register. JsonParser falls back to an alternate
 * key, and Resource takes its state from its status. IRetrofitHook wraps a Retrofit API so calls
 * get a token from a supplied source, and the test checks a forced ask when the cached token is
 * expired. An OkHttp interceptor answers every request, so no server is needed.
 */
package com.telrono.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.telrono.retrofit.bean.Resource;
import com.telrono.retrofit.exception.ApiException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class RetrofitRulesTest {

    /**
     * Two primitive booleans, one boxed Boolean and an org.json object, so each adapter case is
     * covered.
     */
    static class Flags {
        boolean a;
        Boolean b;
        boolean c;
        JSONObject extra;
    }

    interface Api {
        @GET("ping")
        Observable<ResponseBody> ping();
    }

    @Test
    public void gsonReadsBooleansFromNumbersAndStrings() {
        Gson gson = GsonTypeUtils.register(new GsonBuilder()).create();
        // -1 reads as true, "TRUE" reads as true, and null leaves the primitive c at false.
        Flags flags = gson.fromJson("{\"a\":-1,\"b\":\"TRUE\",\"c\":null,\"extra\":{\"k\":2}}", Flags.class);
        assertTrue(flags.a);
        assertTrue(flags.b);
        assertFalse(flags.c);
        assertEquals(2, flags.extra.optInt("k"));
    }

    @Test
    public void gsonReadsBackTheJsonItWrote() throws Exception {
        Gson gson = GsonTypeUtils.register(new GsonBuilder()).create();
        // The null Boolean b and the null extra are left out, while the primitives a and c are
        // written as false.
        assertEquals("{\"a\":false,\"c\":false}", gson.toJson(new Flags()));
        Flags flags = new Flags();
        flags.extra = new JSONObject("{\"k\":2}");
        Flags back = gson.fromJson(gson.toJson(flags), Flags.class);
        assertEquals(2, back.extra.optInt("k"));
    }

    @Test
    public void jsonParserSearchesAlternateKeys() {
        JsonObject object = new Gson().fromJson("{\"nick\":\"n\",\"on\":\"2\",\"off\":0.9}", JsonObject.class);
        // There is no name key, so the value under nick is returned.
        assertEquals("n", JsonParser.asString(object, "name", "nick"));
        // Neither the string "2" nor the number 0.9 reads as true.
        assertFalse(JsonParser.asBoolean(object, "on"));
        assertFalse(JsonParser.asBoolean(object, "off"));
    }

    @Test
    public void resourceRulesFollowTheStatus() {
        // Status 0 counts as empty and not successful even with data present: the status decides,
        // not the data.
        Resource<String> empty = new Resource.Builder<String>().setStatus(0).setData("x").build();
        assertTrue(empty.isEmpty());
        assertFalse(empty.isSuccessful());
        Resource<String> ok = new Resource.Builder<String>().setStatus(1).setData("x").build();
        assertTrue(ok.isStrictSuccessful());
        assertFalse(ok.isEmpty());
        // Built from an ApiException, the resource takes its code and message.
        Resource<String> failed = new Resource.Builder<String>(new ApiException(-7, "bad")).build();
        assertEquals(-7, failed.getStatus());
        assertEquals("bad", failed.getMessage());
    }

    @Test
    public void hookRefreshesAnExpiredTokenAndRetries() {
        List<String> calls = new ArrayList<>();
        // Answers every request with "pong" and records its path, so calls counts the requests
        // that went out.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            calls.add(chain.request().url().encodedPath());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                    .message("OK").body(ResponseBody.create(MediaType.parse("text/plain"), "pong")).build();
        }).build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://localhost/").client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        // One hour ahead, in seconds. The old token's third argument of 1 is long past by that
        // measure.
        long future = System.currentTimeMillis() / 1000 + 3600;
        List<Boolean> asked = new ArrayList<>();
        // Held in an array so the lambda can replace the cached token.
        Token[] cached = {new Token("old", 0, 1)};
        // Like the app's source, the cached token is read when the chain is subscribed.
        IRetrofitHook hook = new IRetrofitHook(retrofit, force -> {
            asked.add(force);
            // fromCallable reads cached[0] only when subscribed, so a forced ask sees the fresh
            // token.
            return Observable.fromCallable(() -> {
                if (force) {
                    cached[0] = new Token("fresh", 0, future);
                }
                return cached[0];
            });
        }) {
        };

        String body = hook.hook(Api.class).ping().map(ResponseBody::string).blockingFirst();

        assertEquals("pong", body);
        // Only one request went out, and the interceptor never fails one, so the refresh came from
        // the expired token before the call.
        assertEquals(1, calls.size());
        // The first ask is unforced, and a forced ask follows it.
        assertEquals(Boolean.FALSE, asked.get(0));
        assertTrue(asked.contains(Boolean.TRUE));
    }
}
