/*
 * Converts workout metrics between Gson JSON trees and model objects, and builds default metric
 * sets for a section from its timer time, round count or movements. The static Helper takes the
 * application context and the app's Gson when the class is first initialized, so TransformApp must
 * be ready before first use. Per-day metrics are held in one JSON object keyed by list position
 * ("0", "1", ...). getJsonElementMetrics(List) writes that shape, and the
 * getWorkoutMetricAsPerSection methods read it back onto sections in the same order. The OneDay
 * variant also stores the updated sections in the shared Constants.dayOfProgramCompleted state.
 */
package com.JaldaTor.transform905009.model.workouts;

import android.content.Context;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.model.BaseModel;
import com.JaldaTor.transform905009.model.dto.WeeklyData;
import com.JaldaTor.transform905009.utils.Constants;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no members beyond BaseModel; all behaviour is in the static Helper.
 */
public class WorkoutMetric extends BaseModel {



    public static class Helper{
        private static final Context mContext;
        private static final Gson mGson;

        static {
            // Runs once on first use of Helper; if TransformApp.getInstance() fails here, class
            // initialization fails and Helper cannot be used.
            mContext = TransformApp.getInstance().getApplicationContext();
            mGson = TransformApp.getGsonBuilder();
        }

        public static WeeklyBodyMetrics getBodyMetrics(JsonElement bodyMetrics){
            // Null input yields an empty WeeklyBodyMetrics, while getDailyWorkoutMetrics returns
            // null for null input.
            if(bodyMetrics == null)return new WeeklyBodyMetrics();
            return mGson.fromJson(bodyMetrics,new TypeToken<WeeklyBodyMetrics>(){}.getType());
        }

        public static DailyWorkoutMetrics getDailyWorkoutMetrics(JsonElement workoutMetrics){
            // Returns null both for null input and when Gson fails; the exception is only printed.
            if(workoutMetrics == null) return null;
            DailyWorkoutMetrics dailyWorkoutMetrics = null;
            try{
                dailyWorkoutMetrics = mGson.fromJson(workoutMetrics,new TypeToken<DailyWorkoutMetrics>(){}.getType());
            }catch (Exception e){
                e.printStackTrace();
            }
            return dailyWorkoutMetrics;
        }

        public static JsonElement getJsonElementMetrics(WorkoutMetric workoutMetric){
            if(workoutMetric == null)return null;
            // Gson's toJsonTree(Object) uses the runtime class, so a DailyWorkoutMetrics passed in
            // from a section is written with its own fields.
            return mGson.toJsonTree(workoutMetric);
        }

        /**
         * Calling getWorkoutMetric can create and store a default metric on each section as a side
         * effect, so sections usually gain a key.
         */
        public static JsonElement getJsonElementMetrics(List<WorkoutSection> sectionList){
            JsonObject jsonObject = new JsonObject();
            int index =0;
            for(WorkoutSection workoutSection : sectionList){
                if(workoutSection.getWorkoutMetric() != null) {
                    jsonObject.add(String.valueOf(index), getJsonElementMetrics(workoutSection.getWorkoutMetric()));
                }
                // The index advances even for skipped sections, so keys stay tied to list
                // positions: if only the middle of three sections returns null, the keys are "0"
                // and "2".
                index++;
            }
            return jsonObject;
        }

