// Stand-in for the community food and recipe service: users create or share foods and recipes,
// like them and suggest edits; the lists (recently added, most popular, trending), the details and
// the live search (socket.io, see SocketSearch) answer from the shared rows and the likes.
package com.JaldaTor.transform905009.server;

import com.JaldaTor.transform905009.server.BackendServer.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import static com.JaldaTor.transform905009.server.AppApi.isEmpty;
import static com.JaldaTor.transform905009.server.BackendServer.error;
import static com.JaldaTor.transform905009.server.BackendServer.string;
import static com.JaldaTor.transform905009.server.BackendServer.success;
import static com.JaldaTor.transform905009.server.BackendServer.where;

class Community {

    /** The message the app compares with its "already exist" text. */
    static final String ALREADY_EXIST = "Already exist";
    private static final int PAGE = 10;
    private static final int SEARCH_LIMIT = 20;
    private static final long TRENDING_DAYS = 7;

    private final TableStore store;

    Community(TableStore store) {
        this.store = store;
    }

    private static String table(boolean recipe) {
        return recipe ? "community_recipes" : "community_foods";
    }

    private static String idName(boolean recipe) {
        return recipe ? "recipeID" : "food_id";
    }

    /**
     * create_food / create_recipe: creates the item, or updates the owner's own one (someone
     * else's id answers "Already exist"). create_foodCheck / create_recipeCheck: shares it with the
     * community, "Already exist" when it is shared already.
     */
    synchronized void create(Call call, boolean recipe, boolean share) throws IOException {
        JsonObject body = call.json();
        String id = string(body, idName(recipe));
        if (isEmpty(id) || isEmpty(string(body, "user_id"))) {
            throw new IllegalArgumentException("Needs " + idName(recipe) + " and user_id");
        }
        JsonObject stored = store.first(table(recipe), where(idName(recipe), id));
        if (stored != null && (!string(body, "user_id").equals(string(stored, "user_id"))
                || share && "1".equals(string(stored, "community")))) {
            call.json(200, error(ALREADY_EXIST));
            return;
        }
        JsonObject row = stored != null ? stored.deepCopy() : new JsonObject();
        for (String name : body.keySet()) {
            row.add(name, body.get(name).deepCopy());
        }
        if (!recipe && body.has("ingredients")) {
            row.add("food_ingredients", body.get("ingredients").deepCopy());
        }
        if (share) {
            row.addProperty("community", 1);
        }
        if (stored == null) {
            long sent = body.has("created_at") ? body.get("created_at").getAsLong() : 0;
            long createdAt = sent > 0 ? sent : System.currentTimeMillis();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            row.addProperty("id", store.query(table(recipe), where()).size() + 1);
            row.addProperty("created_at", createdAt);
            row.addProperty("created", format.format(new Date(createdAt)));
        } else {
            for (String kept : new String[]{"id", "created_at", "created"}) {
                row.add(kept, stored.get(kept));
            }
        }
        store.put(table(recipe), row);
        String noun = recipe ? "Recipe" : "Food";
        call.json(200, success(share ? noun + " shared" : stored != null ? noun + " updated" : noun + " created"));
    }

    /**
     * foodsV2 / recipesV2: the shared items that pass the filters, in three lists. list_type All
     * gives the first page of each; Trending, Most Popular or Recent Added the page of that list
     * starting at "limit" (the count the app has). The *_count fields are the lists' full sizes.
     */
    void list(Call call, boolean recipe) throws IOException {
        JsonObject body = call.json();
        List<JsonObject> shared = new ArrayList<>();
        for (JsonObject row : rows(recipe)) {
            if ("1".equals(string(row, "community")) && passes(row, body, recipe)) {
                shared.add(row);
            }
        }
        List<JsonObject> recent = new ArrayList<>(shared);
        recent.sort(Comparator.comparingLong(Community::createdAt).reversed());
        List<JsonObject> popular = new ArrayList<>();
        List<JsonObject> trending = new ArrayList<>();
        for (JsonObject row : recent) {
            if (row.get("likes_count").getAsInt() > 0) {
                popular.add(row);
            }
            if (row.get("recent_likes").getAsInt() > 0) {
                trending.add(row);
            }
        }
        popular.sort(Comparator.comparingInt((JsonObject row) -> row.get("likes_count").getAsInt()).reversed());
        trending.sort(Comparator.comparingInt((JsonObject row) -> row.get("recent_likes").getAsInt()).reversed());

        String listType = string(body, "list_type") != null ? string(body, "list_type") : "All";
        int offset = body.has("limit") ? Math.max(0, body.get("limit").getAsInt()) : 0;
        JsonObject answer = success(shared.size() + (recipe ? " recipes" : " foods"));
        answer.add("recent_added", page(recent, listType, "Recent Added", offset));
        answer.add("most_popular", page(popular, listType, "Most Popular", offset));
        answer.add("trending_list", page(trending, listType, "Trending", offset));
        answer.addProperty("recent_added_count", recent.size());
        answer.addProperty("most_popular_count", popular.size());
        answer.addProperty("trending_count", trending.size());
        call.json(200, answer);
    }

