// Stand-in for Realm's io.realm.RealmObject, the base class of the stored models. An object returned by a
// query or by copyToRealm is the stored row itself (a "managed" object): its setters change the stored
// values. A new object stays unmanaged until copied in.
package io.realm;

public abstract class RealmObject {
    /** The store holding this object as a row, or null while unmanaged (or once deleted). */
    transient RealmStore realmStore;

    /** Deletes this managed object from its Realm. */
    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Only managed objects can be deleted.");
        }
        // No write-transaction check is made here, unlike Realm, which throws
        // IllegalStateException when deleting outside one.
        realmStore.remove(this);
    }
}
