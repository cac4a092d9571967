// Stand-in for the interface Realm's annotation processor generates for NutritionXMealIngredients: the realmGet$/realmSet$
// accessor pairs of its stored fields, which the model implements on its plain fields.
package io.realm;

public interface com_JaldaTor_transform905009_model_NutritionXMealIngredientsRealmProxyInterface {
    String realmGet$attr_id();
    String realmGet$name();
    String realmGet$unit();
    String realmGet$value();
    void realmSet$attr_id(String value);
    void realmSet$name(String value);
    void realmSet$unit(String value);
    void realmSet$value(String value);
}
