/*
 * Each test starts a local server, routes the SDK's HTTP calls to it through the ServerInterceptor
 * property, and initializes the SDK on a Robolectric activity. It then drives one ad flow through
 * public calls and asserts the listener event order, the chosen network and the server's report
 * counts. Async work is awaited by polling while idling the main looper, and played video time is
 * simulated by moving the looper's clock forward.
 */
package ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Parcel;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.telrono.retrofit.ServerInterceptor;

import ad.core.AdConfig;
import ad.core.AdHelper;
import ads.callback.AdCallback;
import ads.callback.InitCallback;
import ads.callback.VideoAdListener;
import ads.callback.ViewActionListener;
import app.sdk.SdkHelper;
import cj.mobile.ad.supply.reward.SupplyVideoActivity;
import cj.mobile.help.topon.LYInterstitialAdapter;
import cj.mobile.help.topon.LYSplashAdapter;
import video.VideoFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.StandInServer;

/**
 * The ad layer's jobs a caller reaches through its public calls, against the stand-in server and the SDK
 * stand-ins: reward video, interstitial, native express feed, draw video feed, the TopOn bidding adapters, the
 * OAID helper.
 */
@RunWith(RobolectricTestRunner.class)
public class AdCallsTest {

    /**
     * Started fresh on an OS-chosen port for each test, and stopped in tearDown.
     */
    private StandInServer server;
    private AppCompatActivity activity;
    /**
     * Synchronized because listener callbacks may arrive from SDK worker threads while the test
     * thread reads the list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    /**
     * Initialization must finish, whether it succeeds or fails, before any load, so each test
     * starts from a configured SDK.
     */
    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        // Must be set before init: every request then reaches this server with its path and query
        // unchanged.
        System.setProperty(ServerInterceptor.SETTING, server.url());
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Clears the cached config so this init fetches it again from this test's server.
        AdSdk.configJson = null;
        List<String> init = new ArrayList<>();
        AdSdk.init(activity.getApplication(), "demo-app-key", new InitCallback() {
            public void initSuccess() { init.add("init"); }
            public void initFailed(String message) { init.add(message); }
        });
        await(() -> !init.isEmpty());
    }

    @After
    public void tearDown() {
        // Clearing the property keeps later tests from sending requests to a stopped server.
        System.clearProperty(ServerInterceptor.SETTING);
        server.stop();
    }

    /**
     * Each round runs the main-looper tasks posted so far, then sleeps 10 ms so background threads
     * can move on. The test fails after 30 s.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The stand-in videos play for 5 s. */
    private static void play() {
        // Six seconds of looper time carry playback one second past the five-second video, so
        // completion callbacks fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    @Test
    public void rewardIsGrantedForAVideoPlayedToItsEnd() throws Exception {
        List<String> results = new ArrayList<>();
        // Auto refresh is off so that no second load adds events after the close.
        RewardAdManager reward = new RewardAdManager().setContext(activity).setAutoRefresh(false);
        reward.setListener(new VideoAdListener() {
            public void onLoad() { events.add("load"); }
            public void onShow() { events.add("show"); }
            public void onClick() { events.add("click"); }
            public void onVideoStart() { events.add("start"); }
            public void onClose() { events.add("close"); }
            public void onSkip() { events.add("end"); }
            public void onError(String code, String message) { events.add("error " + code); }
            public void onResult(String result) { events.add("reward"); results.add(result); }
        });
        reward.load("YOUR_REWARD_AD_ID");
        await(() -> !events.isEmpty());
        assertEquals("load", events.get(0));
        // Read before show, because the reward result is derived from the request id of this load.
        String requestId = reward.requestId;
        reward.show(activity);
        await(() -> events.contains("show"));
        play();
        // The skip callback records "end", so the order shows completion and reward both arriving
        // before close.
        assertEquals("[load, show, start, end, reward, close]", events.toString());
        // The result is the digest of the load's request id and the app key.
        assertEquals(AdHelper.hash(requestId + AdConfig.getSignKey()), results.get(0));
    }

    @Test
    public void houseAdRewardPlaysInItsOwnScreenWhichAsksBeforeASkip() throws Exception {
        RewardAdManager reward = new RewardAdManager().setContext(activity).setAutoRefresh(false);
        reward.setListener(new VideoAdListener() {
            public void onLoad() { events.add("load"); }
            public void onShow() { events.add("show"); }
            public void onClick() { events.add("click"); }
            public void onVideoStart() { events.add("start"); }
            public void onClose() { events.add("close"); }
            public void onSkip() { events.add("end"); }
            public void onError(String code, String message) { events.add("error " + code); }
            public void onResult(String result) { events.add("reward"); }
        });
        // The slot lists no network: the house ad of /ad/mat fills it.
        reward.load("YOUR_SUP_REWARD_ID");
        await(() -> !events.isEmpty());
        assertEquals("load", events.get(0));
        reward.show(activity);
        // The house ad does not draw on the calling activity; it starts its own player activity,
        // which the test then builds from that same intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SupplyVideoActivity.class.getName(), started.getComponent().getClassName());
        SupplyVideoActivity player = Robolectric.buildActivity(SupplyVideoActivity.class, started).setup().get();
        assertEquals("[load, show]", events.toString());
        MediaPlayer media = new MediaPlayer();
        // Registers a 20 s clip, so the prepared callback below has a real player to hand to the
        // screen.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("video"), new ShadowMediaPlayer.MediaInfo(20000, 0));
        media.setDataSource("video");
        media.prepare();
        // Prepared is delivered by hand, since no real playback starts under Robolectric; only
        // then does the screen emit "start".
        shadowOf(player.videoView).getOnPreparedListener().onPrepared(media);
        // Past the material's 5 s the time label offers a skip, which asks first.
        player.videoView.seekTo(6000);
        // Just over one second lets the once-a-second label update run after the seek.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        TextView time = player.findViewById(cj.mobile.R.id.tv_time);
        // (The host's VideoView knows no duration, so the seconds left are not checked.)
        assertTrue(time.getText().toString(), time.getText().toString().startsWith("跳过广告") && time.isEnabled());
        time.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("再看10秒，就能获得奖励啦~",
                ((TextView) ask.findViewById(cj.mobile.R.id.tv_desc)).getText().toString());
        // Choosing to keep watching only closes the dialog; no close or skip event follows, as the
        // later event list shows.
        ask.findViewById(cj.mobile.R.id.tv_look).performClick();
        assertFalse(ask.isShowing());
        // Watched for 15 s: the reward, and the close button.
        player.videoView.seekTo(15000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("[load, show, start, reward]", events.toString());
        player.findViewById(cj.mobile.R.id.iv_close).performClick();
        assertTrue(player.isFinishing());
        assertEquals("[load, show, start, reward, close]", events.toString());
    }

    @Test
    public void interstitialIsShownAndClosed() throws Exception {
        InterstitialAdLoader loader = new InterstitialAdLoader();
        loader.load(activity, "YOUR_INTERSTITIAL_AD_ID", new AdCallback() {
            public void onLoad() { events.add("load"); }
            public void onShow() { events.add("show"); }
            public void onClick() { events.add("click"); }
            public void onClose() { events.add("close"); }
            public void onError(String code, String message) { events.add("error " + code); }
        });
        await(() -> !events.isEmpty());
        assertEquals("load", events.get(0));
        // winPlat names the network whose ad won the load, and is set before show.
        assertEquals("gdt", loader.winPlat);
        loader.show(activity);
        await(() -> events.contains("show"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The interstitial is added as the last child of the activity's content frame: its first
        // child is the label, its second closes it.
        ViewGroup ad = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals("GDT ad · demo-gdt-interstitial", ((TextView) ad.getChildAt(0)).getText().toString());
        ad.getChildAt(1).performClick();
        await(() -> events.contains("close"));
        assertEquals("[load, show, close]", events.toString());
        // The show report is sent in the background, so the test waits until the server has
        // counted exactly one.
        await(() -> server.reportCount("api/report/ad/show YOUR_INTERSTITIAL_AD_ID") == 1);
    }

    @Test
    public void houseAdInterstitialIsADialogClosedByItsButton() throws Exception {
        InterstitialAdLoader loader = new InterstitialAdLoader();
        loader.load(activity, "YOUR_SUP_INTERSTITIAL_ID", new AdCallback() {
            public void onLoad() { events.add("load"); }
            public void onShow() { events.add("show"); }
            public void onClick() { events.add("click"); }
            public void onClose() { events.add("close"); }
            public void onError(String code, String message) { events.add("error " + code); }
        });
        await(() -> !events.isEmpty());
        assertEquals("load", events.get(0));
        assertEquals("sup", loader.winPlat);
        loader.show(activity);
        // The house interstitial shows synchronously as a dialog, so it can be looked up right
        // after show.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(cj.mobile.R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[load, show, close]", events.toString());
        // House ads report to a different path than network ads, compare the other interstitial
        // test.
        await(() -> server.reportCount("api/report/show YOUR_SUP_INTERSTITIAL_ID") == 1);
    }

    @Test
    public void feedGetsAnAdViewToAdd() throws Exception {
        List<View> added = new ArrayList<>();
        // Width 360 and height 0; the loader hands over the view through onItemAdd instead of
        // showing it.
        new NativeExpressAdLoader().load(activity, 360, 0, "YOUR_FEED_AD_ID", new ViewActionListener() {
            public void onViewShown(View view) { events.add("shown"); }
            public void onItemRemove(View view) { events.add("remove"); }
            public void onItemAdd(View view) { added.add(view); events.add("add"); }
            public void onClick(View view) { events.add("click"); }
            public void onError(String code, String message) { events.add("error " + code); }
        });
        await(() -> !events.isEmpty());
        // Before the view is attached, only the add callback has fired.
        assertEquals("[add]", events.toString());
        FrameLayout item = new FrameLayout(activity);
        activity.setContentView(item);
        // Attaching the view to a window is what triggers the shown callback.
        item.addView(added.get(0));
        await(() -> events.contains("shown"));
    }

    @Test
    public void toponAdaptersBidTheLayersPriceAndShowTheBidsThatWon() throws Exception {
        List<ATBiddingResult> splashBids = new ArrayList<>();
        List<ATBiddingResult> interstitialBids = new ArrayList<>();
        ATCustomLoadListener loaded = new ATCustomLoadListener() {
            public void onAdCacheLoaded() { events.add("cached"); }
            public void onAdLoadError(String code, String message) { events.add("error " + code); }
        };
        Map<String, Object> splashNetwork = new HashMap<>();
        splashNetwork.put("app_key", "demo-app-key");
        splashNetwork.put("slot_id", "YOUR_TOPON_SPLASH_ID");
        // The bid result arrives through the callback; the method reference collects it.
        new LYSplashAdapter().startBiddingRequest(activity, splashNetwork, new HashMap<>(), splashBids::add);
        Map<String, Object> interstitialNetwork = new HashMap<>(splashNetwork);
        interstitialNetwork.put("slot_id", "YOUR_TOPON_INTERSTITIAL_ID");
        new LYInterstitialAdapter().startBiddingRequest(activity, interstitialNetwork, new HashMap<>(), interstitialBids::add);
        await(() -> splashBids.size() == 1 && interstitialBids.size() == 1);
        // gdt's 120 and 110, less the media's 20 % share the server names for these slots, in yuan.
        assertEquals(0.96, splashBids.get(0).price, 0.001);
        assertEquals(0.88, interstitialBids.get(0).price, 0.001);
        assertEquals(ATAdConst.CURRENCY.RMB, splashBids.get(0).currency);
        // TopOn loads the networks whose bids won: the loaders that bid are kept and ready to show.
        LYSplashAdapter splash = new LYSplashAdapter();
        // The load listener is a public field the adapters report through, so it must be set
        // before loadCustomNetworkAd.
        splash.mLoadListener = loaded;
        splash.loadCustomNetworkAd(activity, splashNetwork, new HashMap<>());
        LYInterstitialAdapter interstitial = new LYInterstitialAdapter();
        interstitial.mLoadListener = loaded;
        interstitial.loadCustomNetworkAd(activity, interstitialNetwork, new HashMap<>());
        // Checked with no await: both loads report cached synchronously, because they reuse the
        // loaders kept from bidding.
        assertEquals("[cached, cached]", events.toString());
        assertTrue(splash.isAdReady());
        assertTrue(interstitial.isAdReady());
    }

    @Test
    public void oaidHelperAsksThePhonesOpenIdService() throws Exception {
        // Nothing provides the OpenID service package yet, so init leaves the helper
        // uninitialized.
        SdkHelper.init(activity);
        assertFalse(SdkHelper.isInitialized());
        PackageInfo openId = new PackageInfo();
        openId.packageName = "com.heytap.openid";
        shadowOf(activity.getPackageManager()).installPackage(openId);
        List<String> asked = new ArrayList<>();
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Rejects calls made with a different interface token. It then records the package
                // name, skips the signature and records the id type.
                data.enforceInterface("com.heytap.openid.IOpenID");
                asked.add(data.readString());
                data.readString();
                asked.add(data.readString());
                reply.writeNoException();
                reply.writeString("ouid-1234");
                return true;
            }
        };
        // Binding to that component now returns this binder, so the query reaches onTransact.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"), service);
        SdkHelper.init(activity);
        assertTrue(SdkHelper.isInitialized());
        // Run on another thread because getId blocks up to 3 s waiting for the binder, while await
        // keeps idling the main looper that delivers the connection.
        Future<String> ouid = Executors.newSingleThreadExecutor().submit(() -> SdkHelper.getOuid(activity));
        await(ouid::isDone);
        assertEquals("ouid-1234", ouid.get());
        assertEquals("[" + activity.getPackageName() + ", OUID]", asked.toString());
    }

    @Test
    public void videoFeedInsertsADrawAdAheadOfTheViewer() throws Exception {
        VideoFragment feed = new VideoFragment();
        feed.adSlotId = "YOUR_DRAW_AD_ID";
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        // Four videos form the first page; the draw ad is not inserted until the list scrolls.
        await(() -> feed.videos.size() == 4);
        RecyclerView list = feed.recyclerView;
        list.smoothScrollToPosition(1);
        // One second of looper time lets the smooth scroll finish and fire the listener that
        // triggers the ad load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> feed.videos.size() == 5);
        // Three items past the one in view, the draw ad of the best price: csj (70) over gdt (40).
        assertNotNull(feed.videos.get(4).view);
        // The adapter reads the same list, so it counts the inserted ad row too.
        assertEquals(5, feed.adapter.getItemCount());
    }
}
