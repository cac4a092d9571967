// Stand-in for Realm's io.realm.Realm (the real one needs its native library, which can't load on the JVM):
// an instance opened on the process-wide in-memory store of its configuration. As with Realm, each thread
// gets one instance per configuration, counted by getInstance() and close(), with its own write transaction.
// executeTransactionAsync() runs the transaction at once on a separate instance and tells its callbacks
// later on the caller's thread (through its Looper when it has one).
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {
    private static RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Map<String, Realm>> OPEN = ThreadLocal.withInitial(HashMap::new);

    private final RealmConfiguration configuration;
    private final RealmStore store;
    private int references;
    /** The rows as they were when the write transaction began; null outside a transaction. */
    private Map<Class<?>, List<RealmObject>> rollback;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.open(configuration);
    }

    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        Map<String, Realm> open = OPEN.get();
        Realm realm = open.get(configuration.getRealmFileName());
        if (realm == null) {
            realm = new Realm(configuration);
            open.put(configuration.getRealmFileName(), realm);
        }
        realm.references++;
        return realm;
    }

    /** Releases one reference; the last one ends the instance (cancelling a transaction left open). */
    @Override
    public void close() {
        if (references == 0) {
            return;
        }
        if (--references == 0) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            OPEN.get().remove(configuration.getRealmFileName(), this);
        }
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * No thread check is made here, unlike Realm, which throws IllegalStateException when an
     * instance is used on a thread other than the one that opened it.
     */
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    public boolean isInTransaction() {
        return rollback != null;
    }

    public void beginTransaction() {
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        // No write lock is taken here, unlike Realm, where a second write transaction on the same
        // file waits for the first; here other instances can write meanwhile, and a cancel on any
        // of them puts this snapshot back over their writes.
        rollback = store.snapshot();
    }

    /** Ends the write transaction and tells the change listeners. */
    public void commitTransaction() {
        checkInTransaction();
        rollback = null;
        store.committed();
    }

    public void cancelTransaction() {
        checkInTransaction();
        // Only which rows exist is restored: values changed on managed rows, by setters or
        // copyToRealmOrUpdate, stay changed, unlike Realm, which rolls every change back.
        store.restore(rollback);
        rollback = null;
    }

    /** Runs the transaction in a write transaction, committed after it, or cancelled if it throws. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
        if (isInTransaction()) {
            commitTransaction();
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                        Transaction.OnError onError) {
        Looper looper = Looper.myLooper();
        Runnable callback;
        try {
            new Realm(configuration).executeTransaction(transaction);
            callback = onSuccess == null ? null : onSuccess::onSuccess;
        } catch (RuntimeException | Error e) {
            if (onError == null) {
                Log.e("Realm", "Async transaction failed", e);
            }
            callback = onError == null ? null : () -> onError.onError(e);
        }
        if (callback != null) {
            // With no Looper the callback runs here at once, unlike Realm, which throws
            // IllegalStateException when callbacks are asked for on a thread without a Looper.
            if (looper == null) {
                callback.run();
            } else {
                new Handler(looper).post(callback);
            }
        }
    }

    /** Stores a copy of the object and returns the stored (managed) object. */
    public <E extends RealmObject> E copyToRealm(E object) {
        return insert(object, false);
    }

    /** As copyToRealm, but an object whose primary key is stored already replaces that row's values. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return insert(object, true);
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E insert(E object, boolean update) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return (E) store.insert(object, update);
    }

    /** A detached deep copy of a managed object. */
    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        if (realmObject == null || realmObject.realmStore == null) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return RealmStore.copy(realmObject, null);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        for (E realmObject : realmObjects) {
            copies.add(copyFromRealm(realmObject));
        }
        return copies;
    }

    /** Deletes every stored object of the class. */
    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        store.delete(clazz);
    }

    public void deleteAll() {
        checkInTransaction();
        store.deleteAll();
    }

    private void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
