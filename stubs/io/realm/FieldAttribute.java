// Stand-in for Realm's io.realm.FieldAttribute (attributes of a field added in a migration).
package io.realm;

public enum FieldAttribute {
    /**
     * Only PRIMARY_KEY is defined here; Realm also has INDEXED and REQUIRED.
     */
    PRIMARY_KEY
}
