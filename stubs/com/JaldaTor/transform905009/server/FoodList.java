// Stand-in for the Nutritionix API (trackapi.nutritionix.com v2): instant search, item look-up by
// nix_item_id or upc, and natural-language nutrients, answered from a small list of plain foods with
// their standard macros per serving (attr 203 protein, 204 fat, 205 carbs, 208 kcal).
package com.JaldaTor.transform905009.server;

import com.JaldaTor.transform905009.server.BackendServer.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.JaldaTor.transform905009.server.BackendServer.string;

class FoodList {

    private static final Pattern LEADING_AMOUNT = Pattern.compile("^\\s*(\\d+(?:\\.\\d+)?)\\s*(.*)$");

    /** One food: its serving, grams per serving and macros per serving; branded ones have a brand, item id and UPC. */
    private static final class Food {
        final String name;
        final String unit;
        final double quantity;
        final double grams;
        final double kcal;
        final double protein;
        final double fat;
        final double carbs;
        final String brand;
        final String upc;
        final String tag;

        Food(String name, String unit, double quantity, double grams, double kcal, double protein, double fat,
             double carbs, String brand, String upc) {
            this.name = name;
            this.unit = unit;
            this.quantity = quantity;
            this.grams = grams;
            this.kcal = kcal;
            this.protein = protein;
            this.fat = fat;
            this.carbs = carbs;
            this.brand = brand;
            this.upc = upc;
            this.tag = name.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "_");
        }

