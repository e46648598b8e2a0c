/*
 * Stand-in for Realm (io.realm): hears of a live collection's changes.
 */
package io.realm;

public interface OrderedRealmCollectionChangeListener<T> {
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
