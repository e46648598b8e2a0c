/*
 * Reads Parcelable arrays from an Intent or a Bundle and copies them into a new array of the
 * requested element class, so callers get a T[] rather than a Parcelable[]. A null source, a
 * missing key or an empty array gives null.
 */
package com.telrono.core.toolbox;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.lang.reflect.Array;

public final class BundleUtil {
	public static <T extends Parcelable> T[] castParcelableArray(Class<T> bindClass, Intent data, String key) {
		if (data == null) {
			return null;
		}
		return castParcelableArray(bindClass, data.getParcelableArrayExtra(key));
	}

	public static <T extends Parcelable> T[] castParcelableArray(Class<T> bindClass, Bundle data, String key) {
		if (data == null) {
			return null;
		}
		return castParcelableArray(bindClass, data.getParcelableArray(key));
	}

	public static <T extends Parcelable> T[] castParcelableArray(Class<T> bindClass, Parcelable[] parcelables) {
		if (parcelables == null || parcelables.length < 1) {
			return null;
		}
		T[] destination = (T[]) Array.newInstance(bindClass, parcelables.length);
		// System.arraycopy throws ArrayStoreException if any element is not an instance of
		// bindClass.
		System.arraycopy(parcelables, 0, destination, 0, destination.length);
		return destination;
	}
}
