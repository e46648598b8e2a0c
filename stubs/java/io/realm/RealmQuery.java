/*
 * Stand-in for Realm (io.realm): a query over one model class, or over the rows of a results or a
 * list. Conditions join with AND; or() starts another alternative of the current group, and
 * beginGroup/endGroup nest a group as one condition. Field names are checked against the model.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class RealmQuery<E> {

    final RealmStore store;
    final Realm realm;
    private final Class<?> clazz;
    private final Supplier<List<?>> source;
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();

    /**
     * @param realm  null for a query over a list, which belongs to no Realm
     * @param source the rows to search, in their order; null searches the whole table
     */
    RealmQuery(RealmStore store, Realm realm, Class<?> clazz, Supplier<List<?>> source) {
        this.store = store;
        this.realm = realm;
        this.clazz = clazz;
        this.source = source;
        groups.push(newGroup());
    }

    private static List<List<Predicate<Object>>> newGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        return group;
    }

    private static boolean matches(List<List<Predicate<Object>>> group, Object row) {
        for (List<Predicate<Object>> alternative : group) {
            if (alternative.stream().allMatch(p -> p.test(row))) {
                return true;
            }
        }
        return false;
    }

    private RealmQuery<E> add(Predicate<Object> predicate) {
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(predicate);
        return this;
    }

    private Field field(String fieldName, Object value) {
        Field field = RealmStore.field(clazz, fieldName);
        Class<?> type = field.getType();
        Class<?> boxed = type == int.class ? Integer.class : type == boolean.class ? Boolean.class
                : type == long.class ? Long.class : type;
        if (value != null && !boxed.isInstance(value)) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was " + value.getClass().getSimpleName()
                    + ", expected " + type.getSimpleName() + ".");
        }
        return field;
    }

    private RealmQuery<E> equal(String fieldName, Object value) {
        Field field = field(fieldName, value);
        return add(row -> Objects.equals(RealmStore.get(row, field), value));
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        Field field = field(fieldName, null);
        List<String> list = Arrays.asList(values);
        return add(row -> list.contains(RealmStore.get(row, field)));
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        Field field = field(fieldName, null);
        return add(row -> RealmStore.get(row, field) != null);
    }

    public RealmQuery<E> beginGroup() {
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() == 1) {
            throw new IllegalStateException("endGroup() without a matching beginGroup().");
        }
        List<List<Predicate<Object>>> group = groups.pop();
        return add(row -> matches(group, row));
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<>());
        return this;
    }

    /**
     * The matching rows now, in table (or source) order.
     */
    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        checkOpen();
        if (groups.size() != 1) {
            throw new IllegalStateException("beginGroup() without a matching endGroup().");
        }
        List<?> rows = source == null ? store.rows(clazz) : source.get();
        List<List<Predicate<Object>>> group = groups.peek();
        List<E> found = new ArrayList<>();
        for (Object row : rows) {
            if (matches(group, row)) {
                found.add((E) row);
            }
        }
        return found;
    }

    void checkOpen() {
        if (realm != null) {
            realm.checkOpen();
        }
    }

    Class<?> getClazz() {
        return clazz;
    }

    public E findFirst() {
        List<E> found = evaluate();
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null, null, true);
    }

    /**
     * The results stay empty until the main looper runs the query, which reports the rows found
     * as insertions to the listeners.
     */
    public RealmResults<E> findAllAsync() {
        RealmResults<E> results = new RealmResults<>(this, null, null, false);
        store.post(results::load);
        return results;
    }
}
