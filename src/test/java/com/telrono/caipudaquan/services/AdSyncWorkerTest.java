package com.telrono.caipudaquan.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.startup.AppInitializer;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.telrono.caipudaquan.data.AppSettingRepository;
import com.telrono.caipudaquan.init.ContextInitializer;
import com.telrono.caipudaquan.data.realm.PluginInfo;
import com.telrono.caipudaquan.data.realm.RealmAd;
import com.telrono.caipudaquan.data.realm.RealmAds;
import com.telrono.caipudaquan.init.LazySdkInitializer;
import com.telrono.caipudaquan.provider.RealmProvider;
import com.telrono.retrofit.ServerInterceptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.List;

import io.realm.Realm;
import server.StandInServer;

/**
 * The background sync jobs against the stand-in server: the ad settings worker queued at start, and
 * the plugin list it hands on to.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSyncWorkerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(ServerInterceptor.SETTING, server.url());
        // What the manifest's androidx.startup provider does when the app starts.
        AppInitializer.getInstance(app).initializeComponent(ContextInitializer.class);
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerInterceptor.SETTING);
        server.stop();
    }

    @Test
    public void workerQueuedAtStartStoresSlotsAndSwitchesThenSyncsPlugins() throws Exception {
        // A device online, the app in its own default process: where WorkManager runs the worker
        // (Robolectric names no process and reports its network unvalidated).
        ShadowApplication.setProcessName(app.getApplicationInfo().processName);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        // What the home screen does once the privacy policy is agreed to: the SDK initializers, the
        // ad-settings work among them.
        LazySdkInitializer.Companion.init(true);
        WorkManager workManager = WorkManager.getInstance(app);
        long deadline = System.currentTimeMillis() + 30000;
        WorkInfo.State state = null;
        while (state != WorkInfo.State.SUCCEEDED && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            List<WorkInfo> infos = workManager.getWorkInfosForUniqueWork(AdSyncWorker.class.getName()).get();
            state = infos.isEmpty() ? null : infos.get(0).getState();
            Thread.sleep(20);
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state);

        try (Realm realm = RealmProvider.create()) {
            List<RealmAd> splash = RealmAds.find(realm, "splash");
            assertEquals(2, splash.size());
            for (RealmAd ad : splash) {
                assertTrue(ad.getExtra("posId").startsWith("demo-"));
            }
        }
        assertTrue(AppSettingRepository.get().isAdEnable());
        assertTrue(AppSettingRepository.get().isPluginEnable());

        // The component switch is on, so the worker starts the plugin sync; it stores the server's list.
        Intent pluginSync = shadowOf(app).getNextStartedService();
        assertEquals(PluginSyncService.class.getName(), pluginSync.getComponent().getClassName());
        Robolectric.buildService(PluginSyncService.class, pluginSync).create().startCommand(0, 1);
        List<PluginInfo> plugins = null;
        deadline = System.currentTimeMillis() + 30000;
        while ((plugins == null || plugins.isEmpty()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            try (Realm realm = RealmProvider.create()) {
                plugins = realm.copyFromRealm(realm.where(PluginInfo.class).findAll());
            }
        }
        assertEquals(1, plugins.size());
        assertEquals("com.telrono.component.demo", plugins.get(0).realmGet$pkg());
    }
}
