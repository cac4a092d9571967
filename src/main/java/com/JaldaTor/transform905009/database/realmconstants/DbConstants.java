/*
 * Holds the field-name strings for custom macro records, grouped in a nested class.
 */
package com.JaldaTor.transform905009.database.realmconstants;

public class DbConstants {

    public static class DbCustomMacroColumnNames{

        public static String CUSTOM_MACROS_WEEK_DAY_MEAL = "weekDayMeal";
        public static String CUSTOM_MACROS_MACRO_TYPE = "macroType";
        public static String CUSTOM_MACROS_START_DATE_MILLIS = "startDateMillis";
    }
 
}
