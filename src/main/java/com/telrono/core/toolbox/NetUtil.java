/*
 * Reports whether the active network is connected.
 */
package com.telrono.core.toolbox;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {

	private NetUtil() {
	}

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean networkEnable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo returns null and the method returns false.
		return info != null && info.isConnected();
	}
}
