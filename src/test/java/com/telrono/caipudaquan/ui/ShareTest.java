/*
 * Opens each sharing screen under Robolectric and walks a share end to end against a local
 * StandInServer, checking the success toast, the clipboard, a text on the window or the wait
 * dialog. setUp starts the server and puts its url in a system property for ServerInterceptor
 * before the app's startup component runs. tearDown logs out, clears the property and stops the
 * server. Helpers pick a target in the ShareDialog grid, open a screen from a deep-link uri and
 * log in by SMS code. settle pumps a fixed half second of looper time, and await keeps pumping
 * until a condition holds or 30 seconds pass.
 */
package com.telrono.caipudaquan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.startup.AppInitializer;

import com.google.gson.JsonParser;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.activities.recipe.RecipeDetailActivity;
import com.telrono.caipudaquan.activities.recipe.TopicActivity;
import com.telrono.caipudaquan.activities.system.HomeActivity;
import com.telrono.caipudaquan.activities.system.WebActivity;
import com.telrono.caipudaquan.data.realm.UserManager;
import com.telrono.caipudaquan.init.ContextInitializer;
import com.telrono.caipudaquan.module.course.CourseActivity;
import com.telrono.caipudaquan.module.course.chapter.ChapterActivity;
import com.telrono.retrofit.ServerInterceptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.StandInServer;

