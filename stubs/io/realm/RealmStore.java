// Part of the in-memory stand-in for Realm (io.realm), no Realm class of its own: the process-wide store,
// one per Realm file name, holding the stored objects of each model class, and the reflection that reads
// model fields and copies objects in and out. Stored fields are a model's declared fields below RealmObject,
// less static, transient and @Ignore ones; a @PrimaryKey field keys its rows.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private final Set<RealmResults<?>> watched = Collections.newSetFromMap(new IdentityHashMap<>());
    private long schemaVersion;

    private RealmStore(long schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    /** The store of the configuration's file, made on first use; migrated when opened with a higher version. */
    static synchronized RealmStore open(RealmConfiguration configuration) {
        RealmStore store = STORES.get(configuration.getRealmFileName());
        if (store == null) {
            store = new RealmStore(configuration.getSchemaVersion());
            STORES.put(configuration.getRealmFileName(), store);
        } else if (store.schemaVersion < configuration.getSchemaVersion()) {
            synchronized (store) {
                if (configuration.getMigration() != null) {
                    configuration.getMigration().migrate(new DynamicRealm(new RealmSchema(store.tables.keySet())),
                            store.schemaVersion, configuration.getSchemaVersion());
                } else {
                    // Realm throws RealmMigrationNeededException in this case instead of
                    // IllegalStateException.
                    throw new IllegalStateException("Migration is required: schema version " + store.schemaVersion
                            + " is stored, " + configuration.getSchemaVersion() + " is asked for");
                }
                store.schemaVersion = configuration.getSchemaVersion();
            }
        }
        return store;
    }

    synchronized Set<Class<? extends RealmObject>> classes() {
        Set<Class<? extends RealmObject>> classes = new LinkedHashSet<>();
        for (Class<?> c : tables.keySet()) {
            classes.add(c.asSubclass(RealmObject.class));
        }
        return classes;
    }

    private List<RealmObject> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    /** Stores a copy of the object (replacing the fields of the row with the same primary key when update is set). */
    synchronized RealmObject insert(RealmObject object, boolean update) {
        if (object.realmStore == this) {
            return object;
        }
        Class<?> clazz = object.getClass();
        Field key = primaryKey(clazz);
        if (key == null && update) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz.getName());
        }
        if (key != null) {
            Object value = get(object, key);
            for (RealmObject row : table(clazz)) {
                if (Objects.equals(get(row, key), value)) {
                    if (!update) {
                        throw new IllegalArgumentException("Primary key value already exists: " + value);
                    }
                    copyInto(object, row, this);
                    return row;
                }
            }
        }
        RealmObject row = copy(object, this);
        table(clazz).add(row);
        return row;
    }

    synchronized void remove(RealmObject row) {
        List<RealmObject> table = table(row.getClass());
        for (int i = 0; i < table.size(); i++) {
            if (table.get(i) == row) {
                table.remove(i);
                break;
            }
        }
        row.realmStore = null;
    }

    synchronized void delete(Class<?> clazz) {
        for (RealmObject row : table(clazz)) {
            row.realmStore = null;
        }
        table(clazz).clear();
    }

    synchronized void deleteAll() {
        for (Class<?> clazz : tables.keySet()) {
            delete(clazz);
        }
    }

    /** The rows of a class that match, in stored order or sorted. */
    @SuppressWarnings("unchecked")
    synchronized <E> List<E> select(Class<E> clazz, Predicate<Object> filter, java.util.Comparator<Object> order) {
        List<E> rows = new ArrayList<>();
        for (RealmObject row : table(clazz)) {
            if (filter.test(row)) {
                rows.add((E) row);
            }
        }
        if (order != null) {
            rows.sort(order);
        }
        return rows;
    }

    /** The rows of every table, taken when a transaction begins so that cancelling it restores them. */
    synchronized Map<Class<?>, List<RealmObject>> snapshot() {
        Map<Class<?>, List<RealmObject>> copy = new LinkedHashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
            copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return copy;
    }

    synchronized void restore(Map<Class<?>, List<RealmObject>> snapshot) {
        tables.clear();
        tables.putAll(snapshot);
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject row : table) {
                row.realmStore = this;
            }
        }
    }

    synchronized void watch(RealmResults<?> results) {
        watched.add(results);
    }

    synchronized void unwatch(RealmResults<?> results) {
        watched.remove(results);
    }

    /** After a commit: every result with listeners is told, on its own thread. */
    void committed() {
        List<RealmResults<?>> toTell;
        synchronized (this) {
            toTell = new ArrayList<>(watched);
        }
        for (RealmResults<?> results : toTell) {
            results.changed();
        }
    }

    // ---- reflection over model fields ----

    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
            return fields;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Map<String, Class<?>> fieldTypes(Class<?> clazz) {
        Map<String, Class<?>> types = new LinkedHashMap<>();
        for (Field f : fields(clazz)) {
            types.put(f.getName(), f.getType());
        }
        return types;
    }

    static Object get(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A deep copy of a model object; its copies (and the nested ones) belong to the store given, or to none. */
    @SuppressWarnings("unchecked")
    static <E> E copy(E source, RealmStore owner) {
        try {
            Constructor<?> constructor = source.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            copyInto(source, copy, owner);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot copy " + source.getClass().getName(), e);
        }
    }

    static void copyInto(Object from, Object to, RealmStore owner) {
        try {
            for (Field f : fields(from.getClass())) {
                f.set(to, copyValue(f.get(from), owner));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (to instanceof RealmObject) {
            ((RealmObject) to).realmStore = owner;
        }
    }

    private static Object copyValue(Object value, RealmStore owner) {
        if (value instanceof RealmObject) {
            // A nested object becomes a copy owned by the store but is never added to its own
            // class's table, so queries on that class miss it; Realm stores linked objects as rows
            // of their own class.
            return copy(value, owner);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object item : (Collection<?>) value) {
                list.add(copyValue(item, owner));
            }
            return list;
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        return value;
    }

    // ---- comparing field values in queries and sorts ----

    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        return Objects.equals(a, b);
    }

    /** Orders two field values; null comes first. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if ((a instanceof Double || a instanceof Float) || (b instanceof Double || b instanceof Float)) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable) a).compareTo(b);
    }
}
