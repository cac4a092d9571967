/*
 * Holds the app's shared string keys, integer codes and enums, along with non-final static fields
 * that any code in the process can set and read later as shared state. Two nested holders also
 * load data. Programs and Meals read JSON text, either from a downloaded file in app storage when
 * one exists or from the copy bundled under assets/files, and turn it into model objects with
 * Gson. Programs takes its Gson instance and application context once, on first use, and every
 * loader in it reuses them. Meals maps a requested number onto one of a fixed set of meals.N.json
 * file numbers before reading.
 */
package com.JaldaTor.transform905009.utils;

import android.content.Context;
import android.util.Log;

import androidx.annotation.IntDef;

import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.model.AcceleratorInfo;
import com.JaldaTor.transform905009.model.Badges;
import com.JaldaTor.transform905009.model.BodyGoals;
import com.JaldaTor.transform905009.model.LanguageModel;
import com.JaldaTor.transform905009.model.Lesson;
import com.JaldaTor.transform905009.model.MealsModels;
import com.JaldaTor.transform905009.model.NutritionTypeDetail;
import com.JaldaTor.transform905009.model.ProgramDetail;
import com.JaldaTor.transform905009.model.ProgramTypes;
import com.JaldaTor.transform905009.model.TroubleShootCycle;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.VersionNumber;
import com.JaldaTor.transform905009.model.WeekPhysiqueModel;
import com.JaldaTor.transform905009.model.WellnessServeyModel;
import com.JaldaTor.transform905009.model.dto.CompletedWorkoutDtoToday;
import com.JaldaTor.transform905009.model.dto.HelpMeDto;
import com.JaldaTor.transform905009.model.local_notifications.LocalNotificationTypes;
import com.JaldaTor.transform905009.model.workouts.DayOfProgram;
import com.JaldaTor.transform905009.model.workouts.MovementDetail;
import com.JaldaTor.transform905009.model.workouts.PhysiqueQuestions;
import com.JaldaTor.transform905009.model.workouts.ProgramWorkouts;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.model.workouts.WorkoutIntensity;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Constants {

    public static final String APPSTOREURI = "https://play.google.com/store/apps/details?id=com.JaldaTor.transform905009";
    public static final String DOCUMENT_PATH = "/storage/emulated/0/Documents/";

    /**
     * These are keys for stored values. Changing a string value changes the key that writers and
     * readers use, so anything saved under the old text is no longer found.
     */
    public static final String NAME_PREF = "name_pref";
    public static final String EMAIL_PREF = "email_pref";
    public static final String PASSWORD_PREF = "password_pref";
    public static final String DAILOG_PREF = "dailog_pref";
    public static final String BIOMETRIC_PREF = "biometric_pref";
    public static final String FACEBOOK_PREF = "facebook_pref";

    public static final String Https = "https://";
    public static final String CHRIS = "Chris";
    public static final String HEIDI = "Heidi";
    public static final String TERRY = "Terry";
    public static final String TOMASSO = "Tomasso";
    /**
     * The value is the word "Random" rather than the constant's name, so compare against BOTH
     * itself and never against the literal name.
     */
    public static final String BOTH = "Random";

    public static final String CHRISTRAINER = "Christrainer";
    public static final String TERRYTRAINER = "terrytrainer";
    public static final String TOMASSOTRAINER = "Tomassotrainer";

    /**
     * The labels come in pairs: an upper-case display label and the mixed-case spelling sent by
     * the server. Converting between them must use the matching pair, because neither can be
     * derived from the other by changing case. For example, "Recent Added" is not just "RECENTLY
     * ADDED" in lower case.
     */
    public static final String MOST_POPULER = "MOST POPULAR";
    public static final String MOST_POPULER_SERVER = "Most Popular";
    public static final String TRENDING = "TRENDING";
    public static final String TRENDING_SERVER = "Trending";
    public static final String RECENTLY_ADDED_SERVER = "Recent Added";
    public static final String RECENTLY_ADDED = "RECENTLY ADDED";
    public static final String IMAGE_TYPE_JPG = ".jpg";

    /**
     * From here on, every non-final static keeps its value for the life of the process. Any screen
     * may change it and any other may read it, and it only returns to the value written here when
     * the process restarts. Nothing in this class synchronizes access to these fields.
     */
    public static Boolean CHECK_NOTIFICATION_VIDEO = false;
    public static boolean FROM_SAVE_THE_DAY_PAGE = false;
    public static boolean SHOW_SEARCH_BAR;

    public static final String SCREEN_NAME = "screen_name";
    public static int SEND_INVITE_VALUE = 0;
    public static File HOME_SCREEN_IMAGE = null;

    public static int TRAINING_PLAN_SELECT = 0;
    public static boolean click = true;
    public static final String PAGE_VIEWS_KEY = "Page_Views";

    public static boolean CHECK_BODY_GOAL_SIGN_UP = false;
    public static String SELECT_BODY_GOAL_PLAN = "";
    public static boolean BODY_GOAL_HEADER = false;

    public static boolean SELECT_RESET_TRANING = false;
    public static boolean SELECT_TRANSFORMATION_OPTION = false;
    public static boolean SELECT_ONE_DAY_WORKOUT = false;
    /**
     * Starts null and holds whichever program day was last stored here, so readers must allow for
     * null.
     */
    public static DayOfProgram dayOfProgram = null;

    public static boolean SELECT_CONTINUE_BTN = false;
    public static boolean SELECT_HOME_ONE_DAY_WORKOUT = false;

    public static int WORKOUT_TOTAL_VALUE;
    /**
     * Two distinct source codes. Only equality matters, so a new source needs a value other than 1
     * and 2.
     */
    public static final int DEVICE_INTERNAL = 1;
    public static final int FITBIT = 2;
    public static final long MINIMUM_STEPS = 0L;
    public static final int TIME_IN_SECONDS = 120;

    public static boolean CHECK_LOSE_WEIGHT_AND_LEAN_SHREDDED;
    public static boolean CHECK_BODY_GOAL;
    public static boolean CHECK_MACROS_INTAKE;
    public static boolean CLICK_BACK_PRESS = false;
    public static boolean CLICK_LOGIN_BTN = false;

    /**
     * NONE (-1) is a sentinel that lies outside the meal source codes 1 to 5, so it can never be
     * confused with a real source.
     */
    public static final int NONE = -1;
    public static final int TRANSFORM_MEAL = 1;
    public static final int NUTRITIONIX = 2;
    public static final int QUICKADD = 3;
    public static final int CUSTOM_FOOD = 4;
    public static final int RECIPE_TYPE = 5;
    /**
     * Stays at -1 until some code assigns a real version, so -1 means that no version is known
     * yet.
     */
    public static int RECIPE_VERSION = -1;
    public static String MEAL_FILE_PATH = "";
    /**
     * These result codes are a separate set from the source codes above. RESULT is 2, the same
     * number as the second source code, so the two sets must not be mixed in one comparison.
     */
    public static final int RECIPE = 511;
    public static final int RESULT = 2;
    public static final int RESULTMEAL = 3;
    public static final int ERROR = 1;

    public static final String TARGET_MACRO_PATTERN = "TARGET_MACRO_PATTERN";

    /**
     * Each constant carries the lower-case string that getVal returns. valueOf matches only the
     * constant names, so valueOf("promo_code") throws. To look up a constant by that string, loop
     * over values() and compare getVal.
     */
    public enum SubscriptionType {
        CORPORATE_USER("corporate_user"),
        PROMO_CODE("promo_code"),
        DIRECT_PAYMENT("direct_payment"),
        IN_APP_PURCHASE("in_app_purchase");

        private String val;

        /**
         * This is the only place val is assigned, so each constant's string is fixed when the enum
         * is loaded.
         */
        SubscriptionType(String tagType) {
            this.val = tagType;
        }

        public String getVal() {
            return val;
        }
    }

    /**
     * Keys for Intent extras, grouped by screen flow. Extra keys are compared as exact,
     * case-sensitive strings, so two constants are the same key only when their text matches.
     */
    public static class IntentConstants {

        public static class AddFood {
            public static final String IS_FROM_IX_DETAIL = "is_from_ix_detail";
            public static final String IS_FROM_RECENT = "is_from_recent";
            public static final String MEAL_NAME = "meal_name";
            public static final String IS_ADD_MEAL = "is_add_meal";
            /**
             * Compare this with MEAL_POS below. "meal_pos" and "MEAL_POS" differ in case, so they
             * are two separate extras and cannot stand in for each other.
             */
            public static final String MEAL_POSITION = "meal_pos";
            public static final String TYPE_MEALS = "type_meals";
            public static final String ITEM_FOOD = "common_food";
            public static final String TARGET_MACROS = "target_macros";
            public static final String WEEK_DAY_MEAL = "week_day_meal";
            /**
             * Holds exactly the same string as the same-named key in CustomFood, so an extra put
             * with either key is found by the other.
             */
            public static final String FROMNUTRITIONIX = "FROMNUTRITIONIX";
            public static final String MEAL_ITEM_ID = "MEAL_ITEM_ID";
            public static final String MEAL_POS = "MEAL_POS";
            public static final String FROMRECIPE = "FROMRECIPE";
            public static final String FROMUPDATEMEALS = "FROMUPDATEMEALS";
            public static final String IS_FROM_COMMUNITY_CUSTOM_FOODS = "IS_FROM_COMMUNITY_CUSTOM_FOODS";

            public static final String IS_CUSTOM_TYPE = "IS_CUSTOM_TYPE";
            public static final String IS_CUSTOM_MACRO = "IS_CUSTOM_MACRO";
            public static final String CALORIE_COL = "calorie_col";
            public static final String CREATED_AT = "created_at";
        }

        public static class FastFoods {
            public static final String FOOD_OBJ = "food_obj";
        }

        public static class CustomFood {
            public static final String IS_FOR_SAVED_MEALS = "IS_FOR_SAVED_MEALS";
            public static final String ADD_MEAL = "add_meal";
            public static final String UPDATE_MEAL = "update_meal";
            public static final String CUSTOM_FOOD = "custom_food";
            public static final String FROMPLANNER = "FROMPLANNER";
            public static final String FROMLIST = "FROMLIST";
            public static final String FROMNUTRITIONIX = "FROMNUTRITIONIX";
        }

        public static class UpdateRecipe {
            public static final String PHOTOIMAGEPATH = "PHOTOIMAGEPATH";
            public static final String RECIPENAME = "RECIPENAME";
            public static final String RECIPESERVING = "RECIPESERVING";
            public static final String RECIPEINGRIDENTS = "RECIPEINGRIDENTS";
            public static final String RECIPEINSTRUCTIONS = "RECIPEINSTRUCTIONS";

            public static final String DAYS = "DAYS";
            public static final String RECIPEID = "RECIPEID";
            public static final String RECIPEPRO = "RECIPEPRO";
            public static final String RECIPECAL = "RECIPECAL";
            public static final String RECIPEFAT = "RECIPEFAT";
            public static final String RECIPECARB = "RECIPECARB";

            public static final String RECIPEMESERMENT = "RECIPEMESERMENT";
            public static final String RECIPECATEGORY = "RECIPECATEGORY";
            public static final String RECIPELANGUAGE = "RECIPELANGUAGE";
            public static final String RECIPETHUMPNAIL = "RECIPETHUMPNAIL";
            public static final String RECIPEVIDEO = "RECIPEVIDEO";

            public static final String ISUPDATE = "ISUPDATE";
            public static final String ISCOMMUNITYRECIPEITEMS = "ISCOMMUNITYRECIPEITEMS";
            public static final String COMMUNITYUSERNAME = "COMMUNITYUSERNAME";
            public static final String FOODUDID = "FOODUDID";
            public static final String RECIPECOMMUNTITY = "RECIPECOMMUNTITY";

            public static final String FromNnutritionIXPlannerMealDetailUPDATE = "FromNnutritionIXPlannerMealDetailUPDATE";
            public static final String FromNnutritionIXPlannerMealDetail = "FromNnutritionIXPlannerMealDetail";

        }

        public static class SaveDayDetail {
            public static final String MEALTYPE = "MEALTYPE";
            public static final String FROMSAVEDAYMEALDETAIL = "FROMSAVEDAYMEALDETAIL";
            public static final String FROMSAVEDAYMEALDETAILMEALMANGER = "FROMSAVEDAYMEALDETAILMEALMANGER";
            public static final String FROMSAVEDAYMEALDETAILUPDATE = "FROMSAVEDAYMEALDETAILUPDATE";
            public static final String FROMSAVEDAYMEALDETAILUPDATEMEALMANAGER = "FROMSAVEDAYMEALDETAILUPDATEMEALMANAGER";
        }
    }

    /**
     * This is an inner, non-static class, but all of its fields are compile-time constants, which
     * Java allows. They are reached as Constants.MacrosConstants.SUN without creating any
     * instance.
     */
    public class MacrosConstants {
        public static final String SUN = "sunday";
        public static final String MON = "monday";
        public static final String TUE = "tuesday";
        public static final String WED = "wednesday";
        public static final String THU = "thursday";
        public static final String FRI = "friday";
        public static final String SAT = "saturday";
        public static final String WEEK = "week";
        public static final String WEEK_DAY_MEAL = "weekDayMeal";

        /**
         * The goal numbers run from 1 to 3, with no zero value.
         */
        public static final int GOALONE = 1;
        public static final int GOALTWO = 2;
        public static final int GOALTHREE = 3;
    }


    /**
     * Tab identifiers. Each string must stay unique so that one tab cannot be mistaken for
     * another.
     */
    public class Tabs {
        public static final String HOME_TAB = "tab_a_identifier";
        public static final String NUTRITION_TAB = "tab_b_identifier";
        public static final String WORKOUTS_TAB = "tab_c_identifier";
        public static final String ME_TAB = "tab_d_identifier";
        public static final String COMMUNITY_TAB = "tab_e_identifier";
    }

    public class StartActivityForResultCodes {
        public static final int GET_RESULT_IS_FAVOURITE_REMOVED = 11;
        public static final int GET_MEALS_ACTIVITY_RESULT = 12;
    }

    /**
     * Request ids for network calls. All sixteen values shown are distinct, so each can label a
     * different response. A new id needs a value that is not already listed.
     */
    public class WebCallIds {
        public static final int GET_NUTRITIONX_FOOD = 1002;
        public static final int CUSTOM_FOODS = 67;
        public static final int GET_NUTRITIONX_SCANNED_FOOD = 156;
        public static final int SHOPPING_DATA = 70;
        public static final int ADD_PLANNER_MEAL = 1005;
        public static final int DELETE_PLANNER_MEAL = 1006;
        public static final int ADD_PLANNER_MEAL_IX = 1007;
        public static final int MEAL_FAVOURITE = 1008;
        public static final int GET_FAVOURITE_MEALS = 1009;
        public static final int GET_NUTRITION_IX_SERVING = 1012;
        public static final int ADD_CUSTOM_MACROS = 1015;
        public static final int SUGGEST_MEALS = 1019;
        public static final int RESET_PLANNER = 1020;
        public static final int SAVE_THE_DAY = 2018;
        public static final int RESET_PLANNER_PHASE = 2019;
        public static final int NEW_GYM_HYDRATION_REQ = 2020;
    }

    public static class PlannerConstants {
        /**
         * This field is mutable and starts with the same text as PLANNED. Because other code may
         * assign a string built at run time, compare it with equals rather than ==.
         */
        public static String SELECTED_MEAL_TYPE = "Planned";
        public static final String SUGGESTED = "Suggested";
        public static final String PLANNED = "Planned";
    }

    public class StatsConstants {
        /**
         * These two view codes (0 and 1) and the duration codes below are separate sets.
         * THIS_PHASE is also 1, so a stored value only makes sense if you know which set it came
         * from.
         */
        public static final int STATS_MEALS = 0;
        public static final int STATS_HYDRATION = 1;

        public static final int SEVEN_DAYS = -8;
        public static final int THIRTY_DAYS = -31;
        public static final int ALL_TIME = 2;
        public static final int THIS_PHASE = 1;

        public static final int ALL_TIME_TOTAL = 84;
    }

    public static final String ACTION_START = "start_service";

    public class ShoppingListTags {

        public static final String Aisle = "Aisle";
        public static final String Meal = "Meal";
        public static final String Custom = "Custom";
    }

    public static class CoachMark {
        public static final String FOOD_LIBRARY = "FOOD_LIBRARY";
        public static final String COMMUNITY_CUSTOM_FOOD = "COMMUNITY_CUSTOM_FOOD";
        public static final String COMMUNITY_CUTOM_RECIPE = "COMMUNITY_CUTOM_RECIPE";
        public static final String RECIPE_EDIT = "RECIPE_EDIT";

    }

    public class FastFood {
        public static final String MEAL = "meal";
        public static final String BEVERAGE = "beverage";
    }

    /**
     * These numbers 0 to 3 share their names with the ALL, GRABNGO, QUICK_PREP and GOURMET strings
     * in MealsTypes.
     */
    public class GourmetMenu {
        public static final int ALL = 0;
        public static final int GRABNGO = 1;
        public static final int QUICK_PREP = 2;
        public static final int GOURMET = 3;
    }

    public class MealsTypes {

        public static final String ALL = "All";
        public static final String BREAK_FAST = "Breakfast";
        public static final String HIGH_CARB = "High Carb";
        public static final String LOW_CARB = "Low Carb";
        public static final String REWARD = "Reward";
        public static final String RESET = "Reset";
        public static final String GRABNGO = "GRAB N'GO";
        public static final String QUICK_PREP = "QUICK PREP";
        public static final String GOURMET = "GOURMET";
    }

    /**
     * The numbers 0 to 3 share their names with the BREAK_FAST, HIGH_CARB, LOW_CARB and REWARD
     * strings in MealsTypes.
     */
    public class MealsMenu {
        public static final int BREAK_FAST = 0;
        public static final int HIGH_CARB = 1;
        public static final int LOW_CARB = 2;
        public static final int REWARD = 3;
    }

    /**
     * Consecutive tab indices from 0 to 5, with CANCEL_TAB at 0.
     */
    public static class NutritionOptionsConstants {
        public static final int CANCEL_TAB = 0;
        public static final int T_M_TAB = 1;
        public static final int S_F_L_TAB = 2;
        public static final int Q_A_TAB = 3;
        public static final int S_M_TAB = 4;
        public static final int S_D_TAB = 5;
    }

    /**
     * These action strings are separate from ACTION_START above. "start_service" and
     * "test.action.start" are different actions, so a sender and a receiver must use the same
     * constant.
     */
    public static class ACTION {
        public static final String MAIN_ACTION = "test.action.main";
        public static final String START_ACTION = "test.action.start";
        public static final String STOP_ACTION = "test.action.stop";
    }

    public static final int LOSE = 0;
    public static final int GAIN = 1;
    public static final int MAINTAIN = 2;
    public static final int LEAN_SHREDDED = 3;
    /**
     * The annotation has source retention, so it is dropped from the compiled class and only lint
     * checks it.
     */
    @IntDef({LOSE, MAINTAIN, GAIN, LEAN_SHREDDED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface IWantTo {
    }

    /**
     * Starts at -1, which is not one of the four IWantTo codes, so -1 means no body goal has been
     * chosen yet.
     */
    public static int CHECK_BODY_GOAL_SELECTED = -1;

    public static final String COMMAND = "COMMAND";
    public static final String DAY_NUMBER = "DAY_NUMBER";
    public static final String WEEK_NUMBER = "WEEK_NUMBER";
    public static final String USER_ID = "USER_ID";
    public static final String IS_ANY_MEAL_ADDED = "IS_ANY_MEAL_ADDED";
    public static final String SELECTED_DATE = "SELECTED_DATE";
    /**
     * A full action string, unlike the short key names around it. A sender and a receiver match
     * only when both use this exact text.
     */
    public static final String FILTER = "com.JaldaTor.transform905009.fragments.HomeFragment.communication.REQUEST_PROCESSED";
    public static final String DATA = "DATA";
    public static final String DATAMEAL = "DATAMEAL";

    /**
     * Both fields stay at -1 until a day and a week are stored. Readers should treat -1 as not
     * set.
     */
    public static int Day_Number = -1;
    public static int Week_No = -1;
    public static boolean SELECT_UPDATE_GOAL_WEIGHT = false;
    public static boolean SELECT_PROGRAM_GOAL_WEIGHT = false;
    public static boolean SELECT_CUSTOM_ACCELERATOR = false;
    public static boolean SELECT_TRAINER1 = false;
    public static boolean SELECT_TRAINER2 = false;
    public static boolean SELECT_TRAINER3 = false;
    public static boolean SELECT_MEAL_FOOD = false;

    public static boolean LOGOUT_SUCCESSFULLY = false;
    public static boolean CANCEL_WORKOUT = false;
    public static boolean UPDATE_ACCELERATOR = false;
    /**
     * These are mutable starting values and can be replaced while the app runs.
     */
    public static int GET_WORKOUT_VERSION = 332;
    public static int GET_WORKOUT_VERSION1 = 51;
    public static int GET_WORKOUT_VERSION2 = 63;

    public static int GET_RECEIPE_VERSION = 150;
    public static String MealModelData = "MealModelData";

    /**
     * These codes 6447 to 6449 and 6550 are distinct from each other and from the other request
     * codes in this class.
     */
    public static final int GET_RECIPE_RESULT = 6447;
    public static final int GET_UPDATE_MEALS_RESULT = 6448;
    public static final int GET_SAVE_DAY_MEAL_DETAIL = 6449;
    public static final int FROMSAVEDAYMEALDETAILUPDATE = 100001;
    public static final int GET_SAVE_DAY_MEAL_DETAIL_MEAL_MANAGER = 6550;
    /**
     * These key names are non-final, so any assignment elsewhere changes the key for every later
     * user in the process.
     */
    public static String SAVE_DAY_MEAL_ID = "SAVE_DAY_MEAL_ID";
    public static String SAVE_DAY_MEAL_NAME = "SAVE_DAY_MEAL_NAME";
    public static String SAVE_DAY_MEAL_DATA = "SAVE_DAY_MEAL_DATA";

    public static final String UNIQUE_WORKER = "Server_Api";
    public static final long INTERVAL = 55;
    public static final int NOTIFICATION_ID_FOREGROUND_SERVICE = 8466503;
    public static final String NOTIFICATIION_NAV_DATA = "NOTIFICATIION_NAV_DATA";
    public static final String MESSAGE = "Check out the awesome new Transform App!\n\nGoogle Play Store:https://play.google.com/store/apps/details?id=com.JaldaTor.transform905009";
    public static boolean CHECK_REMOVE_PROGRAM = false;

    public static boolean CHECK_SEARCH_PROGRAM = false;
    public static boolean SELECT_NEW_TRANSFORMATION_PROGRAM = false;
    public static final String clear_program = "clear program";
    /**
     * Null until assigned. It holds one UserData object that is shared across screens until it is
     * replaced or the process ends.
     */
    public static UserData tempUserData;
    public static boolean UPDATE_BIRTHDAY = false;
    /**
     * Starts null and holds a completed-workout snapshot that is shared across the app.
     */
    public static CompletedWorkoutDtoToday dayOfProgramCompleted = null;
    public static String PROGRAM_NAME = "";
    public static boolean shouldShowInvitePopup = true;

    public static String OneFilterAtLeast = "Please select at least one filter.";
    public static String HomeShoppingPageLink = "https://www.coaching-site.example/coaching-page/";
    public static String ShoppingBuyNow = "https://shop.example/product/meal-shake/";

    public static int SUCCESS = 1;

    /**
     * Fields in an interface are implicitly public, static and final, so this works as a constant
     * holder.
     */
    public interface CaloriesViewsTypes {
        int ROUND_TYPE_CALORIES = 0;
    }

    public static final String TRAINER_CHRIS_ID = "c5b711bd-02d0-43d0-a9e1-e5ba23a5c0ef";
    public static final String TRAINER_HEIDI_ID = "f61c5e22-0689-41ea-905f-2c47d9f486f8";
    public static final String TRAINER_TERRY_ID = "fd4fe229-fcc0-47ef-b023-e42441a391f2";
    public static final String TRAINER_TOMASSO_ID = "a64eca70-48f6-479f-8cc8-97cd07604581";
    /**
     * The other trainer ids have the 8-4-4-4-12 hex format, but this one is a plain word. It only
     * ever works through exact string equality.
     */
    public static final String TRAINER_BOTH_ID = "both";

    /**
     * Like the four annotations after it, this one lists no allowed values and has only source
     * retention. Lint therefore checks nothing on elements that carry it, and it serves only as a
     * marker in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TrainerIds {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TrainerNames {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MacrosGoalTypes {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MacrosGoalDays {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface StatsDuration {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MealTypes {
    }

    /**
     * Generic bundle keys. Other key groups reuse them, so one string can mean different things on
     * different screens.
     */
    public interface BundleValues {
        String ACCELERATOR_OBJECT = "accelerator_object";
        String DAY = "day";
        String MACRO_OBJECT = "macro_object";
        String NEXT_SET = "next_set";
        String SERIALIZABLE_OBJECT = "serializable_object";
        String TEXT = "text";
        String UNIT = "unit";
        String USER = "user";
        String VALUE = "value";
        String WEEK = "week";
    }

    /**
     * Several of these names resolve to the same string. GENDER, AGE, HEIGHT and WEIGHT are all
     * "value", and DOB, HEIGHT_UNIT and WEIGHT_UNIT are all "unit". Putting two of them into one
     * Bundle overwrites the first. For example, putting HEIGHT and then WEIGHT leaves only the
     * weight under "value".
     */
    public interface INTENT_KEYS {
        String USER_DATA = BundleValues.SERIALIZABLE_OBJECT;
        String IS_ACTIVE = "isActive";
        String GENDER = BundleValues.VALUE;
        String DOB = BundleValues.UNIT;
        String AGE = BundleValues.VALUE;
        String HEIGHT_UNIT = BundleValues.UNIT;
        String HEIGHT = BundleValues.VALUE;
        String WEIGHT_UNIT = BundleValues.UNIT;
        String WEIGHT = BundleValues.VALUE;
    }

    /**
     * Activity request codes. The seven values are distinct, so a result can be matched back to
     * the request that asked for it.
     */
    public interface REQUEST_CODE {
        int HEIGHT = 105;
        int WEIGHT = 106;
        int CHOOSE_GENDER = 107;
        int AGE = 109;
        int BODYGOAL = 1255;
        int TRAINING_STYLE = 1256;
        int IMAGE_PICK_CAMERAR = 12342;
    }

    /**
     * Weekdays numbered from 0 for SUNDAY to 6 for SATURDAY, in declaration order, so getDay()
     * matches ordinal() for every constant.
     */
    public enum Day {
        SUNDAY(0),
        MONDAY(1),
        TUESDAY(2),
        WEDNESDAY(3),
        THURSDAY(4),
        FRIDAY(5),
        SATURDAY(6);

        int day;

        Day(int day) {
            this.day = day;
        }

        /**
         * values() returns a new array on each call, and Arrays.asList wraps it in a fixed-size
         * list. Callers can set elements, but add and remove throw UnsupportedOperationException.
         */
        public static List<Day> getList() {
            return Arrays.asList(values());
        }

        /**
         * Does a linear scan over the seven constants. A value from 0 to 6 returns at once. Any
         * other value, such as -1 or 7, falls back to the weekday worked out from
         * programStartDate.
         */
        public static Day getDay(int value, String programStartDate) {
            for (Day day : getList()) {
                if (day.getDay() == value) {
                    return day;
                }
            }
            return getDefaultDay(programStartDate);
        }

        // Falls back to the weekday derived from the program start date
        private static Day getDefaultDay(String programStartDate) {
            // Calls DateHelper with the pattern "MM/dd/yyyy", so programStartDate must be in that
            // format. The day number DateHelper returns is shifted down by one to fit this enum's
            // 0 to 6 range. For example, a returned 1 gives index 0, which is SUNDAY.
            int dayIndex = DateHelper.getDayOfProgram(programStartDate, "MM/dd/yyyy").getDay() - 1;
            // A shifted index of -1 wraps to 6, which is SATURDAY. The recursive getDay call then
            // resolves the index through the normal scan.
            return getDay(dayIndex < 0 ? 6 : dayIndex, programStartDate);
        }

        public int getDay() {
            return day;
        }

        @Override
        public String toString() {
            // Delegates to Enum.toString, which gives the constant name, for example "MONDAY", not
            // the number.
            return super.toString();
        }
    }

    // HydrationConstants
    public static class HydrationConstants {
        /**
         * The unit tags are 0 for ounces and 1 for litres. PROGRESS is the key under which
         * hydration progress is passed.
         */
        public static final String PROGRESS = "hydrationProgress";
        public static final int TAG_OUNCE = 0;
        public static final int TAG_LITRES = 1;
    }

    public static class Gender {
        public static final String TEXT = "gender";
        public static final String S_MALE = "Male";
        public static final String S_FEMALE = "Female";

        /**
         * Maps a flag to one of exactly two strings: true gives "Male" and false gives "Female".
         * There is no third result.
         */
        public static String getValue(boolean male) {
            if (male) {
                return S_MALE;
            } else {
                return S_FEMALE;
            }
        }
    }

    public static class HomeTabsConstants {
        public static final int TAB_CLOSED = -1;
    }


    public static class NutritionConstants {
        public static final String CLASSIC = "Classic";
        public static final String FIT = "Fit";
        public static final String MUSCLE = "Muscle";
        public static final String KETO = "Keto";
        public static final String EASY = "Easy";
        public static final String TURBO = "Turbo";
        public static final String ULTRA = "Ultra";
        public static final String SLINGSHOT = "Slingshot";
        public static final String EXTREME = "Extreme";
        public static final String CUSTOM = "Custom";

        /**
         * Each of these helpers allocates a new array on every call, so a caller can reorder or
         * overwrite its copy without affecting other callers. The onboarding weight-loss list has
         * seven plans.
         */
        public static String[] getOnBoardingWeightLosePlans() {
            return new String[]{SLINGSHOT, FIT, EASY, CLASSIC, TURBO, ULTRA, KETO};
        }

        public static String[] getOnBoardingMaintainPlans() {
            return new String[]{FIT};
        }

        public static String[] getGainPlans() {
            return new String[]{MUSCLE, SLINGSHOT, FIT};
        }

        /**
         * The same weight-loss plans as the onboarding list, with EXTREME added between EASY and
         * CLASSIC, giving eight entries. CUSTOM is not in any of these lists.
         */
        public static String[] getProgramFragmentWeightLosePlans() {
            return new String[]{SLINGSHOT, FIT, EASY, EXTREME, CLASSIC, TURBO, ULTRA, KETO};
        }

        /**
         * A three-plan subset: FIT, EASY and TURBO, in that order.
         */
        public static String[] getLoseWeightFirstTime() {
            return new String[]{FIT, EASY, TURBO};
        }


        // NutritionCycle
        @IntDef({LOSE, GAIN, MAINTAIN, LEAN_SHREDDED})
        @Retention(RetentionPolicy.SOURCE)
        public @interface NutritionCycle {

        }

    }

    public static class DashboardConstants {
        /**
         * Mutable, and starts at 0, the same number as TODAY, so the initial selection reads as
         * today.
         */
        public static int TYPE_DAY_SELECTED = 0;
        public static final String MEAL = "meal";
        public static final String WORKOUT = "workout";
        public static final int TODAY = 0;
        public static final int YESTERDAY = 1;
    }

    public static class Suggetions {
        public static final String Others = "Others";

        public static final String PRAPARATION = "Preparation";
        /**
         * The stored text is spelled as it stands and differs from the constant name. Any
         * comparison must use this exact string.
         */
        public static final String PROTIONANDMEASUREMENT = "ProtionAndMeasurnment";
        public static final String NUTRIENTS = "Nutrients";
        public static final String MICRO_NUTRIENTS = "MicroNutrients";
        public static final String IMAGE = "Image";
    }

    public static final String DIRECTORY_NAME = "Transform";
    /**
     * Also serves as the default folder name when no stored folder preference exists in
     * getTransformMeals.
     */
    public static final String MEALFILES = "Mealfiles";


    /**
     * Counters start at 0 and live only as long as the process.
     */
    public static int SERVICE_COUNT = 0;
    public static int MEAL_SERVICE_COUNT = 0;

    /***
     * OTHERS CONSTANTS
     **/
    public static class Status {
        /**
         * This is the process-wide status shared by every component. Its values reset only when
         * the process restarts.
         */
        public static boolean APP_IN_FOREGROUD = false;
        public static String FRAGMENT_STATUS = "";
    }

    /**
     * Loads bundled and downloaded JSON data into model objects. The program ids are kept as
     * opaque strings and are compared only for equality.
     */
    public static class Programs {
        public static final String FIRST_STEP_PROGRAM = "f811ff02-c541-4a66-aa05-64bf36d7c028";
        public static final String DANCE_PROGRAM_PHASE_ONE = "186a28b4-6ee8-4425-ba0c-f10027c9edb8";
        public static final String DANCE_PROGRAM_PHASE_TWO = "3f93ce2c-031e-42dd-8ec7-af8894fbe765";
        public static final String YOGA_PROGRAM = "caf048c8-d5af-451f-ae64-7425e7ae7b2a";

        public static final int WEIGHT_LOSS = 0;
        public static final int PHYSIQUE = 1;
        public static final int CROSS_TRAINING = 2;
        public static final int DANCE_TRAINING = 3;
        public static final int YOGA_TRAINING = 4;
        /**
         * Both statics are set when Programs is first used. Every loader then reads with this
         * context and parses with this Gson, instead of creating new ones on each call.
         */
        private static Gson mGson = TransformApp.getGsonBuilder();
        private static Context sContext = TransformApp.getAppContext();

        /**
         * Reads the bundled asset only and parses it as a single NutritionTypeDetail object.
         */
        public static NutritionTypeDetail getNutritionPlansV1() {
            String fileData = Utility.readJSONFromAsset(sContext, "files/nutrition_plans_v1.json");
            Type type = new TypeToken<NutritionTypeDetail>() {
            }.getType();
            return mGson.fromJson(fileData, type);
        }

        public static BodyGoals getBodyGoals() {
            String fileData = Utility.readJSONFromAsset(sContext, "files/body_goals.json");
            return mGson.fromJson(fileData, BodyGoals.class);
        }

        /**
         * Reads a different asset from getBodyGoals but parses it into the same BodyGoals type.
         */
        public static BodyGoals getBodyGoalPlans() {
            String fileData = Utility.readJSONFromAsset(sContext, "files/body_goal_plans.json");
            return mGson.fromJson(fileData, BodyGoals.class);
        }

        public static ProgramTypes getProgramData() {
            String fileData = Utility.readJSONFromAsset(sContext, "files/program.json");
            return mGson.fromJson(fileData, ProgramTypes.class);
        }

        /**
         * Unlike the workout loaders, this one has no bundled fallback. It returns null when no
         * downloaded program.json exists, so callers must handle null before using the list.
         */
        public static List<ProgramDetail> getNewProgramData() {
            String fileData = null;
            if (Utility.isFilePresent(sContext, "program.json")) {
                fileData = Utility.ReadFile(sContext, "program.json");
                Log.e("getWorkoutProgramData", " program if");

            } else {
                return null;
            }
            Type type = new TypeToken<List<ProgramDetail>>() {
            }.getType();
            return mGson.fromJson(fileData, type);
        }

        /**
         * Gson returns null for null or empty JSON text. This loader turns a null result into an
         * empty list, so callers can iterate without a null check. The other asset loaders pass a
         * null result straight back to the caller.
         */
        public static List<Badges> getBadges() {
            Type type = new TypeToken<List<Badges>>() {
            }.getType();
            List<Badges> list = mGson.fromJson(Utility.readJSONFromAsset(sContext, "files/badges.json"), type);
            if (list == null) {
                return new ArrayList<>();
            } else {
                return list;
            }
        }

        public static List<HelpMeDto> getHelpMe() {
            String fileData = Utility.readJSONFromAsset(sContext, "files/help_me.json");
            Type type = new TypeToken<List<HelpMeDto>>() {
            }.getType();
            return mGson.fromJson(fileData, type);
        }

        public static List<Lesson> getLessons() {
            String fileData = Utility.readJSONFromAsset(sContext, "files/life_lessons.json");
            Type type = new TypeToken<List<Lesson>>() {
            }.getType();
            return mGson.fromJson(fileData, type);
        }

        public static List<Lesson> getTips() {
            String fileData = Utility.readJSONFromAsset(sContext, "files/nutrition_tip.json");
            Type type = new TypeToken<List<Lesson>>() {
            }.getType();
            return mGson.fromJson(fileData, type);
        }

        /**
         * Gson builds a HashMap keyed by the top-level names of the JSON object, and each value is
         * parsed as a TroubleShootCycle.
         */
        public static HashMap<String, TroubleShootCycle> getTroubleShootCycles() {
            String fileData = Utility.readJSONFromAsset(sContext, "files/trouble_shooting_details.json");
            Type type = new TypeToken<HashMap<String, TroubleShootCycle>>() {
            }.getType();
            return mGson.fromJson(fileData, type);
        }

        public static List<PhysiqueQuestions> getPhysiqueQuestion() {
            String fileData = Utility.readJSONFromAsset(sContext, "files/physiqueTitleQuestions.json");
            Type type = new TypeToken<List<PhysiqueQuestions>>() {
            }.getType();
            return mGson.fromJson(fileData, type);
        }


        /**
         * Reads the downloaded copy in app storage when it exists and otherwise the bundled asset,
         * so a downloaded file takes precedence. getMovements, getWorkoutProgramData and
         * getUpdateProgramVersion follow the same order with their own file names.
         */
        public static List<WorkoutDetail> getWorkouts() {
            String fileData = null;
            if (Utility.isFilePresent(sContext, "data2workouts.json")) {
                fileData = Utility.ReadFile(sContext, "data2workouts.json");
                Log.e("getWorkoutProgramData", " getWorkouts if");

            } else {
                fileData = Utility.readJSONFromAsset(sContext, "files/data2workouts.json");
            }
            Type type = new TypeToken<List<WorkoutDetail>>() {
            }.getType();
            return mGson.fromJson(fileData, type);
        }

        public static ArrayList<MovementDetail> getMovements() {
            String fileData = null;
            if (Utility.isFilePresent(sContext, "data2movements.json")) {
                fileData = Utility.ReadFile(sContext, "data2movements.json");
                Log.e("getWorkoutProgramData", " getMovements if");

            } else {
                fileData = Utility.readJSONFromAsset(sContext, "files/data2movements.json");
            }
            Type type = new TypeToken<ArrayList<MovementDetail>>() {
            }.getType();
            return mGson.fromJson(fileData, type);
        }

        public static List<ProgramWorkouts> getWorkoutProgramData() {
            String fileData = null;
            if (Utility.isFilePresent(sContext, "data2programs.json")) {
                fileData = Utility.ReadFile(sContext, "data2programs.json");
                Log.e("getWorkoutProgramData", " getWorkoutProgramData if");

            } else {
                fileData = Utility.readJSONFromAsset(sContext, "files/data2programs.json");
            }
            Type type = new TypeToken<List<ProgramWorkouts>>() {
            }.getType();
            return mGson.fromJson(fileData, type);
        }

        /**
         * Reads the bundled asset only, with no downloaded copy.
         */
        public static List<WorkoutIntensity> getIntensityList() {
            String fileData = Utility.readJSONFromAsset(sContext, "files/intensity.json");
            Type type = new TypeToken<List<WorkoutIntensity>>() {
            }.getType();
            return mGson.fromJson(fileData, type);
        }


        /**
         * Returns weekly intro text as a MovementDetail with its title hidden. If the level id
         * cannot be read, the result has the given title and empty content. A null parse result,
         * or a null entry at the requested week, returns null.
         */
        public static MovementDetail getIntroInfo(String programLevelId, String movementTitle, int week) {

            String fileData = null;
            try {
                // Parses the asset as an array and takes its first object. From that object it
                // reads the array stored under programLevelId. A missing key makes getJSONArray
                // throw JSONException, which is caught and leaves fileData null.
                fileData = new JSONArray(Utility.readJSONFromAsset(sContext, "files/weekly_intro_data.json")).getJSONObject(0).getJSONArray(programLevelId).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (fileData == null) {
                MovementDetail model = new MovementDetail(movementTitle, "");
                model.setHasToShowTitle(false);
                return model;
            }
            Type type = new TypeToken<ArrayList<WeekPhysiqueModel>>() {
            }.getType();
            List<WeekPhysiqueModel> weeksInfo = mGson.fromJson(fileData, type);
            if (weeksInfo == null)
                return null;
            // week is used as a zero-based list index, so week 0 reads the first entry. The value
            // must be between 0 and the list size minus 1.
            WeekPhysiqueModel weekInfo = weeksInfo.get(week);
            if (weekInfo == null) return null;
            MovementDetail model = new MovementDetail(movementTitle, weekInfo.getContent());
            model.setHasToShowTitle(false);
            return model;
        }


        public static MovementDetail getFindMyWhy() {
            String fileData = Utility.readJSONFromAsset(sContext, "files/find_my_why.json");
            Type type = new TypeToken<MovementDetail>() {
            }.getType();
            return mGson.fromJson(fileData, type);
        }


        /**
         * Reads the bundled asset only and parses it into one LocalNotificationTypes object.
         */
        public static LocalNotificationTypes getNotificationsContent() {
            String fileData = Utility.readJSONFromAsset(sContext, "files/local_notification_content.json");
            Type type = new TypeToken<LocalNotificationTypes>() {
            }.getType();
            return mGson.fromJson(fileData, type);

        }


        /**
         * Reads the bundled asset only. The result is keyed by the names in the top-level JSON
         * object.
         */
        public static HashMap<String, AcceleratorInfo> getAcceleratorInfo() {
            String fileData = Utility.readJSONFromAsset(sContext, "files/accelerator_info.json");
            Type type = new TypeToken<HashMap<String, AcceleratorInfo>>() {
            }.getType();
            return mGson.fromJson(fileData, type);
        }

        public static ArrayList<WellnessServeyModel> getWellnessServeyListFromJson() {
            String fileData = Utility.readJSONFromAsset(sContext, "files/wellness_survey.json");
            Type type = new TypeToken<ArrayList<WellnessServeyModel>>() {
            }.getType();
            return mGson.fromJson(fileData, type);
        }

        /**
         * Reads the bundled asset only and returns whatever Gson produces for it, including null.
         */
        public static ArrayList<LanguageModel> getLanguageListFromJson() {
            String fileData = Utility.readJSONFromAsset(sContext, "files/languages.json");
            Type type = new TypeToken<ArrayList<LanguageModel>>() {
            }.getType();

            return mGson.fromJson(fileData, type);
        }

        public static VersionNumber getUpdateProgramVersion() {
            String fileData = null;
            if (Utility.isFilePresent(sContext, "program_version.json")) {
                fileData = Utility.ReadFile(sContext, "program_version.json");
            } else {
                fileData = Utility.readJSONFromAsset(sContext, "files/program_version.json");
            }
            Type type = new TypeToken<VersionNumber>() {
            }.getType();
            return mGson.fromJson(fileData, type);
        }
    }

    /**
     * This Gson has default settings. It is separate from the instance Programs gets from
     * TransformApp.
     */
    public static class Meals {
        static Gson gson = new Gson();
        private static int DEFAULT_MIN_RANGE = 250;
        private static int DEFAULT_50_MAX_RANGE = 650;
        private static int DEFAULT_100_MAX_RANGE = 1000;

        /**
         * Maps any number onto an existing file number. Values up to 250 become 250. Values up to
         * 650 round down to a multiple of 50, so 420 becomes 400. Values above 1000 become 1000.
         * The rest round down to a multiple of 100, so 780 becomes 700 and 651 becomes 600.
         */
        private static int getRequiredFileNumber(int jsonFileNumber) {
            if (jsonFileNumber <= DEFAULT_MIN_RANGE)
                return DEFAULT_MIN_RANGE;
            if (jsonFileNumber <= DEFAULT_50_MAX_RANGE)
                return (jsonFileNumber / 50) * 50;
            if (jsonFileNumber > DEFAULT_100_MAX_RANGE)
                return DEFAULT_100_MAX_RANGE;
            return (jsonFileNumber / 100) * 100;
        }


        /**
         * Parses meals.N.json, with N taken from getRequiredFileNumber. The method first tries the
         * folder named in preferences, then falls back to the bundled asset when the file is
         * missing, reads as null, or anything in the try block throws.
         */
        public static List<MealsModels> getTransformMeals(int jsonFileNumber) {

            try {
                // The folder name comes from preferences and defaults to MEALFILES when nothing is
                // stored.
                String s = PreferenceConnector.readString("GET_MEAL_FOOD", Constants.MEALFILES, TransformApp.getAppContext());
                Log.e("getTransformMeals", " files/meals." + Meals.getRequiredFileNumber(jsonFileNumber) + ".json " + jsonFileNumber);
                if (Utility.checkFileExistOrNot(WorkoutDetail.Helper.sContext, s, "meals." + Meals.getRequiredFileNumber(jsonFileNumber) + ".json")) {
                    String mealsFile = Utility.ReadFileFromFolder(WorkoutDetail.Helper.sContext, s, "meals." + Meals.getRequiredFileNumber(jsonFileNumber) + ".json");
                    // The file can exist but still read as null. In that case the bundled asset
                    // with the same number is used.
                    if (mealsFile == null) {
                        String fileData = Utility.readJSONFromAsset(TransformApp.getAppContext(), "files/meals." + Meals.getRequiredFileNumber(jsonFileNumber) + ".json");
                        Type type = new TypeToken<ArrayList<MealsModels>>() {
                        }.getType();
                        return gson.fromJson(fileData, type);

                    } else {
                        Type type = new TypeToken<ArrayList<MealsModels>>() {
                        }.getType();
                        return gson.fromJson(mealsFile, type);
                    }
                } else {
                    String fileData = Utility.readJSONFromAsset(TransformApp.getAppContext(), "files/meals." + Meals.getRequiredFileNumber(jsonFileNumber) + ".json");
                    Type type = new TypeToken<ArrayList<MealsModels>>() {
                    }.getType();
                    return gson.fromJson(fileData, type);
                }
            } catch (Exception ex) {
                Log.e("fromJson", ex.getMessage() + "");
                String fileData = Utility.readJSONFromAsset(TransformApp.getAppContext(), "files/meals." + Meals.getRequiredFileNumber(jsonFileNumber) + ".json");
                Type type = new TypeToken<ArrayList<MealsModels>>() {
                }.getType();
                return gson.fromJson(fileData, type);
            }


        }

        /**
         * Reads only the bundled asset and ignores any downloaded meal files. It returns null
         * instead of throwing when reading or parsing fails.
         */
        public static List<MealsModels> getTransformMealsIfNull(int jsonFileNumber) {
            try {
                String fileData = Utility.readJSONFromAsset(TransformApp.getAppContext(), "files/meals." + Meals.getRequiredFileNumber(jsonFileNumber) + ".json");
                Type type = new TypeToken<ArrayList<MealsModels>>() {
                }.getType();
                return gson.fromJson(fileData, type);
            } catch (Exception ex) {
                Log.e("fromJson", ex.getMessage() + "");
                return null;
            }


        }
    }

}