/**
 * Sharing the app, a recipe, a topic, a course, a chapter and a web page through the ShareSDK
 * stand-in, which takes each share and reports it done.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * A new server is started for each test and stopped in tearDown.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        // Set before the startup component runs below, so the setting is in place whenever the app
        // reads it during this test.
        System.setProperty(ServerInterceptor.SETTING, server.url());
        Application app = RuntimeEnvironment.getApplication();
        // A device's secure settings hold this; AppUtil reads it when the app starts
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "0");
        // The host's part of the start: androidx.startup's eager initializer.
        AppInitializer.getInstance(app).initializeComponent(ContextInitializer.class);
    }

    @After
    public void tearDown() {
        // Logging out keeps the login made in chapterSharedToWeiboEndsWithoutAHint from carrying
        // into later tests.
        UserManager.logout();
        System.clearProperty(ServerInterceptor.SETTING);
        server.stop();
    }

    @Test
    public void appSharedToQQFromTheMoreTab() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The indicator's first child holds the tab views. The last of them is the tab that holds
        // the share button.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.indicator)).getChildAt(0);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        // Lets the tab switch finish before its share button is looked up.
        settle();
        home.findViewById(R.id.share_button).performClick();
        // Grid position 0, the QQ target this test is named for.
        pick(0);
        await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void appSharedFromTheMoreTabAgainAfterHomeIsRecreated() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Two rounds. The second runs on the HomeActivity that recreate() built, so sharing is
        // checked after recreation too.
        for (int shares = 0; shares < 2; shares++) {
            HomeActivity home = controller.get();
            ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.indicator)).getChildAt(0);
            tabs.getChildAt(tabs.getChildCount() - 1).performClick();
            settle();
            // Cleared so the await in the second round can't pass on the first round's toast.
            ShadowToast.reset();
            home.findViewById(R.id.share_button).performClick();
            // activityOf unwraps the dialog's context. assertSame checks the dialog belongs to the
            // current home and not to the one that recreate() replaced.
            assertSame(home, activityOf(ShadowDialog.getLatestDialog()));
            pick(0);
            // The "sharing" wait, too, is on the screen shown
            assertSame(home, activityOf(ShadowDialog.getLatestDialog()));
            await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
            // Turning the device builds home anew
            controller.recreate();
        }
    }

    @Test
    public void recipeLinkCopiedFromTheShareDialog() throws Exception {
        // open() builds the screen from a deep link. Its id of 101 is what reappears in the copied
        // link.
        Activity activity = open(RecipeDetailActivity.class, "whrecipe://detail?id=101&title=红烧肉");
        View share = activity.findViewById(R.id.right_button);
        // Before the recipe has loaded the page only asks to wait
        await(() -> {
            // Clicked again on every poll, because an early click only shows a wait. The loop ends
            // once a ShareDialog is the latest dialog.
            share.performClick();
            return ShadowDialog.getLatestDialog() instanceof ShareDialog;
        });
        // Position 5 is the copy-link target.
        pick(5);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link starts with the url the server reported in setUp, so the expected text is built
        // from server.url() rather than fixed.
        assertEquals(server.url() + "/share/recipe?id=101", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void topicSharedToWechatFriends() throws Exception {
        Activity activity = open(TopicActivity.class, "whrecipe://theme?id=201&title=下饭家常菜");
        View share = activity.findViewById(R.id.share_wechat_friend);
        await(() -> {
            // Repeated on every poll until the success toast shows, so a click made before the
            // screen is ready does not fail the test.
            share.performClick();
            return "分享成功".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void courseSharedToWechatMoments() throws Exception {
        Activity activity = open(CourseActivity.class, "whrecipe://course?id=401");
        View share = activity.findViewById(R.id.share_wechat_moment);
        await(() -> {
            share.performClick();
            return "分享成功".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void chapterSharedToWeiboEndsWithoutAHint() throws Exception {
        // Logs in first, with a bare AppCompatActivity as the LifecycleOwner that
        // UserManager.phoneLogin takes.
        login(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), "13800000402");
        Activity activity = open(ChapterActivity.class, "whrecipe://chapter?id=4021");
        View share = activity.findViewById(R.id.right_button);
        await(() -> {
            share.performClick();
            return ShadowDialog.getLatestDialog() instanceof ShareDialog;
        });
        // Reset so that the null check below sees only toasts raised after the pick.
        ShadowToast.reset();
        // Position 2 is the Weibo target.
        pick(2);
        settle();
        // Weibo's success shows no hint; the "sharing" wait is over
        Dialog wait = ShadowDialog.getLatestDialog();
        // The latest dialog is now the LoadingDialog shown during the share, and it must be hidden
        // again.
        assertTrue(wait instanceof LoadingDialog);
        assertFalse(wait.isShowing());
        // ShadowToast gives null when no toast has been shown since the reset.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPageSharedThroughItsBridge() throws Exception {
        Intent intent = WebActivity.buildIntent(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class),
                "今日菜谱", server.url() + "/share/app.html");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        ViewGroup container = activity.findViewById(R.id.web_container);
        // The WebView is taken to be the last child of the container.
        WebView webView = (WebView) container.getChildAt(container.getChildCount() - 1);
        ShadowWebView web = shadowOf(webView);
        // The loaded page gets its share() function, which hands the page's meta to the bridge
        web.getWebViewClient().onPageFinished(webView, web.getLastLoadedUrl());
        // The injection goes through loadUrl with a javascript: url, which is why it shows up as
        // the last loaded url.
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:function share(){ Bridge.share("));
        activity.findViewById(R.id.right_button).performClick();
        // The right button asks the page to run share() instead of opening the dialog itself.
        assertEquals("the page's share() is asked for", "share()", web.getLastEvaluatedJavascript());

        // What the page's share() calls, from the browser's thread
        WebActivity.JSBridge bridge = (WebActivity.JSBridge) web.getJavascriptInterface("Bridge");
        // JavaScript interface calls arrive off the main thread, so the call runs on its own
        // thread. After join, settle lets anything it posted to the main looper run.
        Thread page = new Thread(() -> bridge.share("今日菜谱", "", "", server.url() + "/share/app.html"));
        page.start();
        page.join();
        settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // Position 3 of the share grid.
        pick(3);
        // This page's hints are bars on its own window
        await(() -> shows(activity.getWindow().getDecorView(), "分享成功"));

        // The page keeps its bridge after a share
        Thread close = new Thread(bridge::finish);
        close.start();
        close.join();
        settle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Walks down ContextWrapper base contexts until it reaches an Activity, since a dialog's
     * context may wrap its activity. A chain with no Activity in it ends in a ClassCastException.
     */
    private static Context activityOf(Dialog dialog) {
        Context context = dialog.getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals text. contentEquals
     * compares the text as a CharSequence, so styled text matches too.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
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

    /** Taps the share dialog's target at this position. */
    private static void pick(int position) {
        // Settles first so that a dialog opened by the previous click is shown. The assertion
        // fails unless the latest dialog is a ShareDialog that is showing.
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the share dialog is showing", dialog instanceof ShareDialog && dialog.isShowing());
        GridView grid = dialog.findViewById(R.id.gridview);
        // The item view comes from the grid's adapter, and position is passed as both position and
        // id, so the item click listener gets what a tap would give it.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static <T extends Activity> T open(Class<T> type, String uri) {
        // ACTION_VIEW with the uri as data, in the form a deep link arrives.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in by SMS code as the login screen does: code asked and checked, then UserManager.phoneLogin. */
    private void login(LifecycleOwner owner, String phone) throws Exception {
        OkHttpClient client = new OkHttpClient();
        String body = client.newCall(new Request.Builder()
                .url(server.url() + "/v3/dish/getAuthCode?sendType=3&phone=" + phone).build()).execute().body().string();
        // The server's reply carries the code under data.code, which the check below needs.
        String code = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("code").getAsString();
        client.newCall(new Request.Builder().url(server.url() + "/checkVerificationCode")
                .post(new FormBody.Builder().add("phone", phone).add("code", code).build()).build()).execute().close();
        UserManager.phoneLogin(owner, null, null, phone);
        // phoneLogin finishes later, so this waits until the login id is no longer the guide user
        // id.
        await(() -> !UserManager.GUIDE_USERID.equals(UserManager.loginId()));
    }

    private static void settle() {
        // Ten rounds, each advancing the looper clock by 50 ms and sleeping 20 ms of real time for
        // background threads, for 500 ms of looper time in all.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller instead of swallowing it.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Checks the condition first, then idles 100 ms of looper time and sleeps 20 ms per round. It
     * fails after 30 s of wall-clock time. The condition runs on the test thread, so it may click
     * views.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
