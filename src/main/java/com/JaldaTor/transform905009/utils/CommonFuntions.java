/*
 * Static helpers for workout and food screens: lenient number parsing, turning a workout section's
 * timer type, rounds and a movement into display text for the measure to do or already done,
 * formatting a countdown label, and building image file paths under a Context's private files
 * directory. The public getMeasureValue chooses a case by timer type, then falls back to per-round
 * rep counts, then to the movement's or first round's measure, with getTimeValue and getMeasure
 * doing the final text. The directory constants are computed once when the class loads, from
 * string resources of the TransformApp instance, so that instance must exist before this class is
 * first touched. Some image helpers create their directory; others only return the path.
 */
package com.JaldaTor.transform905009.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.model.workouts.MovementDetail;
import com.JaldaTor.transform905009.model.workouts.WorkoutRound;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;

import java.io.File;
import java.util.ArrayList;

public class CommonFuntions {

    public static final String TAG = "CommonFuntions";
    /**
     * These resource strings are read at class initialisation, and the three *_DIR paths below
     * concatenate them into the form /<app name>/<app name> media/<app name>/<folder resource>;
     * callers always append such a path to getFilesDir().
     */
    static String appName = TransformApp.getInstance().getString(R.string.app_name);
    static String SDCARD_DIRECTORY = "/" + appName;
    static String CUSTOM_FOOD = "/" + TransformApp.getInstance().getString(R.string.customfoods);
    static String SUGGESTED_FOOD = "/" + TransformApp.getInstance().getString(R.string.suggested);
    static String RECIPE_IMAGE= "/" + TransformApp.getInstance().getString(R.string.userRecipe);
    static String TRANSFORM_CUSTOMFOOD_DIR = SDCARD_DIRECTORY + "/" + appName+" media/" + appName + CUSTOM_FOOD;
    static String TRANSFORM_SUGGESTED_DIR = SDCARD_DIRECTORY + "/" + appName + " media/" + appName + SUGGESTED_FOOD;
    static String RECIPE_IMAGE_DIR = SDCARD_DIRECTORY + "/" + appName +" media/" + appName + RECIPE_IMAGE;
    /**
     * Parses loosely, in three passes: as written, then with commas as decimal points, then digits
     * and decimal points only. Empty or unparseable input gives 0. Example: "1,5" gives 1.5, while "12 kg" gives
     * 12.0.
     */
    public static float convertStringToFloat(String fromString) {
        float floatValue;
        if (TextUtils.isEmpty(fromString)) {
            return 0;
        }
        try {
            floatValue = Float.parseFloat(fromString);
        } catch (NumberFormatException e) {
            try {
                fromString = fromString.replaceAll(",", ".").trim();
                floatValue = Float.parseFloat(fromString);
            } catch (NumberFormatException e1) {
                // Dropping everything except digits and the decimal point keeps "1.5 kg" as 1.5.
                String newString = fromString.replaceAll("[^\\d.]", "").trim();
                try {
                    return  Float.parseFloat(newString.trim());
                } catch (NumberFormatException e2) {
                    AppLogger.Logger.error(TAG, "Convert To Float");
                    return 0;
                }
            }
        }
        return floatValue;
    }

