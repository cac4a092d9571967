/*
 * Drives the meal planner screen. Planner items fetched from the server under service id 1005 are
 * written to the local Realm store through RealmHelper. The selected week's days are then rebuilt
 * by PlannerCalculation.MergeWeekPatterns and handed to the fragment through
 * PlannerFragmentInterator. User actions (suggest meals, remove suggested meals, mark eaten,
 * remove a meal) are each sent through UploadMealInPlanner; on success the local store is changed
 * and the week is rebuilt, so the screen only reflects changes the server accepted. onResult also
 * stores a save-the-day response (id 2018) in the background.
 */
package com.JaldaTor.transform905009.activites.presenter;

import android.content.Intent;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.MealsDetailActivity;
import com.JaldaTor.transform905009.activites.interactor.PlannerFragmentInterator;
import com.JaldaTor.transform905009.database.RealmHelper;
import com.JaldaTor.transform905009.fragments.PlannerFragment;
import com.JaldaTor.transform905009.model.MealsModels;
import com.JaldaTor.transform905009.model.PlannerDayMealData;
import com.JaldaTor.transform905009.model.PlannerMealData;
import com.JaldaTor.transform905009.model.PlannerWeeksModel;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.planner.PlannerCalculation;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.savetheday.SaveTheDayActivity;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.JaldaTor.transform905009.webservice.TransformRxWebCall;
import com.JaldaTor.transform905009.webservice.UploadMealInPlanner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PlannerFragmentPresenter extends BasePresenter {

    private final PlannerFragment plannerFragment;
    private PlannerFragmentInterator plannerFragmentInterator;
    /**
     * Set only when a week merge reports its result. It stays null until the first merge finishes.
     */
    public ArrayList<PlannerDayMealData> listOfPlannerData;
    private AppCompatActivity activity;
    private UserData mUserData;
    private PlannerCalculation.MergeWeekPatterns mergePatternAsync;
    private int weekno;
    /**
     * Lets only one suggest or remove-suggested request run at a time; every callback of those two
     * requests resets it. markMealAsCompleted and onClickRemoveMeal neither check nor set it.
     */
    private boolean isApiAlreadyInQueue;
    private int container;
    private List<PlannerWeeksModel> listDates;
    /**
     * Keys of the suggested meals to delete from the local store once the server confirms their
     * removal.
     */
    private ArrayList<String> removeSuggestedList;

    /**
     * The same fragment is cast twice, so it must be a PlannerFragment that also implements
     * PlannerFragmentInterator, or the constructor throws ClassCastException. The user session is
     * read once here and reused for every later request URL.
     */
    public PlannerFragmentPresenter(final AppCompatActivity activity, final Fragment fragment) {
        this.plannerFragmentInterator = (PlannerFragmentInterator) fragment;
        this.plannerFragment = (PlannerFragment) fragment;
        this.activity = activity;
        this.mUserData = TransformApp.getInstance().getUserSession().get();
    }

    public ArrayList<PlannerDayMealData> getListOfPlannerData() {
        return listOfPlannerData;
    }

    public List<PlannerWeeksModel> getListDates() {
        return listDates;
    }

    public int getWeekno() {
        return this.weekno;
    }

    public void setWeekno(final int weekno) {

        this.weekno = weekno;
    }

    public int scrollToSpecificPosition(ArrayList<PlannerDayMealData> listPlanner) {
        return PlannerCalculation.getInstance().getActivePlannerDayPos(listPlanner);

    }


    /**
     * Ignored while another suggest or remove-suggested request is in flight.
     */
    public void onClickRemoveSuggestMeals(ArrayList<PlannerMealData> plannerMealData, final int week_number, final int day_number) {
        if (!isApiAlreadyInQueue) {
            isApiAlreadyInQueue = true;

            // Empties the list from an earlier call before the field is replaced by the new
            // request's list below.
            if (removeSuggestedList != null) {
                removeSuggestedList.clear();
            }
            UploadMealInPlanner.UploadPlannerMealCallBack uploadPlannerMealCallBack = new UploadMealInPlanner.UploadPlannerMealCallBack() {
                @Override
                public void onSuccessResponse(String response, int webServiceId) {
                    isApiAlreadyInQueue = false;
                    // The flag is already reset, so a missing list only skips the local delete and
                    // the rebuild.
                    if (removeSuggestedList == null) return;
                    for (int i = 0; i < removeSuggestedList.size(); i++) {
                        RealmHelper.getInstance().deleteMealFromPlanner(removeSuggestedList.get(i));
                    }

                    getPlannerDataBasedOnWeek(true, getWeekno());
                }

                @Override
                public void onErrorResponse(String response, int webServiceId) {
                    isApiAlreadyInQueue = false;
                }

                @Override
                public void onException(String response, int webServiceId) {
                    isApiAlreadyInQueue = false;
                }
            };
            UploadMealInPlanner dietPreferencesUtils = new UploadMealInPlanner(activity, uploadPlannerMealCallBack);
            dietPreferencesUtils.removeSuggestedMealsInPlanner(plannerMealData, week_number, day_number);

            // The success callback reads this field when it runs, not when it was created, so it
            // deletes the keys assigned here, provided the response arrives after this line.
            removeSuggestedList = dietPreferencesUtils.getRemoveSuggestedMealsList();
        }
    }

    public void onClickSuggestMeals(final JSONArray targetMacros, final ArrayList<PlannerMealData> selectedPlannerMeal, final int week_number, final int day_number, final Date dateActual) {
        // Set even when the request below is skipped because one is already in flight.
        Constants.PlannerConstants.SELECTED_MEAL_TYPE = "Planned";
        if (!isApiAlreadyInQueue) {
            isApiAlreadyInQueue = true;

            // The progress dialog shown here is hidden in each of the three callbacks.
            Utility.Dialogs.showDialog(null, plannerFragment);
            UploadMealInPlanner.UploadPlannerMealCallBack uploadPlannerMealCallBack = new UploadMealInPlanner.UploadPlannerMealCallBack() {
                @Override
                public void onSuccessResponse(String response, int webServiceId) {
                    isApiAlreadyInQueue = false;
                    Utility.Dialogs.hideDialog();
                    try {
                        // The response is read as an array of objects, each carrying meal,
                        // week_day_meal, calorie_col and target_macro_pattern. Each object is
                        // inserted as a suggested meal, stamped with the chosen date's time.
                        JSONArray jArr = new JSONArray(response);
                        for (int i = 0; i < jArr.length(); i++) {
                            JSONObject object = jArr.getJSONObject(i);
                            RealmHelper.getInstance().insertNutritionIxMealsInPlanner(object.getString("meal"), object.getString("week_day_meal"), 1, 0, object.getInt("calorie_col"), "", "", 1,object.getString("target_macro_pattern"),dateActual.getTime());
                        }
                    } catch (JSONException e) {
                        // A parse failure keeps the meals already inserted, and the week is still
                        // rebuilt below.
                        e.printStackTrace();
                    }
                    getPlannerDataBasedOnWeek(true, getWeekno());
                }

                @Override
                public void onErrorResponse(String response, int webServiceId) {
                    isApiAlreadyInQueue = false;
                    Utility.Dialogs.hideDialog();
                }

                @Override
                public void onException(String response, int webServiceId) {
                    isApiAlreadyInQueue = false;
                    Utility.Dialogs.hideDialog();
                }
            };
            UploadMealInPlanner dietPreferencesUtils = new UploadMealInPlanner(activity, uploadPlannerMealCallBack);
            dietPreferencesUtils.uploadSuggestedMealsInPlanner(targetMacros, selectedPlannerMeal, week_number, day_number, dateActual);
        }
    }

    /**
     * The local eaten flag is changed only after the server accepts it. Errors leave both the
     * store and the screen unchanged.
     */
    public void markMealAsCompleted(final String week_day_meal, final int eaten) {
        UploadMealInPlanner.UploadPlannerMealCallBack uploadPlannerMealCallBack = new UploadMealInPlanner.UploadPlannerMealCallBack() {
            @Override
            public void onSuccessResponse(String response, int webServiceId) {
                RealmHelper.getInstance().updateMarkEatenInMealObj(week_day_meal, eaten);
                getPlannerDataBasedOnWeek(true, getWeekno());
            }

            @Override
            public void onErrorResponse(String response, int webServiceId) {

            }

            @Override
            public void onException(String response, int webServiceId) {

            }
        };
        UploadMealInPlanner uploadMealInPlanner = new UploadMealInPlanner(activity, uploadPlannerMealCallBack);
        uploadMealInPlanner.markMealAsEaten(week_day_meal, eaten);
    }

    public void onClickRemoveMeal(final int dayPosition, final int mealPosition, final int weekno) {
        // Positions are used as passed. For example week 2, day 0, meal 1 gives "2-0-1", whereas
        // goToMealDetailScreen would build "2-1-2" from the same numbers.
        final String weekDayMeal = weekno + "-" + dayPosition + "-" + mealPosition;
        UploadMealInPlanner.UploadPlannerMealCallBack uploadPlannerMealCallBack = new UploadMealInPlanner.UploadPlannerMealCallBack() {
            @Override
            public void onSuccessResponse(String response, int webServiceId) {
                RealmHelper.getInstance().deleteMealFromPlanner(weekDayMeal);
                getPlannerDataBasedOnWeek(true, getWeekno());
            }

            @Override
            public void onErrorResponse(String response, int webServiceId) {

            }

            @Override
            public void onException(String response, int webServiceId) {

            }
        };
        UploadMealInPlanner uploadMealInPlanner = new UploadMealInPlanner(activity, uploadPlannerMealCallBack);
        uploadMealInPlanner.deletePlannerMeal(weekDayMeal);
    }

    public void goToMealDetailScreen(final int dayPosition, final int mealPosition, final int weekno, final MealsModels planner_mealData) {
        // Both positions are shifted to 1-based here: week 3, day 0, meal 2 gives "3-1-3".
        String weekDayMeal = weekno + "-" + (dayPosition+1) + "-" + (mealPosition+1);
        MealsDetailActivity.startActivityFromPlanner(weekDayMeal, planner_mealData, activity);
    }

    @Override
    public void onResult(final String result, final int serviceID) {
        // A null result is dropped for every service id.
        if (result == null) return;
        switch (serviceID) {
            case 1005:
                // Each item is parsed in its own try block, so a bad item is skipped and the rest
                // are still stored. The fragment is told the view is ready only if the outer
                // "items" array parsed.
                try {
                    JSONArray itemsArray = new JSONObject(result).getJSONArray("items");

                    for (int i = 0; i < itemsArray.length(); i++) {
                        JSONObject object = itemsArray.getJSONObject(i);
                        String weekDayMeal = object.getString("week_day_meal");
                        try {
                            int isSuggestedMeal = 0;
                            int isMealEaten = 0;
                            int isNutritionX = 0;
                            if (object.has("suggested")) {
                                isSuggestedMeal = object.getInt("suggested");
                            }
                            if(object.has("isNutritionX")) {
                                isNutritionX = object.getInt("isNutritionX");
                            }
                            // calorie_col may arrive as text, a double or an integer. For example
                            // "350" gives 350 and 412.6 rounds to 413. Any other type fails the
                            // Integer cast and the item is skipped.
                            int calorieCount=0;
                            Object objCalorieCount=object.get("calorie_col");
                            if(objCalorieCount instanceof String){
                                calorieCount=Integer.parseInt((String) objCalorieCount);
                            }else if (objCalorieCount instanceof Double){
                                Double dbl=new Double(objCalorieCount.toString());
                                calorieCount=(int)Math.round(dbl);
                            }
                            else{
                                calorieCount=(Integer)objCalorieCount;
                            }
                            int calorie = calorieCount;
                            if (object.has("isMealCompleted")) {
                                isMealEaten = object.optInt("isMealCompleted");
                            }
                            String targetMacroPattern = "";
                            if (object.has("target_macro_pattern")) {
                                targetMacroPattern = object.optString("target_macro_pattern");
                            }

                            long timeStamp = object.optLong("created_at");
                            String programId = object.optString("program_id");
                            // Written once per item, so the stored program id is the one from the
                            // last item that gets this far.
                            PreferenceConnector.writeString("PROGRAM_ID", programId, plannerFragment.getActivity());
                            // Also overwritten per item. The last item decides, and an item
                            // without the key sets it to "".
                            Constants.PlannerConstants.SELECTED_MEAL_TYPE = object.has("mealPlannedSuggestedType") ? object.optString("mealPlannedSuggestedType") : "";

                            // The meal field is JSON text holding either one object or an array. A
                            // single object becomes a one-element array tagged mainMealType 1. In
                            // an array, type-5 entries have their ingredients array stored as JSON
                            // text. Any other value leaves modMealArray null, so the insert below
                            // throws and the item is skipped.
                            Object obj = new JSONTokener(object.getString("meal")).nextValue();
                            JSONArray modMealArray = null;
                            if (obj instanceof JSONObject) {
                                JSONObject modifiedMeal = new JSONObject(object.getString("meal"));
                                modifiedMeal.put("mainMealType", 1);
                                modMealArray = new JSONArray();
                                modMealArray.put(modifiedMeal);
                            } else if (obj instanceof JSONArray) {
                                modMealArray = new JSONArray();
                                JSONArray mealArray = new JSONArray(object.getString("meal"));
                                for (int j = 0; j < mealArray.length(); j++) {
                                    JSONObject mealObj = mealArray.getJSONObject(j);
                                    if(mealObj.optInt("mainMealType") == 5 && mealObj.opt("ingredients") instanceof JSONArray){
                                        mealObj.put("ingredients", mealObj.optJSONArray("ingredients").toString());
                                    }
                                    modMealArray.put(j, mealObj);
                                }
                            }

                            // Without a creation time, use the first non-zero one of another item from the same program
                            if (timeStamp == 0) {
                                for (int j = 0; j < itemsArray.length(); j++) {
                                    // Reassigning object here does not matter, because nothing
                                    // after this loop reads it. If no item has a non-zero time,
                                    // the timestamp stays 0.
                                    object = itemsArray.getJSONObject(j);
                                    if (programId.equalsIgnoreCase(object.optString("program_id"))) {
                                        timeStamp = object.optLong("created_at");
                                        if (timeStamp != 0) break;
                                    }
                                }
                            }

                            RealmHelper.getInstance().insertNutritionIxMealsInPlanner(modMealArray.toString(), weekDayMeal, isSuggestedMeal, isNutritionX, calorie, "", "", isMealEaten,targetMacroPattern==null?"":targetMacroPattern, timeStamp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    plannerFragmentInterator.onPlannerViewInitialized();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2018:
                try {
                    // Digs the saved item out of
                    // RequestItems.nutrition_save_day_meals[0].PutRequest.Item.
                    final JSONObject items = new JSONObject(result).optJSONObject("RequestItems").optJSONArray("nutrition_save_day_meals").optJSONObject(0).optJSONObject("PutRequest").optJSONObject("Item");
                    // The database write runs on a background thread so the UI thread is not
                    // blocked.
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            RealmHelper.getInstance().SaveTheDayInDatabase(items);
                            return null;
                        }
                    }.execute();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Any merge still running is cancelled first, so a new week load starts without the earlier
     * merge also running. The update flag is passed through untouched to the fragment.
     */
    public void getPlannerDataBasedOnWeek(final boolean update, final int weekno) {
        removeMerging();
        mergePatternAsync = PlannerCalculation.getInstance().new MergeWeekPatterns(weekno, new PlannerCalculation.PlannerCalculationInterator() {

            @Override
            public void onMealsPopulated(ArrayList<PlannerDayMealData> listMeals) {
                // The fragment receives the same list object that is stored here, so changes made
                // by expandCloseMacrosInPlannerList are seen by both.
                listOfPlannerData = listMeals;
                plannerFragmentInterator.updateNotifyPlannerData(update, listMeals);
            }

            @Override
            public void getActiveSingleDay(PlannerDayMealData weekDay) {
            }
        });
        mergePatternAsync.execute();
    }

    @Override
    public void onError(String anError, int serviceID) {

    }

    @Override
    public void onException(String message, int serviceID) {

    }

    /**
     * Applies the stored "planner_show_macros" preference to every day and returns the same list.
     * It returns null if no merge has finished yet.
     */
    public ArrayList<PlannerDayMealData> expandCloseMacrosInPlannerList() {
        boolean isMealExpanded = PreferenceConnector.readBoolean("planner_show_macros", false, activity);
        if (listOfPlannerData != null) {
            for (PlannerDayMealData weekDay : listOfPlannerData) {
                weekDay.setMacrosExpanded(isMealExpanded);
            }
        }

        return listOfPlannerData;
    }

    /**
     * Only a task in the RUNNING state is cancelled. One that is still pending or already finished
     * is left alone.
     */
    public void removeMerging() {
        if (mergePatternAsync != null)
            if (mergePatternAsync.getStatus() == AsyncTask.Status.RUNNING)
                mergePatternAsync.cancel(true);
    }

    public int getSelectedWeekPosition(final List<PlannerWeeksModel> dateWeeks) {

        return PlannerCalculation.getInstance().getSelectedWeekPosition(dateWeeks);
    }

    /**
     * When the ADD_PLANNER_MEAL preference is set, the planner is always fetched. Otherwise it is
     * fetched only when the local planner is empty, and if it is not empty the fragment is told at
     * once that the view is ready. The database is closed only on the empty-store path.
     */
    public void getPlannerDataFromServerIfDbEmpty() {
        if (activity.isFinishing()) return;
        boolean isAddPlannerApi = PreferenceConnector.readBoolean("ADD_PLANNER_MEAL", false, activity);
        if (isAddPlannerApi) {
            try {
                callGetRxWebService(true, ServerUrls.Nutrition.ADD_PLANNER_MEAL + "?udid=" + mUserData.getmNutritionSessionUid(), 1005);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            boolean isEmpty = RealmHelper.getInstance().checkIfPlannerEmpty();
            if (isEmpty) {
                try {
                    callGetRxWebService(true, ServerUrls.Nutrition.ADD_PLANNER_MEAL + "?udid=" + mUserData.getmNutritionSessionUid(), 1005);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    RealmHelper.getInstance().closeDB();
                }
            } else {
                plannerFragmentInterator.onPlannerViewInitialized();
            }
        }
    }


    /**
     * Passes this presenter as the listener, so the reply arrives in onResult with the given
     * service id.
     */
    public void callGetRxWebService(final boolean isShowProgress, final String url, final int webServiceId) {
        TransformRxWebCall transformRxWebCall = new TransformRxWebCall(activity, null, this);
        transformRxWebCall.makeGetCall(isShowProgress, webServiceId, url);
    }

    public void setContainer(final int container) {
        this.container = container;
    }
    /**
     * listDates is replaced by what Utility.deepClone returns for the twelve weeks calculated from
     * today, and that same list is returned.
     */
    public List<PlannerWeeksModel> getTwelveWeeksDatesFromToday() {
        ArrayList<PlannerWeeksModel> dateWeeks = PlannerCalculation.getInstance().getTwelveWeeksDatesFromToday();
        listDates = new ArrayList<>();
        listDates = (List<PlannerWeeksModel>) Utility.deepClone(dateWeeks);
        return listDates;
    }

    /**
     * The reply comes back through onResult, under whatever service id TransformRxWebCall assigns.
     */
    public void saveTheDayMealDataToServer(JSONObject requestJsonData) {

        TransformRxWebCall rxWebCall = new TransformRxWebCall(activity, null, this);
        rxWebCall.makePostApiCall(requestJsonData);

    }

    /**
     * The extra keys must match the ones SaveTheDayActivity reads. Day, week and date are passed
     * as strings, and the added-meal flag as a boolean.
     */
    public void startSaveDayActivity(String targetMacroPattern, String dayNumber, String weekNumber, String selectedDate,boolean isAnyMealAdded) {

        activity.startActivity(new Intent(activity, SaveTheDayActivity.class)
                .putExtra("TARGET_MACRO_PATTERN", targetMacroPattern)
                .putExtra("DAY_NUMBER", dayNumber)
                .putExtra("WEEK_NUMBER", weekNumber)
                .putExtra("IS_ANY_MEAL_ADDED",isAnyMealAdded)
                .putExtra("SELECTED_DATE", selectedDate));

    }
}
