/*
 * Checks that DownloadService hands a URL to the system DownloadManager once and keeps the task
 * id, so the same URL later reuses it. A package with the download provider's name is installed so
 * the downloader appears present. The shadow DownloadManager records each request. The service
 * stores the task id in shared preferences keyed by URL, and its worker waits for an
 * ACTION_DOWNLOAD_COMPLETE broadcast. Sending that broadcast releases the worker. A second start
 * with the same intent then stops itself without a new request.
 */
package com.telrono.caipudaquan.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private static final String URL = "http://127.0.0.1/files/recipes.apk";

    @Test
    public void urlIsHandedToTheSystemDownloaderOnceAndItsTaskKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers a package under the system download provider's name in the shadow package
        // manager, so the device appears to have the downloader.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(app.getPackageManager()).installPackage(downloads);
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));

        Intent intent = new Intent(app, DownloadService.class).putExtra("url", URL).putExtra("title", "菜谱大全");
        // The service does its work off the main thread, so the result has to be polled.
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        // The service's worker enqueues the request, then waits for the download's completion broadcast.
        long deadline = System.currentTimeMillis() + 5000;
        // Polls for up to 5 seconds until a completion receiver is registered, which happens only
        // after the request is enqueued.
        while (!completionAwaited(app) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(1, dm.getRequestCount());
        // The stored task id is keyed by the URL; -1 is returned when nothing was stored, and then
        // getRequest finds no request.
        long taskId = app.getSharedPreferences("DownloadService71", Context.MODE_PRIVATE).getLong(URL, -1);
        DownloadManager.Request request = dm.getRequest(taskId);
        assertEquals(URL, shadowOf(request).getUri().toString());
        assertEquals("菜谱大全", shadowOf(request).getTitle().toString());
        assertEquals("application/vnd.android.package-archive", shadowOf(request).getMimeType().toString());
        // The file goes under Download/file and keeps the name of the URL's last path segment.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/file/recipes.apk"));

        // The completion lets the worker go; the same URL again reuses the task.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, taskId));
        // Idling delivers the broadcast to the receiver, which is then unregistered, as the next
        // line checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(completionAwaited(app));
        // Same intent and a new start id (2); since the URL already has a task, the service stops
        // itself without enqueuing.
        DownloadService again = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 2).get();
        deadline = System.currentTimeMillis() + 5000;
        while (!shadowOf(again).isStoppedBySelf() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(shadowOf(again).isStoppedBySelf());
        // Still one request: the second start reused the stored task.
        assertEquals(1, dm.getRequestCount());
    }

    /**
     * True while any registered receiver listens for ACTION_DOWNLOAD_COMPLETE, which is taken to
     * mean the worker is still waiting.
     */
    private static boolean completionAwaited(Application app) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                return true;
            }
        }
        return false;
    }
}
