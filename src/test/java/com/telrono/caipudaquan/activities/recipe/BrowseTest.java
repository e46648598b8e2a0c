package com.telrono.caipudaquan.activities.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.activities.user.LoginActivity;
import com.telrono.caipudaquan.data.realm.UserManager;
import com.telrono.caipudaquan.init.ContextInitializer;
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
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * The browse jobs through their screens against the stand-in server: a recipe page, search with
 * and without hits, collecting (a guest is sent to login first), and the recipes of a menu.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(ServerInterceptor.SETTING, server.url());
        // The host's part of the start: the app's base initializer (androidx.startup runs it).
        new ContextInitializer().create(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerInterceptor.SETTING);
        server.stop();
    }

    @Test
    public void recipePageShowsIntroIngredientsAndSteps() throws Exception {
        Activity activity = open(RecipeDetailActivity.class, "whrecipe://detail?id=101&title=红烧肉");
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        await(() -> texts(recycler).contains("500克"), recycler);
        // The steps come below the ingredients: the page is scrolled down to them.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 10 && !texts.contains("1.五花肉切块，冷水下锅焯水后捞出。"); i++) {
            texts.addAll(texts(recycler));
            recycler.scrollBy(0, recycler.getHeight());
            shadowOf(Looper.getMainLooper()).idle();
        }
        texts.addAll(texts(recycler));
        assertTrue(texts.toString(), texts.contains("1.五花肉切块，冷水下锅焯水后捞出。"));
        assertTrue(texts.contains("红烧肉"));
        assertTrue(texts.contains("肥而不腻、入口即化的家常红烧肉"));
        assertTrue(texts.contains("五花肉"));
        assertTrue(texts.contains("500克"));
    }

    @Test
    public void searchWithHitsAndWithoutHits() throws Exception {
        Activity activity = open(RecipeSearchActivity.class, "whrecipe://search");
        View root = activity.getWindow().getDecorView();
        EditText edit = activity.findViewById(R.id.search_edittext);
        edit.setText("番茄");
        activity.findViewById(R.id.right_button).performClick();
        await(() -> texts(root).contains("番茄炒蛋"), root);
        assertTrue(texts(root).contains("番茄蛋汤"));
        assertFalse(texts(root).contains("红烧肉"));

        edit.setText("火星菜");
        activity.findViewById(R.id.right_button).performClick();
        await(() -> !texts(root).contains("番茄炒蛋"), root);
        assertFalse(texts(root).contains("番茄蛋汤"));
    }

    @Test
    public void collectingNeedsLoginThenToggles() throws Exception {
        Activity activity = open(RecipeDetailActivity.class, "whrecipe://detail?id=102&title=番茄炒蛋");
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        await(() -> texts(recycler).contains("番茄炒蛋"), recycler);
        View collect = activity.findViewById(R.id.collect_button);
        collect.performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(collect.isSelected());

        login((LifecycleOwner) activity, "13800000001");
        collect.performClick();
        await(collect::isSelected, recycler);
        collect.performClick();
        await(() -> !collect.isSelected(), recycler);
    }

    @Test
    public void recipesOfAMenu() throws Exception {
        Activity activity = open(RecipeListActivity.class, "whrecipe://list?id=-4&title=今天吃什么");
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        await(() -> texts(recycler).contains("宫保鸡丁"), recycler);
        assertTrue(texts(recycler).contains("番茄炒蛋"));
        assertFalse(texts(recycler).contains("红烧肉"));
        assertEquals("今天吃什么", ((TextView) activity.findViewById(R.id.title_nav)).getText().toString());
    }

    private static <T extends Activity> T open(Class<T> type, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in by SMS code as the login screen does: code asked and checked, then UserManager.phoneLogin. */
    private void login(LifecycleOwner owner, String phone) throws Exception {
        OkHttpClient client = new OkHttpClient();
        String body = client.newCall(new Request.Builder()
                .url(server.url() + "/v3/dish/getAuthCode?sendType=3&phone=" + phone).build()).execute().body().string();
        String code = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("code").getAsString();
        client.newCall(new Request.Builder().url(server.url() + "/checkVerificationCode")
                .post(new FormBody.Builder().add("phone", phone).add("code", code).build()).build()).execute().close();
        UserManager.phoneLogin(owner, null, null, phone);
        await(() -> !UserManager.GUIDE_USERID.equals(UserManager.loginId()), null);
    }

    private static void await(BooleanSupplier done, View shown) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out" + (shown == null ? "" : ", showing " + texts(shown)));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
