// Stand-in for Realm's io.realm.RealmConfiguration and its Builder: the Realm file name (which picks the
// in-memory store), the schema version and what to do when a store of a lower version is opened.
package io.realm;

import java.util.Set;

public class RealmConfiguration {
    private final String name;
    private final long schemaVersion;
    private final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        this.name = builder.name;
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
    }

    /** The model classes stored in this Realm. */
    public Set<Class<? extends RealmObject>> getRealmObjectClasses() {
        // Lists only the classes this file's store has stored or queried, unlike Realm, which
        // lists every model class of the schema; opening the store here may also run the
        // migration.
        return RealmStore.open(this).classes();
    }

    String getRealmFileName() {
        return name;
    }

    long getSchemaVersion() {
        return schemaVersion;
    }

    RealmMigration getMigration() {
        return migration;
    }

    public static class Builder {
        private String name = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) {
                throw new IllegalArgumentException("A non-null migration must be provided");
            }
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
