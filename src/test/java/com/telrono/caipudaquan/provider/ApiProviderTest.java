/*
 * Tests the app's API client against StandInServer. Setup writes the server's URL into the
 * ServerInterceptor.SETTING property and runs ContextInitializer, and teardown clears the
 * property. The first test searches recipes and opens one, and checks that the token held in the
 * DiskTokenCache given to the ApiProvider is valid afterwards. The second test points the setting
 * at an address where nothing answers, so the token request and the call waiting for it fail. It
 * then restores the server and shows that the next call on the same client asks for a token again
 * and succeeds.
 */
package com.telrono.caipudaquan.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telrono.caipudaquan.data.Recipe;
import com.telrono.caipudaquan.data.RecipeDetail;
import com.telrono.caipudaquan.data.cache.DiskTokenCache;
import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.init.ContextInitializer;
import com.telrono.caipudaquan.utils.OKHttpCacheDelegate;
import com.telrono.retrofit.ServerInterceptor;
import com.telrono.retrofit.bean.Resource;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * The app's own API client (ApiProvider, its TokenRepository and interceptors) against the
 * stand-in server, reached through the server setting.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiProviderTest {

    /**
     * A new server is started for each test.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(ServerInterceptor.SETTING, server.url());
        // The host's part of the start: the app's base initializer (androidx.startup runs it).
        new ContextInitializer().create(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerInterceptor.SETTING);
        server.stop();
    }

    @Test
    public void fetchesTokenThenSearchesAndOpensRecipe() {
        Context context = RuntimeEnvironment.getApplication();
        // Kept in a local so the test can read the token the provider stored after its first call.
        DiskTokenCache tokens = new DiskTokenCache();
        // The base URL given here is not where calls land; the server setting written in setUp
        // sends them to the server. The HTTP cache lives under the app's cache dir in "http", with
        // 1024 * 1024 = 1,048,576 bytes.
        ApiProvider provider = new ApiProvider(context, "https://api.app.example/", tokens,
                OKHttpCacheDelegate.create(new File(context.getCacheDir(), "http"), 1024 * 1024));
        ApiSource api = provider.hook(ApiSource.class);

        // The first call needs a token, so it runs only after the provider has fetched one.
        Resource<List<Recipe>> hits = api.search("番茄", 0).blockingFirst();
        assertTrue(hits.isStrictSuccessful());
        // The server's data has two recipes whose names contain the search word, and the loop
        // checks each of them.
        assertEquals(2, hits.getData().size());
        for (Recipe recipe : hits.getData()) {
            assertTrue(recipe.getName().contains("番茄"));
        }
        assertFalse(tokens.getToken().isInValid());

        Resource<List<Recipe>> misses = api.search("榴莲", 0).blockingFirst();
        // A word with no hits gives an empty Resource rather than an error.
        assertTrue(misses.isEmpty());

        // Opens the first hit by its id; the server's detail for it has three steps and four
        // ingredients.
        Resource<RecipeDetail> detail = api.detail(hits.getData().get(0).getId()).blockingFirst();
        assertTrue(detail.isStrictSuccessful());
        assertEquals("番茄炒蛋", detail.getData().getName());
        assertEquals(3, detail.getData().getSteps().size());
        assertEquals(4, detail.getData().getIngredients().size());
    }

    @Test
    public void callAfterAFailedTokenRequestFetchesTheToken() {
        Context context = RuntimeEnvironment.getApplication();
        ApiProvider provider = new ApiProvider(context, "https://api.app.example/", new DiskTokenCache(),
                OKHttpCacheDelegate.create(new File(context.getCacheDir(), "http"), 1024 * 1024));
        ApiSource api = provider.hook(ApiSource.class);

        // No server answers the first token request, so the call waiting for it fails.
        System.setProperty(ServerInterceptor.SETTING, "http://127.0.0.1:1/");
        // The timeout bounds the wait at 10 seconds. errorReturn turns the failure into a
        // Resource, so blockingFirst returns a value instead of throwing.
        Resource<List<Recipe>> failed = api.search("番茄", 0).timeout(10, TimeUnit.SECONDS)
                .onErrorReturn(ApiProvider.errorReturn()).blockingFirst();
        assertFalse(failed.isSuccessful());

        // Once the server answers, the next call asks for a token again and gets its results.
        System.setProperty(ServerInterceptor.SETTING, server.url());
        Resource<List<Recipe>> hits = api.search("番茄", 0).timeout(10, TimeUnit.SECONDS)
                .onErrorReturn(ApiProvider.errorReturn()).blockingFirst();
        assertTrue(hits.isStrictSuccessful());
        assertEquals(2, hits.getData().size());
    }
}
