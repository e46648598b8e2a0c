/*
 * Opens the ad layer's content pages as Robolectric activities and fragments, against a local HTTP
 * server, and checks what each one shows: news list and details, MBTI quiz, oil prices behind a
 * reward video, timed video content rewards, and a web page that asks for reward videos through a
 * JS bridge. setUp sends requests to the server, clears the static config and reward manager, and
 * waits for AdSdk.init, so every page starts with an initialized AdConfig. Pages are checked
 * through visible text, found by a recursive walk of the window's views. Reward videos finish when
 * the main looper's clock is moved on six seconds. tearDown clears the static AdUtils.adListener,
 * the server property and the server.
 */
package cj.mobile.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telrono.retrofit.ServerInterceptor;

import ad.AdSdk;
import ad.RewardAdManager;
import ad.core.AdConfig;
import ads.callback.InitCallback;
import ads.callback.VideoAdListener;
import app.ad.AdUtils;
import app.ad.RewardVideoBridge;
import app.news.view.NewsItem;
import app.news.view.NewsListener;
import cj.mobile.R;
import cj.mobile.content.mbti.CJMBTIActivity;
import cj.mobile.content.news.NewsDetailsActivity;
import cj.mobile.content.oil.CJOilPriceActivity;
import cj.mobile.content.videoContent.CJVideoContentActivity;
import news.NewsFragment;
import oilprice.OilPriceCallback;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The ad layer's own pages (news, MBTI, oil price, web and video content) against the stand-in
 * server and the ad-network stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPagesTest {

    /**
     * A new server per test, started on a free port and stopped in tearDown.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(ServerInterceptor.SETTING, server.url());
        AdSdk.configJson = null;
        // The reward manager is one per process; a test's own (the last test's reloads itself 2 s after its show).
        RewardAdManager.instance = null;
        // Receives either "ok" or the failure message. The wait only needs something to arrive,
        // and the assert below then checks AdConfig.initialized.
        List<String> init = new ArrayList<>();
        AdSdk.init(RuntimeEnvironment.getApplication(), "demo-app-key", new InitCallback() {
            public void initSuccess() { init.add("ok"); }
            public void initFailed(String message) { init.add(message); }
        });
        await(() -> !init.isEmpty());
        // Each test's page relies on AdConfig already being initialized when it opens.
        assertTrue(AdConfig.initialized);
    }

    @After
    public void tearDown() {
        // The web content test sets this static listener. Clearing it keeps later tests from
        // adding results to a finished test's list.
        AdUtils.adListener = null;
        System.clearProperty(ServerInterceptor.SETTING);
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Allows 30 seconds, longer than the ad jobs tests, because these pages chain several
        // requests and ads.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Lets the stand-in video play to its end (it counts down on the main looper's clock). */
    private static void playVideo() {
        // idleFor moves the looper's clock forward six seconds and runs every task that falls due
        // in that span. The tests expect the reward and unlock handling to have run by the time it
        // returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    /**
     * Searches the view tree depth first for a TextView whose text contains the given text. A
     * match counts only if isShown(), meaning it and all its ancestors are visible and attached; a
     * hidden match returns false and the search goes on with its siblings. With no match, the
     * result is false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean shows(Activity activity, String text) {
        // Starts from the activity's decor view, so text in a dialog's own window is not found.
        return shows(activity.getWindow().getDecorView(), text);
    }

    @Test
    public void newsListShowsTheServersNewsAndOpensTheDetails() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<NewsItem> selected = new ArrayList<>();
        // setup returns the fragment itself. The listener only records the item the user selects.
        NewsFragment fragment = new NewsFragment().setup(host, "top", "YOUR_FEED_AD_ID", new NewsListener() {
            public void onRefresh() { }
            public void onPageChanged(int page) { }
            public void onNewsSelected(NewsItem item) { selected.add(item); }
        });
        // commitNow attaches the fragment at once, so its views exist before the wait below
        // begins.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        await(() -> shows(host, "番茄怎么挑才又沙又甜"));
        assertTrue(shows(host, "立冬吃什么？这几道炖菜暖身又下饭"));
        // The first page holds all five: more than the screen, so the list can be scrolled to its end for the next.
        assertEquals("面条煮不坨的秘诀", fragment.newsItems.get(fragment.newsItems.size() - 1).source);
        RecyclerView list = host.findViewById(R.id.rv_news);
        // A click on the row at adapter position 1 reports that row's NewsItem through
        // onNewsSelected.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("番茄怎么挑才又沙又甜", selected.get(0).source);

        // The caller opens the details page with the item's link: the page loads it, with a banner below.
        Intent intent = new Intent(host, NewsDetailsActivity.class)
                .putExtra("url", selected.get(0).cover).putExtra("adId", "YOUR_BANNER_AD_ID");
        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
        // Robolectric's WebView shadow records the last URL the page asked to load.
        assertEquals(server.url() + "/share/news?id=n2", shadowOf(details.webView).getLastLoadedUrl());
        // The details page's banner shows up as its container's only child.
        await(() -> details.adContainer.getChildCount() == 1);
    }

    @Test
    public void mbtiAnswersLeadToTheServersResult() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CJMBTIActivity.class).putExtra("adId", "YOUR_FEED_AD_ID");
        CJMBTIActivity activity = Robolectric.buildActivity(CJMBTIActivity.class, intent).setup().get();
        // "1/8" is the progress label for the first of eight questions from the server.
        await(() -> shows(activity, "1/8"));
        // Answer as an ESFP (the sample result is an ENFJ): each question's option whose letter is in the type.
        while (activity.index < activity.questions.size()) {
            List<String> letters = activity.questions.get(activity.index).tags;
            // Picks option 0 when its letter belongs to ESFP, otherwise option 1. Tags [E, I] give
            // 0, and tags [N, S] give 1 because N is not in ESFP.
            int pick = "ESFP".contains(letters.get(0)) ? 0 : 1;
            activity.optionLayout.getChildAt(pick).performClick();
        }
        // getType builds the type from the answers alone, before the server's result arrives.
        assertEquals("ESFP", activity.getType());
        await(() -> shows(activity, "表演者"));
        assertTrue(shows(activity, "ESFP"));
        assertTrue(shows(activity, "看到什么新鲜就做什么。"));
    }

    @Test
    public void mbtiFallsBackToItsSampleQuestionsAndResultWithoutTheServer() throws Exception {
        // Nothing listens on port 1: both the questions and the result come from the built-in samples.
        System.setProperty(ServerInterceptor.SETTING, "http://127.0.0.1:1");
        CJMBTIActivity activity = Robolectric.buildActivity(CJMBTIActivity.class).setup().get();
        // The built-in sample has four questions, hence "1/4".
        await(() -> shows(activity, "1/4"));
        while (activity.index < activity.questions.size()) {
            // Always option 1; the built-in sample turns these answers into INFP.
            activity.optionLayout.getChildAt(1).performClick();
        }
        assertEquals("INFP", activity.getType());
        // The result shown is the sample ENFJ, whatever type the answers gave.
        await(() -> shows(activity, "ENFJ"));
    }

    @Test
    public void mbtiShowsNoQuestionWhenTheServerHasNone() throws Exception {
        CJMBTIActivity activity = Robolectric.buildActivity(CJMBTIActivity.class).setup().get();
        await(() -> shows(activity, "1/8"));
        // Calls the parser directly with an empty result array after the page has loaded its
        // questions. The idle runs any update the parser posted to the main looper.
        activity.parseQuestions("{\"reason\":\"success\",\"result\":[],\"error_code\":0}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.questions.isEmpty());
        // The page must end with no questions and index left at 0.
        assertEquals(0, activity.index);
    }

    @Test
    public void oilPricesStayEmptyWhenTheServerSendsNoList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CJOilPriceActivity.class)
                .putExtra("interstitialId", "YOUR_INTERSTITIAL_AD_ID").putExtra("rewardId", "YOUR_REWARD_AD_ID");
        CJOilPriceActivity activity = Robolectric.buildActivity(CJOilPriceActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_oil_price);
        // The list first fills to four rows.
        await(() -> list.getAdapter().getCount() == 4);
        // A reply with error_code 10001 and no result list must leave those four rows as they are.
        new OilPriceCallback(activity).onSuccess("{\"reason\":\"no data\",\"error_code\":10001}");
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void oilPricesStayLockedWhenNoRewardVideoFills() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CJOilPriceActivity.class)
                .putExtra("interstitialId", "YOUR_INTERSTITIAL_AD_ID").putExtra("rewardId", "NO_SUCH_SLOT");
        CJOilPriceActivity activity = Robolectric.buildActivity(CJOilPriceActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_look).performClick();
        // The tap shows the loading dialog at once, before any reply.
        assertTrue(activity.loadingDialog.isShowing());
        await(() -> !activity.loadingDialog.isShowing());
        assertEquals("请稍后再试", ShadowToast.getTextOfLatestToast());
        // Without a reward the lock view stays visible over the prices.
        assertEquals(View.VISIBLE, activity.lockView.getVisibility());
    }

    @Test
    public void oilPricesShowAfterTheRewardVideoUnlocksThem() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CJOilPriceActivity.class)
                .putExtra("interstitialId", "YOUR_INTERSTITIAL_AD_ID").putExtra("rewardId", "YOUR_REWARD_AD_ID");
        CJOilPriceActivity activity = Robolectric.buildActivity(CJOilPriceActivity.class, intent).setup().get();
        // The interstitial shows by itself once loaded; the prices stay behind the lock.
        await(() -> shows(activity, "demo-gdt-interstitial"));
        ListView list = activity.findViewById(R.id.lv_oil_price);
        // The list has its four rows while the lock still covers them.
        await(() -> list.getAdapter().getCount() == 4);
        assertEquals(View.VISIBLE, activity.lockView.getVisibility());

        // Waits until a reward video has loaded, so the tap below shows it and does not start a
        // new load.
        await(() -> activity.videoAd.hasLoadedAd());
        activity.findViewById(R.id.tv_look).performClick();
        await(() -> shows(activity, "demo-gdt-reward"));
        playVideo();
        // After the video ends the lock is gone and the prices beneath it are visible.
        assertEquals(View.GONE, activity.lockView.getVisibility());
        assertTrue(shows(activity, "北京"));
        assertTrue(shows(activity, "8.11"));
    }

    @Test
    public void videoContentGivesARewardAfterTheWait() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CJVideoContentActivity.class)
                .putExtra("contentId", "90001").putExtra("rewardId", "YOUR_REWARD_AD_ID").putExtra("waitSeconds", 3);
        CJVideoContentActivity activity = Robolectric.buildActivity(CJVideoContentActivity.class, intent).setup().get();
        await(() -> shows(activity, "Kuaishou content"));
        assertFalse(activity.rewardButton.isEnabled());
        // Moving the clock on by exactly the wait brings the countdown to "0" and turns the button
        // on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("0", activity.timerText.getText().toString());
        assertTrue(activity.rewardButton.isEnabled());

        activity.rewardButton.performClick();
        await(() -> shows(activity, "demo-gdt-reward"));
        playVideo();
        // One completed video gives exactly one reward.
        assertEquals(1, activity.rewardCount);
        // The wait starts again.
        assertFalse(activity.rewardButton.isEnabled());
        assertTrue(Integer.parseInt(activity.timerText.getText().toString()) > 0);
    }

    @Test
    public void webContentLoadsThePageWithABannerAndRewardsTheGame() throws Exception {
        // A page served by the local server, so the WebView's load target can be compared exactly.
        String url = server.url() + "/share/app.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentWebViewActivity.class)
                .putExtra("url", url).putExtra("adId", "YOUR_BANNER_AD_ID").putExtra("rewardId", "YOUR_REWARD_AD_ID");
        ContentWebViewActivity activity = Robolectric.buildActivity(ContentWebViewActivity.class, intent).setup().get();
        assertEquals(url, shadowOf(activity.webView).getLastLoadedUrl());
        // The web page's banner is added as the ad container's only child.
        await(() -> activity.adContainer.getChildCount() == 1);

        // The page asks for a reward video through its JS interface; the events go back to the page,
        // the reward also to the layer's global listener.
        List<String> results = new ArrayList<>();
        // A static listener. Only onResult is recorded, because the test checks the reward reaches
        // it once.
        AdUtils.adListener = new VideoAdListener() {
            public void onLoad() { }
            public void onShow() { }
            public void onClick() { }
            public void onVideoStart() { }
            public void onClose() { }
            public void onSkip() { }
            public void onError(String errorCode, String errorMessage) { }
            public void onResult(String result) { results.add(result); }
        };
        ((RewardVideoBridge) shadowOf(activity.webView).getJavascriptInterface("android")).loadRewardAdInGame(7);
        await(() -> shows(activity, "demo-gdt-reward"));
        // Events go back to the page as a javascript: URL calling loadAdResultCallbackInGame with
        // a JSON object.
        assertTrue(shadowOf(activity.webView).getLastLoadedUrl().startsWith("javascript:loadAdResultCallbackInGame({"));
        playVideo();
        assertEquals(1, results.size());
    }
}
