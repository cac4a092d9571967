// Stand-in for Realm's io.realm.RealmChangeListener: told with the changed collection once it has loaded
// and after each commit that touches its Realm.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
