/*
 * Reads device facts: a root guess from the build tags and known su locations, and the ANDROID_ID
 * setting.
 */
package com.telrono.core.toolbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.File;

/**
 * 设备信息
 */
public class DeviceUtil {

	private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
			"/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su",
			"/data/local/bin/su", "/su/bin/su"};

	private DeviceUtil() {
	}

	/**
	 * 是否已root:系统为test-keys签名,或存在su
	 */
	public static boolean isDeviceRooted() {
		String tags = Build.TAGS;
		if (tags != null && tags.contains("test-keys")) {
			return true;
		}
		// The first of these paths that exists decides the result; if none exists, the method
		// returns false.
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 设备编号(ANDROID_ID)
	 */
	@SuppressLint("HardwareIds")
	public static String getNumber(Context context) {
		// Settings.Secure.getString returns null when the setting is not present.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