    /**
     * Returns true as soon as any non-null entry differs, ignoring case, from the first entry; an
     * empty list, a null first entry or all-equal entries give false. Example: ["10","10","12"]
     * gives true, ["10","10"] gives false.
     */
    public static boolean repsVary(ArrayList<String> reps) {
        for (int i = 0; i < reps.size(); i++) {
            if (reps.get(0) != null && reps.get(i) != null && !reps.get(i).equalsIgnoreCase(reps.get(0))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the total done for a section: STEP sums the round defaults, RTF multiplies the round
     * count by the per-round value, and a null or any other timer type gives an empty string.
     */
    public static String getCompletedMeasureValue(WorkoutSection workoutSection, MovementDetail movementDetail) {

        if (workoutSection.getTimerType() != null) {
            switch (workoutSection.getTimerType()) {
                case STEP:
                    return getStepValue(workoutSection);
                case RTF:
                    int sectionRepeatCount = 1;
                    int movementCompleted = 0;
                    if (workoutSection.hasWorkoutRound()) {
                        sectionRepeatCount = workoutSection.getWorkoutRounds().size();
                    }
                    if (movementDetail.getMeasureValue() != null && !movementDetail.getMeasureValue().isEmpty()) {
                        try {
                            // The float is truncated by the cast, so "10.7" counts as 10;
                            // unparseable text becomes 0 inside convertStringToFloat.
                            movementCompleted = (int) CommonFuntions.convertStringToFloat(movementDetail.getMeasureValue());
                        } catch (NumberFormatException e) {
                        }
                        // Example: 3 rounds and a measure value of "10" give "30"; a section
                        // without rounds counts as one round.
                        return String.valueOf(sectionRepeatCount * movementCompleted);
                    } else {
                        // Without a measure value on the movement, the first round's integer
                        // default is multiplied by the round count instead.
                        return  String.valueOf(sectionRepeatCount * workoutSection.getFirstRound().getIntegerDefaultMeasureValue());
                    }
            }
        }


        return "";
    }

    /**
     * Sums each round's default measure value as an integer; a section without rounds gives "0",
     * and a non-integer value such as "1.5" makes Integer.parseInt throw NumberFormatException.
     * Example: defaults "5" and "10" give "15".
     */
    private static String getStepValue(WorkoutSection workoutSection){
        int count = 0;
        if(workoutSection.hasWorkoutRound()){
            for(WorkoutRound workoutRound :workoutSection.getWorkoutRounds()){
                    count = count+ Integer.parseInt(workoutRound.getDefaultMeasureValue());
            }
        }
        return  String.valueOf(count);
    }


    /**
     * Gives the text shown for one movement in a given round; workoutRound is a zero-based round
     * index used only by the fallback overload.
     */
    public static String getMeasureValue(WorkoutSection workoutSection, MovementDetail movementDetail, int workoutRound) {
        // Collected before the switch but read only by the fallback at the end, which is reached
        // when the timer type is null or not one of the listed cases.
        ArrayList<String> repCount = new ArrayList<>();
        for (WorkoutRound workoutRoundData : workoutSection.getWorkoutRounds()) {
            repCount.add(workoutRoundData.getDefaultMeasureValue());
        }
        if (workoutSection.getTimerType() != null) {
            switch (workoutSection.getTimerType()) {
                case STEP:
                case AM_RAP:
                case CHIPPER:
                case RTF:
                case E_MOM:
                case STEP_UP:
                case STEP_DOWN:
                    // These two titles skip the round default and always show their own measure;
                    // for other movements the first round's default is preferred when it yields
                    // text.
                    if(!"Run".equalsIgnoreCase(movementDetail.getTitle()) && !"Jumping Jacks".equalsIgnoreCase(movementDetail.getTitle())){
                        if (getDefaultMeasureValue(workoutSection.getFirstRound()) != null) {
                            return getDefaultMeasureValue(workoutSection.getFirstRound());
                        } else {
                            return getMeasureValue(movementDetail);
                        }
                    }else {
                        return getMeasureValue(movementDetail);
                    }

                case WARM_UPS:
                    int roundData = 1;
                    if (workoutSection.hasWorkoutRound() && workoutSection.getFirstRound().hasMovements()) {
                        roundData = workoutSection.getFirstRound().getMovementDetails().size();
                    }
                    // The section's timer time is split evenly over the first round's movements.
                    // Example: 120 and 4 movements give 30, shown as "30 Second".
                    return getTimeValue(workoutSection.getTimerTime() / roundData);
                case COUNT_DOWN:
                    if(workoutSection.getTimerTimeType()!=null && workoutSection.getTimerTimeType().equalsIgnoreCase("minutes")){
                        // Only the first movement of the first round is consulted; its value must
                        // parse as an integer, otherwise NumberFormatException is thrown. Example:
                        // "20" gives "20 Minutes".
                        if(workoutSection.getWorkoutRounds().get(0).getMovementDetails().get(0).getMeasureValue()!=null){
                            int movementrounds = Integer.parseInt(workoutSection.getWorkoutRounds().get(0).getMovementDetails().get(0).getMeasureValue());
                            String measuresAMRAP = getTimeValueMintues(movementrounds);
                            return measuresAMRAP;
                        }else {
                            String measuresAMRAP = getTimeValueMintues(workoutSection.getTimerTime());
                            return measuresAMRAP;
                        }

                    }else {
                        // Without a "minutes" timer time type, the timer time is treated as
                        // seconds, so 90 gives "1 Minute".
                        String measuresAMRAP = getTimeValue(workoutSection.getTimerTime());
                        return measuresAMRAP;
                    }
            }
        }
        return  getMeasureValue(repCount, workoutSection.getFirstRound(), movementDetail, workoutRound);
    }

    /**
     * Chooses, in order: a "MAX" measure value as is, a shared rep count, the rep count of the
     * given round, then the movement's measure; the switch matches measure names case-sensitively,
     * unlike the helpers below.
     */
    private static String getMeasureValue(ArrayList<String> repCount, WorkoutRound defaultMeasureValues, MovementDetail movementDetail, int workoutRound) {


        if ("MAX".equalsIgnoreCase(movementDetail.getMeasureValue())) {
            return movementDetail.getMeasureValue();
        } else {
            if (repCount.size() > 0 && repCount.get(0) != null) {
                // When every round has the same rep count, that count is shown whatever round
                // index was passed.
                if (!repsVary(repCount)) {
                    return repCount.get(0);
                } else {
                    // With varying counts, an index outside the list skips every branch and the
                    // method returns null.
                    if (workoutRound >= 0 && repCount.size() > workoutRound) {
                        return repCount.get(workoutRound);
                    }
                }
            } else {
                if (movementDetail.getMeasure() == null) {
                    // No measure on the movement: fall back to the round's default measure
                    return getDefaultMeasureValue(defaultMeasureValues);
                } else {
                    switch (movementDetail.getMeasure()) {
                        case "meter":
                        case "yard":
                            return movementDetail.getMeasureValue() + " " + movementDetail.getMeasure();
                        case "reps":
                            return movementDetail.getMeasureValue();
                        case "time":
                            // Example: "45" gives "45 second", while "150" gives "2 minute"
                            // because integer division drops the 30 seconds.
                            if (Integer.parseInt(movementDetail.getMeasureValue()) < 60) {
                                return movementDetail.getMeasureValue() + " second";
                            } else {
                                int minValue = Integer.parseInt(movementDetail.getMeasureValue()) / 60;
                                return minValue + " minute";
                            }
                    }
                }
            }
        }
        // Also reached for any measure name not in the switch, such as "mile".
        return null;
    }

    /**
     * Formats the first round's default as value plus unit, or as a time for "time"; a null round,
     * a null measure or any other measure gives null. For "pace" and "reps" getMeasure returns "",
     * so "12" with "reps" becomes "12 " with a trailing space.
     */
    private static String getDefaultMeasureValue(WorkoutRound defaultMeasureValues) {
        if (defaultMeasureValues != null && defaultMeasureValues.getDefaultMeasure() != null) {
            String defaultMeasure = defaultMeasureValues.getDefaultMeasure();
            if ("meter".equalsIgnoreCase(defaultMeasure) || "mile".equalsIgnoreCase(defaultMeasure) ||
                    "pace".equalsIgnoreCase(defaultMeasure) || "reps".equalsIgnoreCase(defaultMeasure) ||
                    "yard".equalsIgnoreCase(defaultMeasure)) {
                return defaultMeasureValues.getDefaultMeasureValue() + " " + getMeasure(defaultMeasure);
            } else if ("time".equalsIgnoreCase(defaultMeasure)) {
                return getTimeValue(defaultMeasureValues.getIntegerDefaultMeasureValue());
            }
        }
        return null;
    }

    /**
     * Same formatting as getDefaultMeasureValue, but from the movement's own measure; a null
     * measure matches no branch and gives null.
     */
    private static String getMeasureValue(MovementDetail movementDetail) {
        String measure = movementDetail.getMeasure();
        if ("meter".equalsIgnoreCase(measure) || "mile".equalsIgnoreCase(measure) || "pace".equalsIgnoreCase(measure) ||
                "reps".equalsIgnoreCase(measure) || "yard".equalsIgnoreCase(measure)) {
            return movementDetail.getMeasureValue() + " " + getMeasure(measure);
        } else if ("time".equalsIgnoreCase(measure)) {
            return getTimeValue(movementDetail.getIntMeasureValue());
        }
        return null;
    }

    /**
     * Treats the value as seconds: 0 gives "", 45 gives "45 Second", 90 gives "1 Minute" since the
     * remainder is dropped.
     */
    private static String getTimeValue(int defaultMeasureValue) {
        String measures;
        if (defaultMeasureValue != 0) {
            if (defaultMeasureValue < 60) {
                measures = defaultMeasureValue + " Second";
            } else {
                measures = String.valueOf(defaultMeasureValue / 60) + " Minute";
            }
            return measures;
        } else {
            return "";
        }
    }
    /**
     * Values below 60 are labelled as minutes as given, and values of 60 or more are divided by
     * 60: 20 gives "20 Minutes", 120 gives "2 Minute", and 0 gives "".
     */
    private static String getTimeValueMintues(int defaultMeasureValue) {
        String measures;
        if (defaultMeasureValue != 0) {
            if (defaultMeasureValue < 60) {
                measures = defaultMeasureValue + " Minutes";
            } else {
                measures = String.valueOf(defaultMeasureValue / 60) + " Minute";
            }
            return measures;
        } else {
            return "";
        }
    }

    /**
     * Only meter, mile and yard have a display label; every other name gives an empty string.
     */
    private static String getMeasure(String defaultMeasure) {
        if ("meter".equalsIgnoreCase(defaultMeasure)) {
            return "Meter";
        } else if ("mile".equalsIgnoreCase(defaultMeasure)) {
            return "Mile";
        } else if ("yard".equalsIgnoreCase(defaultMeasure)) {
            return "Yard";
        } else {
            return "";
        }
    }

    /**
     * Shows whole minutes and seconds as "mm:ss" and returns the same total in seconds, dropping
     * the part below one second. Example: 125500 ms gives "02:05" and returns 125; minutes are not
     * wrapped into hours, so 3600000 ms shows "60:00".
     */
    public static long showDecrementTimeOnCounterForAmrap(long remainingTimeInMilli, TextView tvExerciseTimer) {
        long remainingSeconds = (remainingTimeInMilli / 1000) % 60;
        long minutes = ((remainingTimeInMilli / 1000) - remainingSeconds) / 60;
        tvExerciseTimer.setText(String.format("%02d", minutes) + ":" + String.format("%02d", remainingSeconds));
        return (minutes * 60) + remainingSeconds;
    }

    /**
     * Appends a timestamp to the second and ".jpg" to the prefix, or to "IMG_" if the prefix is
     * null or empty, so two calls with the same prefix within one second return the same name.
     */
    public static String getUniqueName(String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            fileName = "IMG_";
        }
        fileName += DateHelper.getCurrentDate("yyyyMMdd_HHmmss")+".jpg";
        return fileName;
    }

    public static final File getFileWithUniqueName(String name,Context context) {
        if (name == null || name.isEmpty()) {
            name = "IMG_";
        }
        File myDir = new File(context.getFilesDir() + File.separator + getUniqueName(name));
        return myDir;
    }

    /**
     * The name is fixed, so every call points to the same file and a newly saved picture replaces
     * the old one.
     */
    public static File getUserProfilePic(Context context) {
        File myDir = new File(context.getFilesDir() + File.separator + "userImage.jpg");
        return myDir;
    }

    /**
     * Gives "journal_image" followed by the timestamp and ".jpg" directly in the files directory.
     */
    public static File getJournalPic(Context context) {
        return getFileWithUniqueName("journal_image",context);
    }

    /**
     * Creates the custom food folder on first use, ignoring whether mkdirs succeeds, and returns a
     * ".png" path inside it without creating the file.
     */
    public static File getCustomFoodsPic(String imageName,Context context) {
        File genuineFileDir = new File(context.getFilesDir() + TRANSFORM_CUSTOMFOOD_DIR);
        if (!genuineFileDir.exists()) {
            genuineFileDir.mkdirs();
        }
        return new File(genuineFileDir.getAbsoluteFile() + "/" + imageName + ".png");
    }

    public static File getSuggestedFoodsPic(String suggestedFoodID,Context context) {
        File genuineFileDir = new File(context.getFilesDir() + TRANSFORM_SUGGESTED_DIR);
        if (!genuineFileDir.exists()) {
            genuineFileDir.mkdirs();
        }
        return new File(genuineFileDir.getAbsoluteFile() + "/" + suggestedFoodID + ".png");
    }

    public static File getCustomRecipeFoodsPic(String imageName, Context context) {
        File genuineFileDir = new File(context.getFilesDir() + RECIPE_IMAGE_DIR);
        if (!genuineFileDir.exists()) {
            genuineFileDir.mkdirs();
        }
        return new File(genuineFileDir.getAbsoluteFile() + "/" + imageName + ".png");
    }


    /**
     * Unlike getCustomFoodsPic, this and the two methods below return the folder without creating
     * it, so it may not exist yet.
     */
    public static File getCustomFoodDir(Context context) {
        File genuineFileDir = new File(context.getFilesDir() + TRANSFORM_CUSTOMFOOD_DIR);
        return genuineFileDir;
    }

    public static File getCustomRecipeDir(Context context) {
        File genuineRecipeFileDir = new File(context.getFilesDir() + RECIPE_IMAGE_DIR);
        return genuineRecipeFileDir;
    }


    public static File getSuggestedRecipeDir(Context context) {
        File genuineFileDir = new File(context.getFilesDir() + TRANSFORM_SUGGESTED_DIR);
        return genuineFileDir;
    }


    /**
     * Builds the same path as getCustomRecipeFoodsPic, as a string, without creating the folder.
     */
    public static String getRecipeFoodImagePath(String recipeId, Context context) {
        return context.getFilesDir() + RECIPE_IMAGE_DIR + "/" + recipeId + ".png";
    }

    /**
     * Deletes depth-first: children go before their directory, and the first failure stops the
     * walk, leaving what was already deleted gone. A null listing gives false; a plain file is
     * deleted directly, and a path that does not exist gives false from delete.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children == null) {
                return false;
            }
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // The directory is now empty so delete it
        return dir.delete();
    }

}
