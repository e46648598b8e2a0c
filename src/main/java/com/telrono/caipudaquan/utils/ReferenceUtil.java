/*
 * Null-tolerant helpers for references; clear always returns null, so a caller can clear a field
 * and reset it in one assignment.
 */
package com.telrono.caipudaquan.utils;

import androidx.annotation.Nullable;

import java.lang.ref.Reference;

public final class ReferenceUtil {

    public static <E, T extends Reference<E>> T clear(Reference<E> ref) {
        if (ref != null) {
            ref.clear();
        }
        return null;
    }

    public static @Nullable
    <T> T get(Reference<T> ref) {
        return ref != null ? ref.get() : null;
    }
}
