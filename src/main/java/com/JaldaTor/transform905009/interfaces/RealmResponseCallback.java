/*
 * Callback delivering custom macros in a LinkedHashMap keyed by string, so iteration keeps
 * insertion order.
 */
package com.JaldaTor.transform905009.interfaces;

import com.JaldaTor.transform905009.database.realmobjectmodels.RealmCustomMacros;

import java.util.LinkedHashMap;

public interface RealmResponseCallback {

     void customMacrosList(LinkedHashMap<String,RealmCustomMacros> customMacros);
}
