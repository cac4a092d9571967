/*
 * Holds one saved meal entry as a Realm database record. Each entry is keyed by its meal ID and
 * carries a user id, name, meal data string, macro pattern, calorie and macronutrient totals,
 * program id and creation timestamp. Each public getter and setter delegates to a matching
 * realmGet$ or realmSet$ method instead of touching the field. A managed proxy subclass that
 * overrides those methods therefore reads and writes the stored record, while a plain unmanaged
 * instance just uses the fields below. The constructor hooks a proxy instance into its Realm
 * context.
 */
package com.JaldaTor.transform905009.database.realmobjectmodels;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_JaldaTor_transform905009_database_realmobjectmodels_SaveDayMealsRealmModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class SaveDayMealsRealmModel extends RealmObject
        implements com_JaldaTor_transform905009_database_realmobjectmodels_SaveDayMealsRealmModelRealmProxyInterface {

    /**
     * Realm treats mealID as the primary key, so two stored meals cannot share an ID; saving an
     * object whose ID already exists either clashes with or replaces the existing row, depending
     * on which Realm insert call is used.
     */
    @PrimaryKey
    private String mealID;
    private String uidid;
    private String mealName;
    private String mealData;
    private String target_macro_pattern;
    private float calories;
    private float protein;
    private float carbs;
    private float fat;
    private String program_id;
    /**
     * Creation time is kept as a long; this class fixes no unit for it.
     */
    private long created_at;

    /**
     * Realm builds managed objects as proxy subclasses, and for those the object context must be
     * injected during construction; a plain new instance skips this and stays unmanaged.
     */
    public SaveDayMealsRealmModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads go through realmGet$calories so that a managed proxy can supply the stored value
     * instead of the local field; every other getter and setter follows the same route.
     */
    public float getCalories() {
        return realmGet$calories();
    }

    public void setCalories(float calories) {
        realmSet$calories(calories);
    }

    public float getCarbs() {
        return realmGet$carbs();
    }

    public void setCarbs(float carbs) {
        realmSet$carbs(carbs);
    }

    public long getCreated_at() {
        return realmGet$created_at();
    }

    public void setCreated_at(long created_at) {
        realmSet$created_at(created_at);
    }

    public float getFat() {
        return realmGet$fat();
    }

    public void setFat(float fat) {
        realmSet$fat(fat);
    }

    public String getMealData() {
        return realmGet$mealData();
    }

    public void setMealData(String mealData) {
        realmSet$mealData(mealData);
    }

    public String getMealID() {
        return realmGet$mealID();
    }

    public void setMealID(String mealID) {
        realmSet$mealID(mealID);
    }

    public String getMealName() {
        return realmGet$mealName();
    }

    public void setMealName(String mealName) {
        realmSet$mealName(mealName);
    }

    public String getProgram_id() {
        return realmGet$program_id();
    }

    public void setProgram_id(String program_id) {
        realmSet$program_id(program_id);
    }

    public float getProtein() {
        return realmGet$protein();
    }

    public void setProtein(float protein) {
        realmSet$protein(protein);
    }

    public String getTarget_macro_pattern() {
        return realmGet$target_macro_pattern();
    }

    public void setTarget_macro_pattern(String target_macro_pattern) {
        realmSet$target_macro_pattern(target_macro_pattern);
    }

    public String getUidid() {
        return realmGet$uidid();
    }

    public void setUidid(String uidid) {
        realmSet$uidid(uidid);
    }

    /**
     * For an unmanaged object these accessors are the actual storage; a managed proxy overrides
     * them, so code that read the fields directly would bypass the database.
     */
    @Override
    public float realmGet$calories() {
        return calories;
    }

    @Override
    public float realmGet$carbs() {
        return carbs;
    }

    @Override
    public long realmGet$created_at() {
        return created_at;
    }

    @Override
    public float realmGet$fat() {
        return fat;
    }

    @Override
    public String realmGet$mealData() {
        return mealData;
    }

    @Override
    public String realmGet$mealID() {
        return mealID;
    }

    @Override
    public String realmGet$mealName() {
        return mealName;
    }

    @Override
    public String realmGet$program_id() {
        return program_id;
    }

    @Override
    public float realmGet$protein() {
        return protein;
    }

    @Override
    public String realmGet$target_macro_pattern() {
        return target_macro_pattern;
    }

    @Override
    public String realmGet$uidid() {
        return uidid;
    }

    @Override
    public void realmSet$calories(float calories) {
        this.calories = calories;
    }

    @Override
    public void realmSet$carbs(float carbs) {
        this.carbs = carbs;
    }

    @Override
    public void realmSet$created_at(long created_at) {
        this.created_at = created_at;
    }

    @Override
    public void realmSet$fat(float fat) {
        this.fat = fat;
    }

    @Override
    public void realmSet$mealData(String mealData) {
        this.mealData = mealData;
    }

    @Override
    public void realmSet$mealID(String mealID) {
        this.mealID = mealID;
    }

    @Override
    public void realmSet$mealName(String mealName) {
        this.mealName = mealName;
    }

    @Override
    public void realmSet$program_id(String program_id) {
        this.program_id = program_id;
    }

    @Override
    public void realmSet$protein(float protein) {
        this.protein = protein;
    }

    @Override
    public void realmSet$target_macro_pattern(String target_macro_pattern) {
        this.target_macro_pattern = target_macro_pattern;
    }

    @Override
    public void realmSet$uidid(String uidid) {
        this.uidid = uidid;
    }
}
