// Stand-in for the interface Realm's annotation processor generates for Photo: the realmGet$/realmSet$
// accessor pairs of its stored fields, which the model implements on its plain fields.
package io.realm;

public interface com_JaldaTor_transform905009_model_PhotoRealmProxyInterface {
    String realmGet$thumb();
    void realmSet$thumb(String thumb);
}
