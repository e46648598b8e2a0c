/*
 * Checks the app permissions screen. Camera is granted before the activity starts, the main looper
 * is run and the list is laid out so its holders exist. The test then checks that there are five
 * rows, that the camera row's switch is on and that another row's switch is off. Toggling the
 * granted camera switch is expected to start the system's app details settings for this package.
 */
package com.telrono.baobaoshipu.module.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrono.caipudaquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppPermissionsActivityTest {

    @Test
    public void listsTheManifestsGroupsAndAGrantedSwitchOpensTheAppSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before setup so the first bind of the rows already sees camera as granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<AppPermissionsActivity> controller = Robolectric.buildActivity(AppPermissionsActivity.class).setup();
        // Runs any work the activity posted during setup before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        AppPermissionsActivity activity = controller.get();
        RecyclerView recycler = activity.findViewById(R.id.recycle);
        // Measuring with unspecified specs and then laying out at 1080x1920 makes the holders;
        // findViewHolderForAdapterPosition returns only holders that have been laid out.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);

        // The manifest asks for all five groups' permissions
        assertEquals(5, recycler.getAdapter().getItemCount());
        // The camera group is expected at adapter position 0.
        RecyclerView.ViewHolder camera = recycler.findViewHolderForAdapterPosition(0);
        assertTrue(((TextView) camera.itemView.findViewById(R.id.title)).getText().toString().contains("访问相机权限"));
        CompoundButton cameraSwitch = camera.itemView.findViewById(R.id.switch_permission);
        assertTrue(cameraSwitch.isChecked());
        // The row at adapter position 2 has no permission granted in this test, so its switch
        // should be off.
        CompoundButton phoneSwitch = recycler.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.switch_permission);
        assertFalse(phoneSwitch.isChecked());

        // A granted group can only be changed in the system's page for the app
        cameraSwitch.toggle();
        // Reads the activity start the toggle asked for.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        // The settings page is aimed at this app by a "package:" URI that carries its package
        // name.
        assertEquals("package:" + app.getPackageName(), next.getDataString());
    }
}
