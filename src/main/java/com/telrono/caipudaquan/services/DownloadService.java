package com.telrono.caipudaquan.services;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;

import com.telrono.core.toolbox.ActivityCompat;
import com.telrono.core.toolbox.AppUtil;
import com.telrono.core.toolbox.FileUtil;
import com.telrono.core.toolbox.SchemeUtil;

import java.io.File;
import java.util.List;

public class DownloadService extends IntentService {

    private static final String NAME = "DownloadService";
    private static final String MIME_TYPE_APK = "application/vnd.android.package-archive";
    private static final long NO_TASK = -1;

    public DownloadService() {
        super(NAME);
    }


    private static boolean able2Download(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            int downloadState = pm.getApplicationEnabledSetting("com.android.providers.downloads");
            if (downloadState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || downloadState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || downloadState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                return false;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean checkDownloadState(long taskId, String url) {
        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        int state = getDownloadStatus(dm, taskId);
        switch (state) {
            case -1:
            case DownloadManager.STATUS_FAILED:
                return false;
            case DownloadManager.STATUS_SUCCESSFUL:
                Uri fileUri = dm.getUriForDownloadedFile(taskId);
                if (fileUri != null) {
                    String extension = MimeTypeMap.getFileExtensionFromUrl(FileUtil.getFileNameFromUrl(url));
                    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    if (MIME_TYPE_APK.equals(type)) {
                        String filePath = getLocalPath(dm, taskId);
                        if (filePath == null)
                            filePath = fileUri.getPath();
                        PackageInfo info = AppUtil.getApkInfo(this, filePath);
                        if (info != null) {
                            PackageManager manager = this.getPackageManager();
                            List<PackageInfo> packageInfos = manager.getInstalledPackages(0);
                            for (PackageInfo packageInfo : packageInfos) {
                                if (packageInfo.packageName.equals(info.packageName)) {
                                    if (packageInfo.versionCode == info.versionCode) {
                                        Uri uri = Uri.parse(url);
                                        String scheme = uri.getQueryParameter("scheme");
                                        int resultCode = SchemeUtil.may(this, scheme);
                                        if (-1 == resultCode || 0 == resultCode) {
                                            Intent intent = manager.getLaunchIntentForPackage(info.packageName);
                                            ActivityCompat.startActivity(this, intent, 0);
                                        }
                                        return true;
                                    }
                                    break;
                                }
                            }
                        }
                        if (!FileUtil.installApk(this, new File(filePath))) {
                            dm.remove(taskId);
                            return false;
                        }
                    }
                } else {
                    dm.remove(taskId);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * 启动下载
     */
    private long download(Intent intent, String url) {
        DownloadManager.Request request = makeRequest(intent, url);
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        return downloadManager.enqueue(request);
    }

    public static int getDownloadStatus(DownloadManager dm, long taskId) {
        int state = -1;
        Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(taskId));
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
                    state = cursor.getInt(columnIndex);
                }
            } finally {
                cursor.close();
            }
        }
        return state;
    }

    private static String getLocalPath(DownloadManager dm, long taskId) {
        String path = null;
        Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(taskId));
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String localUri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                    if (localUri != null)
                        path = Uri.parse(localUri).getPath();
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    public static Uri getDownloadUri(DownloadManager dm, long id) {
        return dm.getUriForDownloadedFile(id);
    }

    private DownloadManager.Request makeRequest(Intent intent, String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        String mimeType = intent.getStringExtra("mimetype");
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        }
        request.setMimeType(mimeType);
        request.setDescription(intent.getStringExtra("desc"));
        request.setTitle(intent.getStringExtra("title"));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(intent.getBooleanExtra("VISIBLE_DOWNLOAD_UI", true));
        request.setAllowedOverRoaming(intent.getBooleanExtra("ALLOW_OVER_ROAMING", true));
        boolean allowScan = intent.getBooleanExtra("ALLOW_SCANNING", true);
        if (allowScan)
            request.allowScanningByMediaScanner();
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "file/" + FileUtil.getFileNameFromUrl(url));
        return request;
    }

    private void registerDownloadReceiver(final long enqueueTaskId, final String url) {
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        final boolean[] done = {false};
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long completeTaskId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, NO_TASK);
                if (enqueueTaskId == completeTaskId) {
                    checkDownloadState(completeTaskId, url);
                    context.unregisterReceiver(this);
                    synchronized (DownloadService.this) {
                        done[0] = true;
                        DownloadService.this.notify();
                    }
                }
            }
        };
        registerReceiver(receiver, intentFilter);
        synchronized (this) {
            try {
                while (!done[0]) {
                    wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null)
            return;
        String url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url))
            return;

        getSharedPreferences(NAME + 70, MODE_PRIVATE).edit().clear().apply();
        SharedPreferences sp = getSharedPreferences(NAME + 71, MODE_PRIVATE);
        long taskId = sp.getLong(url, NO_TASK);

        if (NO_TASK != taskId) {
            if (checkDownloadState(taskId, url)) {
                return;
            }
        }
        if (!able2Download(this)) {
            Intent intentDownloads = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intentDownloads.setData(Uri.parse("package:com.android.providers.downloads"));
            ActivityCompat.startActivity(this, intentDownloads, 0);
            sp.edit().remove(url).apply();
        } else {
            taskId = download(intent, url);
            sp.edit().putLong(url, taskId).apply();
            registerDownloadReceiver(taskId, url);
        }
    }
}
