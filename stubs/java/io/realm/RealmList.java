/*
 * Stand-in for Realm (io.realm): a list of model objects. Unmanaged it is a plain list (Gson fills
 * it). A stored object's list is managed: it holds stored objects only, copies unmanaged ones in
 * when they are added, changes only inside a write transaction, and can be queried.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class RealmList<E> extends AbstractList<E> {

    final List<E> items = new ArrayList<>();
    private final transient RealmStore store;
    private final transient Class<E> type;

    public RealmList() {
        this.store = null;
        this.type = null;
    }

    @SuppressWarnings("unchecked")
    RealmList(RealmStore store, Class<?> type) {
        this.store = store;
        this.type = (Class<E>) type;
    }

    public boolean isManaged() {
        return store != null;
    }

    private E managed(E element) {
        store.checkWriting();
        boolean update = RealmStore.primaryKey(element.getClass()) != null;
        return store.copyIn(element, update, new IdentityHashMap<>());
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int location, E element) {
        items.add(location, store == null ? element : managed(element));
        modCount++;
    }

    public RealmQuery<E> where() {
        if (store == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
        return new RealmQuery<>(store, null, type, () -> new ArrayList<>(items));
    }
}