        String itemId() {
            return brand == null ? null : "nix_" + tag;
        }
    }

    private static final List<Food> FOODS = new ArrayList<>();

    static {
        FOODS.add(new Food("apple", "medium", 1, 182, 95, 0.5, 0.3, 25.1, null, null));
        FOODS.add(new Food("banana", "medium", 1, 118, 105, 1.3, 0.4, 27, null, null));
        FOODS.add(new Food("egg", "large", 1, 50, 72, 6.3, 4.8, 0.4, null, null));
        FOODS.add(new Food("chicken breast", "oz", 3, 85, 140, 26.4, 3.0, 0, null, null));
        FOODS.add(new Food("white rice", "cup", 1, 158, 205, 4.3, 0.4, 44.5, null, null));
        FOODS.add(new Food("oatmeal", "cup", 1, 234, 166, 5.9, 3.6, 28.1, null, null));
        FOODS.add(new Food("broccoli", "cup", 1, 91, 31, 2.6, 0.3, 6.0, null, null));
        FOODS.add(new Food("salmon", "oz", 3, 85, 177, 19.0, 10.5, 0, null, null));
        FOODS.add(new Food("almonds", "oz", 1, 28, 164, 6.0, 14.2, 6.1, null, null));
        FOODS.add(new Food("sweet potato", "medium", 1, 114, 103, 2.3, 0.2, 23.6, null, null));
        FOODS.add(new Food("avocado", "fruit", 1, 201, 322, 4.0, 29.5, 17.1, null, null));
        FOODS.add(new Food("whole milk", "cup", 1, 244, 149, 7.7, 7.9, 11.7, "Valley Farm", "041234500010"));
        FOODS.add(new Food("greek yogurt", "container", 1, 170, 100, 17.3, 0.7, 6.1, "Valley Farm", "041234500027"));
        FOODS.add(new Food("whole wheat bread", "slice", 1, 32, 81, 4.0, 1.1, 13.8, "Hearth Bakery", "041234500034"));
    }

    /** GET /v2/search/instant?query=: "common" (plain foods) and "branded" whose name or brand holds the query. */
    void instant(Call call) throws IOException {
        String query = call.param("query") != null ? call.param("query").trim().toLowerCase(Locale.US) : "";
        JsonArray common = new JsonArray();
        JsonArray branded = new JsonArray();
        if (!query.isEmpty()) {
            for (Food food : FOODS) {
                boolean hit = food.name.contains(query) || query.contains(food.name)
                        || food.brand != null && food.brand.toLowerCase(Locale.US).contains(query);
                if (hit) {
                    (food.brand == null ? common : branded).add(describe(call, food, food.quantity));
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("common", common);
        answer.add("branded", branded);
        call.json(200, answer);
    }

    /** GET /v2/search/item?nix_item_id= or ?upc=: {"foods":[the branded food]}, 404 when none. */
    void item(Call call) throws IOException {
        String id = call.param("nix_item_id");
        String upc = call.param("upc");
        for (Food food : FOODS) {
            if (food.brand != null && (id != null && id.equals(food.itemId()) || upc != null && upc.equals(food.upc))) {
                JsonArray foods = new JsonArray();
                foods.add(describe(call, food, food.quantity));
                JsonObject answer = new JsonObject();
                answer.add("foods", foods);
                call.json(200, answer);
                return;
            }
        }
        call.json(404, message("resource not found"));
    }

    /**
     * POST /v2/natural/nutrients {"query"}: the food the query names (the longest name that it
     * holds), for the amount it starts with (servings; 1 when none).
     */
    void nutrients(Call call) throws IOException {
        String query = string(call.json(), "query");
        String text = query != null ? query.trim().toLowerCase(Locale.US) : "";
        double amount = 1;
        Matcher leading = LEADING_AMOUNT.matcher(text);
        if (leading.matches()) {
            // The leading number multiplies the listed serving and is not read in the serving
            // unit, so "6 oz salmon" gives 6 × 3 = 18 oz, whereas Nutritionix reads it as 6 oz;
            // unit words after the number are only matched as text.
            amount = Double.parseDouble(leading.group(1));
            text = leading.group(2);
        }
        Food best = null;
        // Only the one food with the longest name is kept, unlike Nutritionix, which gives one
        // entry for each food a sentence names: "apple and banana" holds both names, and only
        // banana (6 letters against 5) is answered here.
        for (Food food : FOODS) {
            if (!text.isEmpty() && (text.contains(food.name) || food.name.contains(text))
                    && (best == null || food.name.length() > best.name.length())) {
                best = food;
            }
        }
        if (best == null || amount <= 0) {
            call.json(404, message("We couldn't match any of your foods"));
            return;
        }
        JsonArray foods = new JsonArray();
        foods.add(describe(call, best, best.quantity * amount));
        JsonObject answer = new JsonObject();
        answer.add("foods", foods);
        call.json(200, answer);
    }

    /** The food in Nutritionix's fields, for that quantity of its serving unit. */
    private static JsonObject describe(Call call, Food food, double quantity) {
        double scale = quantity / food.quantity;
        JsonObject item = new JsonObject();
        item.addProperty("food_name", food.name);
        item.addProperty("serving_unit", food.unit);
        item.addProperty("serving_qty", quantity);
        item.addProperty("serving_weight_grams", round(food.grams * scale));
        item.addProperty("nf_calories", round(food.kcal * scale));
        item.addProperty("nf_protein", round(food.protein * scale));
        item.addProperty("nf_total_fat", round(food.fat * scale));
        item.addProperty("nf_total_carbohydrate", round(food.carbs * scale));
        JsonArray nutrients = new JsonArray();
        // Only these four attributes go into full_nutrients, where Nutritionix lists many more
        // nutrients for each food.
        nutrients.add(nutrient(203, food.protein * scale));
        nutrients.add(nutrient(204, food.fat * scale));
        nutrients.add(nutrient(205, food.carbs * scale));
        nutrients.add(nutrient(208, food.kcal * scale));
        item.add("full_nutrients", nutrients);
        JsonArray measures = new JsonArray();
        measures.add(measure(food.grams, food.unit, 1, food.quantity));
        measures.add(measure(1, "g", 2, 1));
        measures.add(measure(28.35, "oz", 3, 1));
        item.add("alt_measures", measures);
        JsonObject photo = new JsonObject();
        String image = call.base() + "/nix/photos/" + food.tag + ".jpg";
        photo.addProperty("thumb", image);
        photo.addProperty("highres", image);
        item.add("photo", photo);
        if (food.brand == null) {
            // The tag_id is the food's position in FOODS counted from 1 (apple is "1"), not a
            // Nutritionix tag id.
            item.addProperty("tag_id", String.valueOf(FOODS.indexOf(food) + 1));
        } else {
            item.addProperty("brand_name", food.brand);
            item.addProperty("nix_item_id", food.itemId());
            item.addProperty("nix_brand_id", "nix_brand_" + food.brand.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "_"));
            item.addProperty("brand_name_item_name", food.brand + " " + food.name);
        }
        return item;
    }

    private static JsonObject nutrient(int attribute, double value) {
        JsonObject nutrient = new JsonObject();
        nutrient.addProperty("attr_id", attribute);
        nutrient.addProperty("value", round(value));
        return nutrient;
    }

    private static JsonObject measure(double grams, String unit, int seq, double quantity) {
        JsonObject measure = new JsonObject();
        measure.addProperty("serving_weight", round(grams));
        measure.addProperty("measure", unit);
        measure.addProperty("seq", seq);
        measure.addProperty("qty", quantity);
        return measure;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static JsonObject message(String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", text);
        return answer;
    }
}
