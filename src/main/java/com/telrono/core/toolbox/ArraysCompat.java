/*
 * Array helpers: building a typed array from a collection, and reversing a whole array or a range
 * of it in place.
 */
package com.telrono.core.toolbox;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Array;
import java.util.Collection;

public final class ArraysCompat {

	@Nullable
	public static <T> T[] asArray(Collection<T> collection) {
		final int size = collection != null ? collection.size() : 0;
		if (size > 0) {
			T element = null;
			Class<?> type = null;
			for (T item : collection) {
				if (item == null) {
					continue;
				}
				// The element type starts at the first non-null item's class and widens up the
				// superclass chain until it fits every item, e.g. an Integer then a Double gives
				// Number. Nulls are skipped, and an all-null collection gives null.
				if (element == null) {
					element = item;
					type = item.getClass();
				}
				while (!type.isInstance(item)) {
					type = type.getSuperclass();
				}
			}
			if (element == null) {
				return null;
			}
			// The array has the collection's full size, nulls included.
			return collection.toArray((T[]) Array.newInstance(type, size));
		}
		return null;
	}

	public static <T> T[] asArray(T... elements) {
		return elements;
	}

	public static void reverse(@NonNull Object[] arr) {
		reverse(arr, 0, arr.length);
	}

	/**
	 * <p>按照指定范围将数组反转</p>
	 *
	 * @param arr    原数组
	 * @param from   要反转数组的开始索引值(包含)
	 * @param length 要反转数组的结束索引值(不包含)
	 */
	public static void reverse(@NonNull Object[] arr, @IntRange(from = 0) int from, int length) {
		if (from < 0) {
			from = 0;
		}
		// length is an exclusive end clamped to arr.length. For example, with five items, from 1
		// and length 4, only indices 1 and 3 are swapped.
		for (int i = Math.min(arr.length, length) - 1, j = from; i > j; i--, j++) {
			Object temp = arr[i];
			arr[i] = arr[j];
			arr[j] = temp;
		}
	}
}
