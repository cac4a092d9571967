/*
 * Upper-cases every character that starts the string or follows whitespace, and copies all other
 * characters unchanged.
 */
package com.JaldaTor.transform905009.utils;

/**
 * Names as titles: the first letter of every word in upper case, the rest left as it is.
 */
public class CapitalizeFirstLetter {

    public static String capitaliseName(String name) {
        if (name == null || name.isEmpty()) {
            // Null and empty strings come back as they are.
            return name;
        }
        StringBuilder builder = new StringBuilder(name.length());
        boolean wordStart = true;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            builder.append(wordStart ? Character.toUpperCase(c) : c);
            // Any whitespace, including tabs and newlines, starts a new word; hyphens and
            // apostrophes do not. "rock-and-roll band" becomes "Rock-and-roll Band".
            wordStart = Character.isWhitespace(c);
        }
        return builder.toString();
    }
}
