/*
 * Stand-in for Realm (io.realm): a Realm seen by class names, as a migration sees it. The
 * in-memory store always starts at the current version, so no migration is handed one here.
 */
package io.realm;

public class DynamicRealm {

    private final Realm realm;
    private final RealmSchema schema;

    DynamicRealm(Realm realm) {
        this.realm = realm;
        this.schema = new RealmSchema(realm.store);
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public RealmQuery<RealmModel> where(String className) {
        return new RealmQuery<>(realm.store, realm, realm.store.tableClass(className), null);
    }
}
