/*
 * Stand-in for Realm (io.realm): the classes of a Realm by name, as a migration edits them.
 */
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {

    private final Map<String, RealmObjectSchema> classes = new HashMap<>();

    RealmSchema(RealmStore store) {
        for (Class<?> clazz : store.tableClasses()) {
            RealmObjectSchema schema = new RealmObjectSchema(clazz.getSimpleName());
            for (java.lang.reflect.Field field : RealmStore.fields(clazz)) {
                schema.addField(field.getName(), field.getType());
            }
            classes.put(schema.getClassName(), schema);
        }
    }

    public boolean contains(String className) {
        return classes.containsKey(className);
    }

    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    /**
     * A class created here is only added to this map and gives the store no table, unlike Realm,
     * where the class is added to the Realm file.
     */
    public RealmObjectSchema create(String className) {
        if (contains(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema schema = new RealmObjectSchema(className);
        classes.put(className, schema);
        return schema;
    }
}
