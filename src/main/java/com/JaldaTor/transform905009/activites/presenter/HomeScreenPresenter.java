/*
 * Runs the home dashboard. It keeps a list with two entries: index 0 holds today's planner meal
 * data and index 1 holds today's workout. The list is rebuilt after each meal or program change
 * and pushed to the HomeFragment view through HomeInterator callbacks. Server planner meals arrive
 * through onResult and are normalized into Realm. Meal completion, removal and suggestion are
 * posted through UploadMealInPlanner, and the local store is changed only in their success
 * callbacks. Eating cycle, goal and phase changes go through CommonServices and UserServices, then
 * update the cached UserData and the session. Delayed main-looper refreshes rebuild the list
 * afterwards.
 */
package com.JaldaTor.transform905009.activites.presenter;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.interactor.HomeInterator;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.database.RealmHelper;
import com.JaldaTor.transform905009.fragments.HomeFragment;
import com.JaldaTor.transform905009.me.options.my_program.presenter.impl.ProgramPresenterImpl;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSessionOneDayWorkout;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.me.sessions.UserSessionOneDayWorkout;
import com.JaldaTor.transform905009.model.HomeListModels;
import com.JaldaTor.transform905009.model.MacrosGoals;
import com.JaldaTor.transform905009.model.MealsModels;
import com.JaldaTor.transform905009.model.MiffLin;
import com.JaldaTor.transform905009.model.NutritionPlanDetail;
import com.JaldaTor.transform905009.model.NutritionTypeDetail;
import com.JaldaTor.transform905009.model.PlannerDayMealData;
import com.JaldaTor.transform905009.model.ProgramDetail;
import com.JaldaTor.transform905009.model.ProgramLevel;
import com.JaldaTor.transform905009.model.ProgramTypes;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.WorkoutInfo;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;
import com.JaldaTor.transform905009.model.dto.UpdateProgramDto;
import com.JaldaTor.transform905009.model.notification_data.NotificationData;
import com.JaldaTor.transform905009.model.workouts.DayOfProgram;
import com.JaldaTor.transform905009.planner.PlannerCalculation;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.CommonServices;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.JaldaTor.transform905009.webservice.TransformRxWebCall;
import com.JaldaTor.transform905009.webservice.UploadMealInPlanner;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.JaldaTor.transform905009.webservice.services.UserServices;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * GET results from TransformRxWebCall come back to this presenter through onResult, because
 * callGetRxWebService passes the presenter itself as the listener.
 */
public class HomeScreenPresenter extends BasePresenter {
    private static final String TAG = "HomeScreenPresenter";
    /**
     * Holds the HomeFragment passed to the constructor. Every view update, such as spinners, list
     * contents and pop-ups, goes through this reference.
     */
    private HomeInterator interator;
    private AppCompatActivity activity;
    private ProgramWorkoutSession mProgramWorkoutSession;
    private CustomProgressDialog mCustomProgressDialog;
    /**
     * Cached user data, first read from the app-wide session. Program and nutrition updates copy
     * their accepted fields into it in place and then save it. refreshUserData replaces it after
     * phase changes.
     */
    private UserData mUserData;
    /**
     * Rebuilt from scratch by getDastBoardListData. Index 0 is the meal entry and index 1, when
     * present, is the workout entry that updateDashBoardWorkoutData adds or replaces.
     */
    private ArrayList<HomeListModels> homedataList;

    CommonServices mCommonServices;
    UserSession mUserSession;
    UserServices mUserServices;
    /**
     * Taken from the UploadMealInPlanner used by the latest suggestSingleMeal call. Its success
     * callback reads it to store the favourite meal.
     */
    private MealsModels mealObj = null;
    /**
     * Set after each suggestSingleMeal request starts. When it is true, the success callback also
     * inserts mealObj into the favourites table.
     */
    private boolean favouriteSelected;
    private ProgramWorkoutSessionOneDayWorkout mProgramWorkoutSessionOneDayWorkout;
    UserSessionOneDayWorkout mUserSessionOneDayWorkout;

    /**
     * interator and mUserData are assigned before prepareEatingSpinner and
     * prepareTrainingStyleSpinner run, because those two methods read only these fields to set up
     * the view's spinners and call showView during construction.
     */
    public HomeScreenPresenter(AppCompatActivity activity, HomeFragment interator, ProgramWorkoutSession programWorkoutSession,
                               UserSession mUserSession, CommonServices mCommonServices, UserServices mUserServices,
                               UserSessionOneDayWorkout mUserSessionOneDayWorkout, ProgramWorkoutSessionOneDayWorkout mProgramWorkoutSessionOneDayWorkout) {
        this.interator = interator;
        this.activity = activity;
        this.mProgramWorkoutSession = programWorkoutSession;
        mCustomProgressDialog = new CustomProgressDialog(activity);
        mUserData = TransformApp.getInstance().getUserSession().get();
        prepareEatingSpinner();
        this.mUserSession = mUserSession;
        this.mCommonServices = mCommonServices;
        this.mUserServices = mUserServices;
        prepareTrainingStyleSpinner();

        this.mUserSessionOneDayWorkout = mUserSessionOneDayWorkout;
        this.mProgramWorkoutSessionOneDayWorkout = mProgramWorkoutSessionOneDayWorkout;
    }

