/*
 * Process-wide app helpers built around a static application context that init stores once.
 * getContext, getHandler, afterInit and the mock-location checks depend on that context, so init
 * must run first. afterInit schedules a one-off device check whose result lands in deviceFlag as
 * root and mock-location bits. The other methods read package metadata, version data, running
 * processes and thread state; most return a default value instead of throwing when the package
 * manager fails.
 */
package com.telrono.core.toolbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * <p>app 工具类</p>
 */
public final class AppUtil {
	/**
	 * Each flag is a separate bit, so several can be set in deviceFlag at once.
	 */
	private static final int FLAG_ROOT = 0x02;
	private static final int FLAG_LOCATION_MOCK = 0x04;
	private static final int FLAG_LOCATION_MOCK_APP = 0x08;

	@SuppressLint("StaticFieldLeak")
	private static Context context;

	/**
	 * Stays 0 until the delayed check in afterInit has run, so early reads see no flags.
	 */
	public static int deviceFlag;

	private static WeakHandler handler;

	private static final Object LOCK = new Object();

	private AppUtil() {
		throw new UnsupportedOperationException("u can't instantiate me...");
	}

	/**
	 * init must call.
	 */
	public static void afterInit() {
		// Runs about 100 ms later on the handler that init creates over the main looper; before
		// init that handler is null.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The flags are built in a local and assigned once at the end, so readers never
				// see a partly built value. For example, a rooted device with mock location on
				// gets FLAG_ROOT and FLAG_LOCATION_MOCK added.
				int deviceFlag = 0;
				if (DeviceUtil.isDeviceRooted()) {
					deviceFlag = FlagUtils.addFlag(deviceFlag, FLAG_ROOT);
				}
				if (isMockSettingsON()) {
					deviceFlag = FlagUtils.addFlag(deviceFlag, FLAG_LOCATION_MOCK);
				}
				if (areThereMockPermissionApps()) {
					deviceFlag = FlagUtils.addFlag(deviceFlag, FLAG_LOCATION_MOCK_APP);
				}
				AppUtil.deviceFlag = deviceFlag;
			}
		}, 100);
	}

	public static boolean areThereMockPermissionApps() {
		PackageManager packageManager = context.getPackageManager();
		List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
		int count = 0;
		for (ApplicationInfo applicationInfo : packages) {
			try {
				PackageInfo packageInfo = packageManager.getPackageInfo(applicationInfo.packageName, PackageManager.GET_PERMISSIONS);
				String[] requestedPermissions = packageInfo.requestedPermissions;
				if (requestedPermissions != null) {
					for (String requestedPermission : requestedPermissions) {
						// Counts only other packages that request mock location; the app itself is
						// excluded, and packages that vanish during the scan are skipped by the
						// catch.
						if ("android.permission.ACCESS_MOCK_LOCATION".equals(requestedPermission)
								&& !applicationInfo.packageName.equals(context.getPackageName())) {
							count++;
						}
					}
				}
			} catch (PackageManager.NameNotFoundException ignore) {
			}
		}
		return count > 0;
	}

	/**
	 * 获取当前进程名
	 */
	@NonNull
	public static String fetchMyPid(Context context) {
		// Falls back to an empty string when no running process entry has this pid.
		String pid = "";
		int myPid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (appProcess.pid == myPid) {
				pid = appProcess.processName;
				return pid;
			}
		}
		return pid;
	}

	/**
	 * Collects the package lists of every process at foreground importance; the set drops packages
	 * shared by several processes.
	 */
	private static String[] getActivePackages(ActivityManager manager) {
		final Set<String> activePackages = new HashSet<>();

		for (ActivityManager.RunningAppProcessInfo appProcessInfo : manager.getRunningAppProcesses()) {
			if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				activePackages.addAll(Arrays.asList(appProcessInfo.pkgList));
			}
		}
		return activePackages.toArray(new String[activePackages.size()]);
	}

	@SuppressWarnings("deprecation")
	private static String[] getActivePackagesCompat(ActivityManager manager) {
		// Takes only the top activity's package from the most recent task.
		final List<ActivityManager.RunningTaskInfo> taskInfo = manager.getRunningTasks(1);
		final String[] activePackages = new String[1];
		activePackages[0] = taskInfo.get(0).topActivity
				.getPackageName();
		return activePackages;
	}

	public static PackageInfo getApkInfo(Context context, String apkPath) {
		PackageManager pm = context.getPackageManager();
		return pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
	}

	/**
	 * <p>获取应用名称</p>
	 */
	public static String getAppName(Context context) {
		String appName = "";
		try {
			PackageManager manager = context.getPackageManager();
			String packageName = context.getPackageName();
			ApplicationInfo appInfo = manager.getApplicationInfo(packageName, 0);
			// The cast of the label to String can fail; any exception leaves the name empty.
			appName = (String) manager.getApplicationLabel(appInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appName;
	}

	public static String getAppPackageName(Context context) {
		String packageName = null;
		try {
			packageName = context.getApplicationContext().getPackageName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageName;
	}

	/**
	 * <p>获取App的VersionCode</p>
	 */
	public static int getAppVersionCode(Context context) {
		// 1 is returned when the package lookup fails.
		int verCode = 1;
		try {
			String packageName = context.getPackageName();
			verCode = context.getPackageManager()
					.getPackageInfo(packageName, 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return verCode;
	}

	public static Context getContext() {
		// Reads the field once, then again under LOCK, so a value set by init on another thread is
		// seen. If it is still null, init was never called and requireNonNull throws.
		Context ctx = context;
		if (ctx == null) {
			synchronized (LOCK) {
				ctx = context;
			}
		}
		return Objects.requireNonNull(ctx, "u should init first");
	}

	public static int getDeviceFlag() {
		return deviceFlag;
	}

	public static WeakHandler getHandler() {
		WeakHandler weakHandler = handler;
		if (weakHandler == null) {
			synchronized (LOCK) {
				weakHandler = handler;
			}
		}
		return Objects.requireNonNull(weakHandler, "u should init first");
	}

	public static String getMeta(Context context, String name) {
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// A missing metaData bundle, a missing key or an empty value all end in "unknown".
			String msg = appInfo.metaData.getString(name);
			if (!TextUtils.isEmpty(msg)) {
				return msg;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "unknown";
	}

	/**
	 * <p>获取App的VersionName</p>
	 */
	public static String getVersionName(Context context) {
		String verName = "";
		try {
			String packageName = context.getPackageName();
			verName = context.getPackageManager()
					.getPackageInfo(packageName, 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return verName;
	}

	public static void init(@NonNull Context ctx) {
		// Double-checked, so only the first call stores the application context and creates the
		// main-looper handler; later calls change nothing.
		if (context == null) {
			synchronized (LOCK) {
				if (context == null) {
					context = ctx.getApplicationContext();
					handler = new WeakHandler(Looper.getMainLooper());
				}
			}
		}
	}

	/**
	 * 是否安装了某一个包名的应用
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();
		try {
			packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		} catch (final PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	/**
	 * <p>检查App是否在后台</p>
	 */
	public static boolean isApplicationBroughtToBackground(Context context) {
		final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final String[] activePackages;
		// Above KITKAT_WATCH the running-process list is used; otherwise the running-task list is
		// used.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
			activePackages = getActivePackages(manager);
		} else {
			activePackages = getActivePackagesCompat(manager);
		}
		if (activePackages != null && activePackages.length > 0) {
			for (String activePackage : activePackages) {
				if (context.getPackageName().equals(activePackage)) {
					return false;
				}
			}
		}
		// True when no active package equals this app's package, including when the list is empty.
		return true;
	}

	/**
	 * 是否开启模拟位置
	 */
	public static boolean isMockSettingsON() {
		String value = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ALLOW_MOCK_LOCATION);
		// Any value other than "0" counts as on; an unset setting counts as off.
		return value != null && !value.equals("0");
	}

	public static boolean isMyApplicationProcess(Context context) {
		// Only a process named exactly like the package, the app's default process, matches; other
		// processes of the app and an empty lookup give false.
		return context.getPackageName().equals(fetchMyPid(context));
	}

	public static boolean isTaskRoot(Activity activity) {
		return activity != null && activity.isTaskRoot();
	}

	/**
	 * 当前线程是否是主线程
	 *
	 * @return 是否是主线程
	 */
	public static boolean isUIThread() {
		return Thread.currentThread() == Looper.getMainLooper().getThread();
	}
}