        public static List<WorkoutSection> getWorkoutMetricAsPerSection(JsonElement workoutMetrics,List<WorkoutSection> sectionList){
            // Null JSON leaves every section as it was.
            if(workoutMetrics == null) return sectionList;
            try {

                JsonObject workOutMetricsObject = workoutMetrics.getAsJsonObject();
                int index = 0;
                for (WorkoutSection section : sectionList) {
                    // When the key for a position is absent, getAsJsonObject returns null and
                    // getDailyWorkoutMetrics(null) returns null, so that section's metric is
                    // cleared; its next getWorkoutMetric call rebuilds a default.
                    if (section.getWorkoutMetric() != null) {
                        if (workOutMetricsObject.isJsonObject()) {
                            try {
                                // Metrics are stored per section under the section's index as key
                                DailyWorkoutMetrics dailyWorkoutMetrics = getDailyWorkoutMetrics(workOutMetricsObject.getAsJsonObject(String.valueOf(index)));
                                section.setWorkoutMetric(dailyWorkoutMetrics);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    index++;
                }
            }catch (JsonParseException e) {
                AppLogger.Logger.error("Workout Metric",e.getMessage(),e);
            }
            return sectionList;
        }



        public static List<WorkoutSection> getWorkoutMetricAsPerSectionOneDay(JsonElement workoutMetrics,List<WorkoutSection> sectionList){
            // The copy holds the same section objects, so updates made through either list are
            // visible in both. The copy is made before the null check.
            ArrayList<WorkoutSection> metricList = new ArrayList<>();
            metricList.addAll(sectionList);

            if(workoutMetrics == null) return sectionList;

            try {
                JsonObject workOutMetricsObject = workoutMetrics.getAsJsonObject();
                int index = 0;
                // index1 starts at -1 and is bumped at the top of each pass, so it equals index
                // for the current section.
                int index1=-1;
                for (WorkoutSection section : metricList) {
                    index1=index1+1;
                    if (section.getWorkoutMetric() != null) {
                        if (workOutMetricsObject.isJsonObject()) {
                            try {
                                // Metrics are stored per section under the section's index as key
                                DailyWorkoutMetrics dailyWorkoutMetrics = getDailyWorkoutMetrics(workOutMetricsObject.getAsJsonObject(String.valueOf(index)));
                                section.setWorkoutMetric(dailyWorkoutMetrics);
                                metricList.get(index1).setWorkoutMetric(dailyWorkoutMetrics);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    index++;
                }
                // Needs Constants.dayOfProgramCompleted and its one-day data to be non-null here;
                // the copied list replaces that workout detail's sections.
                WorkoutDetail workoutDetail = Constants.dayOfProgramCompleted.getDayOfProgramOneDay().getWorkoutDetail();
                workoutDetail.setWorkSections(metricList);
                Constants.dayOfProgramCompleted.getDayOfProgramOneDay().setWorkoutDetail(workoutDetail);
            }catch (JsonParseException e) {
                AppLogger.Logger.error("Workout Metric",e.getMessage(),e);
            }
            // Returns the caller's original list, not the copy; both contain the same updated
            // sections.
            return sectionList;
        }







        public static DailyWorkoutMetrics getType0DailyWorkoutMetric(
                int timerTime){
            // Type 0 reports whole minutes only: integer division turns 150 seconds into 2
            // minutes.
            DailyWorkoutMetrics dailyWorkoutMetrics = new DailyWorkoutMetrics();
            List<DailyWorkoutMetrics.Metric> metrics = new ArrayList<>();
            // Metric is an inner class, so a separate DailyWorkoutMetrics instance serves as its
            // enclosing instance.
            metrics.add(new DailyWorkoutMetrics().new Metric((int)(timerTime/60),mContext.getString(R.string.minutes)));
            dailyWorkoutMetrics.setMetrics(metrics);
            return dailyWorkoutMetrics;
        }

        public static DailyWorkoutMetrics getType1DailyWorkoutMetric(
                int timerTime){
            // Type 1 splits the time into minutes and leftover seconds, e.g. 150 gives 2 minutes
            // and 30 seconds.
            DailyWorkoutMetrics metrics = new DailyWorkoutMetrics();
            List<DailyWorkoutMetrics.Metric> metricList = new ArrayList<>();
            metricList.add(new DailyWorkoutMetrics().new Metric(
                    (int)(timerTime/60),
                    mContext.getString(R.string.minutes)));
            metricList.add(new DailyWorkoutMetrics().new Metric(
                    (int)(timerTime%60),
                    mContext.getString(R.string.seconds)));
            metrics.setMetrics(metricList);
            return metrics;
        }

        /**
         * <h2>Metric Type 2</h2>
         * for AMRAP , Steps up
         * @param rounds number of rounds
         * @return metrics holding the rounds
         */
        public static DailyWorkoutMetrics getType2DailyWorkoutMetric(int rounds){
            DailyWorkoutMetrics metrics = new DailyWorkoutMetrics();
            List<DailyWorkoutMetrics.Metric> metricList = new ArrayList<>();
            metricList.add(new DailyWorkoutMetrics().new Metric(
                    rounds,
                    mContext.getString(R.string.rounds)));
            metrics.setMetrics(metricList);
            return metrics;
        }

        /**
         * <h2>Metric Type 3</h2>
         * one metric per movement of the round
         */
        public static DailyWorkoutMetrics getType3DailyWorkoutMetric(WorkoutRound workoutRound){
            // Each movement of the round gets a metric starting at 0, labelled with its title.
            DailyWorkoutMetrics metrics = new DailyWorkoutMetrics();
            List<DailyWorkoutMetrics.Metric> metricList = new ArrayList<>();
            // A null round, or one with an empty movement list, returns metrics on which
            // setMetrics was never called; a round whose movement list is null throws in the loop.
            if (workoutRound != null) {
                List<MovementDetail> details = workoutRound.getMovementDetails();
                for (MovementDetail movementDetail : details) {
                    metricList.add(new DailyWorkoutMetrics().new Metric(0,movementDetail.getTitle()));
                    metrics.setMetrics(metricList);
                }
            }
            return metrics;
        }

        public static WeeklyData getWeeklyProgressData(JsonElement weeklyProgress){
            // Both a null reference and JSON null give an empty WeeklyData.
            if(weeklyProgress == null || weeklyProgress.isJsonNull()) return new WeeklyData();
            // Accepts either an embedded JSON object or a JSON string that itself holds the object
            // text.
            if(weeklyProgress.isJsonObject()){
                return mGson.fromJson(weeklyProgress,new TypeToken<WeeklyData>(){}.getType());
            }
            return mGson.fromJson(weeklyProgress.getAsString(),new TypeToken<WeeklyData>(){}.getType());
        }

        public static JsonElement getWeeklyProgressDataJson(WeeklyData weeklyProgress){
            // Goes through WeeklyData's own getJSONObject string rather than Gson, so the output
            // follows that method; null produces the JSON of a new WeeklyData.
            if(weeklyProgress == null) return new JsonParser().parse(new WeeklyData().getJSONObject().toString());
            return new JsonParser().parse(weeklyProgress.getJSONObject().toString());
        }
    }
}