    /**
     * Only service id 1005, the planner meal GET, is handled. A null result or any other id is
     * ignored without notifying the view.
     */
    @Override
    public void onResult(String result, int serviceID) {
        if (result == null) {
            return;
        } else if (serviceID == 1005) {
            try {
                // The response must be an object with an "items" array. If it is missing or
                // unparsable, the outer catch logs it and onPlannerViewInitialized is never
                // called.
                JSONArray recipesArray = new JSONObject(result).getJSONArray("items");
                for (int i = 0; i < recipesArray.length(); i++) {
                    // A failure in one item is caught here, so that item is skipped and the
                    // remaining items are still inserted.
                    try {
                        JSONObject MealObj = recipesArray.getJSONObject(i);
                        String mealKeyCol = MealObj.getString("week_day_meal");
                        int suggested = 0;
                        if (MealObj.has("suggested")) {
                            suggested = MealObj.getInt("suggested");
                        }
                        int isNutritionixMeal = 0;
                        if (MealObj.has("isNutritionX")) {
                            isNutritionixMeal = MealObj.getInt("isNutritionX");
                        }
                        // calorie_col may come as a string or a number. For example, "3" is parsed
                        // to 3 and a JSON integer 3 is unboxed. A non-integer number such as 3.5
                        // fails the cast, and the item is skipped.
                        Object calorieColValue = MealObj.get("calorie_col");
                        int calCol;
                        if (calorieColValue instanceof String) {
                            calCol = Integer.parseInt((String) calorieColValue);
                        } else {
                            calCol = (int) calorieColValue;
                        }
                        int isMealCompleted = 0;
                        if (MealObj.has("isMealCompleted")) {
                            isMealCompleted = MealObj.optInt("isMealCompleted");
                        }
                        String targetMacros = "";
                        if (MealObj.has("target_macro_pattern")) {
                            targetMacros = MealObj.optString("target_macro_pattern");
                        }
                        long createdAt = MealObj.optLong("created_at");
                        String programId = MealObj.optString("program_id");
                        // This preference is overwritten for every item, so after the loop it
                        // holds the program_id of the last item that got this far.
                        PreferenceConnector.writeString("PROGRAM_ID", programId, activity);
                        // This global is also overwritten per item, so the last item wins. It
                        // becomes empty when that item has no mealPlannedSuggestedType.
                        Constants.PlannerConstants.SELECTED_MEAL_TYPE = MealObj.has("mealPlannedSuggestedType") ? MealObj.optString("mealPlannedSuggestedType") :"";
                        JSONArray mealMainArray = null;
                        Object mealMainObject;
                        String mealMain = MealObj.getString("meal");
                        // The "meal" field is JSON text. Tokenizing it decides whether it holds
                        // one meal object or an array. If it is neither, mealMainArray stays null,
                        // the insert below throws, and the item is skipped.
                        mealMainObject = new JSONTokener(mealMain).nextValue();
                        if (mealMainObject instanceof JSONObject) {
                            // A single meal object is tagged as mainMealType 1 and wrapped in a
                            // one-element array, so the store always receives an array.
                            JSONObject mealObject = new JSONObject(mealMain);
                            mealObject.put("mainMealType", 1);
                            mealMainArray = new JSONArray();
                            mealMainArray.put(mealObject);
                        } else if (mealMainObject instanceof JSONArray) {
                            mealMainArray = new JSONArray();
                            JSONArray mealJArrayIX = new JSONArray(mealMain);
                            for (int z = 0; z < mealJArrayIX.length(); z++) {
                                JSONObject currentJsonObject = mealJArrayIX.getJSONObject(z);
                                // Meal type 5 stores its ingredients as a string
                                if (currentJsonObject.optInt("mainMealType") == 5
                                        && currentJsonObject.opt("ingredients") instanceof JSONArray) {
                                    JSONArray ingArray = currentJsonObject.optJSONArray("ingredients");
                                    currentJsonObject.put("ingredients", ingArray != null ? ingArray.toString() : "");
                                }
                                // Each meal is written back at the same index, so the order of the
                                // array is preserved.
                                mealMainArray.put(z, currentJsonObject);
                            }

                        }

                        // Fall back to the creation time of another item of the same program
                        if(createdAt == 0)
                        {
                            // The scan includes the current item and stops at the first nonzero
                            // created_at among items with a matching program_id, compared
                            // case-insensitively. For example, item A (program "7", created_at 0)
                            // and item B (program "7", created_at 5000) give A the value 5000. If
                            // no match has a value, createdAt stays 0.
                            for(int restLoopIx = 0; restLoopIx < recipesArray.length(); restLoopIx++)
                            {
                                JSONObject recipesObj = recipesArray.getJSONObject(restLoopIx);
                                if(programId.equalsIgnoreCase(recipesObj.optString("program_id")))
                                {
                                    createdAt = recipesObj.optLong("created_at");
                                    if(createdAt != 0)
                                    {
                                        break;
                                    }
                                }
                            }
                        }
                        // Stores the normalized meal array as JSON text under its week_day_meal
                        // key, together with the parsed flags, calorie column, target macros and
                        // creation time.
                        RealmHelper.getInstance().insertNutritionIxMealsInPlanner(mealMainArray.toString(), mealKeyCol, suggested, isNutritionixMeal, calCol, "", "", isMealCompleted,
                                targetMacros == null ? "" : targetMacros, createdAt);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The view is told once, after every item has been tried, even if some items were
                // skipped.
                interator.onPlannerViewInitialized();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Planner GET errors are not surfaced. The view gets no callback, so onPlannerViewInitialized
     * is not reached.
     */
    @Override
    public void onError(String anError, int serviceID) {

    }

    @Override
    public void onException(String message, int serviceID) {

    }


    /**
     * Fetches planner meals from the server when the ADD_PLANNER_MEAL flag is set, or otherwise
     * only when the local planner is empty. Both branches send the same request, keyed by the
     * nutrition session uid, and the result arrives in onResult as id 1005.
     */
    public void getPlannerDataFromServerIfDbEmpty() {
        if (!activity.isFinishing()) {
            // The check and the request run on the UI thread. Nothing happens once the activity is
            // finishing.
            activity.runOnUiThread(() -> {
                if (PreferenceConnector.readBoolean("ADD_PLANNER_MEAL", false, activity)) {
                    try {
                        callGetRxWebService(true, ServerUrls.Nutrition.ADD_PLANNER_MEAL + "?udid=" + mUserData.getmNutritionSessionUid(), 1005);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (RealmHelper.getInstance().checkIfPlannerEmpty()) {
                        try {
                            callGetRxWebService(true, ServerUrls.Nutrition.ADD_PLANNER_MEAL + "?udid=" + mUserData.getmNutritionSessionUid(), 1005);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }


    /**
     * A fresh call object is created for each request. The id passed here is the one onResult
     * receives, which is how responses are routed.
     */
    private void callGetRxWebService(boolean showDialog, String url, final int webServiceId) {
        TransformRxWebCall transformWebCallForGetMethod = new TransformRxWebCall(activity, null, this);
        transformWebCallForGetMethod.makeGetCall(showDialog, webServiceId, url);
    }


    /**
     * The local eaten flag is changed only after the server accepts it, and then the dashboard
     * list is rebuilt. On error or exception the local store is left unchanged.
     */
    public void markMealAsCompleted(String weekDay_MealId, final int isMealCompleted) {
        UploadMealInPlanner uploadMealInPlanner = new UploadMealInPlanner(activity, new UploadMealInPlanner.UploadPlannerMealCallBack() {
            @Override
            public void onSuccessResponse(String response, int webServiceId) {
                RealmHelper.getInstance().updateMarkEatenInMealObj(weekDay_MealId, isMealCompleted);
                getDastBoardListData(true);
            }

            @Override
            public void onErrorResponse(String response, int webServiceId) {

            }

            @Override
            public void onException(String response, int webServiceId) {

            }
        });
        uploadMealInPlanner.markMealAsEaten(weekDay_MealId, isMealCompleted);
    }

    /**
     * Uploads the eaten and total macros for the given date. Every response is ignored, so nothing
     * local changes and the view is not refreshed.
     */
    public void macrosMealAsCompleted(JSONArray total_eaten_macross, JSONArray Total_macross, Date date) {
        UploadMealInPlanner uploadMealInPlanner = new UploadMealInPlanner(activity, new UploadMealInPlanner.UploadPlannerMealCallBack() {
            @Override
            public void onSuccessResponse(String response, int webServiceId) {

            }

            @Override
            public void onErrorResponse(String response, int webServiceId) {

            }

            @Override
            public void onException(String response, int webServiceId) {

            }
        });
        uploadMealInPlanner.uploadTodayMealAsEaten(total_eaten_macross, Total_macross, date);
    }


    public ArrayList<HomeListModels> getHomedataList() {
        return homedataList;
    }

    /**
     * The first pass adds the meal entry at index 0. The second pass appends the workout entry at
     * index 1, always passing true. isNotAddYet is only forwarded to the view along with the list.
     */
    public void getDastBoardListData(boolean isNotAddYet) {
        homedataList = new ArrayList<>();
        homedataList.clear();
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                getMealsDataFromPlanner(homedataList);

            } else {
                updateDashBoardWorkoutData(true);



            }
        }
        interator.onHomeListFilled(homedataList, isNotAddYet);
    }

    /**
     * Adds (isNotAddYet true) or replaces at index 1 today's workout entry. When the
     * TODAY_WORKOUT_PLAN flag is off, the entry comes from the regular program session. When it is
     * on, the entry comes from the one-day session, and its second workout detail is then merged
     * from the regular session. The list must already hold the meal entry at index 0, because
     * replacement targets index 1.
     */
    public void updateDashBoardWorkoutData(boolean isNotAddYet) {
        Boolean isOneDayWorkout;
        isOneDayWorkout = PreferenceConnector.readBoolean("TODAY_WORKOUT_PLAN", false, TransformApp.getAppContext());
        if (isOneDayWorkout) {
            Log.e("updateDashBoard"," if");
            if (homedataList != null) {
                if(mProgramWorkoutSessionOneDayWorkout.hasWorkouts()){
                    if(mProgramWorkoutSessionOneDayWorkout.getProgramWorkouts() != null) {
                        HomeListModels homeListModels = mProgramWorkoutSessionOneDayWorkout.getDashBoardTodayWorkout();
                        // With no workout entry for today the method returns early, and the list
                        // keeps only the meal entry.
                        if (homeListModels == null) return;
                        if (isNotAddYet) {
                            homedataList.add(homeListModels);
                        } else {
                            // Replacement happens only when a second entry already exists.
                            // Otherwise the list is left as it is.
                            if(homedataList.size() > 1)
                                homedataList.set(1, homeListModels);
                        }
                        // workoutDetailList holds the regular session's details.
                        // workoutDetailList1 becomes a copy of the one-day entry's details with
                        // slot 1 taken from the regular list.
                        List<DayOfProgram> workoutDetailList = new ArrayList<>();
                        List<DayOfProgram> workoutDetailList1 = new ArrayList<>();
                        HomeListModels regularTodayWorkout = mProgramWorkoutSession.getDashBoardTodayWorkout();
                        if (regularTodayWorkout != null) {
                            workoutDetailList.addAll(regularTodayWorkout.getWorkoutDetailList());
                        }
                        // Examples: one-day details [A, B] with regular [R0, R1] give [A, R1];
                        // one-day [A] with regular [R0, R1] gives [A, R1]. When the regular list
                        // has at most one detail, the else branch drops slot 1, so [A, B] becomes
                        // [A].
                        if (workoutDetailList.size() > 1) {
                            // homedataList.get(1) is the one-day entry just added or set, so index
                            // 1 must exist here.
                            if (homedataList.get(1).getWorkoutDetailList().size() > 1) {
                                workoutDetailList1.addAll(homedataList.get(1).getWorkoutDetailList());
                                workoutDetailList1.set(1, workoutDetailList.get(1));
                                Log.e("workoutDetailList", " " + workoutDetailList1.size());
                                homeListModels.setWorkoutDetailList(workoutDetailList1);
                                homedataList.set(1, homeListModels);
                            } else {
                                workoutDetailList1.addAll(homedataList.get(1).getWorkoutDetailList());
                                workoutDetailList1.add(1, workoutDetailList.get(1));
                                Log.e("workoutDetailList", " " + workoutDetailList1.size());
                                homeListModels.setWorkoutDetailList(workoutDetailList1);
                                homedataList.set(1, homeListModels);
                            }


                        } else {
                            workoutDetailList1.addAll(mProgramWorkoutSessionOneDayWorkout.getDashBoardTodayWorkout().getWorkoutDetailList());
                            if (workoutDetailList1.size() > 1) {
                                workoutDetailList1.remove(1);
                                homeListModels.setWorkoutDetailList(workoutDetailList1);
                                homedataList.set(1, homeListModels);
                            }
                        }
                    }else {
                        // If the one-day session reports workouts but has no program workouts, the
                        // regular session's entry is used instead. A one-day session without
                        // workouts adds nothing.
                        if (mProgramWorkoutSession.hasWorkouts() && homedataList != null) {
                            HomeListModels homeListModels = mProgramWorkoutSession.getDashBoardTodayWorkout();
                            if (homeListModels == null) return;
                            if (isNotAddYet) {
                                homedataList.add(homeListModels);
                            } else if (homedataList.size() > 1) {
                                homedataList.set(1, homeListModels);
                            }
                        }
                    }
                }
            }
        } else {
            Log.e("updateDashBoard"," else");
            // The regular path: today's program workout is appended, or it replaces index 1 when
            // the list already has two entries.
            if (mProgramWorkoutSession.hasWorkouts() && homedataList != null) {
                HomeListModels homeListModels = mProgramWorkoutSession.getDashBoardTodayWorkout();
                if (homeListModels == null) return;
                if (isNotAddYet) {
                    homedataList.add(homeListModels);
                } else if (homedataList.size() > 1) {
                    homedataList.set(1, homeListModels);
                }
            }
        }
    }

    /**
     * Removes a planner meal on the server. The local entry is deleted only after success,
     * followed by a rebuild of the dashboard list.
     */
    public void onClickRemoveMeal(final int day_no, int mealNumberIx, int week_no) {
        // The key joins week, day and meal index with dashes. For example, week 2, day 3, meal 1
        // gives "2-3-1".
        String key = week_no + "-" + day_no + "-" + mealNumberIx;
        UploadMealInPlanner uploadMealInPlanner = new UploadMealInPlanner(activity, new UploadMealInPlanner.UploadPlannerMealCallBack() {
            @Override
            public void onSuccessResponse(String response, int webServiceId) {
                RealmHelper.getInstance().deleteMealFromPlanner(key);
                getDastBoardListData(true);
            }

            @Override
            public void onErrorResponse(String response, int webServiceId) {

            }

            @Override
            public void onException(String response, int webServiceId) {

            }
        });
        uploadMealInPlanner.deletePlannerMeal(key);
    }

    /**
     * Asks the server to suggest one meal for a planner slot, with a progress dialog that is
     * dismissed on every outcome. The global meal type is set to "Suggested" before the request is
     * sent.
     */
    public void suggestSingleMeal(String weekDay_MealId, String selectedSortType, int plannerDay, int isMealCompleted, Date date, JSONArray totalMacros, FragmentActivity getActivity) {
        mCustomProgressDialog.showDialog();
        Constants.PlannerConstants.SELECTED_MEAL_TYPE = "Suggested";
        UploadMealInPlanner.UploadPlannerMealCallBack plannerCallBackListener = new UploadMealInPlanner.UploadPlannerMealCallBack() {
            @Override
            public void onSuccessResponse(String response, int webServiceId) {
                mCustomProgressDialog.dismissDialog();
                if (response == null) return;
                // Only a result with id 1005 is stored. It is saved as a Nutritionix meal under
                // the given slot key, with plannerDay as the calorie column, the total macros as
                // target and the date in milliseconds as creation time. The list is rebuilt for
                // any id.
                if (webServiceId == 1005) {
                    try {
                        JSONObject MealObj = new JSONObject(response);
                        String mealKeyCol = weekDay_MealId;
                        RealmHelper.getInstance().insertNutritionIxMealsInPlanner(MealObj.getString("meal"), mealKeyCol, MealObj.getInt("suggested"), 1, plannerDay, "",
                                selectedSortType, isMealCompleted,
                                totalMacros.toString(), date.getTime());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The favourite insert is posted to the given activity's UI thread and uses
                // mealObj captured from the planner object.
                if (favouriteSelected) {
                    getActivity.runOnUiThread(() -> RealmHelper.getInstance().insertFavouriteMealsInDb(mealObj.getRecipeId(), mealObj.getPrimary(), mealObj.getMeal(), true));
                }
                getDastBoardListData(true);
            }

            @Override
            public void onErrorResponse(String response, int webServiceId) {
                mCustomProgressDialog.dismissDialog();
            }

            @Override
            public void onException(String response, int webServiceId) {
                mCustomProgressDialog.dismissDialog();
            }
        };
        UploadMealInPlanner planner = new UploadMealInPlanner(activity, plannerCallBackListener);
        planner.suggestSingleMeal(weekDay_MealId, selectedSortType, plannerDay, isMealCompleted, date, totalMacros);
        // These two fields are read from the planner object after the request starts. The success
        // callback relies on them.
        this.favouriteSelected = planner.isFavouriteSuggested();
        this.mealObj = planner.getMealObj();
    }

    /**
     * Writes the flag straight into the app session's stored user data. The cached mUserData is
     * not changed by this.
     */
    public void setFirstTime(boolean isFirstTime) {
        UserData userData = TransformApp.getInstance().getUserSession().get();
        userData.setFirstTime(isFirstTime);
        TransformApp.getInstance().getUserSession().save(userData);

    }

    /**
     * Builds the meal entry from the planner's selected active day and appends it to the given
     * list.
     */
    public void getMealsDataFromPlanner(ArrayList<HomeListModels> homedataList) {
        PlannerDayMealData selectedActiveDay = PlannerCalculation.getInstance().getSelectedActiveDay();
        HomeListModels homeListModels = new HomeListModels();
        homeListModels.setType("meal");
        homeListModels.setPlannerDayMealData(selectedActiveDay);
        homedataList.add(homeListModels);
        Log.e("plannerDayMealData", "  " + selectedActiveDay.getTotal_eaten_macros());
        try {
            // CHECK_MACROS_INTAKE is cleared only when the eaten macros array has an int at index
            // 3. A shorter array throws JSONException, and the flag keeps its value.
            selectedActiveDay.getTotal_eaten_macros().getInt(3);
            PreferenceConnector.readInteger("SAVE_MACROS_CHECK", 0, activity);
            Constants.CHECK_MACROS_INTAKE = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * While troubleshooting is active, the troubleshoot cycle is paired with the plan's current
     * goal. Otherwise the stored plan is used. With no plan, neither the spinner nor showView is
     * called.
     */
    private void prepareEatingSpinner() {
        NutritionPlanDetail nutritionPlanDetail;
        if (mUserData.isTroubleShoot()) {
            nutritionPlanDetail = new NutritionPlanDetail(mUserData.getTroubleShoot().getTroubleShootCycle(), mUserData.getNutritionPlanDetail().getIWantTo());
        } else {
            nutritionPlanDetail = mUserData.getNutritionPlanDetail();
        }
        if (nutritionPlanDetail == null) return;
        if (interator != null) {
            // The spinner options include a custom entry, built from the goal and the current
            // eating cycle. The current plan is passed as the selection.
            interator.setUpEatingCycleSpinner(NutritionPlanDetail.Helper.getPlanDetailsWithCustom(nutritionPlanDetail.getIWantTo(), nutritionPlanDetail.getEatingCycle()), nutritionPlanDetail, NutritionTypeDetail.Helper.getNutritionBackgroundImages());
        }
        if (interator != null) {
            interator.showView(mUserData);
        }
    }

    /**
     * Choosing the custom option opens macro entry, based on a plan derived from the user's
     * current plan. Any other option is applied at once, with no custom macros.
     */
    public void onEatingCycleSelection(NutritionPlanDetail nutritionPlanDetail) {
        if (nutritionPlanDetail.isCustom()) {
            NutritionPlanDetail nutritionPlanDetail1 = NutritionPlanDetail.Helper.getNutritionPlanDetail(mUserData.getNutritionPlanDetail(), true);
            if (interator != null) {
                interator.showMacroForCustomEatingCycle(nutritionPlanDetail1);
            }
        } else {
            onUpdateEatingCycle(nutritionPlanDetail, null, false);
        }
    }

    /**
     * The change is built on a clone, so mUserData stays untouched until the server accepts it.
     * updateNutritionCycle fills the request object and returns the new MiffLin. On success, the
     * accepted fields are copied back, the session is saved, the view and spinner are refreshed,
     * nutrition is reset, and the list is rebuilt 2.5 s later. On failure the clone is dropped.
     */
    public void onUpdateEatingCycle(final NutritionPlanDetail nutritionPlanDetail, final MacrosGoals macrosGoals, final boolean updateEatingCycle) {
        if (nutritionPlanDetail == null) return;
        final UpdateProgramDto updateProgramDto = new UpdateProgramDto(mUserData.getProgramUid());
        final UserData userData = mUserData.getClone();
        userData.setNutritionPlanDetail(nutritionPlanDetail);
        userData.setCustomMacrosData(macrosGoals);
        final MiffLin miffLin = mCommonServices.updateNutritionCycle(updateProgramDto, userData, updateEatingCycle);
        updateProgram(updateProgramDto, () -> {
            mUserData.setTroubleShoot(userData.getTroubleShoot());
            mUserData.setDailyAverageActiveCaloriesData(userData.getDailyAverageActiveCaloriesData());
            mUserData.setCustomMacrosData(userData.getCustomMacrosData());
            mUserData.setNutritionPlanDetail(userData.getNutritionPlanDetail());
            mUserData.setMiffLin(miffLin);
            mUserSession.save(mUserData);
            interator.showView(mUserData);
            prepareEatingSpinner();
            if (activity != null) {
                mCommonServices.resetNutrition(activity, false, true, false);
            }

            updateMealUI();
        });
    }

    /**
     * The progress dialog is dismissed on both outcomes. onSuccess runs only on a result, and
     * errors appear only as a debug toast.
     */
    private void updateProgram(UpdateProgramDto updateProgramDto, final ProgramPresenterImpl.OnUpdate onUpdate) {
        mCustomProgressDialog.showDialog();
        mUserServices.updateProgram(updateProgramDto, new ResponseCallback() {
            @Override
            public void onResult(ResponseHolder value) {
                mCustomProgressDialog.dismissDialog();
                onUpdate.onSuccess();
            }

            @Override
            public void onError(String errorMsg) {
                mCustomProgressDialog.dismissDialog();
                AppLogger.showToastForDebug(TAG, errorMsg);
            }
        });
    }

    /**
     * The current training style is the selected sub-program's category type. Category 0 is used
     * when no sub-program level is selected.
     */
    private void prepareTrainingStyleSpinner() {
        if (interator == null || mUserData == null) return;
        if (mUserData.getSelectedSubProgramLevel() != null) {
            interator.setUpTrainingStyleSpinner(ProgramTypes.Helper.getProgramTypes(), new ProgramDetail(mUserData.getSelectedSubProgramLevel().getCategoryType()), ProgramTypes.Helper.getSelectedImageResources(mUserData.isMale()));
        } else {
            interator.setUpTrainingStyleSpinner(ProgramTypes.Helper.getProgramTypes(), new ProgramDetail(0), ProgramTypes.Helper.getSelectedImageResources(mUserData.isMale()));
        }
    }

    /**
     * Works on a deep clone, so the chosen category does not reach mUserData until a later update
     * saves it. If cloning returns null, nothing is shown.
     */
    public void onSelectTrainingStyle(ProgramDetail programDetail) {
        UserData userData = (UserData) Utility.deepClone(mUserData);
        if (userData == null) return;
        userData.setProgramCategoryType(programDetail.getCategoryType());
        if (interator != null) {
            interator.showSubProgramsForTrainingStyle(userData);
        }
    }

    /**
     * Changes the program phase through CommonServices. On success the progress dialog stays open
     * until the delayed refresh in updateMealUIWorkOut dismisses it. On error it is dismissed at
     * once and the view is redrawn from the cached data.
     */
    public void updatePhase(final UserData userData, ProgramLevel selectedProgramLevel, Context context) {
        if (interator == null) return;
        mCustomProgressDialog.showDialog();
        mCommonServices.updatePhase(context, userData, selectedProgramLevel, new ResponseCallback2<String>() {
            @Override
            public void onResult(String value) {
                String workoutPauseDate = PreferenceConnector.readString("CHECK_PAUSED_WORKOUT", "0", context);
                // A stored pause date (anything but "0") replaces the workout info with an
                // inactive one that carries that date. The total pause day count is taken from the
                // previous info, so userData must already hold workout info.
                if (!workoutPauseDate.equals("0")) {
                    WorkoutInfo workoutInfo = userData.getWorkoutInfo();
                    WorkoutInfo workoutInfo1 = new WorkoutInfo();
                    workoutInfo1.setWorkoutsActive(false);
                    workoutInfo1.setWorkoutPauseDate(workoutPauseDate);
                    workoutInfo1.setWorkoutTotalPauseDayCount(workoutInfo.getWorkoutTotalPauseDayCount());
                    UpdateProgramDto updateProgramDto = new UpdateProgramDto(userData.getProgramUid());
                    updateProgramDto.setWorkout(workoutInfo1);
                    userData.setWorkoutInfo(workoutInfo1);
                }
                // The saved data is reloaded into mUserData before the view update, so spinners
                // and showView reflect the new phase.
                mUserSession.save(userData);
                refreshUserData();
                updateViewInfo();
                PreferenceConnector.writeBoolean("planner_active_phase_changed", true, TransformApp.getAppContext());
                updateMealUIWorkOut();

            }

            @Override
            public void onError(String errorMsg) {
                Log.e("VALUE_ERROR", "" + errorMsg);
                mCustomProgressDialog.dismissDialog();
                updateViewInfo();

            }
        }, false);
    }



    /**
     * Reloads the cached user data from the regular user session.
     */
    private void refreshUserData() {
        mUserData = mUserSession.get();
    }

    private void refreshUserDataOneDay() {
        mUserData = mUserSession.get();
    }

    /**
     * Re-runs both spinner setups and showView from the current mUserData. interator must not be
     * null here.
     */
    public void updateViewInfo() {
        prepareEatingSpinner();
        prepareTrainingStyleSpinner();
        interator.showView(mUserData);
    }

    /**
     * Applies a new goal weight. The nutrition cycle is recalculated on the given data and the
     * goal weight is added to the request. Only after the server accepts it are the nutrition,
     * goal, MiffLin and troubleshoot fields copied into mUserData and saved.
     */
    public void onResultNutritionForBoyGoal(final UserData mUserDataNew) {
        final UpdateProgramDto updateProgramDto = new UpdateProgramDto(mUserDataNew.getProgramUid());
        final MiffLin miffLin = mCommonServices.updateNutritionCycle(updateProgramDto, mUserDataNew, true);
        updateProgramDto.setGoalWeight(mUserDataNew.getGoalWeight());
        updateProgram(updateProgramDto, () -> {
            mUserData.setDailyAverageActiveCaloriesData(mUserDataNew.getDailyAverageActiveCaloriesData());
            mUserData.setCustomMacrosData(mUserDataNew.getCustomMacrosData());
            mUserData.setNutritionPlanDetail(mUserDataNew.getNutritionPlanDetail());
            mUserData.setGoalWeight(mUserDataNew.getGoalWeight());
            mUserData.setMiffLin(miffLin);
            mUserData.setTroubleShoot(mUserDataNew.getTroubleShoot());
            mUserSession.save(mUserData);
            updateViewInfo();
            if (interator != null) {
                // Notification saving and the nutrition reset happen only while a view is
                // attached. The accelerator flag is raised before them.
                Constants.UPDATE_ACCELERATOR = true;
                mCommonServices.saveNotifications(null, mUserData);
                mCommonServices.resetNutrition(activity, false, true, false);
            }

        });
    }

    /**
     * Rebuilds the dashboard list 2.5 s later on the main thread. Passing false tells the view the
     * list replaces one already shown.
     */
    public void updateMealUI() {
        new android.os.Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    public void run() {
                        Log.e("getDastBoardListData", "getDastBoardListData");
                        getDastBoardListData(false);
                    }
                },
                2500);
    }

    /**
     * The SELECT_HOME_ONE_DAY_WORKOUT flag picks the path when scheduling, and it is read again
     * when the one-day runnable fires. One-day: after 10 s, dismiss the dialog, then post
     * weight/height and open the one-day workout. Otherwise: after 6 s, dismiss, rebuild the list,
     * then post weight/height.
     */
    public void updateMealUIWorkOut() {
        if (Constants.SELECT_HOME_ONE_DAY_WORKOUT) {
            new android.os.Handler(Looper.getMainLooper()).postDelayed(
                    new Runnable() {
                        public void run() {
                            Log.e("getDastBoardListDataW", "getDastBoardListData");
                            mCustomProgressDialog.dismissDialog();
                            interator.callWeightHeight();
                            if (Constants.SELECT_HOME_ONE_DAY_WORKOUT) {
                                interator.callOneDayWorkout();
                            }
                        }
                    },
                    10000);
        } else {
            new android.os.Handler(Looper.getMainLooper()).postDelayed(
                    new Runnable() {
                        public void run() {
                            Log.e("getDastBoardListDataW", "getDastBoardListData");
                            mCustomProgressDialog.dismissDialog();
                            getDastBoardListData(false);
                            interator.callWeightHeight();
                        }
                    },
                    6000);
        }
    }

    /**
     * Posts a notification query and only logs the response or error. Nothing reaches the view.
     */
    public void show() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "get_admin_app_notification");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post("https://notifications.example/app/notification")
                .addApplicationJsonBody(jsonObject)
                .setTag(this)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("VERIFY_RESPONSE", "" + response);
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.e("VERIFY_ERROR", "" + error);
                    }
                });
    }

    /**
     * Fetches the notification pop-up for this user and shows it through the view. The progress
     * dialog is dismissed in both network callbacks.
     */
    public void getNotificationPopUp() {
        mCustomProgressDialog.showDialog();
        JSONObject jsonObject = new JSONObject();
        createGetCodeRequest();
        try {
            jsonObject.put("action", "get_admin_app_notification_wegile");
            jsonObject.put("user_id", mUserData.getUserId());
            // company_id is the header logo URL field of the user when it is non-empty, and "0"
            // otherwise.
            if (!TextUtils.isEmpty(mUserData.getUser().getHomeHeaderLogoUrl())) {
                jsonObject.put("company_id", mUserData.getUser().getHomeHeaderLogoUrl());
            } else {
                jsonObject.put("company_id", "0");
            }
            Log.e("NOTIF_DATA_1", "" + jsonObject);
            AndroidNetworking.post("https://notifications.example/app/notification")
                    .addJSONObjectBody(jsonObject)
                    .setTag("notification")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsObject(NotificationData.class, new ParsedRequestListener<NotificationData>() {
                        @Override
                        public void onResponse(NotificationData user) {
                            mCustomProgressDialog.dismissDialog();
                            interator.showNotificationPopUp(user);
                        }

                        @Override
                        public void onError(ANError anError) {
                            mCustomProgressDialog.dismissDialog();
                            Log.e("NOTIF_DATA_5", "" + anError.getMessage());
                        }

                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a device payload with the user's id. A failure is logged, and the object is returned
     * with whatever fields were set.
     */
    private JSONObject createGetCodeRequest() {
        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq.put("device_type", "android");
            jsonReq.put("device_token", "code");
            jsonReq.put("user_id", mUserData.getUser().getUserId());
            Log.e("getCode", "" + jsonReq.toString());
        } catch (Exception e) {
            Log.e("JSON_ERROR", "" + e.toString());
            e.printStackTrace();
        }
        return jsonReq;
    }

    /**
     * Posts the user's weight, height and gender with the current week. The post happens only when
     * the workout session reports an active week and day. The response is only logged.
     */
    public void showWeightHeight() {
        if (mProgramWorkoutSession != null && mProgramWorkoutSession.getCurrentActiveWeekAndDay() != null) {
            int weekNumber = mProgramWorkoutSession.getCurrentActiveWeekAndDay()[0];
            String currentTime = getCurrentDateTime();
            JSONObject obj = new JSONObject();
            try {
                obj.put("user_id", mUserData.getUserId());
                obj.put("weight", mUserData.getWeight());
                obj.put("height", mUserData.getHeight());
                obj.put("gender", mUserData.getGender());
                if (!TextUtils.isEmpty(mUserData.getUser().getHomeHeaderLogoUrl())) {
                    obj.put("company_relation_id", mUserData.getUser().getHomeHeaderLogoUrl());
                } else {
                    obj.put("company_relation_id", "0");
                }
                // The program id is read from the current session first, then from the cached user
                // data. If neither has one, program_id is left out. A null sub-program level at
                // either step is skipped.
                if (TransformApp.getInstance().getUserSession().get().getSelectedSubProgramLevel() != null
                        && TransformApp.getInstance().getUserSession().get().getSelectedSubProgramLevel().getProgramLevel().getId() != null) {
                    obj.put("program_id", TransformApp.getInstance().getUserSession().get().getSelectedSubProgramLevel().getProgramLevel().getId());
                } else if (mUserData.getSelectedSubProgramLevel() != null
                        && mUserData.getSelectedSubProgramLevel().getProgramLevel().getId() != null) {
                    obj.put("program_id", mUserData.getSelectedSubProgramLevel().getProgramLevel().getId());
                }
                // The session's week index is zero-based and the server gets it one-based. For
                // example, index 0 is sent as week 1.
                obj.put("week_no", weekNumber + 1);
                obj.put("datetime", currentTime);
                Log.e("updateWeightHeight", "api " + obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The request is sent even if building the JSON threw part-way, so the body may be
            // missing later fields.
            AndroidNetworking.post("https://dashboard.example/api/v2/update_weightandheight")
                    .addJSONObjectBody(obj)
                    .setTag("tag")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsObject(ResponseHolder.class, new ParsedRequestListener<ResponseHolder>() {
                        @Override
                        public void onResponse(ResponseHolder response) {
                            Log.e("UPDATE_WEIGHT_HEIGHT", "onResponse " + response);

                        }

                        @Override
                        public void onError(ANError anError) {
                            Log.e("UPDATE_WEIGHT_HEIGHT", "onError " + anError);
                        }
                    });
        }
    }

    /**
     * Despite the name, this returns only the date as yyyy-MM-dd, in the device's default time
     * zone and locale.
     */
    public String getCurrentDateTime() {
        long startTime = System.currentTimeMillis();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String exitStartDate = df.format(new Date(startTime));
        Log.e("getCurrentDateTimeNew", " " + exitStartDate);
        return exitStartDate;
    }

    /**
     * The one-day variant of updatePhase. The result is saved into the one-day session, while
     * mUserData is then reloaded from the regular session. It then sets
     * SELECT_HOME_ONE_DAY_WORKOUT and clears TODAY_WORKOUT_PLAN before scheduling, so
     * updateMealUIWorkOut takes its 10 s one-day path.
     */
    public void updatePhaseOneDayWorkout(final UserData userData, ProgramLevel selectedProgramLevel, Context context) {
        if (interator == null) return;
        mCustomProgressDialog.showDialog();
        mCommonServices.updatePhaseOneDayWorkout(context, userData, selectedProgramLevel, new ResponseCallback2<String>() {
            @Override
            public void onResult(String value) {
                String workoutPauseDate = PreferenceConnector.readString("CHECK_PAUSED_WORKOUT", "0", context);
                if (!workoutPauseDate.equals("0")) {
                    WorkoutInfo workoutInfo = userData.getWorkoutInfo();
                    WorkoutInfo workoutInfo1 = new WorkoutInfo();
                    workoutInfo1.setWorkoutsActive(false);
                    workoutInfo1.setWorkoutPauseDate(workoutPauseDate);
                    workoutInfo1.setWorkoutTotalPauseDayCount(workoutInfo.getWorkoutTotalPauseDayCount());
                    UpdateProgramDto updateProgramDto = new UpdateProgramDto(userData.getProgramUid());
                    updateProgramDto.setWorkout(workoutInfo1);
                    userData.setWorkoutInfo(workoutInfo1);
                }
                mUserSessionOneDayWorkout.save(userData);
                refreshUserData();
                updateViewInfo();
                PreferenceConnector.writeBoolean("planner_active_phase_changed", true, TransformApp.getAppContext());
                Constants.SELECT_HOME_ONE_DAY_WORKOUT = true;
                PreferenceConnector.writeBoolean("TODAY_WORKOUT_PLAN", false, TransformApp.getAppContext());
                updateMealUIWorkOut();

            }

            @Override
            public void onError(String errorMsg) {
                Log.e("VALUE_ERROR", "" + errorMsg);
                mCustomProgressDialog.dismissDialog();
                updateViewInfo();

            }
        }, false);
    }
}
