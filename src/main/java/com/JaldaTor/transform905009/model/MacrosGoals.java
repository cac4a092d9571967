/*
 * Holds three goal slots, each pairing a list of day strings with custom macro targets, and turns
 * them into JSON. removeUnusedKeysFromJsonRequest serializes the whole object with a default Gson,
 * then strips every macro value from any goal whose day list is empty. getObjectWithoutUnusedKeys
 * and toString both go through it and differ only on failure: one returns null, the other "{}".
 * All three goals, and their day lists, must be non-null before those calls, since each is
 * dereferenced without a check.
 */
package com.JaldaTor.transform905009.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MacrosGoals implements Serializable{

    @Expose
    @SerializedName("Goal1")
    private Goal Goal1;

    @Expose
    @SerializedName("Goal2")
    private Goal Goal2;

    @Expose
    @SerializedName("Goal3")
    private Goal Goal3;

    public Goal getGoal1() {
        return Goal1;
    }

    public void setGoal1(Goal goal1) {
        Goal1 = goal1;
    }

    public Goal getGoal2() {
        return Goal2;
    }

    public void setGoal2(Goal goal2) {
        Goal2 = goal2;
    }

    public Goal getGoal3() {
        return Goal3;
    }

    public void setGoal3(Goal goal3) {
        Goal3 = goal3;
    }



    /**
     * This is a non-static inner class, so each Goal is tied to an enclosing MacrosGoals instance.
     * days starts as an empty list, and an empty list is what marks the goal's macros for removal
     * in removeUnusedKeysFromJsonRequest.
     */
    public class Goal implements Serializable{

        @Expose
        @SerializedName("days")
        ArrayList<String> days = new ArrayList<>();

        /**
         * Resolves to the nested MacrosGoals.Macros below, not the package-level Macros class,
         * because a member type shadows a same-package type of the same name.
         */
        @Expose
        @SerializedName("macros")
        Macros macros;

        public ArrayList<String> getDays() {
            return days;
        }

        public void setDays(ArrayList<String> days) {
            this.days = days;
        }

        public Macros getMacros() {
            return macros;
        }

        public void setMacros(Macros macros) {
            this.macros = macros;
        }
    }

    /**
     * Holds the numeric macro targets for one goal. The JSON keys match the field names exactly,
     * which removeKeysFromMacrosObj relies on when it strips them.
     */
    public class Macros implements Serializable{

        @Expose
        @SerializedName("CustomMacroProtein")
        float CustomMacroProtein;

        @Expose
        @SerializedName("CustomMacroCarbs")
        float CustomMacroCarbs;

        @Expose
        @SerializedName("CustomMacroFat")
        float CustomMacroFat;

        /**
         * Starts at -1 when built with new, while the other numbers start at 0.
         */
        @Expose
        @SerializedName("CustomMacroCalories")
        int CustomMacroCalories = -1;

        @Expose
        @SerializedName("CustomMacroCaloriesToReadJsonFile")
        int CustomMacroCaloriesToReadJsonFile;

        public float getCustomMacroCarbs() {
            return CustomMacroCarbs;
        }

        public void setCustomMacroCarbs(float customMacroCarbs) {
            CustomMacroCarbs = customMacroCarbs;
        }

        public float getCustomMacroFat() {
            return CustomMacroFat;
        }

        public void setCustomMacroFat(float customMacroFat) {
            CustomMacroFat = customMacroFat;
        }

        public float getCustomMacroProtein() {
            return CustomMacroProtein;
        }

        public void setCustomMacroProtein(float customMacroProtein) {
            CustomMacroProtein = customMacroProtein;
        }

        public int getCustomMacroCalories() {
            return CustomMacroCalories;
        }

        public void setCustomMacroCalories(int customMacroCalories) {
            CustomMacroCalories = customMacroCalories;
        }

        public int getCustomMacroCaloriesToReadJsonFile() {
            return CustomMacroCaloriesToReadJsonFile;
        }

        public void setCustomMacroCaloriesToReadJsonFile(int customMacroCaloriesToReadJsonFile) {
            CustomMacroCaloriesToReadJsonFile = customMacroCaloriesToReadJsonFile;
        }
    }

    /**
     * Returns the stripped JSON as text, or null when building it failed.
     */
    public String getObjectWithoutUnusedKeys() {
        JSONObject jsonObject = removeUnusedKeysFromJsonRequest();
        if(jsonObject == null) {
            return null;
        } else {
            return jsonObject.toString();
        }
    }

    @Override
    public String toString() {
        // Unlike getObjectWithoutUnusedKeys, a failure here yields the empty object "{}" rather
        // than null, so toString never returns null.
        JSONObject jsonObject = removeUnusedKeysFromJsonRequest();;

        if(jsonObject == null) {
            return new JSONObject().toString();
        }

        return jsonObject.toString();
    }

    public JSONObject removeUnusedKeysFromJsonRequest() {
        // A plain Gson ignores @Expose, so every non-transient field is written. Gson also omits
        // null fields, so a null macros leaves no "macros" key at all.
        Gson gson = new Gson();

        try {
            // Round-trips through Gson's JSON string into org.json so that individual keys can be
            // removed.
            JSONObject jsonObject = new JSONObject(gson.toJson(MacrosGoals.this));

            // For example, if Goal2 has days ["Mon"] while Goal1 and Goal3 have none, only Goal2
            // keeps its five macro keys, and the other two keep an empty "macros" object.
            if (MacrosGoals.this.getGoal1().getDays().isEmpty()) {
                JSONObject macrosJsonObj = jsonObject.getJSONObject("Goal1").getJSONObject("macros");
                removeKeysFromMacrosObj(macrosJsonObj);
            }

            if (MacrosGoals.this.getGoal2().getDays().isEmpty()) {
                JSONObject macrosJsonObj = jsonObject.getJSONObject("Goal2").getJSONObject("macros");
                removeKeysFromMacrosObj(macrosJsonObj);
            }

            if (MacrosGoals.this.getGoal3().getDays().isEmpty()) {
                JSONObject macrosJsonObj = jsonObject.getJSONObject("Goal3").getJSONObject("macros");
                removeKeysFromMacrosObj(macrosJsonObj);
            }

            return jsonObject;
        } catch (JSONException e) {
            // Reached when a goal with empty days has no "macros" key, because getJSONObject
            // throws rather than returning null. The whole result is then null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Removes all five keys the nested Macros serializes, leaving "macros" as an empty object.
     * JSONObject.remove does nothing for a key that is absent.
     */
    private void removeKeysFromMacrosObj(JSONObject jsonObject) {
        jsonObject.remove("CustomMacroCalories");
        jsonObject.remove("CustomMacroCaloriesToReadJsonFile");
        jsonObject.remove("CustomMacroCarbs");
        jsonObject.remove("CustomMacroFat");
        jsonObject.remove("CustomMacroProtein");
    }
}
