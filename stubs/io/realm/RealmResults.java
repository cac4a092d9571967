// Stand-in for Realm's io.realm.RealmResults: a read-only java.util.List of the stored rows a query matched.
// Change listeners are told on the thread that added them (through its Looper when it has one): once when
// results from findAllAsync() have loaded, and after each later commit to the Realm, with the rows re-read.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealmResults<E> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private final boolean async;
    private boolean loadTold;
    /**
     * Read when built and again only just before a listener is told, unlike Realm, whose results
     * on a Looper thread refresh after every commit, with or without listeners.
     */
    private volatile List<E> rows;
    /** Each listener with the Handler of the thread that added it (null when that thread has no Looper). */
    private final Map<RealmChangeListener<? super RealmResults<E>>, Handler> listeners = new LinkedHashMap<>();

    RealmResults(RealmQuery<E> query, boolean async) {
        this.query = query;
        this.async = async;
        this.rows = query.run();
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Deletes every row of these results from the Realm; false when there was none. */
    public boolean deleteAllFromRealm() {
        // No write-transaction check is made here, unlike Realm, which throws outside one.
        List<E> deleted = rows;
        rows = new ArrayList<>();
        for (E row : deleted) {
            ((RealmObject) row).deleteFromRealm();
        }
        return !deleted.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<? super RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        // A thread without a Looper is accepted here and its listeners are told directly, unlike
        // Realm, which throws IllegalStateException.
        Looper looper = Looper.myLooper();
        Handler handler = looper == null ? null : new Handler(looper);
        boolean tellLoad;
        synchronized (this) {
            listeners.put(listener, handler);
            tellLoad = async && !loadTold;
            loadTold = true;
        }
        query.store().watch(this);
        if (tellLoad) {
            tell(listener, handler);
        }
    }

    public void removeAllChangeListeners() {
        synchronized (this) {
            listeners.clear();
        }
        query.store().unwatch(this);
    }

    /** Called by the store after a commit. */
    void changed() {
        List<Map.Entry<RealmChangeListener<? super RealmResults<E>>, Handler>> toTell;
        synchronized (this) {
            toTell = new ArrayList<>(listeners.entrySet());
        }
        for (Map.Entry<RealmChangeListener<? super RealmResults<E>>, Handler> entry : toTell) {
            tell(entry.getKey(), entry.getValue());
        }
    }

    private void tell(RealmChangeListener<? super RealmResults<E>> listener, Handler handler) {
        Runnable delivery = () -> {
            synchronized (this) {
                if (!listeners.containsKey(listener)) {
                    return;
                }
            }
            rows = query.run();
            listener.onChange(this);
        };
        if (handler == null) {
            delivery.run();
        } else {
            handler.post(delivery);
        }
    }
}
