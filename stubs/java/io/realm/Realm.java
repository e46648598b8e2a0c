/*
 * Stand-in for Realm (io.realm), whose native library cannot load here: a handle on the in-memory
 * store of its configuration (see RealmStore). Each getDefaultInstance is a handle of its own;
 * the write transaction belongs to the thread that began it.
 */
package io.realm;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Realm implements Closeable {

    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "realm-async");
        thread.setDaemon(true);
        return thread;
    });
    static volatile boolean initialized;
    private static RealmConfiguration defaultConfiguration;

    final RealmStore store;
    private final RealmConfiguration configuration;
    private volatile boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.of(configuration);
    }

    /**
     * The context is ignored in this stub, unlike Realm, which uses it to find the directory for
     * its files.
     */
    public static synchronized void init(Context context) {
        initialized = true;
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(@NonNull RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // Each call makes a new handle here, unlike Realm, which hands out one reference-counted
        // instance per thread and configuration.
        return new Realm(configuration);
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        // This handle closes at once, unlike Realm, which closes a thread's instance only when
        // every getDefaultInstance on that thread has been matched by a close.
        closed = true;
        store.unwatchAll(this);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(store, this, clazz, null);
    }

    public boolean isInTransaction() {
        return !closed && store.writeLock.isHeldByCurrentThread();
    }

    public void beginTransaction() {
        checkOpen();
        if (store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.begin();
    }

    public void commitTransaction() {
        checkOpen();
        store.checkWriting();
        store.commit();
    }

    public void cancelTransaction() {
        store.checkWriting();
        store.cancel();
    }

    /**
     * Commits what the transaction did, or undoes it all and rethrows when it fails.
     */
    public void executeTransaction(@NonNull Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /**
     * Runs the transaction on a background thread with a Realm of its own.
     */
    public void executeTransactionAsync(@NonNull Transaction transaction) {
        checkOpen();
        ASYNC.execute(() -> {
            try (Realm realm = new Realm(configuration)) {
                realm.executeTransaction(transaction);
            }
        });
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkOpen();
        return store.create(clazz, primaryKeyValue);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        checkOpen();
        return store.copyIn(object, false, new IdentityHashMap<>());
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkOpen();
        return store.copyIn(object, true, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkOpen();
        List<E> managed = new ArrayList<>();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (E object : objects) {
            managed.add(store.copyIn(object, true, done));
        }
        return managed;
    }

    /**
     * Unmanaged deep copies, usable after this Realm is closed.
     */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (E object : realmObjects) {
            if (!RealmStore.isManagedBy(object, store)) {
                throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
            }
            copies.add(RealmStore.copyOut(object, done));
        }
        return copies;
    }

    public interface Transaction {
        void execute(@NonNull Realm realm);
    }
}
