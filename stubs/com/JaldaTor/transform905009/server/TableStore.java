// Stand-in for the tables behind the app's backend (a DynamoDB-style key/attribute store): rows are
// JSON objects kept in memory per table; a row is found by its key attributes, and a put of a row
// with the key of a stored one replaces it. Tables whose schema names no key are logs (every put
// appends). Rows of the tables in STAMPED get the time of each write (ms) in the attribute the app
// reads and never sends, as the backend sets it. The backend's HTTP side (BackendServer) and its
// services all read and write through here.
package com.JaldaTor.transform905009.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TableStore {

    /** Key attributes per table; a table not named here is keyed by udid alone. */
    private static final Map<String, String[]> KEYS = new HashMap<>();

    static {
        // The app's tables (ServerUrls paths; the nutrition ones are also named in RequestItems).
        key("user_program_session", "udid");
        key("user_program_day_detail", "udid");
        key("user_program_workout_sections_detail", "udid", "section_id");
        key("user_payments", "udid");
        key("nutrition_day_meal_planner", "udid", "week_day_meal");
        key("nutrition_custom_foods", "udid", "food_id");
        key("nutrition_user_recipes", "udid", "recipeID");
        key("nutrition_save_single_meals", "udid", "mealID");
        key("nutrition_save_day_meals", "udid", "mealID");
        key("nutrition_user_favorite_meals", "udid", "nutrition_id");
        key("nutrition_shopping_list", "udid", "shopping_list_id");
        key("nutrition_hydration_data", "udid", "hydrationID");
        key("nutrition_wellness_survey", "udid", "survey_id");
        // The service tables (AppApi, Community).
        key("user_attributes", "user_name");
        key("device_tokens", "user_id");
        key("keap_contacts", "id");
        key("infusion_users", "email");
        key("user_steps", "user_id", "created_date");
        key("fitbit_links", "user_id");
        key("invites", "receiver_code");
        key("notification_deletions", "user_id", "noti_id");
        key("community_foods", "food_id");
        key("community_recipes", "recipeID");
        key("food_likes", "food_id", "user_id");
        key("recipe_likes", "recipe_id", "user_id");
        // Logs.
        for (String log : new String[]{"weight_logs", "workout_logs", "macro_logs", "water_logs",
                "food_suggestions", "recipe_suggestions", "receiver_code_events"}) {
            key(log);
        }
    }

    /** Per table, the attribute set to the time of each write. */
    private static final Map<String, String> STAMPED = Map.of("user_journals", "updated_time", "user_badges", "updated_time");

    private static void key(String table, String... attributes) {
        KEYS.put(table, attributes);
    }

    static String[] keyOf(String table) {
        String[] key = KEYS.get(table);
        return key != null ? key : new String[]{"udid"};
    }

    private final Map<String, List<JsonObject>> tables = new HashMap<>();

    /** Copies of the rows whose attributes equal every condition (all rows when there is none). */
    public synchronized List<JsonObject> query(String table, Map<String, String> conditions) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : rows(table)) {
            if (matches(item, conditions)) {
                found.add(item.deepCopy());
            }
        }
        return found;
    }

    public synchronized JsonObject first(String table, Map<String, String> conditions) {
        for (JsonObject item : rows(table)) {
            if (matches(item, conditions)) {
                return item.deepCopy();
            }
        }
        return null;
    }

    /** Stores a copy of the row, in place of the one with the same key. */
    public synchronized void put(String table, JsonObject item) {
        Map<String, String> key = keyValues(table, item);
        List<JsonObject> rows = rows(table);
        JsonObject copy = item.deepCopy();
        stamp(table, copy);
        for (int i = 0; i < rows.size(); i++) {
            if (!key.isEmpty() && matches(rows.get(i), key)) {
                rows.set(i, copy);
                return;
            }
        }
        rows.add(copy);
    }

    /** Removes the rows that match; returns how many. */
    public synchronized int delete(String table, Map<String, String> conditions) {
        if (conditions.isEmpty()) {
            throw new IllegalArgumentException("A delete needs a key");
        }
        List<JsonObject> rows = rows(table);
        int before = rows.size();
        rows.removeIf(item -> matches(item, conditions));
        return before - rows.size();
    }

    /**
     * Merges the attributes into the row the key names (made from the key when there is none, as an
     * update does); returns the row after the update.
     */
    public synchronized JsonObject update(String table, JsonObject keyObject, JsonObject attributes) {
        Map<String, String> key = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : keyObject.entrySet()) {
            key.put(entry.getKey(), text(entry.getValue()));
        }
        if (key.isEmpty() || key.containsValue(null)) {
            throw new IllegalArgumentException("IndexItem must name the row's key");
        }
        JsonObject row = null;
        for (JsonObject item : rows(table)) {
            if (matches(item, key)) {
                row = item;
                break;
            }
        }
        if (row == null) {
            row = keyObject.deepCopy();
            rows(table).add(row);
        }
        for (Map.Entry<String, JsonElement> entry : attributes.entrySet()) {
            row.add(entry.getKey(), entry.getValue().deepCopy());
        }
        stamp(table, row);
        return row.deepCopy();
    }

    /**
     * Applies {"<table>": [{"PutRequest":{"Item":{..}}} | {"DeleteRequest":{"Key":{..}}}, ..], ..} to
     * the tables it names. Every entry is checked before any is applied, so a bad one changes nothing.
     */
    public synchronized int batchWrite(JsonObject requestItems) {
        List<Runnable> writes = new ArrayList<>();
        for (Map.Entry<String, JsonElement> tableEntry : requestItems.entrySet()) {
            String table = tableEntry.getKey();
            if (!tableEntry.getValue().isJsonArray()) {
                throw new IllegalArgumentException("RequestItems." + table + " must be a list");
            }
            for (JsonElement request : tableEntry.getValue().getAsJsonArray()) {
                JsonObject object = request.isJsonObject() ? request.getAsJsonObject() : new JsonObject();
                JsonObject put = object(object, "PutRequest");
                JsonObject delete = object(object, "DeleteRequest");
                if (put != null && object(put, "Item") != null) {
                    JsonObject item = object(put, "Item");
                    keyValues(table, item);
                    writes.add(() -> put(table, item));
                } else if (delete != null && object(delete, "Key") != null) {
                    Map<String, String> key = keyValues(table, object(delete, "Key"));
                    writes.add(() -> delete(table, key));
                } else {
                    throw new IllegalArgumentException("Each write needs PutRequest.Item or DeleteRequest.Key");
                }
            }
        }
        writes.forEach(Runnable::run);
        return writes.size();
    }

    private static void stamp(String table, JsonObject row) {
        if (STAMPED.containsKey(table)) {
            row.addProperty(STAMPED.get(table), System.currentTimeMillis());
        }
    }

    private List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    /** The key attributes of the row as text; fails when one is missing. */
    private static Map<String, String> keyValues(String table, JsonObject item) {
        Map<String, String> key = new LinkedHashMap<>();
        for (String attribute : keyOf(table)) {
            String value = text(item.get(attribute));
            if (value == null) {
                throw new IllegalArgumentException("The " + table + " row has no key attribute " + attribute);
            }
            key.put(attribute, value);
        }
        return key;
    }

    static boolean matches(JsonObject item, Map<String, String> conditions) {
        for (Map.Entry<String, String> condition : conditions.entrySet()) {
            if (!condition.getValue().equals(text(item.get(condition.getKey())))) {
                return false;
            }
        }
        return true;
    }

    /** A scalar attribute as text (numbers as written), else null. */
    static String text(JsonElement element) {
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }

    private static JsonObject object(JsonObject parent, String name) {
        JsonElement element = parent.get(name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    static JsonArray toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }
}
