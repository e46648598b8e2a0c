/*
 * Joins a class's canonical name and an id with a colon, e.g. "a.b.Foo:5".
 */
package com.telrono.caipudaquan.utils;

import androidx.annotation.NonNull;

public final class ViewModelUtil {
	public static String defineId(@NonNull Class clazz, Object id) {
		return clazz.getCanonicalName() + ":" + id;
	}
}