    private static JsonArray page(List<JsonObject> rows, String listType, String name, int offset) {
        JsonArray page = new JsonArray();
        boolean all = listType.equalsIgnoreCase("All");
        if (all || listType.equalsIgnoreCase(name)) {
            int from = all ? 0 : offset;
            for (int i = from; i < rows.size() && i < from + PAGE; i++) {
                JsonObject row = rows.get(i).deepCopy();
                row.remove("recent_likes");
                page.add(row);
            }
        }
        return page;
    }

    /** foodType / recipeType, food_category / recipe_category (JSON list text) and language; "All" passes. */
    private static boolean passes(JsonObject row, JsonObject filter, boolean recipe) {
        String type = string(filter, recipe ? "recipeType" : "foodType");
        if (!isAll(type) && !type.equalsIgnoreCase(string(row, recipe ? "recipeType" : "foodType"))) {
            return false;
        }
        String language = string(filter, "language");
        if (!isAll(language) && !language.equalsIgnoreCase(string(row, "language"))) {
            return false;
        }
        Set<String> wanted = names(string(filter, recipe ? "recipe_category" : "food_category"));
        if (wanted.isEmpty() || wanted.contains("all")) {
            return true;
        }
        Set<String> categories = names(string(row, recipe ? "recipe_category" : "food_category"));
        categories.retainAll(wanted);
        return !categories.isEmpty();
    }

    private static boolean isAll(String value) {
        return isEmpty(value) || value.equalsIgnoreCase("All");
    }

    /** A category text: a JSON list of names or one name; lower case. */
    private static Set<String> names(String text) {
        Set<String> names = new HashSet<>();
        if (isEmpty(text)) {
            return names;
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            if (element.isJsonArray()) {
                for (JsonElement name : element.getAsJsonArray()) {
                    names.add(name.getAsString().trim().toLowerCase(Locale.US));
                }
                return names;
            }
        } catch (RuntimeException e) {
            // Not JSON: one plain name.
        }
        names.add(text.trim().toLowerCase(Locale.US));
        return names;
    }

    /** foodDetails {foodId} / recipesDetails {recipeId}: "row" holds the item, or nothing. */
    void details(Call call, boolean recipe) throws IOException {
        String id = string(call.json(), recipe ? "recipeId" : "foodId");
        JsonArray row = new JsonArray();
        if (!isEmpty(id)) {
            for (JsonObject item : rows(recipe)) {
                if (id.equals(string(item, idName(recipe)))) {
                    item.remove("recent_likes");
                    row.add(item);
                }
            }
        }
        JsonObject answer = success(row.size() == 0 ? "Not found" : "ok");
        answer.add("row", row);
        call.json(200, answer);
    }

    /** check_foodLiked {user_id, food_id} / check_recipeLiked {user_id, recipe_id}: isLiked, isMyFood (1 or 0). */
    void likeStatus(Call call, boolean recipe) throws IOException {
        JsonObject body = call.json();
        String id = string(body, recipe ? "recipe_id" : "food_id");
        String userId = string(body, "user_id");
        JsonObject item = isEmpty(id) ? null : store.first(table(recipe), where(idName(recipe), id));
        JsonObject answer = success("ok");
        answer.addProperty("isLiked", store.first(likes(recipe), likeKey(recipe, id, userId)) != null ? 1 : 0);
        answer.addProperty("isMyFood", item != null && userId != null && userId.equals(string(item, "user_id")) ? 1 : 0);
        call.json(200, answer);
    }

