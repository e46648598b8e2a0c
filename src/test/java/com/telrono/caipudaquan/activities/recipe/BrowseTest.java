package com.telrono.caipudaquan.activities.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import com.google.gson.JsonParser;
import com.synenor.widgets.NavigationCompat;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.activities.system.HomeActivity;
import com.telrono.caipudaquan.activities.user.LoginActivity;
import com.telrono.caipudaquan.data.AppSettingRepository;
import com.telrono.caipudaquan.data.realm.UserManager;
import com.telrono.caipudaquan.fragments.index.IndexFragment;
import com.telrono.caipudaquan.fragments.search.SearchIndexFragment;
import com.telrono.caipudaquan.init.ContextInitializer;
import com.telrono.caipudaquan.ui.DailyRecipeDialog;
import com.telrono.core.toolbox.AppUtil;
import com.telrono.retrofit.ServerInterceptor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * The browse jobs through their screens against the stand-in server: the home feed and the daily
 * recipe, categories, recipe and topic pages, lists, search, collecting (a guest is sent to login
 * first) and the collections.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Replaced in every setUp, so each test talks to its own server.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // StandInServer.start is given 0 as its port.
        server = StandInServer.start(0);
        System.setProperty(ServerInterceptor.SETTING, server.url());
        // A device's secure settings hold this (AppUtil reads it) and its clock shows the time of day.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "0");
        // Copies the host's current time into SystemClock, so the app's wall clock matches the
        // host's.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // The host's part of the start: WorkManager's and the app's base initializer (androidx.startup runs them).
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(WorkManagerInitializer.class);
        // The WorkManager initializer runs first, then the app's own ContextInitializer on the
        // same application.
        new ContextInitializer().create(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Logs out so the next test starts as a guest; collecting as a guest is expected to lead
        // to login.
        UserManager.logout();
        System.clearProperty(ServerInterceptor.SETTING);
        server.stop();
    }

    @Test
    public void recipePageShowsIntroIngredientsAndSteps() throws Exception {
        // The recipe's id and title are passed as query parameters of the scheme URI.
        Activity activity = open(RecipeDetailActivity.class, "whrecipe://detail?id=101&title=红烧肉");
        // The buttons over the picture show whole between the status bar's padding and the shadow
        View bar = activity.findViewById(R.id.nb_container);
        // The bar's inner height, its height minus its top and bottom padding, must hold at least
        // one nav_height.
        assertTrue(bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom() >= bar.getResources().getDimensionPixelSize(R.dimen.nav_height));
        RecyclerView recycler = loaded(activity.getWindow().getDecorView(), R.id.recycler);
        // An ingredient amount is shown only after the detail has loaded from the server.
        await(() -> texts(recycler).contains("500克"), recycler);
        // The steps come below the ingredients: the page is scrolled down to them.
        List<String> texts = new ArrayList<>();
        // Reads for at most 10 screens, stopping once the first step appears. Texts are gathered
        // on each pass because rows that scroll off may be recycled and stop showing.
        for (int i = 0; i < 10 && !texts.contains("1.五花肉切块，冷水下锅焯水后捞出。"); i++) {
            texts.addAll(texts(recycler));
            recycler.scrollBy(0, recycler.getHeight());
            // Idling lets the list lay out the rows that the scroll brought in.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Takes the texts from the final scroll position, which the loop did not read after its
        // last scroll.
        texts.addAll(texts(recycler));
        // On failure the message lists every text gathered.
        assertTrue(texts.toString(), texts.contains("1.五花肉切块，冷水下锅焯水后捞出。"));
        assertTrue(texts.contains("红烧肉"));
        assertTrue(texts.contains("肥而不腻、入口即化的家常红烧肉"));
        assertTrue(texts.contains("五花肉"));
        assertTrue(texts.contains("500克"));
    }

    @Test
    public void searchWithHitsAndWithoutHits() throws Exception {
        Activity activity = open(RecipeSearchActivity.class, "whrecipe://search");
        EditText edit = activity.findViewById(R.id.search_edittext);
        edit.setText("番茄");
        // The right-hand button of the search bar starts the search for the text in the field.
        activity.findViewById(R.id.right_button).performClick();
        // root is read once and used for both searches, so the second search's results must appear
        // in the same SearchResult fragment's view.
        View root = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("SearchResult").getView();
        await(() -> texts(root).contains("番茄炒蛋"), root);
        assertTrue(texts(root).contains("番茄蛋汤"));
        assertFalse(texts(root).contains("红烧肉"));

        edit.setText("火星菜");
        activity.findViewById(R.id.right_button).performClick();
        // Waiting for the earlier hit to disappear shows that the miss replaced the earlier
        // results.
        await(() -> !texts(root).contains("番茄炒蛋"), root);
        assertFalse(texts(root).contains("番茄蛋汤"));
    }

    @Test
    public void collectingNeedsLoginThenToggles() throws Exception {
        Activity activity = open(RecipeDetailActivity.class, "whrecipe://detail?id=102&title=番茄炒蛋");
        RecyclerView recycler = loaded(activity.getWindow().getDecorView(), R.id.recycler);
        await(() -> texts(recycler).contains("番茄炒蛋"), recycler);
        View collect = activity.findViewById(R.id.collect_button);
        // Tapped as a guest.
        collect.performClick();
        // The tap asks for the login screen, and the collect state must stay unselected.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(collect.isSelected());

        // Each test logs in with a different phone number, so collections do not carry over
        // between tests.
        login((LifecycleOwner) activity, "13800000001");
        collect.performClick();
        // The selected state follows the server's answer, so it is awaited rather than asserted at
        // once.
        await(collect::isSelected, recycler);
        collect.performClick();
        await(() -> !collect.isSelected(), recycler);
    }

    @Test
    public void anotherRecipeOpenedOnThePageShowsItsOwnCollectState() throws Exception {
        // Kept as a controller so a new intent can be delivered to the same activity later.
        ActivityController<RecipeDetailActivity> page = Robolectric.buildActivity(RecipeDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("whrecipe://detail?id=101&title=红烧肉"))).setup();
        Activity activity = page.get();
        RecyclerView recycler = loaded(activity.getWindow().getDecorView(), R.id.recycler);
        await(() -> texts(recycler).contains("红烧肉"), recycler);
        // Logs in after the page has loaded, so the collect tap below acts as a logged-in user.
        login((LifecycleOwner) activity, "13800000003");
        View collect = activity.findViewById(R.id.collect_button);
        collect.performClick();
        await(collect::isSelected, recycler);

        // A recipe opened while the page shows (as a push or a scheme does) replaces the one shown.
        page.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("whrecipe://detail?id=102&title=番茄炒蛋")));
        // This user has not collected recipe 102, so the button must clear once that recipe is
        // shown.
        await(() -> !collect.isSelected(), recycler);
    }

    @Test
    public void retryOnTheErrorViewLoadsTheListAgain() throws Exception {
        // The server cannot be reached: the list shows its error and a retry.
        System.setProperty(ServerInterceptor.SETTING, "http://127.0.0.1:1/");
        // The setting was changed before the screen was built, so the list's first load goes to an
        // address that does not answer.
        Activity activity = open(RecipeListActivity.class, "whrecipe://list?id=11&title=热菜");
        View root = activity.getWindow().getDecorView();
        await(() -> find(root, "重试") != null, root);

        // Once it answers again, a tap on retry brings the recipes.
        System.setProperty(ServerInterceptor.SETTING, server.url());
        // The server setting was restored just above, so the retry's request reaches the server.
        tap(root, "重试");
        await(() -> find(root, "红烧肉") != null, root);
    }

    @Test
    public void recipesOfAMenu() throws Exception {
        // The id −4 opens a menu of recipes rather than a category, and the title comes from the
        // URI.
        Activity activity = open(RecipeListActivity.class, "whrecipe://list?id=-4&title=今天吃什么");
        RecyclerView recycler = loaded(activity.getWindow().getDecorView(), R.id.recycler);
        await(() -> texts(recycler).contains("宫保鸡丁"), recycler);
        assertTrue(texts(recycler).contains("番茄炒蛋"));
        // A cell shows the description above its read and collect counts.
        assertTrue(texts(recycler).containsAll(Arrays.asList("酸甜下饭的国民家常菜", "9630人做过", "512")));
        // A recipe outside this menu must not be listed.
        assertFalse(texts(recycler).contains("红烧肉"));
        // The title bar shows the title query parameter.
        assertEquals("今天吃什么", ((TextView) activity.findViewById(R.id.title_nav)).getText().toString());

        // A category's eleven recipes: the eleventh comes when the list is pulled up at its end.
        Activity hot = open(RecipeListActivity.class, "whrecipe://list?id=11&title=热菜");
        // A second list screen built in the same test; its views are separate from the first
        // screen's.
        RecyclerView hotList = loaded(hot.getWindow().getDecorView(), R.id.recycler);
        await(() -> find(hotList, "红烧肉") != null, hotList);
        // scroll goes down to the end of what has loaded, so the eleventh recipe must not be there
        // before the pull.
        assertFalse(scroll(hotList).contains("虾仁炒蛋"));
        // The drag goes to the refresh frame, not the list, because the frame handles the pull
        // gesture.
        pullUp(hot.findViewById(R.id.refresher));
        await(() -> scroll(hotList).contains("虾仁炒蛋"), hotList);
    }

    @Test
    public void homeFeedShowsEachPackTypeAndOpensWhatIsTapped() throws Exception {
        // Home is built without an intent, as the launcher path would build it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The feed belongs to IndexFragment, whose view holds its own recycler.
        RecyclerView feed = loaded(fragment(home, IndexFragment.class).getView(), R.id.recycler);
        await(() -> find(feed, "今日推荐") != null, feed);
        // Today (1), topics (2), categories (3), suggestions (5), topic banners (4, 0) under the banner (-1).
        List<String> texts = scroll(feed);
        // Each expected text must appear somewhere in the scrolled feed; the failure message names
        // the missing text and lists everything seen.
        for (String shown : new String[]{"今日推荐", "宫保鸡丁", "精选专题", "夏日凉菜", "热门分类", "凉菜",
                "葱油拌面", "专题推荐", "共有2道菜", "快手主食"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }

        // The banner opens its recipe; a topic opens by its scheme, a category by its default
        // jump, "more" by the pack's scheme.
        feed.scrollToPosition(0);
        // Returns to the top and lays it out again, so the banner at position 0 is attached before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup banner = feed.findViewById(R.id.pager);
        // Clicks the pager's first child view.
        banner.getChildAt(0).performClick();
        // Any of the three banner recipe ids is accepted, so the test does not depend on which
        // banner page is the pager's first child.
        assertTrue(Arrays.asList("101", "112", "108").contains(nextStarted().getStringExtra("id")));
        tap(feed, "夏日凉菜");
        // follow builds the activity the tap asked for and starts it.
        assertEquals(TopicActivity.class, follow().getClass());
        tap(feed, "凉菜");
        Activity list = follow();
        assertEquals(RecipeListActivity.class, list.getClass());
        // The category list loads its own data, so its recipe is awaited on the new screen.
        await(() -> find(list.getWindow().getDecorView(), "拍黄瓜") != null, list.getWindow().getDecorView());
        // The "more" link sits near the top of the feed, so the feed is returned to the top before
        // the tap.
        feed.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        tap(feed, "更多");
        // "More" passes the pack's scheme URI through unchanged as the intent's data.
        assertEquals("whrecipe://list?id=-4&title=今天吃什么", nextStarted().getDataString());
        tap(feed, "葱油拌面");
        // Recipe cells open the recipe detail screen.
        assertEquals(RecipeDetailActivity.class, follow().getClass());
    }

    @Test
    public void dailyRecipeShowsOnceADayAndOnDemand() throws Exception {
        // Not shown yet today (AppUtil keeps the context, and so the settings, of this process's first test).
        AppUtil.getContext().getSharedPreferences(AppSettingRepository.FILE_NAME, Context.MODE_PRIVATE).edit().remove("DailyRecipe").commit();
        // The first home screen after the stored "DailyRecipe" value was removed should show the
        // dialog by itself.
        Robolectric.buildActivity(HomeActivity.class).setup();
        // null is passed, so a timeout reports no screen texts; the dialog is not part of any view
        // given here.
        await(() -> daily() != null, null);
        Dialog daily = daily();
        String name = ((TextView) daily.findViewById(R.id.title_text)).getText().toString();
        assertFalse(name.isEmpty());
        // The dialog's expand button is expected to start the recipe detail screen.
        daily.findViewById(R.id.expand_activities_button).performClick();
        assertEquals(RecipeDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
        daily.findViewById(R.id.close_button).performClick();
        // Closing the dialog hides it, so daily() returns null from here on.
        assertFalse(daily.isShowing());

        // Later the same day home opens without it; the header still shows it when tapped.
        View again = fragment(Robolectric.buildActivity(HomeActivity.class).setup().get(), IndexFragment.class).getView();
        await(() -> find(again, "今日推荐") != null, again);
        // The header's text has loaded, yet no dialog has opened by itself.
        assertNull(daily());
        // A tap on the header's backdrop opens the dialog on demand.
        again.findViewById(R.id.backdrop).performClick();
        await(() -> daily() != null, again);
        // The on-demand dialog shows the same recipe name as the first one.
        assertEquals(name, ((TextView) daily().findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void dailyRecipeOpensOnTheHomeScreenAfterItIsRecreated() throws Exception {
        // Kept as a controller so the activity can be recreated.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        View header = fragment(controller.get(), IndexFragment.class).getView();
        await(() -> find(header, "今日推荐") != null, header);
        header.findViewById(R.id.backdrop).performClick();
        await(() -> daily() != null, header);
        // Closed first, so the dialog found after the recreate must be a new one.
        daily().findViewById(R.id.close_button).performClick();

        // Turning the device builds home anew; the header opens the recipe on the new screen.
        controller.recreate();
        // After the recreate, controller.get() returns the new activity, so this is the new
        // screen's header.
        View again = fragment(controller.get(), IndexFragment.class).getView();
        again.findViewById(R.id.backdrop).performClick();
        await(() -> daily() != null, again);
        Context context = daily().getContext();
        // Unwraps the dialog's context through its ContextWrapper layers until it reaches the
        // Activity it was made with.
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // The dialog must belong to the recreated activity, not to the destroyed one.
        assertSame(controller.get(), context);
    }

    @Test
    public void categoriesLeadToTheSearchOfASubCategory() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The category tab is a SearchIndexFragment inside home.
        View tab = fragment(home, SearchIndexFragment.class).getView();
        // The popular categories (pictures under the header) each search their category.
        RecyclerView popular = loaded(tab, R.id.recycler);
        // One header view plus six category cells; the count also waits for all of them to be laid
        // out.
        await(() -> popular.getChildCount() == 1 + 6, tab);
        // Adapter position 2 is a category cell, since position 0 is the header.
        popular.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity cold = follow();
        View coldResults = cold.getWindow().getDecorView();
        await(() -> find(coldResults, "拍黄瓜") != null, coldResults);
        // Opening a category fills the search field with the category's name.
        assertEquals("凉菜", ((EditText) cold.findViewById(R.id.search_edittext)).getText().toString());
        // tap climbs from the matched text to the nearest view that has a click listener.
        tap(tab, "更多分类");
        Activity categories = follow();
        assertEquals(CategoryPagerActivity.class, categories.getClass());
        View pages = categories.getWindow().getDecorView();
        // The first menu entry is chosen at first; choosing another shows its sub-categories instead.
        await(() -> find(pages, "汤羹") != null, pages);
        // Choosing another menu entry replaces the shown sub-categories.
        tap(pages, "主食");
        await(() -> find(pages, "米饭") != null, pages);
        assertNull(find(pages, "汤羹"));
        // The chosen entry is told apart only by its text color.
        assertNotEquals("the chosen entry stands out", find(pages, "家常菜谱").getCurrentTextColor(), find(pages, "主食").getCurrentTextColor());
        tap(pages, "面食");
        Activity search = follow();
        assertEquals(RecipeSearchActivity.class, search.getClass());
        View results = search.getWindow().getDecorView();
        await(() -> find(results, "葱油拌面") != null, results);
        // The search is limited to the sub-category, so a rice dish must not show.
        assertNull(find(results, "扬州炒饭"));
        assertEquals("面食", ((EditText) search.findViewById(R.id.search_edittext)).getText().toString());
    }

    @Test
    public void topicListAndTopicPageBySchemes() throws Exception {
        // The topic-list scheme carries its own id and title.
        Activity list = open(TopicListActivity.class, "whrecipe://topic?id=301&title=精选专题");
        RecyclerView topics = loaded(list.getWindow().getDecorView(), R.id.recycler);
        await(() -> find(topics, "下饭家常菜") != null, topics);
        // scroll collects texts all the way down, so topics below the first screen are included.
        assertTrue(scroll(topics).containsAll(Arrays.asList("下饭家常菜", "夏日凉菜", "暖心汤羹", "快手主食")));
        assertEquals("精选专题", ((TextView) list.findViewById(R.id.title_nav)).getText().toString());
        tap(topics, "暖心汤羹");
        Activity topic = follow();
        assertEquals(TopicActivity.class, topic.getClass());
        View page = topic.getWindow().getDecorView();
        await(() -> find(page, "排骨玉米汤") != null, page);
        // The bar's buttons show over the picture, below the status bar
        int[] button = new int[2];
        int[] picture = new int[2];
        topic.findViewById(R.id.back_button).getLocationInWindow(button);
        topic.findViewById(R.id.backdrop).getLocationInWindow(picture);
        // The back button's top must be at least one status bar height below the picture's top, in
        // window coordinates.
        assertTrue(button[1] >= picture[1] + NavigationCompat.getStatusHeight(topic));
        assertTrue(texts(page).containsAll(Arrays.asList("一碗热汤暖身暖胃", "2道菜", "番茄蛋汤")));
        // The topic page lists only that topic's recipes.
        assertNull(find(page, "红烧肉"));
        tap(page, "番茄蛋汤");
        assertEquals(RecipeDetailActivity.class, follow().getClass());
    }

    @Test
    public void searchHistoryHotKeysPagingAndCancel() throws Exception {
        // open is generic, so the RecipeSearchActivity type is kept and its fragment manager can
        // be used below.
        RecipeSearchActivity search = open(RecipeSearchActivity.class, "whrecipe://search");
        View root = search.getWindow().getDecorView();
        // Every hot key shows under its title; one of them searches.
        await(() -> find(root, "炒饭") != null, root);
        // Each hot key must show, together with the section title.
        assertTrue(texts(root).containsAll(Arrays.asList("热门搜索", "红烧肉", "番茄", "鸡翅", "土豆", "凉菜")));
        // Tapping a hot key runs a search for it.
        tap(root, "土豆");
        await(() -> find(root, "酸辣土豆丝") != null, root);

        // Eleven hits: the tenth ends the first page, the eleventh comes with the next.
        EditText edit = search.findViewById(R.id.search_edittext);
        // Eleven results are expected for this keyword, one more than a ten-item first page.
        edit.setText("鸡蛋");
        search.findViewById(R.id.right_button).performClick();
        // The results are read from the fragment tagged SearchResult.
        View page = search.getSupportFragmentManager().findFragmentByTag("SearchResult").getView();
        await(() -> find(page, "番茄炒蛋") != null, page);
        // A result row shows the ingredients beside its collect count.
        assertTrue(texts(page).containsAll(Arrays.asList("番茄、鸡蛋、白糖、盐", "512")));
        RecyclerView results = page.findViewById(R.id.recycler);
        // Texts from the top of the results to the end of the first page.
        List<String> firstPage = scroll(results);
        assertTrue(firstPage.toString(), firstPage.contains("虾仁炒蛋"));
        // The eleventh result is absent until the next page is loaded.
        assertFalse(firstPage.contains("蛋炒饭"));
        // In search results the pull goes to swipe_load_frame, not to refresher.
        pullUp(page.findViewById(R.id.swipe_load_frame));
        await(() -> find(results, "蛋炒饭") != null, results);

        // Back to the history, kept for the next search screen, where it is cleared; cancel closes.
        search.onBackPressed();
        // A new search screen; the keyword it shows must come from the history kept by the earlier
        // search.
        RecipeSearchActivity next = open(RecipeSearchActivity.class, "whrecipe://search");
        View nextRoot = next.getWindow().getDecorView();
        await(() -> find(nextRoot, "鸡蛋") != null, nextRoot);
        assertTrue(texts(nextRoot).contains("搜索历史"));
        next.findViewById(R.id.clear_cache_button).performClick();
        // Clearing removes both the history entries and the history title.
        await(() -> find(nextRoot, "鸡蛋") == null && find(nextRoot, "搜索历史") == null, nextRoot);
        // With no search running, the right-hand button reads as cancel.
        assertEquals("取消", ((TextView) next.findViewById(R.id.right_button)).getText().toString());
        next.findViewById(R.id.right_button).performClick();
        // On this screen the button's cancel action finishes the activity.
        assertTrue(next.isFinishing());
    }

    @Test
    public void collectionsFollowCollectingAndUncollectingRecipesAndTopics() throws Exception {
        // A guest collecting a topic is sent to login first.
        Activity topic = open(TopicActivity.class, "whrecipe://theme?id=202&title=夏日凉菜");
        // The topic page is ready once one of its recipes shows.
        await(() -> find(topic.getWindow().getDecorView(), "凉拌鸡丝") != null, topic.getWindow().getDecorView());
        View collect = topic.findViewById(R.id.collect_button);
        collect.performClick();
        // As a guest, the tap only asks for the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Logs in through the topic page itself, which is given as the owner.
        login((LifecycleOwner) topic, "13800000002");
        collect.performClick();
        // null is passed because the topic page stays in use for the next step.
        await(collect::isSelected, null);
        Activity recipe = open(RecipeDetailActivity.class, "whrecipe://detail?id=105&title=拍黄瓜");
        await(() -> find(recipe.findViewById(R.id.recycler), "拍黄瓜") != null, recipe.findViewById(R.id.recycler));
        recipe.findViewById(R.id.collect_button).performClick();
        // The method reference binds to the button found at this point.
        await(recipe.findViewById(R.id.collect_button)::isSelected, null);

        // Both tabs list them; one un-collected on its page leaves its tab when the page returns.
        RecipeCollectedActivity mine = Robolectric.buildActivity(RecipeCollectedActivity.class).setup().get();
        View tabs = mine.getWindow().getDecorView();
        // Both the recipe and the topic must be listed before any of them is uncollected.
        await(() -> find(tabs, "拍黄瓜") != null && find(tabs, "夏日凉菜") != null, tabs);
        tap(tabs, "拍黄瓜");
        // Tapping a row opens its page for a result; uncollectAndReturn plays that page and passes
        // its result back.
        uncollectAndReturn(mine, RecipeDetailActivity.class);
        // The row leaves the list only after the result has been delivered.
        await(() -> find(tabs, "拍黄瓜") == null, tabs);
        tap(tabs, "夏日凉菜");
        uncollectAndReturn(mine, TopicActivity.class);
        await(() -> find(tabs, "夏日凉菜") == null, tabs);
    }

    /** Starts the page the collections asked for, un-collects there and hands its result back. */
    private static void uncollectAndReturn(Activity mine, Class<? extends Activity> type) throws Exception {
        // Takes the start that the collections screen asked for with startActivityForResult.
        ShadowActivity.IntentForResult asked = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(type.getName(), asked.intent.getComponent().getClassName());
        // Builds the page with exactly the intent that was asked for, as the system would.
        Activity page = Robolectric.buildActivity(type, asked.intent).setup().get();
        View collect = page.findViewById(R.id.collect_button);
        // The page first shows the item as collected, loaded from the server.
        await(collect::isSelected, page.getWindow().getDecorView());
        collect.performClick();
        await(() -> !collect.isSelected(), page.getWindow().getDecorView());
        // Gives the page's result code and data to the collections screen as the answer to its
        // request.
        shadowOf(mine).receiveResult(asked.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    private static <T extends Activity> T open(Class<T> type, String uri) {
        // An ACTION_VIEW intent with the scheme URI, the shape a scheme link or a push would have.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in by SMS code as the login screen does: code asked and checked, then UserManager.phoneLogin. */
    private void login(LifecycleOwner owner, String phone) throws Exception {
        OkHttpClient client = new OkHttpClient();
        // The code request uses sendType 3 and the phone number as query parameters.
        String body = client.newCall(new Request.Builder()
                .url(server.url() + "/v3/dish/getAuthCode?sendType=3&phone=" + phone).build()).execute().body().string();
        // The server's JSON carries the code under data.code.
        String code = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("code").getAsString();
        // Checks the code as the login screen would; the response body is not needed and is
        // closed.
        client.newCall(new Request.Builder().url(server.url() + "/checkVerificationCode")
                .post(new FormBody.Builder().add("phone", phone).add("code", code).build()).build()).execute().close();
        // Passes the owner given and null for the two other parameters.
        UserManager.phoneLogin(owner, null, null, phone);
        // Login is done once loginId is no longer the guest id.
        await(() -> !UserManager.GUIDE_USERID.equals(UserManager.loginId()), null);
    }

    /** The app's last request to start an activity (earlier ones dropped). */
    private static Intent nextStarted() {
        Intent last = null;
        // Empties the queue of started intents; only the last is kept, so earlier requests are not
        // seen by later calls.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = i;
        }
        // Fails when the app asked for no activity at all.
        assertNotNull("nothing was started", last);
        return last;
    }

    /** Starts the activity the app asked for last, as Android resolves its intent. */
    @SuppressWarnings("unchecked")
    private static Activity follow() throws Exception {
        Intent intent = nextStarted();
        // An intent with an explicit component names its class; a scheme intent is resolved
        // through the package manager.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup().get();
    }

    private static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        // Returns the first fragment of the type among those the support fragment manager holds.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // The error names the missing fragment type.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The daily recipe dialog, while it shows. */
    private static Dialog daily() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked; it counts only if it is a DailyRecipeDialog that is
        // still showing.
        return dialog instanceof DailyRecipeDialog && dialog.isShowing() ? dialog : null;
    }

    /** The texts of a list from its top to its end, as it is scrolled. */
    private static List<String> scroll(RecyclerView list) {
        List<String> texts = new ArrayList<>(texts(list));
        // At most 30 steps, each half a screen, so every row is seen before it leaves. On a 1000
        // px list, each step scrolls 500 px, and a row read at the bottom is read again at the
        // top. Texts may be repeated.
        for (int i = 0; i < 30 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, list.getHeight() / 2);
            // Idles so the rows the scroll brought in are laid out before they are read.
            shadowOf(Looper.getMainLooper()).idle();
            texts.addAll(texts(list));
        }
        return texts;
    }

    /** Taps what shows this text (scrolling a list to it first), as a user would. */
    private static void tap(View root, String text) {
        // Looks among the views on screen first.
        View view = find(root, text);
        if (view == null && root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            // The list is searched from its top in half-screen steps until the text shows or the
            // end is reached.
            list.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idle();
            while ((view = find(root, text)) == null && list.canScrollVertically(1)) {
                list.scrollBy(0, list.getHeight() / 2);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // Fails with every text under root when the text is not found.
        assertNotNull(text + " not in " + texts(root), view);
        // Climbs to the nearest ancestor that has a click listener, since a row's text is often
        // not the view that is clicked.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs the work the click posted, such as an activity start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a list's refresh frame up past its footer and lets go, as a user loads the next page. */
    private static void pullUp(View frame) {
        long t = SystemClock.uptimeMillis();
        float x = frame.getWidth() / 2f;
        // The drag starts at y 300, across the middle of the frame.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        // 30 moves from y 290 to y 0 in steps of 10, each 10 ms after the one before, so the last
        // move is at t + 300.
        for (int y = 290; y >= 0; y -= 10) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Lifts at y 0, at t + 310, which ends the pull.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 310, MotionEvent.ACTION_UP, x, 0, 0));
    }

    /** The view with this id once it is in place (a loading view stands in for a list's frame while it loads). */
    private static <V extends View> V loaded(View root, int id) throws InterruptedException {
        // Polls until a view with this id is attached under root.
        await(() -> root.findViewById(id) != null, root);
        return root.findViewById(id);
    }

    /** The shown text view with this text. */
    private static TextView find(View view, String text) {
        // isShown requires the view and every ancestor to be visible, so matches inside hidden
        // views are skipped.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void await(BooleanSupplier done, View shown) throws InterruptedException {
        // The deadline is measured in host time: 30 s.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out" + (shown == null ? "" : ", showing " + texts(shown)));
            }
            // Each pass moves the looper clock forward 20 ms, then sleeps 10 ms so the server's
            // answers on other threads can reach the looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /**
     * Unlike find, this keeps hidden and empty texts, which makes failure messages complete.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            // Adds the text of every TextView, including buttons and edit fields, in tree order.
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
