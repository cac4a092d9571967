/*
 * Builds a JSON request body for updating a program, starting from the id nested as
 * {"IndexItem":{"udid":id}} and adding fields through setters that each write keys into one shared
 * JSONObject. Callers run whichever setters apply and then read the result with getJSONObject;
 * when two setters write the same key, such as program_start_date or the active flags, the later
 * call wins. Each setter catches JSONException and only prints it, so a failing put leaves that
 * key unchanged while earlier puts in the same setter remain.
 */
package com.JaldaTor.transform905009.model.dto;

import com.JaldaTor.transform905009.model.AverageDailyCalories;
import com.JaldaTor.transform905009.model.BaseModel;
import com.JaldaTor.transform905009.model.MacrosGoals;
import com.JaldaTor.transform905009.model.MiffLin;
import com.JaldaTor.transform905009.model.NutritionPlanDetail;
import com.JaldaTor.transform905009.model.TrainerInfo;
import com.JaldaTor.transform905009.model.TroubleShoot;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.WorkoutInfo;
import com.JaldaTor.transform905009.model.workouts.WorkoutMetric;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.DateHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"UnnecessaryLocalVariable", "ConstantConditions"})
public class UpdateProgramDto extends BaseModel implements Serializable {
    // Single shared request body; every setter mutates it and getJSONObject hands out this same
    // instance.
    private JSONObject mJSONObject;

