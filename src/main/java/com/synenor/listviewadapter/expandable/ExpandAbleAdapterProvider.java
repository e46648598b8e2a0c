/*
 * Supplies the child entries that an expandable adapter shows under a group.
 */
package com.synenor.listviewadapter.expandable;

import androidx.annotation.NonNull;

import java.util.List;

public interface ExpandAbleAdapterProvider<V> {
    @NonNull
    List<V> expandList();
}
