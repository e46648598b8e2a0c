/*
 * Checks that a feedback request opens the feedback SDK's FeedbackActivity once the SDK is ready.
 * The app's context utilities are set up and FeedbackCompat is given its info before
 * FeedbackSdkInitializer.openFeedbackActivity is called. The screen starts asynchronously, so the
 * test polls for the started activity, then builds it and reads its title.
 */
package com.telrono.caipudaquan.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.synenor.aliyunfeedback.FeedbackCompat;
import com.telrono.caipudaquan.R;
import com.telrono.core.toolbox.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedbackSdkInitializerTest {

    @Test
    public void feedbackOpensTheFeedbackScreenOnceTheSdkIsReady() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What ContextInitializer does when the app starts
        AppUtil.init(app);
        // What the "more" tab's feedback button does
        FeedbackCompat.initInfoBeforeInstallFragment("", "", null, "device", "standin");
        FeedbackSdkInitializer.openFeedbackActivity();

        // Waits at most 10 seconds. Each round idles the main looper, where the start is posted,
        // then sleeps so background SDK work can move on.
        long deadline = System.currentTimeMillis() + 10000;
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) == null) {
            assertTrue("the feedback screen never opened", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());
        // Builds the started screen from the recorded intent so its layout is inflated, then reads
        // the title view.
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class, started).setup().get();
        assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.title_text)).getText().toString());
    }
}
