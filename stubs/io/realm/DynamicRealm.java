// Stand-in for Realm's io.realm.DynamicRealm, as handed to a RealmMigration: the Realm seen through its schema.
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    /**
     * Only the schema can be reached here, unlike Realm's DynamicRealm, which also queries and
     * edits the stored objects.
     */
    public RealmSchema getSchema() {
        return schema;
    }
}
