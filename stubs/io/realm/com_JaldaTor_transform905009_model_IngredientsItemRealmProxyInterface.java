// Stand-in for the interface Realm's annotation processor generates for IngredientsItem: the realmGet$/realmSet$
// accessor pairs of its stored fields, which the model implements on its plain fields.
package io.realm;

public interface com_JaldaTor_transform905009_model_IngredientsItemRealmProxyInterface {
    double realmGet$amount();
    String realmGet$category();
    String realmGet$name();
    String realmGet$unit();
    void realmSet$amount(double amount);
    void realmSet$category(String category);
    void realmSet$name(String name);
    void realmSet$unit(String unit);
}
