// Stand-in for Realm's io.realm.Sort (order of RealmQuery.sort).
package io.realm;

/**
 * Unlike Realm's Sort, carries no boolean getValue().
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
