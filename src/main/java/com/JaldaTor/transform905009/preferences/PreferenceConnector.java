/*
 * Keeps small app settings in one private SharedPreferences file named by PREF_NAME, using the
 * string constants below as entry keys. Every typed write helper opens a fresh editor through
 * getEditor and commits it at once, and every read helper goes through getPreferences with a
 * caller-supplied default. The reset methods take the application context from TransformApp and
 * set chosen keys back to fixed values one at a time. Keys they do not name keep their stored
 * values. The last two methods read the trainer and program type from the current user session
 * rather than from this file.
 */
package com.JaldaTor.transform905009.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.model.TrainerInfo;

import java.util.Set;

/**
 * to store values locally on device
 */


public class PreferenceConnector {

    /**
     * With MODE_PRIVATE, the file is readable and writable only by this app, or by apps that share
     * its user ID.
     */
    public static final int MODE = Context.MODE_PRIVATE;
    public static final String NUTRITION_FILTERS = "nutrition_filters";
    public static final String SUGGEST_MEALS_INDEX = "suggest_meal_index";
    public static final String SHOPPING_ACTIVE_DAY = "shopping_active_day";
    public static final String PLANNER_ACTIVE_DAY = "planner_active_day";
    public static final String HOME_SUGGESTED_MEALS = "home_suggested_meals";
    public static final String CUSTOM_MACROS = "selected_custom_macros";
    public static final String KEY_PROGRAM_ID = "PROGRAM_ID";
    public static final String KEY_ADD = "PROGRAM_ID";
    public static final String KEY_WORKOUT_WEEKS = "KEY_WORKOUT_WEEKS";
    public static final String IS_MILES_SELECTED = "IS_MILES_SELECTED";
    public static final String IS_TROUBLE_SHOOT_ON = "is_troble_shoot_on";
    public static final String TROUBLE_SHOOT_DATA = "trouble_shoot_data";
    public static final String HOME_TAB_SELECTED = "home_tab_selected";
    public static final String HOME_ACTIVE_DATE = "home_active_day";
    public static final String HYDRATION_UNDO_VALUE = "HYDRATION_UNDO_VALUE";
    public static final String TODAY_WORKOUT_PLAN = "TODAY_WORKOUT_PLAN";
    public static final String SHOPPING_DELETED_MEALS_INGREDIENTS = "shopping_deleted_ing";
    public static final String HYDRATION_ACTIVE_DATE = "hydration_active_day";
    public static final String HYDRATION_TYPE_SELECTED = "hydration_type_selected";
    public static final String HYDRATION_PROGRESS = "hydration_progress";
    public static final String ACTIVE_CALORIES_VIEW = "active_calories_view";
    public static final String TOTAL_CONSUMPTION = "TOTAL_CONSUMPTION";
    public static final String NUTRITION_SHOW_MACROS = "NUTRITION_SHOW_MACROS";
    public static final String PLANNER_SHOW_MACROS = "planner_show_macros";
    public static final String FETCH_CUSTOM_FOODS = "fetch_custom_foods";
    public static final String FETCH_FAVORITE_MEALS = "fetch_favorite_meals";
    public static final String FETCH_HYDRATION_DATA = "fetch_hydration_data";
    public static final String FETCH_SHOPPING_DATA = "fetch_shopping_data";
    public static final String PLANNER_ACTIVE_PHASE_CHANGED = "planner_active_phase_changed";
    public static final String CHECK_APPLY_CODE = "CHECK_APPLY_CODE";
    public static final String GET_UPDATED_PROGRAM_VERSION = "GET_UPDATED_PROGRAM_VERSION";
    public static final String GET_DATE = "GET_DATE";
    public static final String USER_NEW_SIGN_UP = "USER_NEW_SIGN_UP";
    public static final String GET_RESPONSE_CODE = "GET_RESPONSE_CODE";
    public static final String CHANGE_PLAN = "CHANGE_PLAN";
    public static final String IS_NEXT_PHASE = "IS_NEXT_PHASE";
    public static final String USER_FIRST_TIME_SIGNUP = "USER_FIRST_TIME_SIGNUP";
    public static final String GET_STARTED_SCREEN = "GET_STARTED_SCREEN";
    public static final String FIRST_TIME_CALL = "FIRST_TIME_CALL";
    public static final String KEY_SECRATE = "KEY_SECRATE";
    public static final String KEY_ACCESS = "KEY_ACCESS";
    public static final String GET_WORKOUT_DATE = "GET_WORKOUT_DATE";
    public static final String GET_WORKOUT_VERSION = "GET_WORKOUT_VERSION";
    public static final String GET_WORKOUT_VERSION1 = "GET_WORKOUT_VERSION1";
    public static final String GET_WORKOUT_VERSION2 = "GET_WORKOUT_VERSION2";
    public static final String GET_TRAINER_ID = "GET_TRAINER_ID";
    public static final String GET_TRAINER_ID1 = "GET_TRAINER_ID1";
    public static final String GET_TRAINER_ID2 = "GET_TRAINER_ID2";
    public static final String USER_PREVIOUS_WEIGHT = "USER_PREVIOUS_WEIGHT";
    public static final String BEGIN_NEW_TRANSFORMATION = "BEGIN_NEW_TRANSFORMATION";
    public static final String ADD_PLANNER_MEAL = "ADD_PLANNER_MEAL";
    public static final String CHECK_SUBSCRIPTION = "CHECK_SUBSCRIPTION";
    public static final String PREF_IS_SUBSCRIBED = "subscribed";
    public static final String PREF_IS_PROFILE = "profile_done";
    public static final String NOTIFICATION_COUNT = "NOTIFICATION_COUNT";
    public static final String PREF_SUBSCRIBED_ITEMS = "subscribed_items";
    public static final String PREF_PRODUCT_ID = "product_id";
    public static final String RESET_DAY_CHECK = "RESET_DAY_CHECK";
    public static final String TODAY_STEP_COUNT = "TODAY_STEP_COUNT";
    public static final String CHECK_USER_IMAGE = "CHECK_USER_IMAGE";
    public static final String CHECK_REMOVED_LIST = "CHECK_REMOVED_LIST";
    public static final String CHECK_NOTIFICATION = "CHECK_NOTIFICATION";
    public static final String SELECTED_STEP_PROVIDER = "SELECTED_STEP_PROVIDER";
    public static final String DAILY_STEP_GOAL = "DAILY_STEP_GOAL";
    public static final String GET_MEAL_FOOD = "GET_MEAL_FOOD";
    public static final String SAVE_MACROS_CHECK = "SAVE_MACROS_CHECK";
    public static final String RECORD_VALUE_DIALOG = "RECORD_VALUE_DIALOG";
    public static final String IS_HIT_FITBIT_ONE_YEAR_DONE = "IS_HIT_FITBIT_ONE_YEAR_DONE";
    public static final String IS_HIT_LOCAL_SERVER_DONE = "IS_HIT_LOCAL_SERVER_DONE";
    public static final String ALL_STEPS_JSON_MODEL = "ALL_STEPS_JSON_MODEL";
    public static final String GET_DATE_SAVE_MACROS = "GET_DATE_SAVE_MACROS";
    public static final String GET_FITBIT_SELECTION = "GET_FITBIT_SELECTION";
    public static final String IS_CONGRATULATION_SHOWN_TIME = "IS_CONGRATULATION_SHOWN_TIME";
    public static final String IS_CONGRATULATION_SHOWN = "IS_CONGRATULATION_SHOWN";
    public static final String RECIPE_VERSION_KEY = "RECIPE_VERSION_KEY";
    public static final String CURRENT_DATE = "CURRENT_DATE";
    public static final String KEY_CHECK_PAUSED_WORKOUT = "CHECK_PAUSED_WORKOUT";
    public static final String OPEN_TODAY_WORKOUT_COMPLETE = "OPEN_TODAY_WORKOUT_COMPLETE";
    public static final String BKT_NAME = "BKT_NAME";
    public static final String CURRENT_WEEK = "CURRENT_WEEK";
    public static final String FOODLIBCOACHMARKSEEND = "FOODLIBCOACHMARKSEEND";
    public static final String KEY_WELLNESS_SERVEY_IS_ACTIVE = "KEY_WELLNESS_SERVEY_IS_ACTIVE";


