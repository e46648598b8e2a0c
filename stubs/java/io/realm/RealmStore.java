/*
 * Stand-in for Realm (io.realm), whose native library cannot load here. This is the store behind
 * every Realm of one configuration name: one table per model class in insertion order, held in
 * memory for the life of the process. A managed object is the stored instance itself; fields are
 * read and written by name through reflection. One write transaction at a time (readers never
 * wait); change listeners are delivered on the main looper after each commit.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    static synchronized RealmStore of(RealmConfiguration configuration) {
        return STORES.computeIfAbsent(configuration.getRealmFileName(), name -> new RealmStore());
    }

    final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
    private final List<Watch> watches = new ArrayList<>();
    private volatile int version;
    private Map<Class<?>, List<RealmModel>> undoTables;
    private IdentityHashMap<RealmModel, Object[]> undoValues;

    // ---- schema, by reflection ----

    /**
     * The stored fields of a model: its own and its superclasses' up to RealmObject, less static,
     * transient and @Ignore fields.
     */
    static synchronized List<Field> fields(Class<?> cls) {
        List<Field> fields = FIELDS.get(cls);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = cls; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
            FIELDS.put(cls, fields);
        }
        return fields;
    }

    static Field field(Class<?> cls, String name) {
        for (Field f : fields(cls)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + cls.getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> cls) {
        for (Field f : fields(cls)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Object get(Object row, Field f) {
        try {
            return f.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object row, Field f, Object value) {
        try {
            f.set(row, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <E> E newInstance(Class<E> cls) {
        try {
            Constructor<E> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an instance of " + cls.getName(), e);
        }
    }

    static Class<?> elementType(Field f) {
        return (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
    }

    // ---- reads ----

    int version() {
        return version;
    }

    boolean isWriting() {
        return writeLock.isLocked();
    }

    synchronized List<Class<?>> tableClasses() {
        return new ArrayList<>(tables.keySet());
    }

    /**
     * The stored class of that simple name; RealmModel, which has no rows, when none is stored.
     */
    synchronized Class<?> tableClass(String className) {
        for (Class<?> cls : tables.keySet()) {
            if (cls.getSimpleName().equals(className)) {
                return cls;
            }
        }
        return RealmModel.class;
    }

    synchronized List<RealmModel> rows(Class<?> cls) {
        List<RealmModel> table = tables.get(cls);
        return table == null ? new ArrayList<>() : new ArrayList<>(table);
    }

    synchronized RealmModel findByKey(Class<?> cls, Field pk, Object key) {
        List<RealmModel> table = tables.get(cls);
        if (table != null) {
            for (RealmModel row : table) {
                if (Objects.equals(get(row, pk), key)) {
                    return row;
                }
            }
        }
        return null;
    }

    static boolean isManagedBy(Object object, RealmStore store) {
        return object instanceof RealmObject && ((RealmObject) object).realmStore == store
                && !((RealmObject) object).realmDeleted;
    }

    // ---- writes (the caller holds the write lock) ----

    void checkWriting() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    synchronized <E> E create(Class<E> cls, Object key) {
        checkWriting();
        Field pk = primaryKey(cls);
        if (pk == null) {
            throw new IllegalArgumentException("'" + cls.getSimpleName() + "' has no primary key defined.");
        }
        if (findByKey(cls, pk, key) != null) {
            // A duplicate key throws IllegalArgumentException in this stub, unlike Realm, which
            // throws RealmPrimaryKeyConstraintException.
            throw new IllegalArgumentException("Primary key value already exists: " + key);
        }
        E row = newInstance(cls);
        set(row, pk, key);
        insert((RealmModel) row);
        return row;
    }

    /**
     * Stores a copy of an unmanaged object and of the objects it links to. An object with a
     * primary key that is already stored has its row overwritten when update is true, and is
     * refused otherwise. Objects this store already manages are returned as they are.
     */
    @SuppressWarnings("unchecked")
    synchronized <E> E copyIn(E source, boolean update, Map<Object, Object> done) {
        checkWriting();
        if (source == null) {
            return null;
        }
        if (isManagedBy(source, this)) {
            return source;
        }
        if (done.containsKey(source)) {
            return (E) done.get(source);
        }
        Class<?> cls = source.getClass();
        Field pk = primaryKey(cls);
        RealmModel target = null;
        if (pk != null) {
            target = findByKey(cls, pk, get(source, pk));
            if (target != null && !update) {
                // As in create, a duplicate key throws IllegalArgumentException here rather than
                // Realm's RealmPrimaryKeyConstraintException.
                throw new IllegalArgumentException("Primary key value already exists: " + get(source, pk));
            }
        }
        if (target == null) {
            target = (RealmModel) newInstance(cls);
            if (pk != null) {
                set(target, pk, get(source, pk));
            }
            insert(target);
        }
        done.put(source, target);
        for (Field f : fields(cls)) {
            if (f == pk) {
                continue;
            }
            Object value = get(source, f);
            if (RealmList.class.isAssignableFrom(f.getType())) {
                RealmList<Object> list = (RealmList<Object>) get(target, f);
                list.items.clear();
                if (value != null) {
                    for (Object element : new ArrayList<>((Collection<Object>) value)) {
                        list.items.add(copyIn(element, update, done));
                    }
                }
            } else if (value instanceof RealmModel) {
                set(target, f, copyIn(value, update, done));
            } else {
                set(target, f, value);
            }
        }
        return (E) target;
    }

    private void insert(RealmModel row) {
        for (Field f : fields(row.getClass())) {
            if (RealmList.class.isAssignableFrom(f.getType())) {
                set(row, f, new RealmList<>(this, elementType(f)));
            }
        }
        tables.computeIfAbsent(row.getClass(), c -> new ArrayList<>()).add(row);
        ((RealmObject) row).realmStore = this;
        ((RealmObject) row).realmDeleted = false;
    }

    /**
     * Removes the row from its table and from every list that links to it.
     */
    synchronized void delete(RealmModel row) {
        checkWriting();
        List<RealmModel> table = tables.get(row.getClass());
        if (table != null) {
            removeSame(table, row);
        }
        ((RealmObject) row).realmDeleted = true;
        // Only RealmList fields are cleared of the deleted row. A plain link field in another
        // object still points at the deleted instance, unlike Realm, where such a link reads as
        // null once its target is deleted.
        for (List<RealmModel> rows : tables.values()) {
            for (RealmModel other : rows) {
                for (Field f : fields(other.getClass())) {
                    if (RealmList.class.isAssignableFrom(f.getType())) {
                        removeSame(((RealmList<?>) get(other, f)).items, row);
                    }
                }
            }
        }
    }

    private static void removeSame(List<?> list, Object object) {
        for (Iterator<?> it = list.iterator(); it.hasNext(); ) {
            if (it.next() == object) {
                it.remove();
            }
        }
    }

    /**
     * Returns an unmanaged deep copy of a managed object.
     */
    @SuppressWarnings("unchecked")
    static <E> E copyOut(E source, Map<Object, Object> done) {
        if (done.containsKey(source)) {
            return (E) done.get(source);
        }
        E copy = (E) newInstance(source.getClass());
        done.put(source, copy);
        for (Field f : fields(source.getClass())) {
            Object value = get(source, f);
            if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : ((RealmList<?>) value).items) {
                    list.items.add(copyOut(element, done));
                }
                value = list;
            } else if (value instanceof RealmModel) {
                value = copyOut(value, done);
            }
            set(copy, f, value);
        }
        return copy;
    }

    // ---- transactions ----

    void begin() {
        writeLock.lock();
        synchronized (this) {
            undoTables = new LinkedHashMap<>();
            undoValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<RealmModel>> table : tables.entrySet()) {
                undoTables.put(table.getKey(), new ArrayList<>(table.getValue()));
                for (RealmModel row : table.getValue()) {
                    undoValues.put(row, snapshot(row));
                }
            }
        }
    }

    void commit() {
        synchronized (this) {
            undoTables = null;
            undoValues = null;
            version++;
        }
        writeLock.unlock();
        post(this::deliver);
    }

    /**
     * Puts every table and row back as it was when the transaction began.
     */
    @SuppressWarnings("unchecked")
    void cancel() {
        synchronized (this) {
            for (List<RealmModel> rows : tables.values()) {
                for (RealmModel row : rows) {
                    ((RealmObject) row).realmDeleted = true;
                }
            }
            tables.clear();
            tables.putAll(undoTables);
            for (Map.Entry<RealmModel, Object[]> entry : undoValues.entrySet()) {
                RealmModel row = entry.getKey();
                ((RealmObject) row).realmDeleted = false;
                List<Field> fields = fields(row.getClass());
                for (int i = 0; i < fields.size(); i++) {
                    Object value = entry.getValue()[i];
                    if (RealmList.class.isAssignableFrom(fields.get(i).getType())) {
                        RealmList<Object> list = (RealmList<Object>) get(row, fields.get(i));
                        list.items.clear();
                        list.items.addAll((List<Object>) value);
                    } else {
                        set(row, fields.get(i), value);
                    }
                }
            }
            undoTables = null;
            undoValues = null;
            version++;
        }
        writeLock.unlock();
    }

    /**
     * Field values in fields() order; a list is recorded as the objects it holds at this moment.
     */
    static Object[] snapshot(Object row) {
        List<Field> fields = fields(row.getClass());
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) {
            Object value = get(row, fields.get(i));
            values[i] = value instanceof RealmList ? new ArrayList<>(((RealmList<?>) value).items) : value;
        }
        return values;
    }

    static boolean same(Object a, Object b) {
        if (a instanceof List && b instanceof List) {
            List<?> x = (List<?>) a, y = (List<?>) b;
            if (x.size() != y.size()) {
                return false;
            }
            for (int i = 0; i < x.size(); i++) {
                if (x.get(i) != y.get(i)) {
                    return false;
                }
            }
            return true;
        }
        return a instanceof RealmModel ? a == b : Objects.equals(a, b);
    }

    // ---- change listeners ----

    void post(Runnable runnable) {
        // Every notification goes to the main looper in this stub, unlike Realm, which delivers on
        // the Looper of the thread that registered the listener.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Runs on the main looper: each watch compares what it saw last with what is stored now.
     */
    void deliver() {
        List<Watch> current;
        synchronized (watches) {
            current = new ArrayList<>(watches);
        }
        for (Watch watch : current) {
            watch.deliver();
        }
    }

    <W extends Watch> W watch(Object target, W created) {
        synchronized (watches) {
            for (Watch watch : watches) {
                if (watch.target() == target) {
                    //noinspection unchecked
                    return (W) watch;
                }
            }
            watches.add(created);
            return created;
        }
    }

    Watch findWatch(Object target) {
        synchronized (watches) {
            for (Watch watch : watches) {
                if (watch.target() == target) {
                    return watch;
                }
            }
            return null;
        }
    }

    void unwatch(Watch watch) {
        synchronized (watches) {
            watches.remove(watch);
        }
    }

    void unwatchAll(Realm realm) {
        synchronized (watches) {
            watches.removeIf(watch -> watch.realm() == realm);
        }
    }

    abstract static class Watch {
        final List<Object> listeners = new ArrayList<>();

        abstract Object target();

        abstract Realm realm();

        abstract void deliver();
    }

    /**
     * Watches one object: reports the stored fields that changed since the last report, or its
     * deletion, after which it stops.
     */
    static final class ObjectWatch extends Watch {
        private final RealmObject object;
        private Object[] last;

        ObjectWatch(RealmObject object) {
            this.object = object;
            this.last = snapshot(object);
        }

        @Override
        Object target() {
            return object;
        }

        @Override
        Realm realm() {
            // Object watches name no Realm, so unwatchAll never removes them and they go on firing
            // after the Realm is closed, unlike Realm, where closing a Realm stops its listeners.
            return null;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        void deliver() {
            ObjectChanges changes;
            if (object.realmDeleted) {
                object.realmStore.unwatch(this);
                changes = new ObjectChanges(new String[0], true);
            } else {
                Object[] now = snapshot(object);
                List<Field> fields = fields(object.getClass());
                List<String> changed = new ArrayList<>();
                for (int i = 0; i < now.length; i++) {
                    if (!same(last[i], now[i])) {
                        changed.add(fields.get(i).getName());
                    }
                }
                last = now;
                if (changed.isEmpty()) {
                    return;
                }
                changes = new ObjectChanges(changed.toArray(new String[0]), false);
            }
            for (Object listener : new ArrayList<>(listeners)) {
                ((RealmObjectChangeListener) listener).onChange(object, changes);
            }
        }
    }

    /**
     * Watches one live results: reports the rows that left (old positions), came (new
     * positions) and changed in place (new positions) since the last report. A row that moved
     * counts as one deletion and one insertion. Results of an async query not yet run get one
     * INITIAL report once it has run, even when it found nothing.
     */
    static final class ResultsWatch extends Watch {
        private final RealmResults<?> results;
        private boolean initial;
        private List<Object> lastRows = new ArrayList<>();
        private List<Object[]> lastValues = new ArrayList<>();

        ResultsWatch(RealmResults<?> results) {
            this.results = results;
            this.initial = !results.loaded;
            remember(new ArrayList<>(results.rows()));
        }

        private void remember(List<Object> rows) {
            lastRows = rows;
            lastValues = new ArrayList<>();
            for (Object row : rows) {
                lastValues.add(snapshot(row));
            }
        }

        @Override
        Object target() {
            return results;
        }

        @Override
        Realm realm() {
            return results.realm;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        void deliver() {
            if (!results.loaded || results.realm != null && results.realm.isClosed()) {
                return;
            }
            List<Object> rows = new ArrayList<>(results.rows());
            List<Object> oldRows = lastRows;
            List<Object[]> oldValues = lastValues;
            remember(rows);
            int n = oldRows.size(), m = rows.size();
            // Longest common subsequence by identity: the rows that stayed in order.
            int[][] lcs = new int[n + 1][m + 1];
            for (int i = n - 1; i >= 0; i--) {
                for (int j = m - 1; j >= 0; j--) {
                    lcs[i][j] = oldRows.get(i) == rows.get(j) ? lcs[i + 1][j + 1] + 1
                            : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
                }
            }
            List<Integer> deletions = new ArrayList<>(), insertions = new ArrayList<>(), changes = new ArrayList<>();
            int i = 0, j = 0;
            while (i < n || j < m) {
                if (i < n && j < m && oldRows.get(i) == rows.get(j)) {
                    Object[] before = oldValues.get(i), after = lastValues.get(j);
                    for (int k = 0; k < before.length; k++) {
                        if (!same(before[k], after[k])) {
                            changes.add(j);
                            break;
                        }
                    }
                    i++;
                    j++;
                } else if (j < m && (i == n || lcs[i][j + 1] >= lcs[i + 1][j])) {
                    insertions.add(j++);
                } else {
                    deletions.add(i++);
                }
            }
            boolean first = initial;
            initial = false;
            if (!first && deletions.isEmpty() && insertions.isEmpty() && changes.isEmpty()) {
                return;
            }
            CollectionChanges changeSet = new CollectionChanges(first ? OrderedCollectionChangeSet.State.INITIAL
                    : OrderedCollectionChangeSet.State.UPDATE,
                    deletions, insertions, changes);
            for (Object listener : new ArrayList<>(listeners)) {
                ((OrderedRealmCollectionChangeListener) listener).onChange(results, changeSet);
            }
        }
    }

    static final class ObjectChanges implements ObjectChangeSet {
        private final String[] fields;
        private final boolean deleted;

        ObjectChanges(String[] fields, boolean deleted) {
            this.fields = fields;
            this.deleted = deleted;
        }

        @Override
        public boolean isDeleted() {
            return deleted;
        }

        @Override
        public String[] getChangedFields() {
            return fields;
        }

        @Override
        public boolean isFieldChanged(String fieldName) {
            for (String field : fields) {
                if (field.equals(fieldName)) {
                    return true;
                }
            }
            return false;
        }
    }

    static final class CollectionChanges implements OrderedCollectionChangeSet {
        private final State state;
        private final int[] deletions, insertions, changes;

        CollectionChanges(State state, List<Integer> deletions, List<Integer> insertions, List<Integer> changes) {
            this.state = state;
            this.deletions = toArray(deletions);
            this.insertions = toArray(insertions);
            this.changes = toArray(changes);
        }

        private static int[] toArray(List<Integer> list) {
            int[] array = new int[list.size()];
            for (int i = 0; i < array.length; i++) {
                array[i] = list.get(i);
            }
            return array;
        }

        /**
         * Joins ascending indices into runs, e.g. 1,2,3,7 gives [1,3] and [7,1].
         */
        private static Range[] ranges(int[] indices) {
            List<Range> ranges = new ArrayList<>();
            int start = 0;
            for (int i = 1; i <= indices.length; i++) {
                if (i == indices.length || indices[i] != indices[i - 1] + 1) {
                    ranges.add(new Range(indices[start], i - start));
                    start = i;
                }
            }
            return ranges.toArray(new Range[0]);
        }

        @Override
        public State getState() {
            return state;
        }

        @Override
        public int[] getDeletions() {
            return deletions;
        }

        @Override
        public int[] getInsertions() {
            return insertions;
        }

        @Override
        public Range[] getDeletionRanges() {
            return ranges(deletions);
        }

        @Override
        public Range[] getInsertionRanges() {
            return ranges(insertions);
        }

        @Override
        public Range[] getChangeRanges() {
            return ranges(changes);
        }
    }
}
