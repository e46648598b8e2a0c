/*
 * Stand-in for Realm (io.realm): the base of the models. An object is managed once a Realm stores
 * it and invalid once deleted; an unmanaged object is valid. Its state lives in transient fields so
 * Gson never sees it.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {

    transient RealmStore realmStore;
    transient boolean realmDeleted;

    public static boolean isValid(RealmModel object) {
        return !(object instanceof RealmObject) || !((RealmObject) object).realmDeleted;
    }

    public final boolean isValid() {
        return isValid(this);
    }

    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (realmDeleted) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        realmStore.delete(this);
    }

    /**
     * The listener hears of this object's field changes and of its deletion, on the main looper.
     */
    public final <E extends RealmModel> void addChangeListener(RealmObjectChangeListener<E> listener) {
        if (realmStore == null || realmDeleted) {
            throw new IllegalArgumentException("Only valid managed objects can be observed.");
        }
        RealmStore.Watch watch = realmStore.watch(this, new RealmStore.ObjectWatch(this));
        watch.listeners.add(listener);
    }

    public final <E extends RealmModel> void removeChangeListener(RealmObjectChangeListener<E> listener) {
        if (realmStore == null) {
            return;
        }
        RealmStore.Watch watch = realmStore.findWatch(this);
        if (watch != null) {
            watch.listeners.remove(listener);
            if (watch.listeners.isEmpty()) {
                realmStore.unwatch(watch);
            }
        }
    }
}
