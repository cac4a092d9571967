/*
 * Builds every backend, storage and media address from a few host strings, each chosen once
 * through host(), with fixed paths appended. The nested classes group these by area into constants
 * and small string builders. The constants are computed when each class is first loaded, so the
 * server base must be set before any of these classes is first used.
 */
package com.JaldaTor.transform905009.webservice;

import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;

/**
 * The addresses of the app's backend tables, stored images and media. The hosts are the
 * backend's; when the server setting is set (TransformApp.getServerBase()) it replaces every host,
 * the paths stay.
 */
public class ServerUrls {

    private static String host(String placeholder) {
        // A null base keeps the built-in host; any other value replaces it.
        String base = TransformApp.getServerBase();
        return base != null ? base : placeholder;
    }

    /**
     * The shared prefix of every table address in ProgramInfo, UserProfile and Nutrition.
     */
    private static final String API = host("https://api.transform.example") + "/prod";

    /**
     * Relative path of a user's profile image: the same key the user's own upload is stored under.
     */
    public static String getAnotherUserProfileImage(String userId) {
        // Returns only the storage key, not a full address. getProfileImageUrl adds the bucket
        // address to the same key.
        return Aws.getUserProfileImageS3key(userId);
    }

    /**
     * A fast-food restaurant's image by its name in fastfoods.json.
     */
    public static String getFastFoodImageUrl(String image) {
        // The name is appended as given, so it must carry its own extension.
        return host("https://cdn.example") + "/img/" + image;
    }

    public static class ProgramInfo {
        public static final String USER_PROGRAM_SESSION = API + "/user_program_session";
        public static final String USER_PROGRAM_DAY_DETAIL = API + "/user_program_day_detail";
        public static final String USER_PROGRAM_WORKOUT_SECTIONS_DETAIL = API + "/user_program_workout_sections_detail";
        public static final String CHECK_PROMO_CODE = API + "/user_promo_codes";
        public static final String CHECK_DOMAIN = API + "/corporate_domains";
        public static final String CHECK_FOR_CORPORATE_USER = API + "/corporate_users";
        // Purchases are saved to and checked in the one payments table.
        public static final String SAVE_IN_APP_PURCHASE = API + "/user_payments";
        public static final String CHECK_DIRECT_PAYMENT = API + "/user_payments";
    }

    public static class UserProfile {
        public static final String FAVORITES_LESSONS = API + "/favorites_lessons";
        public static final String USER_BADGES = API + "/user_badges";
        public static final String USER_JOURNALS = API + "/user_journals";
    }

    /**
     * The nutrition tables. The ones read as URL + user id end with the udid parameter.
     */
    public static class Nutrition {
        public static final String ADD_PLANNER_MEAL = API + "/nutrition_day_meal_planner";
        public static final String CREATE_CUSTOM_FOOD = API + "/nutrition_custom_foods";
        public static final String GET_MEALS_CUSTOM = API + "/nutrition_custom_foods?udid=";
        public static final String NUTRITION_USER_RECIPES = API + "/nutrition_user_recipes";
        public static final String SAVE_SINGLE_MEAL = API + "/nutrition_save_single_meals";
        public static final String SAVE_DAY_MEAL = API + "/nutrition_save_day_meals";
        public static final String MEAL_FAVOURITE = API + "/nutrition_user_favorite_meals";
        /**
         * The same table as MEAL_FAVOURITE; saving and reading favourites use one address.
         */
        public static final String GET_MEAL_FAVOURITE = API + "/nutrition_user_favorite_meals";
        public static final String CREATE_SHOPPING_LIST = API + "/nutrition_shopping_list";
        public static final String GET_SHOPPING_DATA = API + "/nutrition_shopping_list?udid=";
        public static final String SAVE_HYDRATION_DATA = API + "/nutrition_hydration_data";
        public static final String GET_HYDRATION_DATA = API + "/nutrition_hydration_data?udid=";
        public static final String USER_NOTIFICATIONS = API + "/nutrition_notification_settings";
        public static final String WELLNESS_SURVEY = API + "/nutrition_wellness_survey";
    }

    /**
     * The S3 bucket of the users' uploads (profile images, selfies, journal, custom food and recipe
     * images): the keys they are stored under and their public addresses.
     */
    public static class Aws {
        /**
         * This bucket name is also part of BUCKET_URL, so every public address below points into
         * this bucket.
         */
        public static final String S3_BUCKET_NAME = "transform-appusers";

        /**
         * The address is host, then bucket, then key: key profile_images/u1.jpg gives the host
         * followed by /transform-appusers/profile_images/u1.jpg.
         */
        private static final String BUCKET_URL = host("https://storage.transform.example") + "/" + S3_BUCKET_NAME + "/";
        private static final String CUSTOM_FOODS_FOLDER = "custom_foods/";
        private static final String RECIPES_FOLDER = "recipes/";

