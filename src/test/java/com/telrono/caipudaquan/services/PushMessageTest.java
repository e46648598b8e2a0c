/*
 * Drives the app's push receiver with Robolectric broadcasts and checks where each message leads.
 * clicked() sends a notification-click broadcast that carries a custom-content JSON string. It
 * then drains the main looper so the receiver runs, and returns the next activity the app started,
 * or null. Before each test, ContextInitializer is run through AppInitializer, so the startup
 * component is in place before any broadcast. The last test runs PushSdkInitializer and polls
 * AppSettingRepository until the stored channel id is no longer "-1".
 */
package com.telrono.caipudaquan.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.startup.AppInitializer;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.telrono.caipudaquan.activities.recipe.RecipeDetailActivity;
import com.telrono.caipudaquan.activities.system.WebActivity;
import com.telrono.caipudaquan.data.AppSettingRepository;
import com.telrono.caipudaquan.init.ContextInitializer;
import com.telrono.caipudaquan.init.PushSdkInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startApp() {
        // What the manifest's androidx.startup provider does when the app starts.
        AppInitializer.getInstance(app).initializeComponent(ContextInitializer.class);
    }

    /** A tapped push notification, as the push service broadcasts it to the app's receiver. */
    private Intent clicked(String customContent) {
        // Cleared so that an activity started by an earlier call in the same test can't be
        // returned as this click's result; the null checks in the first test rely on it.
        shadowOf(app).clearNextStartedActivities();
        // setPackage limits the broadcast to this app's own receivers.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICK).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_TITLE, "今日推荐")
                .putExtra(PushMessageReceiver.EXTRA_DESCRIPTION, "红烧肉")
                .putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, customContent));
        // The broadcast is only delivered when the main looper runs. Without idling, the receiver
        // would not have run yet and no started activity would be recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the message opened no activity, as for the download type or an unknown type.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachMessageTypeReachesItsTarget() {
        // Type 1 carries its url in param, while the title checked below comes from EXTRA_TITLE,
        // not from the JSON.
        Intent web = clicked("{\"type\":1,\"param\":{\"url\":\"http://127.0.0.1/page.html\"}}");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page.html", web.getStringExtra("url"));
        assertEquals("今日推荐", web.getStringExtra("title"));
        // The bitwise AND is non-zero only when FLAG_ACTIVITY_NEW_TASK is set. A receiver starts
        // activities from a non-activity context, which needs that flag.
        assertNotEquals(0, web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent recipe = clicked("{\"type\":3,\"param\":{\"id\":\"1002\"}}");
        assertEquals(RecipeDetailActivity.class.getName(), recipe.getComponent().getClassName());
        assertEquals("1002", recipe.getStringExtra("id"));

        // Type 2 starts DownloadService instead of an activity, hence the null here and the
        // service check that follows.
        assertNull(clicked("{\"type\":2,\"param\":{\"url\":\"http://127.0.0.1/files/app.apk\"}}"));
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://127.0.0.1/files/app.apk", download.getStringExtra("url"));

        // Types past the known ones, and messages for a newer app version, open nothing.
        assertNull(clicked("{\"type\":7}"));
        // Same type and url as the first message; only the accept field of 2 makes it open
        // nothing.
        assertNull(clicked("{\"type\":1,\"accept\":2,\"param\":{\"url\":\"http://127.0.0.1/\"}}"));
    }

    @Test
    public void passThroughMessageIsShownAsNotificationLeadingToItsTarget() {
        // A pass-through message arrives with no notification, so the receiver has to post one
        // built from the JSON's title and description.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE,
                        "{\"title\":\"今日推荐\",\"description\":\"红烧肉\",\"type\":3,\"param\":{\"mId\":\"1001\"}}"));
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric's shadow NotificationManager records every notification posted during the
        // test.
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        // The notification opens the recipe above its parent screen.
        Intent[] stack = shadowOf(posted.get(0).contentIntent).getSavedIntents();
        // The last saved intent is the screen that ends up on top. The JSON names the key mId, yet
        // the intent carries it as id.
        Intent target = stack[stack.length - 1];
        assertEquals(RecipeDetailActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("1001", target.getStringExtra("id"));
    }

    @Test
    public void startingPushBindsAndKeepsTheChannel() throws Exception {
        // create() is called directly, as androidx.startup would call it. The channel arrives
        // later, so the loop below waits for it.
        new PushSdkInitializer().create(app);
        long deadline = System.currentTimeMillis() + 5000;
        // Polls for at most 5 seconds while the stored id is still "-1". Each round sleeps 20 ms
        // for background threads and idles the main looper for callbacks they posted.
        while ("-1".equals(AppSettingRepository.get().getBDChannelId()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails when five seconds pass without a channel id being stored.
        assertNotEquals("-1", AppSettingRepository.get().getBDChannelId());
    }
}