    /** like_food / like_recipe {user_id, id, isLiked 1|0}. */
    void like(Call call, boolean recipe) throws IOException {
        JsonObject body = call.json();
        String id = string(body, recipe ? "recipe_id" : "food_id");
        String userId = string(body, "user_id");
        if (isEmpty(id) || isEmpty(userId)) {
            throw new IllegalArgumentException("Needs user_id and the item's id");
        }
        if (store.first(table(recipe), where(idName(recipe), id)) == null) {
            call.json(404, error("Not found"));
            return;
        }
        if ("1".equals(string(body, "isLiked"))) {
            JsonObject like = new JsonObject();
            like.addProperty(recipe ? "recipe_id" : "food_id", id);
            like.addProperty("user_id", userId);
            like.addProperty("liked_at", System.currentTimeMillis());
            if (store.first(likes(recipe), likeKey(recipe, id, userId)) == null) {
                store.put(likes(recipe), like);
            }
        } else {
            store.delete(likes(recipe), likeKey(recipe, id, userId));
        }
        JsonObject answer = success("1".equals(string(body, "isLiked")) ? "Liked" : "Unliked");
        answer.addProperty("likes_count", store.query(likes(recipe), where(recipe ? "recipe_id" : "food_id", id)).size());
        call.json(200, answer);
    }

    /** suggest_food* / suggest_recipe*: an edit suggested for a shared item, kept for its owner. */
    void suggest(Call call, boolean recipe, String what) throws IOException {
        JsonObject body = call.json();
        String id = string(body, idName(recipe));
        if (isEmpty(id) || store.first(table(recipe), where(idName(recipe), id)) == null) {
            call.json(404, error(recipe ? "Recipe not found" : "Food not found"));
            return;
        }
        body.addProperty("suggestion", what);
        body.addProperty("suggested_at", System.currentTimeMillis());
        store.put(recipe ? "recipe_suggestions" : "food_suggestions", body);
        call.json(200, success("Thank you, your suggestion has been sent."));
    }

    /**
     * The live search: shared foods (and recipes when recipe_required is 1) whose name or brand
     * holds the search text; both lists are always present.
     */
    JsonObject search(JsonObject query) {
        String text = string(query, "srchkey") != null ? string(query, "srchkey").trim().toLowerCase(Locale.US) : "";
        boolean withRecipes = !"0".equals(string(query, "recipe_required"));
        List<JsonObject> foods = find(false, text, "food_name", "brand_name");
        List<JsonObject> recipes = withRecipes ? find(true, text, "recipe_name", "recipe_name") : new ArrayList<>();
        JsonObject answer = success("ok");
        answer.add("food", TableStore.toArray(foods.subList(0, Math.min(SEARCH_LIMIT, foods.size()))));
        answer.add("recipe", TableStore.toArray(recipes.subList(0, Math.min(SEARCH_LIMIT, recipes.size()))));
        answer.addProperty("total_food_count", foods.size());
        answer.addProperty("total_recipe_count", recipes.size());
        answer.addProperty("foodCount", Math.min(SEARCH_LIMIT, foods.size()));
        answer.addProperty("recipeCount", Math.min(SEARCH_LIMIT, recipes.size()));
        return answer;
    }

    private List<JsonObject> find(boolean recipe, String text, String name, String otherName) {
        Predicate<String> holds = value -> value != null && value.toLowerCase(Locale.US).contains(text);
        List<JsonObject> found = new ArrayList<>();
        if (text.isEmpty()) {
            return found;
        }
        for (JsonObject row : rows(recipe)) {
            if ("1".equals(string(row, "community")) && (holds.test(string(row, name)) || holds.test(string(row, otherName)))) {
                row.remove("recent_likes");
                found.add(row);
            }
        }
        found.sort(Comparator.comparingInt((JsonObject row) -> row.get("likes_count").getAsInt()).reversed());
        return found;
    }

    /** All items, each with likes_count, recent_likes (last 7 days) and days (since it was created). */
    private List<JsonObject> rows(boolean recipe) {
        List<JsonObject> rows = store.query(table(recipe), where());
        List<JsonObject> likes = store.query(likes(recipe), where());
        long since = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(TRENDING_DAYS);
        for (JsonObject row : rows) {
            String id = string(row, idName(recipe));
            int count = 0;
            int recent = 0;
            for (JsonObject like : likes) {
                if (id.equals(string(like, recipe ? "recipe_id" : "food_id"))) {
                    count++;
                    recent += like.get("liked_at").getAsLong() >= since ? 1 : 0;
                }
            }
            row.addProperty("likes_count", count);
            row.addProperty("recent_likes", recent);
            row.addProperty("days", TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - createdAt(row)));
        }
        return rows;
    }

    private static long createdAt(JsonObject row) {
        return row.get("created_at").getAsLong();
    }

    private static String likes(boolean recipe) {
        return recipe ? "recipe_likes" : "food_likes";
    }

    private static java.util.Map<String, String> likeKey(boolean recipe, String id, String userId) {
        return where(recipe ? "recipe_id" : "food_id", id, "user_id", userId);
    }
}
