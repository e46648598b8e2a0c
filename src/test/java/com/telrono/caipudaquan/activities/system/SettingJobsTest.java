/*
 * Runs the settings screen under Robolectric against a local server, whose address reaches the app
 * through the ServerInterceptor.SETTING system property. Each test builds activities, taps their
 * views and then drives the main looper until the expected state appears, because server replies
 * arrive on other threads. Login helpers first ask the server for an SMS code and check it, as the
 * login screen does. The caches, the login store and the user repository are shared for the whole
 * process, so setUp logs out before each test and cacheSizeIsShownAndCleared measures whatever
 * earlier tests left behind.
 */
package com.telrono.caipudaquan.activities.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.startup.AppInitializer;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrono.baobaoshipu.module.system.AppPermissionsActivity;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.activities.user.LoginActivity;
import com.telrono.caipudaquan.activities.user.ThirdAccountSetActivity;
import com.telrono.caipudaquan.data.AppSettingRepository;
import com.telrono.caipudaquan.data.realm.UserManager;
import com.telrono.caipudaquan.init.ContextInitializer;
import com.telrono.caipudaquan.provider.AppContext;
import com.telrono.caipudaquan.provider.RealmProvider;
import com.telrono.caipudaquan.ui.DetailWebView;
import com.telrono.core.toolbox.FileUtil;
import com.telrono.retrofit.ServerInterceptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.StandInServer;

