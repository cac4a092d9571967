// Stand-in for Realm's io.realm.internal.RealmObjectProxy, the interface of the generated proxy subclasses
// of managed objects. This in-memory stand-in keeps stored objects as plain model instances, so no object
// implements it and the models' `instanceof RealmObjectProxy` checks are false.
package io.realm.internal;

/**
 * Unlike Realm's interface, declares no realmGet$proxyState() or CacheData.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
