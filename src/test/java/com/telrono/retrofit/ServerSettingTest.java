package com.telrono.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrono.retrofit.bean.Resource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;
import server.StandInServer;

/**
 * The retrofit layer as the app builds it (bundled certificates, the server setting, Gson type rules,
 * the token hook) against the stand-in server, the named hosts pointed at it by the setting.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSettingTest {

    interface Api {
        @POST
        Observable<Resource<Token>> token(@Url String url);

        @GET("v3/dish/search")
        Observable<Resource<JsonArray>> search(@Query("k") String key, @Query("p") int page);

        @GET("v3/dish/detail/{id}")
        Observable<Resource<JsonObject>> detail(@Path("id") String id);
    }

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(ServerInterceptor.SETTING, server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerInterceptor.SETTING);
        server.stop();
    }

    @Test
    public void namedHostsReachTheServerThroughTheTokenHook() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        SSLFactory.register(RuntimeEnvironment.getApplication(), builder);
        builder.addInterceptor(new ServerInterceptor());
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.app.example/").client(builder.build())
                .addConverterFactory(GsonConverterFactory.create(GsonTypeUtils.register(new GsonBuilder()).create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        Api plain = retrofit.create(Api.class);
        Token[] tokens = new Token[1];
        IRetrofitHook hook = new IRetrofitHook(retrofit, force -> plain.token("https://api.recipes.example/token")
                .map(resource -> tokens[0] = resource.getData())) {
        };
        Api api = hook.hook(Api.class);

        Resource<JsonArray> hits = api.search("番茄", 0).blockingFirst();
        assertTrue(hits.isStrictSuccessful());
        assertEquals(2, hits.getData().size());
        assertTrue(hits.getData().get(0).getAsJsonObject().get("Name").getAsString().contains("番茄"));
        assertTrue(!tokens[0].isInValid() && !tokens[0].isExpired());

        assertTrue(api.search("榴莲", 0).blockingFirst().isEmpty());

        Resource<JsonObject> detail = api.detail("102").blockingFirst();
        assertTrue(detail.isStrictSuccessful());
        assertEquals(3, detail.getData().getAsJsonArray("Makes").size());
    }
}
