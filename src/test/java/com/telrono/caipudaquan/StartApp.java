package com.telrono.caipudaquan;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.telrono.caipudaquan.activities.system.GuideActivity;
import com.telrono.caipudaquan.activities.system.HomeActivity;
import com.telrono.retrofit.ServerInterceptor;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.StandInServer;

/**
 * The README's start command (mvn -B test -Dtest=StartApp): the app from its launcher, with the
 * stand-in server as its server. It does what a user does on the way in (agrees, pages through
 * the guide, taps the tabs), prints each screen's visible texts and saves a PNG of each under
 * target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private static final File OUT = new File("target/start");

    private static void show(String name, Activity activity) throws Exception {
        File png = Screens.png(activity, new File(OUT, name + ".png"));
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "): " + png);
        for (String text : Screens.texts(activity)) {
            System.out.println("   " + text.replace('\n', ' '));
        }
    }

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty(ServerInterceptor.SETTING, server.url());
        try {
            Activity activity = Screens.launch();
            for (int step = 1; activity != null; step++) {
                Screens.settle(1500);
                String name = step + "-" + activity.getClass().getSimpleName();
                show(name, activity);
                Dialog dialog = Screens.dialog(activity);
                View agree = dialog == null ? null : dialog.findViewById(R.id.btn_dialog_ok);
                if (agree != null) {
                    agree.performClick();
                } else if (activity instanceof GuideActivity) {
                    ViewPager pager = activity.findViewById(R.id.viewpager);
                    pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                    Screens.settle(500);
                    show(name + "-last", activity);
                    Screens.clickable(pager, R.id.icon_image).performClick();
                } else if (activity instanceof HomeActivity) {
                    if (dialog != null) {
                        // the daily recipe card home opens with: closed, as a user closes it
                        dialog.findViewById(R.id.close_button).performClick();
                    }
                    // the bottom tabs: the home layout's own indicator, its last child (the feed's
                    // banners have indicators of the same id)
                    ViewGroup home = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    ViewGroup tabs = (ViewGroup) ((ViewGroup) home.getChildAt(home.getChildCount() - 1)).getChildAt(0);
                    for (int tab = 1; tab < tabs.getChildCount(); tab++) {
                        tabs.getChildAt(tab).performClick();
                        Screens.settle(1500);
                        show(name + "-tab" + (tab + 1), activity);
                    }
                    break;
                }
                activity = Screens.next(15000);
            }
        } finally {
            System.clearProperty(ServerInterceptor.SETTING);
            server.stop();
        }
    }
}