        /**
         * Base addresses for names made by getCustomFoodImageKey and the two-argument
         * getRecipeImageS3key. The one-argument key methods give the storage keys under the same
         * folders.
         */
        public static final String CUSTOM_FOODS_BASE_URL = BUCKET_URL + CUSTOM_FOODS_FOLDER;
        public static final String CUSTOM_RECIPE_BASE_URL = BUCKET_URL + RECIPES_FOLDER;

        private static final String BADGES_URL = host("https://badges.example") + "/img/";

        /**
         * The keys the server handed out (saved by the app in preferences).
         */
        public static AWSCredentials getBasicCredentials() {
            // Read from preferences on every call, so newly saved keys apply on the next call.
            return new BasicAWSCredentials(
                    PreferenceConnector.readString(PreferenceConnector.KEY_ACCESS, "", TransformApp.getAppContext()),
                    PreferenceConnector.readString(PreferenceConnector.KEY_SECRATE, "", TransformApp.getAppContext()));
        }

        public static String getAwsBucketImageUrl(String key) {
            return BUCKET_URL + key;
        }

        public static String getUserProfileImageS3key(String userId) {
            // One fixed key per user, so a new upload replaces the old image at the same address.
            return "profile_images/" + userId + ".jpg";
        }

        public static String getProfileImageUrl(String userId) {
            return getAwsBucketImageUrl(getUserProfileImageS3key(userId));
        }

        /**
         * A new key on each call, so no journal image replaces another.
         */
        public static String getJournalImageS3key(String userId) {
            // User u1 at millisecond 1234 gives journals/u1_1234.jpg.
            return "journals/" + userId + "_" + System.currentTimeMillis() + ".jpg";
        }

        /**
         * The name must already include the journals/ folder, as the keys from
         * getJournalImageS3key do; it is only appended to the bucket address.
         */
        public static String getJournalsImageUrl(String imageName) {
            return getAwsBucketImageUrl(imageName);
        }

        public static String getWorkoutAwsS3Key(String userId, String programUid, int week, int day, String fileName) {
            // Week 2, day 3 and file a.mp4 give workouts/<user>/<program>/2_3_a.mp4.
            return "workouts/" + userId + "/" + programUid + "/" + week + "_" + day + "_" + fileName;
        }

        /**
         * The image name of a custom food, stored with the food; its image is at
         * CUSTOM_FOODS_BASE_URL + name.
         */
        public static String getCustomFoodImageKey(String userId, String imgPath) {
            // No folder is added here. getCustomImageS3key adds custom_foods/ to this name for the
            // storage key.
            return userId + "_" + imgPath + ".jpg";
        }

        public static String getCustomImageS3key(String imageName) {
            return CUSTOM_FOODS_FOLDER + imageName;
        }

        /**
         * The image name of a recipe, stored with the recipe; its image is at
         * CUSTOM_RECIPE_BASE_URL + name.
         */
        public static String getRecipeImageS3key(String userId, String imgPath) {
            // The same pattern as the custom food name. The overload with one argument adds
            // recipes/ to build the storage key.
            return userId + "_" + imgPath + ".jpg";
        }

        public static String getRecipeImageS3key(String imageName) {
            return RECIPES_FOLDER + imageName;
        }

        /**
         * The thumb value is appended as given, so it carries its own extension.
         */
        public static String getBadgeImage(String thumbUrl) {
            return BADGES_URL + thumbUrl;
        }

        public static String getCongratulationBadges(int subCategoryType) {
            // subCategoryType 3 gives congratulations_3.png under the badge image path.
            return BADGES_URL + "congratulations_" + subCategoryType + ".png";
        }
    }

    /**
     * Meal and workout images and videos by id (the ids carry no extension).
     */
    public static class CloudUrls {
        private static final String CLOUD = host("https://cloud.transform.example");

        public static String getCloudSmallImageUrl(String id) {
            // The small and large images differ only by folder, and both add .jpg to the id.
            return CLOUD + "/images/small/" + id + ".jpg";
        }

        public static String getCloudLargeImageUrl2(String id) {
            return CLOUD + "/images/large/" + id + ".jpg";
        }

        public static String getVideoUrl(String id) {
            return CLOUD + "/videos/" + id + ".mp4";
        }

        public static String getCompletedScreenVideo() {
            // A fixed clip name under the same videos path that getVideoUrl uses.
            return getVideoUrl("completed_screen");
        }

        public static String getProgressVideo() {
            return getVideoUrl("weekly_progress");
        }
    }

    /**
     * Lesson, tutorial and accelerator media, and the gym logos.
     */
    public static class S3LiveUrls {
        private static final String LIVE = host("https://live.transform.example");

        public static String getLiveGetVideoUrl(String name) {
            return LIVE + "/videos/" + name + ".mp4";
        }

        public static String getLiveLargeImageUrl(String name) {
            return LIVE + "/images/" + name + ".jpg";
        }

        public static String getDefaultAcceleratorVideoUrl() {
            return getLiveGetVideoUrl("default_accelerator");
        }

        public static String getGymLogoImageUrl(String companyId) {
            // Each company's logo is a PNG named by its id.
            return LIVE + "/gym_logos/" + companyId + ".png";
        }
    }
}