/**
 * The settings screen, reached from home's "more" tab, and its jobs against the stand-in server:
 * cache size shown and cleared, the agreement shown again with its link to the web page and the
 * page's bridge, the personalised recommendation switch, the update check, third accounts and
 * permissions.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    /**
     * Started in each setUp and stopped in tearDown; its url() is the base address both for the
     * app and for the helpers' direct OkHttp calls.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        // Set before any activity is built, so that the app's requests go to this test's server.
        System.setProperty(ServerInterceptor.SETTING, server.url());
        Application app = RuntimeEnvironment.getApplication();
        // A device's secure settings hold this; AppUtil reads it when the app starts
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "0");
        // The host's part of the start: androidx.startup's eager initializer.
        AppInitializer.getInstance(app).initializeComponent(ContextInitializer.class);
        // One application per process, as on a device: AppContext and Glide keep the first
        Glide.get(AppContext.getInstance());
        // Each test starts as a guest (the store and the user repository live for the process)
        UserManager.logout();
        // Runs the main-thread work posted by the start and by the logout, so each test begins
        // from a settled state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Cleared along with stopping the server, so the next setUp sets up its own address.
        System.clearProperty(ServerInterceptor.SETTING);
        server.stop();
    }

    @Test
    public void moreTabOpensSettings() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The indicator's first child holds the tabs, and the last tab is the one clicked to reach
        // the settings button.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.indicator)).getChildAt(0);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        settle();
        // Drops activities started earlier, so the next started activity read below is the one the
        // settings button launched.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.setting_button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        // The bar's row (back button, title) shows whole between the status bar's padding and the shadow
        View bar = Robolectric.buildActivity(SettingActivity.class, intent).setup().get().findViewById(R.id.nb_container);
        // The room left for the row is the height minus both paddings. With a 48px nav_height and
        // 24px of top padding, the bar must be at least 72px tall.
        assertTrue(bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom() >= bar.getResources().getDimensionPixelSize(R.dimen.nav_height));
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws Exception {
        // The caches the screen measures: the app's (one per process), with the requests of the
        // tests before this one
        File photo = new File(Glide.getPhotoCacheDir(AppContext.getInstance()), "photo.0");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[3 * 1024]);
        }
        File requests = AppContext.getInstance().getApiProvider().getCache().directory();
        // Expected text: 3072 bytes plus every file that earlier requests left in the request
        // cache, both counted by sizeOf.
        String size = FileUtil.FormatFileSize(3 * 1024 + sizeOf(requests));
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView clear = activity.findViewById(R.id.clear_cache_button);
        // Polled rather than read once, because the size text may only appear after later looper
        // work.
        await(() -> size.equals(sizeText(clear)));

        clear.performClick();
        // Both must hold: the file is deleted, and the shown text no longer matches the old total.
        await(() -> !photo.exists() && !size.equals(sizeText(clear)));
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementShownAgainLinksToTheWebPageWhoseBridgeAnswers() throws Exception {
        // Agreed to at the first start; the button shows it again all the same
        AppSettingRepository.get().setUserProtocol(true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.protocol_button).performClick();
        // Lets the dialog's fragment transaction commit, so findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment protocol = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("ProtocolDialog");
        TextView content = protocol.requireDialog().findViewById(R.id.content);
        // The first clickable span in the dialog text is taken as the link. Calling onClick
        // directly stands for a tap on it.
        ClickableSpan link = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0];
        link.onClick(content);

        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.title_nav)).getText().toString());
        ViewGroup container = web.findViewById(R.id.web_container);
        // The page's view is the last child added to the container.
        DetailWebView webView = (DetailWebView) container.getChildAt(container.getChildCount() - 1);
        ShadowWebView shadowWeb = shadowOf(webView);
        String agreement = shadowWeb.getLastLoadedUrl();
        // Only the prefix is fixed, because the appid value follows it.
        assertTrue(agreement.startsWith("https://api.agreement.example/agreement/index?appid="));

        // The page calls its bridge from the browser's own thread
        WebActivity.JSBridge bridge = (WebActivity.JSBridge) shadowWeb.getJavascriptInterface("Bridge");
        // The exact reply for a guest, since this test never logs in.
        assertEquals("0,,", bridge.userinfo());
        // Two history entries, so that back has an earlier page to return to.
        shadowWeb.pushEntryToHistory(agreement);
        shadowWeb.pushEntryToHistory("https://api.agreement.example/agreement/detail");
        onBrowserThread(bridge::back);
        // Back went one entry back, to the agreement, and did not close the activity.
        assertEquals(agreement, webView.getUrl());
        assertFalse(web.isFinishing());
        onBrowserThread(bridge::finish);
        assertTrue(web.isFinishing());
    }

    @Test
    public void recommendationSwitchIsSentToTheServerAndKept() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CompoundButton recommendation = activity.findViewById(R.id.personalized_recommendation_stb);
        // A guest is sent to login and the switch stays
        recommendation.setChecked(true);
        assertFalse(recommendation.isChecked());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        login(activity, "13800000011");
        // A fresh screen, so the switch reads the logged-in user's stored value.
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        recommendation = activity.findViewById(R.id.personalized_recommendation_stb);
        assertTrue("the server's answer at login", recommendation.isChecked());
        recommendation.setChecked(false);
        // Polls until the stored login user shows the switch off. The realm is checked for being
        // open first, because findLogin reads through it.
        await(() -> !RealmProvider.getApplicationRealm().isClosed()
                && !UserManager.findLogin(RealmProvider.getApplicationRealm()).isRecommendation());
        // A new login fetches the user from the server again, which shows the change was kept on
        // the server and not only in local storage.
        assertFalse(phoneLogin("13800000011").get("isRecommendation").getAsBoolean());
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((CompoundButton) again.findViewById(R.id.personalized_recommendation_stb)).isChecked());
    }

    @Test
    public void updateChecksTwiceThenTheThirdTapShowsTheVersion() throws Exception {
        // Bugly is not started here (home starts it), so Beta takes its own path and reports nothing
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView update = activity.findViewById(R.id.update_button);
        // The button's right-hand drawable shows the version with a leading v.
        assertEquals("v4.7.1", sizeText(update));
        update.performClick();
        update.performClick();
        settle();
        // The two checks, left to settle, must not have shown the version toast.
        assertFalse("4.7.1".equals(ShadowToast.getTextOfLatestToast()));
        update.performClick();
        // Read right after the third click with no settling, so this toast comes straight from the
        // tap.
        assertEquals("4.7.1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thirdAccountsNeedLoginAndPermissionsOpen() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.third_account_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Permissions open for a guest as well; third accounts do not.
        activity.findViewById(R.id.permission_button).performClick();
        assertEquals(AppPermissionsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        login(activity, "13800000012");
        // The same button, once logged in, goes to the third-account screen instead of login.
        activity.findViewById(R.id.third_account_button).performClick();
        assertEquals(ThirdAccountSetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logs in by SMS code as the login screen does: code asked and checked, then UserManager.phoneLogin. */
    private void login(LifecycleOwner owner, String phone) throws Exception {
        // The code must be checked first, or the server's phone login would not accept this phone.
        verify(phone);
        UserManager.phoneLogin(owner, null, null, phone);
        // Login finishes on other threads, so the test waits until the login id is no longer the
        // guest's.
        await(() -> !UserManager.GUIDE_USERID.equals(UserManager.loginId()));
    }

    /** The user the server hands out at a phone login. */
    private JsonObject phoneLogin(String phone) throws Exception {
        // Checks a code and logs in directly with OkHttp, without going through the app, and
        // returns the reply's data object, such as its isRecommendation flag.
        verify(phone);
        String body = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/v3/dish/phoneLogin")
                .post(new FormBody.Builder().add("phone", phone).build()).build()).execute().body().string();
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
    }

    private void verify(String phone) throws Exception {
        OkHttpClient client = new OkHttpClient();
        // Asks for a code with sendType=3. The reply carries it in data.code, so the test needs no
        // SMS.
        String body = client.newCall(new Request.Builder()
                .url(server.url() + "/v3/dish/getAuthCode?sendType=3&phone=" + phone).build()).execute().body().string();
        String code = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("code").getAsString();
        client.newCall(new Request.Builder().url(server.url() + "/checkVerificationCode")
                .post(new FormBody.Builder().add("phone", phone).add("code", code).build()).build()).execute().close();
    }

    private static long sizeOf(File dir) throws IOException {
        try (Stream<Path> files = Files.walk(dir.toPath())) {
            // Walks the whole tree and adds up regular file lengths only; directories count
            // nothing. The try block closes the stream, which holds open directory handles.
            return files.filter(Files::isRegularFile).mapToLong(path -> path.toFile().length()).sum();
        }
    }

    private static void onBrowserThread(Runnable call) throws InterruptedException {
        // A separate thread, joined at once, stands in for the browser's own thread calling the
        // bridge. The idle afterwards runs whatever the bridge posted to the main thread.
        Thread thread = new Thread(call);
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void settle() throws InterruptedException {
        // Twenty rounds of 50ms looper time and 20ms real sleep: 1s on the looper clock and about
        // 400ms of wall time. It serves work from other threads that has no state to wait on.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Waits at most 30 seconds. Each round moves the looper 20ms ahead and sleeps 10ms, so
        // background threads can post their results. fail throws, which ends the loop.
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** The text a button shows in its right-hand text drawable. */
    private static String sizeText(TextView view) {
        // Index 2 is the right-hand drawable in the left, top, right, bottom array.
        Object drawable = view.getCompoundDrawables()[2];
        if (drawable == null) {
            return null;
        }
        try {
            // getDeclaredField looks only at the drawable's own class, not its superclasses. A
            // missing field becomes an AssertionError, so the test fails rather than returning
            // null.
            Field text = drawable.getClass().getDeclaredField("text");
            text.setAccessible(true);
            return (String) text.get(drawable);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
