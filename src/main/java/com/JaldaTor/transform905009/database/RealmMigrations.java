/*
 * Realm schema migration that upgrades stored data one version at a time, starting from schema
 * version 1. Each block handles one old version, creates a class or adds fields, and then
 * increments oldVersion so the next block runs in the same call. A database at version 1 therefore
 * passes through every block in order. An exception inside a block is printed and swallowed, and
 * the version still advances, so later blocks run even if an earlier one failed.
 */
package com.JaldaTor.transform905009.database;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;

public class RealmMigrations implements RealmMigration
{
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        RealmSchema schema = realm.getSchema();

        // Version 1 has no SaveDayMealsRealmModel class. It is created here with mealID as its
        // primary key.
        if(oldVersion == 1)
        {
            try {
                 schema.create("SaveDayMealsRealmModel")
                         .addField("calories", float.class)
                         .addField("carbs", float.class)
                         .addField("created_at", long.class)
                         .addField("fat", float.class)
                         .addField("mealData", String.class)
                         .addField("mealID", String.class, FieldAttribute.PRIMARY_KEY)
                         .addField("mealName", String.class)
                         .addField("program_id", String.class)
                         .addField("protein", float.class)
                         .addField("target_macro_pattern", String.class)
                         .addField("uidid", String.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Bumping the local version lets the version-2 block below run next within this same
            // migrate call.
            oldVersion += 1;
        }

        if(oldVersion == 2)
        {
            try {
                // Version 2 extends the existing RealmCustomFoods class with meal, macro and
                // saved-meal fields.
                RealmObjectSchema personSchema1 = schema.get("RealmCustomFoods");
                personSchema1.addField("meal", String.class)
                        .addField("isCustomFood", boolean.class)
                        .addField("singleDayMealName", String.class)
                        .addField("cal", double.class)
                        .addField("carb", double.class)
                        .addField("fat", double.class)
                        .addField("pro", double.class)
                        .addField("isSavedSingleMeal", boolean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            oldVersion += 1;
        }

        if(oldVersion == 3)
        {
            try {
                RealmObjectSchema customFoodSchema = schema.get("RealmCustomFoods");
                // Both class changes share one try block. An exception while extending
                // RealmCustomFoods skips the recipeID field on MealsRealmModel.
                customFoodSchema.addField("isRecipeMeal", boolean.class)
                        .addField("servingNumber", double.class)
                        .addField("servingMeasure", String.class)
                        .addField("ImagePathRecipe", String.class)
                        .addField("recipeInstruction", String.class);

                RealmObjectSchema mealSchema = schema.get("MealsRealmModel");
                mealSchema.addField("recipeID", String.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            oldVersion += 1;
        }

        if(oldVersion == 4)
        {
            try {
                RealmObjectSchema mealSchema = schema.get("MealsRealmModel");
                // Version 4 adds a Date-typed creation field to MealsRealmModel.
                mealSchema.addField("createAtDateFormat", Date.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            oldVersion += 1;
        }

        if(oldVersion == 5)
        {
            try {
                RealmObjectSchema customFoodSchema = schema.get("RealmCustomFoods");

                // isCommunityType is added as a boxed Integer, so Realm stores it as nullable,
                // unlike the primitive fields added in earlier steps.
                customFoodSchema.addField("language", String.class)
                        .addField("category", String.class)
                        .addField("recipeType", String.class)
                        .addField("foodUdid", String.class)
                        .addField("isCommunityType", Integer.class);
            } catch (Exception e) {
                // This is the last step, so oldVersion is not incremented afterward.
                e.printStackTrace();
            }
        }

    }
}
