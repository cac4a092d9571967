// Stand-in for the interface Realm's annotation processor generates for SaveDayMealsRealmModel: the realmGet$/realmSet$
// accessor pairs of its stored fields, which the model implements on its plain fields.
package io.realm;

public interface com_JaldaTor_transform905009_database_realmobjectmodels_SaveDayMealsRealmModelRealmProxyInterface {
    float realmGet$calories();
    float realmGet$carbs();
    long realmGet$created_at();
    float realmGet$fat();
    String realmGet$mealData();
    String realmGet$mealID();
    String realmGet$mealName();
    String realmGet$program_id();
    float realmGet$protein();
    String realmGet$target_macro_pattern();
    String realmGet$uidid();
    void realmSet$calories(float calories);
    void realmSet$carbs(float carbs);
    void realmSet$created_at(long created_at);
    void realmSet$fat(float fat);
    void realmSet$mealData(String mealData);
    void realmSet$mealID(String mealID);
    void realmSet$mealName(String mealName);
    void realmSet$program_id(String program_id);
    void realmSet$protein(float protein);
    void realmSet$target_macro_pattern(String target_macro_pattern);
    void realmSet$uidid(String uidid);
}
