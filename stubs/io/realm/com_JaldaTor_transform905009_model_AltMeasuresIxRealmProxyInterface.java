// Stand-in for the interface Realm's annotation processor generates for AltMeasuresIx: the realmGet$/realmSet$
// accessor pairs of its stored fields, which the model implements on its plain fields.
package io.realm;

public interface com_JaldaTor_transform905009_model_AltMeasuresIxRealmProxyInterface {
    boolean realmGet$isSelected();
    String realmGet$measure();
    float realmGet$qty();
    float realmGet$seq();
    float realmGet$serving_weight();
    void realmSet$isSelected(boolean isSelected);
    void realmSet$measure(String measure);
    void realmSet$qty(float qty);
    void realmSet$seq(float seq);
    void realmSet$serving_weight(float serving_weight);
}
