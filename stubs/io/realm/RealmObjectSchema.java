// Stand-in for Realm's io.realm.RealmObjectSchema, as seen in a migration: one class's fields and their types.
package io.realm;

import java.util.Map;

public class RealmObjectSchema {
    private final String className;
    private final Map<String, Class<?>> fields;

    RealmObjectSchema(String className, Map<String, Class<?>> fields) {
        this.className = className;
        this.fields = fields;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        // The attributes are ignored here, unlike Realm, which applies them (PRIMARY_KEY makes the
        // new field the primary key).
        fields.put(fieldName, fieldType);
        return this;
    }
}
