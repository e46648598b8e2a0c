/*
 * Checks the start from the launcher, with the app's requests sent to a StandInServer. Each test
 * starts the server and puts its url in the ServerInterceptor.SETTING system property, and
 * tearDown clears the property and stops the server. The tests play the screens through Screens:
 * launch builds the launcher activity, dialog finds the dialog in front of an activity, settle
 * runs the looper, and next and follow build the activity the app asked for last.
 */
package com.telrono.caipudaquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Process;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telrono.caipudaquan.activities.system.GuideActivity;
import com.telrono.caipudaquan.activities.system.HomeActivity;
import com.telrono.caipudaquan.activities.system.SplashActivity;
import com.telrono.caipudaquan.activities.system.SplashDelegateActivity;
import com.telrono.caipudaquan.data.AppSettingRepository;
import com.telrono.retrofit.ServerInterceptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import server.StandInServer;

/**
 * The start from the launcher: the consent dialog, the guide once, the splash, then home with the
 * server's feed on its first tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, so no test sees another test's server.
        server = StandInServer.start(0);
        // Set before any screen is built, so the app's requests go to this server from the first
        // one on.
        System.setProperty(ServerInterceptor.SETTING, server.url());
    }

    @After
    public void tearDown() {
        // Cleared so that other tests in the same JVM do not keep reading a stopped server's url.
        System.clearProperty(ServerInterceptor.SETTING);
        server.stop();
    }

    @Test
    public void consentRefusedEndsTheApp() throws Exception {
        Activity delegate = Screens.launch();
        Dialog dialog = Screens.dialog(delegate);
        // On a first start the launcher activity is expected to show the consent dialog straight
        // away.
        assertNotNull("the consent dialog asks first", dialog);

        dialog.findViewById(R.id.btn_dialog_cancel).performClick();
        // Gives the cancel handler's posted work 500 ms of looper time to run.
        Screens.settle(500);

        assertTrue(delegate.isFinishing());
        // Robolectric records a kill of the process instead of ending the JVM, and the test reads
        // that record.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(AppSettingRepository.get().isUserProtocol());
        // follow returns null when no activity start is queued.
        assertNull("nothing starts after a refusal", Screens.follow());
    }

    @Test
    public void consentGivenReachesHomeAndASecondStartSkipsConsentAndGuide() throws Exception {
        Activity delegate = Screens.launch();
        Screens.dialog(delegate).findViewById(R.id.btn_dialog_ok).performClick();
        Screens.settle(500);
        // Consent is stored before any other screen is reached.
        assertTrue(AppSettingRepository.get().isUserProtocol());
        assertTrue(delegate.isFinishing());

        // next polls every 200 ms, here for up to 2 s, for the guide to be asked for.
        Activity guide = Screens.next(2000);
        assertEquals(GuideActivity.class, guide.getClass());
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // The guide's button is checked only on its last page, and false skips the paging
        // animation.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        Screens.settle(500);
        // clickable searches under the pager for the first view with this id that has a click
        // listener.
        Screens.clickable(pager, R.id.icon_image).performClick();
        assertTrue(AppSettingRepository.get().isWatchGuidePage());

        Activity splash = Screens.next(2000);
        assertEquals(SplashActivity.class, splash.getClass());
        // The wait is longer here, up to 15 s, for the step from splash to home.
        Activity home = Screens.next(15000);
        assertEquals(HomeActivity.class, home.getClass());
        // Gives the feed's network requests 3 s to answer before the adapter is read.
        Screens.settle(3000);
        RecyclerView feed = home.findViewById(R.id.recycler);
        // More than two items means the server's content arrived.
        assertTrue("the first tab shows the server's feed", feed.getAdapter().getItemCount() > 2);

        // The application has not changed, so launch skips the provider setup and only starts the
        // launcher activity again.
        Activity second = Screens.launch();
        assertEquals(SplashDelegateActivity.class, second.getClass());
        // With consent stored, the launcher is expected to show no dialog.
        assertNull("no consent dialog the second time", Screens.dialog(second));
        assertEquals(SplashActivity.class, Screens.next(2000).getClass());
    }
}