    public UpdateProgramDto(String programUid) {
        mJSONObject = new JSONObject();
        try {
            mJSONObject.put("IndexItem", getIndexItem(programUid));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private JSONObject getIndexItem(String programUdid) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("udid", programUdid);
        return jsonObject;
    }

    public void setResetDay(Constants.Day currentDay) {
        try {
            // Stores the numeric day from currentDay.getDay() under reset_day.
            mJSONObject.put("reset_day", currentDay.getDay());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setCycle(NutritionPlanDetail nutritionPlanDetail, MacrosGoals macrosGoals) {
        // If any of these three puts fails, setCustomMacros is skipped because it runs inside the
        // same try.
        try {
            mJSONObject.put("nutrition_program", nutritionPlanDetail.getNutritionProgram());
            mJSONObject.put("iWantTo", nutritionPlanDetail.getIWantTo());
            mJSONObject.put("eating_cycle", nutritionPlanDetail.getEatingCycle());
            setCustomMacros(macrosGoals);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setMiffilin(MiffLin miffLin) {
        // A null input leaves the body unchanged, so no calorie keys are written.
        if (miffLin == null) return;
        try {
            mJSONObject.put("minimum_low_col", miffLin.getMinimumLowCalorie());
            mJSONObject.put("low_col", miffLin.getLowCol());
            mJSONObject.put("maximum_low_col", miffLin.getMaximumLowCalorie());
            mJSONObject.put("minimum_high_col", miffLin.getMinimumHighCalorie());
            mJSONObject.put("high_col", miffLin.getHighCol());
            // Sends the maximum high value under the maximum key.
            mJSONObject.put("maximum_high_col", miffLin.getMaximumHighCalorie());
            mJSONObject.put("reward_col", miffLin.getRewardCol());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setTrainer(TrainerInfo trainerInfo) {
        try {
            // Only JSONException is caught, so trainerInfo must be non-null.
            mJSONObject.put("trainer", trainerInfo.getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setGoalWeight(int goalWeight) {
        try {
            mJSONObject.put("goal_weight", goalWeight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    // Writes the given value under straight_weight, not goal_weight.
    public void setIntitialWeight(int goalWeight) {
        try {
            mJSONObject.put("straight_weight", goalWeight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setWeight(float goalWeight) {
        try {
            // The float is widened to double; the Android JSONObject rejects NaN or infinite
            // numbers with JSONException, which is printed here and leaves weight unset.
            mJSONObject.put("weight", goalWeight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setProgramStartDate(String months) {
        try {
            // With a null date the Android JSONObject.put removes program_start_date rather than
            // storing a null.
            mJSONObject.put("program_start_date", months);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setNutritionStartDate(String months) {
        try {
            mJSONObject.put("nutrition_start_date", months);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setProfilePic(String imagePath) {
        try {
            mJSONObject.put("profile_image", imagePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setPreviousProgram(ProgramDto previousProgramDto, String month) {
        try {
            // Mutates the passed ProgramDto first: its created time becomes now, its active flags
            // are copied from its WorkoutInfo and its profile image becomes month, so the caller
            // sees these changes too.
            previousProgramDto.setCreated(DateHelper.getCurrentDate().getTime());
            previousProgramDto.setWorkoutsActive(previousProgramDto.getWorkoutInfo().isWorkoutsActive());
            previousProgramDto.setAcceleratorActive(previousProgramDto.getWorkoutInfo().isAcceleratorActive());
            previousProgramDto.setProfileImage(month);

            // Reads back the values just set, so these keys match the updated dto; month also goes
            // under profile_image through setProfilePic.
            mJSONObject.put("created", previousProgramDto.getCreated());
            mJSONObject.put("is_accelerator_active", previousProgramDto.getIsAcceleratorActive());
            mJSONObject.put("is_workouts_active", previousProgramDto.getIsWorkoutsActive());
            setProfilePic(month);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setUserInfo(ProgramDto dto, String userId) {
        try {
            // The dto's weight is written twice, under weight here and under starting_weight
            // below.
            setGoalWeight(dto.getGoalWeight());
            setWeight(dto.getWeight());

            mJSONObject.put("goal_why", dto.getGoalWhy());
            mJSONObject.put("community_bio", dto.getCommunityBio());
            mJSONObject.put("address", dto.getAddress());
            mJSONObject.put("wake_up_time", dto.getWakeUpTime());
            mJSONObject.put("age", dto.getAge());
            mJSONObject.put("starting_weight", dto.getWeight());
            mJSONObject.put("height", dto.getFormatterHeight());
            mJSONObject.put("gender", dto.getGender());
            mJSONObject.put("user_id", userId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateProgressData(WeeklyData weeklyData) {
        try {
            // The weekly data is converted by WorkoutMetric.Helper and stored as one value under
            // weekly_progress.
            mJSONObject.put("weekly_progress", WorkoutMetric.Helper.getWeeklyProgressDataJson(weeklyData));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void resetCurrentProgram(UserData userData) {
        try {
            // Resets progress state: weight from userData, weekly progress and badges built from a
            // null input, the notification week set to 20 and both selfie markers set to the
            // string "0".
            setWeight(userData.getWeight());
            updateProgressData(null);
            mJSONObject.put("weekly_badges", WorkoutMetric.Helper.getWeeklyProgressDataJson(null));
            mJSONObject.put("scheduled_notification_week", 20);
            mJSONObject.put("first_selfie", "0");
            mJSONObject.put("last_selfie", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setWorkout(WorkoutInfo workoutInfo) {
        try {
            mJSONObject.put("is_accelerator_active", workoutInfo.getIsAcceleratorActive());
            mJSONObject.put("is_workouts_active", workoutInfo.getIsWorkoutsActive());
            mJSONObject.put("workout_pause_date", workoutInfo.getWorkoutPauseDateInServerWay());
            mJSONObject.put("workout_pause_day_count", workoutInfo.getWorkoutTotalPauseDayCount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public JSONObject getJSONObject() {
        // Returns the live object, not a copy, so later setter calls change what the caller
        // already holds.
        return mJSONObject;
    }

    public void updateCurrentProgramStartDate(String newDate) {
        try {
            // Shares the key with setProgramStartDate, so whichever runs later wins; the date
            // first passes through the inherited replaceWithZERO, and program_day_counter becomes
            // -1.
            mJSONObject.put("program_start_date", replaceWithZERO(newDate));
            mJSONObject.put("program_day_counter", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void startTroubleShooting(TroubleShoot troubleShoot) {
        try {
            // A null troubleshoot writes flag 0 and the remaining keys from a freshly constructed
            // TroubleShoot; otherwise the flag is 1 and the values come from the given object.
            mJSONObject.put("is_troubleshoot", troubleShoot == null ? 0 : 1);
            troubleShoot = troubleShoot == null ? new TroubleShoot() : troubleShoot;
            mJSONObject.put("troubleshoot_cycle", troubleShoot.getTroubleShootCycle());
            mJSONObject.put("troubleshoot_highcol", troubleShoot.getTroubleShootHighCol());
            mJSONObject.put("troubleshoot_lowcol", troubleShoot.getTroubleShootLowCol());
            mJSONObject.put("troubleshoot_rewardcol", troubleShoot.getTroubleShootRewardCol());
            mJSONObject.put("troubleshoot_step", troubleShoot.getTroubleShootStep());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setCustomMacros(MacrosGoals macrosGoals) {
        try {
            // The flag is 1 when macros are given, else 0; customMacrosData is stored as a string,
            // "{}" for null and macrosGoals.toString() otherwise, not as a nested object.
            int isCustom = macrosGoals != null ? 1 : 0;
            mJSONObject.put("isCustomMacros", isCustom);
            if (macrosGoals == null) {
                mJSONObject.put("customMacrosData", new JSONObject().toString());
            } else {
                mJSONObject.put("customMacrosData", macrosGoals.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void setAverageCalories(AverageDailyCalories averageDailyCalories) {
        try {
            // Same pattern as setCustomMacros: flag 1 or 0, with the data stored as a string, "{}"
            // when null and toJsonStr() otherwise.
            int isCustom = averageDailyCalories != null ? 1 : 0;
            mJSONObject.put("isDailyAverageCaloriesEnabled", isCustom);
            if (averageDailyCalories == null) {
                mJSONObject.put("dailyAverageActiveCaloriesData", new JSONObject().toString());
            } else {
                mJSONObject.put("dailyAverageActiveCaloriesData", averageDailyCalories.toJsonStr());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
