/*
 * Only contains() changes; add, remove and indexOf keep ArrayList's exact, case-sensitive
 * matching.
 */
package com.JaldaTor.transform905009.shopping;

import java.util.ArrayList;

/**
 * String list whose contains() compares entries case-insensitively.
 */
public class CustomIngredientList extends ArrayList<String> {

    @Override
    public boolean contains(Object o) {
        // Callers must pass a non-null String: the cast and the equalsIgnoreCase call throw
        // otherwise.
        String query = (String) o;
        for (String entry : this) {
            if (query.equalsIgnoreCase(entry)) {
                return true;
            }
        }
        return false;

    }
}
