// Stand-in for Realm's io.realm.RealmSchema, as seen in a migration: the stored classes by simple name, with
// their fields. The in-memory store takes its layout from the model classes, so a migration's changes are
// only recorded here.
package io.realm;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class RealmSchema {
    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    RealmSchema(Collection<Class<?>> storedClasses) {
        for (Class<?> clazz : storedClasses) {
            classes.put(clazz.getSimpleName(), new RealmObjectSchema(clazz.getSimpleName(), RealmStore.fieldTypes(clazz)));
        }
    }

    public RealmObjectSchema create(String className) {
        if (classes.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema schema = new RealmObjectSchema(className, new LinkedHashMap<>());
        classes.put(className, schema);
        return schema;
    }

    /** The class's schema, or null when the Realm has no such class. */
    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }
}
