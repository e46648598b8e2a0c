/*
 * Stand-in for Realm (io.realm): hears of one object's changes.
 */
package io.realm;

import androidx.annotation.Nullable;

public interface RealmObjectChangeListener<T extends RealmModel> {
    void onChange(T t, @Nullable ObjectChangeSet changeSet);
}
