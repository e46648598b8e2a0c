/*
 * Runs the ad layer's public calls under Robolectric against a local HTTP server: init, splash
 * loading and showing (network winners and the "sup" house ad), banner, the download-confirm
 * dialog and component ads bound through AdLoader.Creator. Each test starts the server on a free
 * port and points ServerInterceptor at it through a system property. Callbacks append short
 * strings to one shared events list. The await helper runs the main looper until a condition on
 * that list, or on the server's report counts, holds. The splash and banner tests call init()
 * first, so AdConfig holds the app key and the networks from the server's reply before anything
 * loads.
 */
package ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.synenor.component.ad.AdLoader;
import com.synenor.component.ad.api.AdBinder;
import com.synenor.component.ad.bean.Ad;
import com.telrono.retrofit.ServerInterceptor;

import ad.core.AdConfig;
import ads.callback.AdEventListener;
import ads.callback.AdListener2;
import ads.callback.InitCallback;
import app.ad.AdUtils;
import download.DownloadConfirmHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * The ad layer's live jobs through its own public calls, against the stand-in server and the SDK
 * stand-ins: init, splash (networks and house ad), banner, download confirm, component ads.
 */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    /**
     * A new server for every test; tearDown stops it.
     */
    private StandInServer server;
    private Activity activity;
    /**
     * Synchronized because await reads the list on the test thread while callbacks may append from
     * other threads. Entries keep the order the callbacks fired, so events.get(1) is the first
     * event after "init".
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which url() then carries.
        server = StandInServer.start(0);
        // Routes the layer's requests to this test's server; tearDown clears the property so a
        // later test cannot reach a stopped server.
        System.setProperty(ServerInterceptor.SETTING, server.url());
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // AdSdk.configJson is static, so it is cleared to keep one test's fetched config from
        // carrying over into the next.
        AdSdk.configJson = null;
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerInterceptor.SETTING);
        server.stop();
    }

    /**
     * Polls the condition for up to 10 seconds and fails the test after that. Each round idles the
     * main looper, so work posted to it runs, then sleeps 10 ms so background threads can
     * progress.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Starts the SDK and waits for the first event. That event is either "init" or "initFailed
     * <message>", which the tests check as events.get(0).
     */
    private void init() throws InterruptedException {
        AdSdk.init(activity.getApplication(), "demo-app-key", new InitCallback() {
            @Override
            public void initSuccess() {
                events.add("init");
            }

            @Override
            public void initFailed(String message) {
                events.add("initFailed " + message);
            }
        });
        await(() -> !events.isEmpty());
    }

    /**
     * Gives show() a container attached to the activity's window. Setting it as the content view
     * replaces whatever the last call put there.
     */
    private FrameLayout frame() {
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        return frame;
    }

    /**
     * Records each splash callback as one word. An error keeps only its code (for example "error
     * CJ-0"), so tests can match it exactly.
     */
    private AdEventListener splashListener() {
        return new AdEventListener() {
            public void onLoad() { events.add("load"); }
            public void onShow() { events.add("show"); }
            public void onClick() { events.add("click"); }
            public void onClose() { events.add("close"); }
            public void onError(String code, String message) { events.add("error " + code); }
        };
    }

    @Test
    public void initEnablesTheNetworksAppMapLists() throws Exception {
        // Set before init so the assert below shows that init turns ks off when the server's list
        // leaves it out.
        AdConfig.ksEnabled = true;
        init();
        assertEquals("init", events.get(0));
        assertTrue(AdConfig.initialized);
        assertEquals("demo-app-key", AdConfig.appKey);
        // The stand-in lists gdt and csj.
        assertTrue(AdConfig.gdtEnabled);
        assertTrue(AdConfig.csjEnabled);
        assertFalse(AdConfig.ksEnabled);
        assertEquals("demo-csj-app", AdConfig.platformAppId);
    }

    @Test
    public void initWithAStoredConfigListingNoNetworksSucceeds() throws Exception {
        // A stored reply of code 1 without a data array is applied before the server answers.
        AdUtils.putString(activity.getApplication(), "initdemo-app-key", "{\"code\":1,\"message\":\"ok\"}");
        init();
        assertEquals("init", events.get(0));
    }

    @Test
    public void splashLoadsTheBestPriceAndShowsIt() throws Exception {
        init();
        SplashAdLoader loader = new SplashAdLoader();
        loader.load(activity, "YOUR_SPLASH_AD_ID", 1080, 1920, splashListener());
        // Waits for a load or for any error, so a failure ends the wait at once and the next
        // assert prints every event seen.
        await(() -> events.contains("load") || events.stream().anyMatch(e -> e.startsWith("error")));
        assertTrue(events.toString(), events.contains("load"));
        // gdt (120) beats csj (100).
        assertEquals("gdt", loader.winPlat);
        assertEquals(120, loader.bestPrice);
        FrameLayout container = frame();
        loader.show(activity, container);
        await(() -> events.contains("show"));
        assertEquals(1, container.getChildCount());
        // Once the splash has shown, the loader reports itself no longer active.
        assertFalse(loader.isActive());
        // The server must see exactly one win report for this slot. Awaited because the report is
        // sent after the show callback.
        await(() -> server.reportCount("api/report/ad/win YOUR_SPLASH_AD_ID") == 1);
    }

    @Test
    public void splashFallsBackToTheHouseAd() throws Exception {
        init();
        SplashAdLoader loader = new SplashAdLoader();
        loader.load(activity, "YOUR_SUP_SPLASH_ID", 1080, 1920, splashListener());
        await(() -> events.contains("load") || events.stream().anyMatch(e -> e.startsWith("error")));
        assertTrue(events.toString(), events.contains("load"));
        // "sup" marks the house ad chosen when no network fills this slot.
        assertEquals("sup", loader.winPlat);
        FrameLayout container = frame();
        loader.show(activity, container);
        // The house ad's view is the first and only child show() adds to the container.
        View house = container.getChildAt(0);
        assertNotNull(house);
        // The skip label counts the material's seconds down.
        assertEquals("跳过 5s", ((TextView) house.findViewById(cj.mobile.R.id.tv_time)).getText().toString());
        await(() -> events.contains("show"));
        await(() -> server.reportCount("api/report/show YOUR_SUP_SPLASH_ID") == 1);
    }

    @Test
    public void splashReportsTheServersErrorForAnUnknownSlot() throws Exception {
        init();
        new SplashAdLoader().load(activity, "NO_SUCH_SLOT", 1080, 1920, splashListener());
        // More than one entry, because events[0] is already "init" from setUp's call.
        await(() -> events.size() > 1);
        assertEquals("error CJ-0", events.get(1));
    }

    @Test
    public void splashReportsANetworkFailure() throws Exception {
        init();
        // Nothing listens on port 1, and this slot has no cached reply.
        System.setProperty(ServerInterceptor.SETTING, "http://127.0.0.1:1");
        new SplashAdLoader().load(activity, "YOUR_SPLASH_AD_ID", 1080, 1920, splashListener());
        await(() -> events.size() > 1);
        // CJ-10001 is the code the layer reports when the request itself fails.
        assertEquals("error CJ-10001", events.get(1));
    }

    @Test
    public void bannerLoadsAndShows() throws Exception {
        init();
        // A separate list, so the banner's events are not mixed with init's entry in events.
        List<String> banner = new ArrayList<>();
        BannerAdManager manager = new BannerAdManager();
        manager.load(activity, "YOUR_BANNER_AD_ID", 600, 176, new AdListener2() {
            public void onLoad() { banner.add("load"); }
            public void onShow() { banner.add("show"); }
            public void onClick() { banner.add("click"); }
            public void onClose() { banner.add("close"); }
            public void onError(String code, String message) { banner.add("error " + code); }
        });
        // Waits for either the load or an error; the next line then tells them apart.
        await(() -> !banner.isEmpty());
        assertEquals("load", banner.get(0));
        // csj (90) beats gdt (80).
        assertEquals("csj", manager.winnerPlatform);
        FrameLayout container = frame();
        manager.show(container);
        await(() -> banner.contains("show"));
        // The winning banner's view is added as the container's only child.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void downloadConfirmDialogAnswersTheSdk() {
        List<String> answers = new ArrayList<>();
        DownloadConfirmHelper.listener.onDownloadConfirm(activity, 0, "", new DownloadConfirmCallBack() {
            public void onConfirm() { answers.add("confirm"); }
            public void onCancel() { answers.add("cancel"); }
        });
        // Robolectric's ShadowDialog returns the dialog the listener just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Tapping the confirm button must answer the SDK's callback with onConfirm once and close
        // the dialog.
        dialog.findViewById(cj.mobile.R.id.tv_sure).performClick();
        assertEquals(Collections.singletonList("confirm"), answers);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void componentAdIsBoundIntoTheAdFrame() throws Exception {
        // A static flag, set before with() in both component tests.
        AdLoader.Creator.WRAP_ACTIVITY = false;
        FrameLayout adFrame = new FrameLayout(activity);
        // Only a view with this id can take the ad. The next test shows that a screen without it
        // ends in noAd.
        adFrame.setId(com.synenor.component.R.id.ad_frame);
        activity.setContentView(adFrame);
        List<String> bound = new ArrayList<>();
        AdLoader.Creator.with((AppCompatActivity) activity, Collections.singletonList(new GdtSplash()))
                .loadAd(new AdBinder() {
                    @Override
                    public void onAdShow(View ad, View frame) {
                        // The base onAdShow is kept, so its handling of the ad and frame still
                        // runs. The asserts below check that the frame ends visible with one
                        // child.
                        super.onAdShow(ad, frame);
                        bound.add("show");
                    }

                    @Override
                    public void noAd() {
                        bound.add("noAd");
                    }
                });
        await(() -> !bound.isEmpty());
        assertEquals("show", bound.get(0));
        assertEquals(View.VISIBLE, adFrame.getVisibility());
        assertEquals(1, adFrame.getChildCount());
    }

    @Test
    public void componentAdsEndInNoAdWhenTheScreenHasNoAdFrame() throws Exception {
        AdLoader.Creator.WRAP_ACTIVITY = false;
        // A plain FrameLayout without the ad_frame id, so there is nowhere to bind the ads.
        frame();
        List<String> bound = new ArrayList<>();
        // Each ad is dropped for want of a frame; after the last one the binder hears noAd.
        AdLoader.Creator.with((AppCompatActivity) activity, Arrays.asList(new GdtSplash(), new GdtSplash()))
                .loadAd(new AdBinder() {
                    @Override
                    public void noAd() {
                        bound.add("noAd");
                    }
                });
        await(() -> !bound.isEmpty());
        // Exactly one noAd for the two dropped ads, not one per ad.
        assertEquals(Collections.singletonList("noAd"), bound);
    }

    /** A GDT splash as the server's ad setting lists it (platform 3, type 1). */
    private static class GdtSplash implements Ad {
        /**
         * Holds the values getExtra returns, keyed by the Ad interface's EXTRA_ constants. A key
         * that was not put returns null.
         */
        private final Map<String, String> extra = new HashMap<>();

        GdtSplash() {
            extra.put(EXTRA_APPID, "demo-gdt-app");
            extra.put(EXTRA_POS_ID, "demo-gdt-splash");
        }

        public String getExtra(String key) { return extra.get(key); }
        public String getId() { return "sp1"; }
        public int getType() { return 1; }
        /**
         * 5000 ms is the time the ad reports through getTimeMillis.
         */
        public int getTimeMillis() { return 5000; }
        public int getPlatform() { return 3; }
        public int getMinPlatformVersion() { return 0; }
    }
}
