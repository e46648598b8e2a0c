/*
 * Drives the course screens in Robolectric with StandInServer as the backend, with the app's
 * start-up initializer run before each test. Screens load asynchronously, so checks go through
 * await. Await idles the main looper and sleeps until a condition holds or 30 seconds pass. Screen
 * content is read as the texts of all TextViews under a view. The login helper asks for and checks
 * an SMS code with plain OkHttp calls, keeps the user repository observed under the given owner,
 * calls UserManager.phoneLogin, and waits for a non-guest user. Teardown logs out and idles the
 * looper so the repository sees the logout.
 */
package com.telrono.caipudaquan.module.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.AppInitializer;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonParser;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.activities.user.LoginActivity;
import com.telrono.caipudaquan.data.realm.User;
import com.telrono.caipudaquan.data.realm.UserManager;
import com.telrono.caipudaquan.fragments.more.MoreFragment;
import com.telrono.caipudaquan.init.ContextInitializer;
import com.telrono.caipudaquan.module.course.bought.MyBoughtCoursesActivity;
import com.telrono.caipudaquan.module.course.chapter.ChapterActivity;
import com.telrono.caipudaquan.module.course.chapter.list.ChapterListActivity;
import com.telrono.caipudaquan.module.course.list.CourseListActivity;
import com.telrono.caipudaquan.provider.AppContext;
import com.telrono.retrofit.ServerInterceptor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The course jobs through their screens against the stand-in server: the course list, my bought
 * courses, the course page with buying (billing answers unpaid), the chapter list and chapter page
 * of a course the server's data marks as bought (by phone 13800000402).
 */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest {

    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        // Makes the app's clients send requests to this server's URL while the property is set.
        System.setProperty(ServerInterceptor.SETTING, server.url());
        // The host's part of the start: androidx.startup's eager initializer.
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(ContextInitializer.class);
    }

    @After
    public void tearDown() {
        // The stored login outlives the test in this process; the repository follows its logout.
        UserManager.logout();
        // Idling delivers the logout to the repository before the server goes away.
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty(ServerInterceptor.SETTING);
        server.stop();
    }

    @Test
    public void courseListShowsTheServersCourses() throws Exception {
        // Opens the list through its deep-link URI, the way an external link would.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("whrecipe://courses"));
        Activity activity = Robolectric.buildActivity(CourseListActivity.class, intent).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        await(() -> texts(recycler).contains("一周汤羹与主食"));
        assertTrue(texts(recycler).contains("家常菜入门十讲"));
        assertEquals("精品课程", ((TextView) activity.findViewById(R.id.title_nav)).getText().toString());
    }

    @Test
    public void boughtCoursesFromTheMoreTabNeedLogin() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its buttons can be found and clicked on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MoreFragment()).commitNow();
        // The "more" tab's my-courses button sends a guest to login.
        host.findViewById(R.id.my_courses_button).performClick();
        // With no login the click starts LoginActivity instead of the courses screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        login(host, "13800000402");
        host.findViewById(R.id.my_courses_button).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(MyBoughtCoursesActivity.class, intent).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        await(() -> texts(recycler).contains("一周汤羹与主食"));
        // Only the course bought by this phone (402) appears, not course 401.
        assertFalse(texts(recycler).contains("家常菜入门十讲"));
    }

    @Test
    public void coursePageShowsIntroAndChaptersAndBuyingEndsUnpaid() throws Exception {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A phone that has not bought course 401, so the buy button stays shown.
        login(host, "13800000001");
        CourseActivity.open(host, "401", "家常菜入门十讲");
        Intent intent = shadowOf(host).getNextStartedActivity();
        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        await(() -> texts(recycler).contains("全书：共3篇文章、7道菜谱"));
        List<String> texts = texts(recycler);
        assertTrue(texts.contains("从刀工、火候到调味，十讲学会家常菜。\n\n适合刚开始下厨的你。"));
        assertTrue(texts.contains("王师傅  著"));
        // The RecyclerView only lays out rows near the visible area, so the last chapter's text
        // appears only after scrolling.
        scrollToEnd(recycler);
        assertTrue(texts(recycler).contains("第三讲：炖菜与收汁"));
        TextView buy = activity.findViewById(R.id.buy_button);
        assertEquals(View.VISIBLE, buy.getVisibility());
        assertEquals("￥ 19.90 购买", buy.getText().toString());

        // Buying: the server makes the order, the WeChat SDK refuses it (no WeChat here), so the
        // course stays unbought.
        buy.performClick();
        // Billing answers on a later looper turn, so this waits until some toast has been shown.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("签名错误，请联系客服！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, buy.getVisibility());
        // No screen is started after the refusal.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void chaptersOfABoughtCourse() throws Exception {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        login(host, "13800000402");
        CourseActivity.open(host, "402", "一周汤羹与主食");
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView courseRecycler = course.findViewById(R.id.recycler);
        await(() -> texts(courseRecycler).contains("全书：共2篇文章、4道菜谱"));
        scrollToEnd(courseRecycler);
        assertTrue(texts(courseRecycler).contains("第二讲：面与饭"));
        // For a bought course the buy button is gone.
        assertEquals(View.GONE, course.findViewById(R.id.buy_button).getVisibility());

        // The row after the chapters opens the chapter list.
        View more = courseRecycler.getChildAt(courseRecycler.getChildCount() - 1);
        more.performClick();
        Intent listIntent = shadowOf(course).getNextStartedActivity();
        assertEquals(ChapterListActivity.class.getName(), listIntent.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(ChapterListActivity.class, listIntent).setup().get();
        RecyclerView listRecycler = list.findViewById(R.id.recycler);
        await(() -> texts(listRecycler).contains("第二讲：面与饭"));
        assertEquals("全部章节", ((TextView) list.findViewById(R.id.title_nav)).getText().toString());

        findView(listRecycler, "第一讲：快手汤").performClick();
        Intent chapterIntent = shadowOf(list).getNextStartedActivity();
        Activity chapter = Robolectric.buildActivity(ChapterActivity.class, chapterIntent).setup().get();
        RecyclerView recipes = chapter.findViewById(R.id.recycler);
        // The chapter's recipe list loads asynchronously, so this waits for its two items.
        await(() -> recipes.getAdapter().getItemCount() == 2);
        assertEquals("第一讲：快手汤", ((TextView) chapter.findViewById(R.id.title_text)).getText().toString());
        View next = chapter.findViewById(R.id.next_button);
        assertEquals(View.VISIBLE, next.getVisibility());

        // The next button starts ChapterActivity for the following chapter, id 4022, and finishes
        // the current one.
        next.performClick();
        Intent nextIntent = shadowOf(chapter).getNextStartedActivity();
        assertEquals(ChapterActivity.class.getName(), nextIntent.getComponent().getClassName());
        assertEquals("4022", nextIntent.getStringExtra("id"));
        assertTrue(chapter.isFinishing());
    }

    /** Logs in by SMS code as the login screen does: code asked and checked, then UserManager.phoneLogin. */
    private void login(Activity owner, String phone) throws Exception {
        // A plain OkHttp client talks to the server directly, outside the app's ApiSource.
        OkHttpClient client = new OkHttpClient();
        String body = client.newCall(new Request.Builder()
                .url(server.url() + "/v3/dish/getAuthCode?sendType=3&phone=" + phone).build()).execute().body().string();
        // The code is read from the JSON body's data object.
        String code = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("code").getAsString();
        client.newCall(new Request.Builder().url(server.url() + "/checkVerificationCode")
                .post(new FormBody.Builder().add("phone", phone).add("code", code).build()).build()).execute().close();
        // The user repository follows the stored login while observed, as the home screen's "more"
        // tab observes it under every other screen.
        AppContext.getInstance().getUserRepository().observe((LifecycleOwner) owner, new Observer<User>() {
            @Override
            public void onChanged(User user) {
            }
        });
        UserManager.phoneLogin((LifecycleOwner) owner, null, null, phone);
        // Returns only once the repository holds a non-guest user, so callers can open screens
        // that need login.
        await(() -> !AppContext.getInstance().getUserRepository().isGuide());
    }

    /**
     * Each round advances the main looper by 20 ms, which runs delayed posts too, then sleeps 10
     * ms for background threads; after 30 seconds fail throws an AssertionError.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    private static void scrollToEnd(RecyclerView recycler) throws InterruptedException {
        // Scrolls to the adapter's last position and lets layout run for 100 ms of looper time.
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Returns texts in depth-first view order; buttons and edit fields are TextViews, so their
     * texts are included.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A TextView is treated as a leaf; only ViewGroups are searched further.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Searches only the rows attached now, so a row off screen is not found; with no match it
     * throws an AssertionError naming the text.
     */
    private static View findView(RecyclerView recycler, String text) {
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (texts(recycler.getChildAt(i)).contains(text)) {
                return recycler.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }
}
