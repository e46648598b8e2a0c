/*
 * Stand-in for Realm (io.realm): live results of a query. Every read sees what is stored now (the
 * rows are found again after each commit), and iteration walks a snapshot. Reads after the Realm
 * is closed fail, as they do in Realm.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E> extends java.util.AbstractList<E> {

    final RealmStore store;
    final Realm realm;
    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sortOrder;
    volatile boolean loaded;
    private List<E> rows;
    private int rowsVersion;

    RealmResults(RealmQuery<E> query, String sortField, Sort sortOrder, boolean loaded) {
        this.store = query.store;
        this.realm = query.realm;
        this.query = query;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
        this.loaded = loaded;
    }

    void load() {
        loaded = true;
        store.deliver();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    synchronized List<E> rows() {
        query.checkOpen();
        if (!loaded) {
            return Collections.emptyList();
        }
        int version = store.version();
        if (rows == null || rowsVersion != version || store.isWriting()) {
            List<E> found = query.evaluate();
            if (sortField != null) {
                Field field = RealmStore.field(query.getClazz(), sortField);
                Comparator<Object> order = Comparator.nullsFirst((Comparator) Comparator.naturalOrder());
                Comparator<E> byField = (a, b) -> order.compare(RealmStore.get(a, field), RealmStore.get(b, field));
                found.sort(sortOrder == Sort.DESCENDING ? byField.reversed() : byField);
            }
            rows = found;
            rowsVersion = version;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(rows())).iterator();
    }

    public E first(E defaultValue) {
        List<E> rows = rows();
        return rows.isEmpty() ? defaultValue : rows.get(0);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        RealmStore.field(query.getClazz(), fieldName);
        return new RealmResults<>(query, fieldName, sortOrder, loaded);
    }

    public RealmQuery<E> where() {
        query.checkOpen();
        return new RealmQuery<>(store, realm, query.getClazz(), this::rows);
    }

    public boolean deleteAllFromRealm() {
        query.checkOpen();
        store.checkWriting();
        List<E> rows = new ArrayList<>(rows());
        for (E row : rows) {
            store.delete((RealmModel) row);
        }
        return !rows.isEmpty();
    }

    public boolean isManaged() {
        return true;
    }

    /**
     * A null listener is accepted here and the calling thread is not checked, unlike Realm, which
     * throws IllegalArgumentException for a null listener and IllegalStateException on a thread
     * without a Looper.
     */
    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        query.checkOpen();
        RealmStore.Watch watch = store.watch(this, new RealmStore.ResultsWatch(this));
        watch.listeners.add(listener);
    }

    /**
     * This does not check that the Realm is open or that the listener is non-null, unlike Realm,
     * which throws in both cases.
     */
    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        RealmStore.Watch watch = store.findWatch(this);
        if (watch != null) {
            watch.listeners.remove(listener);
            if (watch.listeners.isEmpty()) {
                store.unwatch(watch);
            }
        }
    }
}