    /**
     * getSharedPreferences opens the file by this name, so changing the string would leave values
     * written under the old name unreachable.
     */
    public static final String PREF_NAME = "TRANSFORM_PREFERENCES";

    /**
     * Each call returns a new editor. Changes staged on it are only written when that same editor
     * is committed or applied.
     */
    public static SharedPreferences.Editor getEditor(Context context) {

        return getPreferences(context).edit();
    }

    // Method to write the boolean value to the device locally
    public static void writeBoolean(String key, boolean value, Context context) {
        // commit writes to disk on the calling thread and returns only after the write finishes,
        // so a read made right after this returns sees the new value.
        getEditor(context).putBoolean(key, value).commit();
    }

    // Method to read the boolean value
    public static boolean readBoolean(String key, boolean defaultValue, Context context) {
        // The default comes back only when the key is absent. If the key was stored with another
        // type, such as a string, getBoolean throws ClassCastException instead.
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    // Method to write a integer value to the device locally
    public static void writeInteger(String key, int value, Context context) {
        getEditor(context).putInt(key, value).commit();
    }

    // Method to read the integer value
    public static int readInteger(String key, int defaultValue, Context context) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    // Method to write a string value to the device locally
    public static void writeString(String key, String value, Context context) {
        getEditor(context).putString(key, value).commit();
    }

    // Method to read the string value
    public static String readString(String key, String defaultValue, Context context) {
        return getPreferences(context).getString(key, defaultValue);
    }

    // Method to write a float value to the device locally
    public static void writeFloat(String key, Float value, Context context) {
        // The value is a boxed Float that is unboxed for putFloat, so passing null throws
        // NullPointerException.
        getEditor(context).putFloat(key, value).commit();
    }

    // Method to read the float value
    public static Float readFloat(String key, Float defaultValue, Context context) {
        // The default is unboxed before the lookup and the result is boxed again, so a null
        // default throws NullPointerException even when the key exists.
        return getPreferences(context).getFloat(key, defaultValue);
    }

    // Method to write a string array to device locally
    public static void writeList(String key, Set<String> value, Context context) {
        // Passing a null set removes the key instead of storing an empty set.
        // clearNotificationPrefs relies on this to drop CHECK_REMOVED_LIST.
        getEditor(context).putStringSet(key, value).commit();
    }

    // Method to read the string array
    public static Set<String> readList(String key, Set<String> value, Context context) {
        // The returned set must not be changed in place. Copy it, edit the copy and store it again
        // through writeList to persist a change.
        return getPreferences(context).getStringSet(key, value);
    }

    // Method to read the SharedPreferences object
    public static SharedPreferences getPreferences(Context context) {

        // Within one process, every call with this name gets the same cached instance, so reads
        // come from memory after the first load.
        return context.getSharedPreferences(PREF_NAME, MODE);
    }

    // Method to clear preferences
    public static void clearPrefs() {
        // Entries are overwritten with empty or false values, not removed, so reads no longer fall
        // back to their defaults. For example, after this runs, readString(GET_DATE, "x", context)
        // returns "" rather than "x". The 17 writes each commit separately, so an interruption can
        // leave only some of them reset.
        Context context = TransformApp.getInstance().getApplicationContext();
        PreferenceConnector.writeString(PreferenceConnector.HOME_ACTIVE_DATE, "", context);
        PreferenceConnector.writeString(PreferenceConnector.CUSTOM_MACROS, "", context);
        PreferenceConnector.writeString(PreferenceConnector.SHOPPING_DELETED_MEALS_INGREDIENTS, "", context);
        PreferenceConnector.writeString(PreferenceConnector.SHOPPING_ACTIVE_DAY, "", context);
        PreferenceConnector.writeString(PreferenceConnector.PLANNER_ACTIVE_DAY, "", context);
        PreferenceConnector.writeString(PreferenceConnector.HOME_SUGGESTED_MEALS, "", context);
        PreferenceConnector.writeBoolean(PreferenceConnector.IS_TROUBLE_SHOOT_ON, false, context);
        PreferenceConnector.writeString(PreferenceConnector.TROUBLE_SHOOT_DATA, "", context);
        PreferenceConnector.writeInteger(PreferenceConnector.ACTIVE_CALORIES_VIEW, 0, context);
        PreferenceConnector.writeString(PreferenceConnector.SUGGEST_MEALS_INDEX, "", context);
        PreferenceConnector.writeBoolean(FETCH_CUSTOM_FOODS, false, context);
        PreferenceConnector.writeBoolean(FETCH_FAVORITE_MEALS, false, context);
        PreferenceConnector.writeBoolean(FETCH_SHOPPING_DATA, false, context);
        PreferenceConnector.writeBoolean(PLANNER_SHOW_MACROS, false, context);
        PreferenceConnector.writeBoolean(FETCH_HYDRATION_DATA, false, context);
        PreferenceConnector.writeBoolean(FIRST_TIME_CALL, false, context);
        PreferenceConnector.writeString(GET_DATE, "", context);
    }


    // Method to clear notification preferences
    public static void clearNotificationPrefs() {
        Context context = TransformApp.getInstance().getApplicationContext();
        // Removes the stored set, so a later readList(CHECK_REMOVED_LIST, def, context) returns
        // def.
        writeList(CHECK_REMOVED_LIST, null, context);
        // Zero is written as a real value, so readInteger on this key returns 0 whatever default
        // the caller passes.
        writeInteger(NOTIFICATION_COUNT, 0, context);
        writeString(CHECK_USER_IMAGE, "", context);
    }

    // Method to clear the food library coach mark preference
    public static void clearPrefsCoachMark() {
        Context context = TransformApp.getInstance().getApplicationContext();
        // Setting the flag to false rather than removing it gives the same result for readers
        // whose default is false.
        PreferenceConnector.writeBoolean(FOODLIBCOACHMARKSEEND, false, context);
    }

    // Method to reset meal filters to the default filters
    public static void clearMealFilters() {
        Context context = TransformApp.getInstance().getApplicationContext();
        // The filter key gets the text of the defaultfiltersstring resource instead of an empty
        // string, so readers always see a usable filter value after a reset.
        PreferenceConnector.writeString(NUTRITION_FILTERS, context.getResources().getString(R.string.defaultfiltersstring), context);
    }

    //Clear hydration day and selected hydration type
    public static void clearHydrationData() {
        // Only the active hydration day and the selected type are reset. HYDRATION_PROGRESS and
        // HYDRATION_UNDO_VALUE keep their stored values.
        Context context = TransformApp.getInstance().getApplicationContext();
        PreferenceConnector.writeString(HYDRATION_ACTIVE_DATE, "", context);
        // Type 0 is written as a stored value, so a later read of HYDRATION_TYPE_SELECTED returns
        // 0 regardless of its default.
        PreferenceConnector.writeInteger(HYDRATION_TYPE_SELECTED, 0, context);
    }

    /**
     * get selected Trainer details.
     *
     * @return TrainerInfo of the current user session.
     */
    public static TrainerInfo getTrainer() {
        // Reads the trainer held on the current session object, not anything stored in this
        // preferences file.
        return TransformApp.getInstance().getUserSession().get().getTrainerInfo();
    }

    /**
     * get selected program type.
     *
     * @return program category type of the current user session.
     */
    public static int getSelectedProgramType() {
        // The category comes from the session as well, so it reflects the loaded user rather than
        // any preference key.
        return TransformApp.getInstance().getUserSession().get().getProgramCategoryType();
    }
}
