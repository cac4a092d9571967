// Stand-in for the interface Realm's annotation processor generates for FullNutrientsItem: the realmGet$/realmSet$
// accessor pairs of its stored fields, which the model implements on its plain fields.
package io.realm;

public interface com_JaldaTor_transform905009_model_FullNutrientsItemRealmProxyInterface {
    float realmGet$attrId();
    double realmGet$value();
    void realmSet$attrId(float attrId);
    void realmSet$value(double value);
}
