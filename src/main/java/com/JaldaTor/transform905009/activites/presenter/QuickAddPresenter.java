/*
 * Backs a quick-add meal screen: it holds the entered values in a QuickAddModel, checks them, and
 * sends the meal to one of several destinations. One of these is the planner, where the meal is
 * uploaded through UploadMealInPlanner and, on a matching success response, stored locally via
 * RealmHelper before the screen closes with RESULT_OK. The others are static lists owned by the
 * recipe, update-meals or save-the-day screens, where the meal is wrapped in a MultipleMealModels
 * and appended. The upload reads weekDayMeal, calorie_col, targetMacros and createdAt straight
 * from the fields, so set them before calling it.
 */
package com.JaldaTor.transform905009.activites.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.activites.CreateRecipeActivity;
import com.JaldaTor.transform905009.activites.QuickAddMealActivity;
import com.JaldaTor.transform905009.activites.UpdateMealsActivity;
import com.JaldaTor.transform905009.activites.interactor.QuickAddInterator;
import com.JaldaTor.transform905009.database.RealmHelper;
import com.JaldaTor.transform905009.database.realmobjectmodels.MealsRealmModel;
import com.JaldaTor.transform905009.model.MultipleMealModels;
import com.JaldaTor.transform905009.model.QuickAddModel;
import com.JaldaTor.transform905009.savetheday.SaveDayDetailActivity;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.webservice.UploadMealInPlanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The origin flags are only stored here and exposed through getters; the caller reads them to
 * choose which add method to run.
 */
public class QuickAddPresenter extends BasePresenter{

    QuickAddMealActivity quickAddMealActivity;
    QuickAddInterator quickAddInterator;
    QuickAddModel quickAddModel=new QuickAddModel();
    /**
     * All four flags default to false, so a screen opened without any of them set falls to
     * whatever default path the caller uses.
     */
    boolean fromRecipe=false, fromUpdateMeals =false,fromSaveDayMealDetail=false,fromSaveDayMealDetailMealManager=false;
    /**
     * weekDayMeal is both the Realm lookup key for the planner meal and the meal slot sent with
     * the upload; the list methods copy it into each MultipleMealModels.
     */
    String weekDayMeal,targetMacros;
    long createdAt;
    int calorie_col;

    /**
     * The same Context is cast to both the screen and the interactor, so it must be a
     * QuickAddMealActivity that also implements QuickAddInterator, or construction throws
     * ClassCastException.
     */
    public QuickAddPresenter(Context mContext) {
        quickAddMealActivity = (QuickAddMealActivity) mContext;
        this.quickAddInterator= (QuickAddInterator) mContext;

    }

    public QuickAddModel getQuickAddModel() {
        return quickAddModel;
    }

    public String getWeekDayMeal() {
        return weekDayMeal;
    }

    public void setWeekDayMeal(String weekDayMeal) {
        this.weekDayMeal = weekDayMeal;
    }

    public int getCalorie_col() {
        return calorie_col;
    }

    public boolean getFromRecipe() {
        return fromRecipe;
    }

    public boolean getFromUpdateMeals() {
        return fromUpdateMeals;
    }

    public boolean getFromSaveDayMealDetail() {
        return fromSaveDayMealDetail;
    }

    public boolean getFromSaveDayMealDetailMealManager() {
        return fromSaveDayMealDetailMealManager;
    }

    public void setCalorie_col(int calorie_col) {
        this.calorie_col = calorie_col;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getTargetMacros() {
        return targetMacros;
    }

    public void setTargetMacros(String targetMacros) {
        this.targetMacros = targetMacros;
    }

    public void setFromSaveDayMealDetail(boolean fromSaveDayMealDetail) {
        this.fromSaveDayMealDetail = fromSaveDayMealDetail;
    }

    public void setFromSaveDayMealDetailMealManager(boolean fromSaveDayMealDetailMealManager) {
        this.fromSaveDayMealDetailMealManager = fromSaveDayMealDetailMealManager;
    }

    @Override
    public void onResult(String result, int serviceName) {
        super.onResult(result, serviceName);
    }

    @Override
    public void onError(String anError, int serviceName) {
        super.onError(anError, serviceName);
    }

    @Override
    public void onException(String exception, int serviceName) {
        super.onException(exception, serviceName);
    }

    /**
     * Only an exact calorie value of zero is rejected, with the message shown through the
     * interactor; any non-zero value passes, including a negative one.
     */
    public boolean validateFields() {
        if (quickAddModel.getCal() == 0) {
            quickAddInterator.onValidationError(quickAddMealActivity.getResources().getString(R.string.errorentercals));
            return false;
        }
        return true;
    }

    public void addMealToPlanner(final QuickAddModel mealObj) {
        // This writes a shared static constant that other screens read, so calling this method
        // changes app-wide state even if the upload later fails.
        Constants.PlannerConstants.SELECTED_MEAL_TYPE = "Planned";
        // A meal without a recipe id gets the current time in milliseconds as its id, so each
        // quick-add sent to the planner has a non-empty id.
        if (TextUtils.isEmpty(mealObj.getRecipe_id())) {
            mealObj.setRecipe_id(  String.valueOf(System.currentTimeMillis()));
        }

        try {
            // The existing planner meal for this slot may be null; it then supplies neither the
            // completed state for the upload nor the nutrition flag for the local insert, which
            // fall back to 0.
            MealsRealmModel mealsRealmModel = RealmHelper.getInstance().openDB().fetchPlannerMeals(weekDayMeal);
            UploadMealInPlanner uploadMealInPlanner = new UploadMealInPlanner(quickAddMealActivity, new UploadMealInPlanner.UploadPlannerMealCallBack() {
                @Override
                public void onSuccessResponse(String result, int requestId) {
                    if (result == null) {
                        return;
                    }
                    // Only request ids 1005 and 1007 save the meal and close the screen; any other
                    // id, a null result, or the error and exception callbacks leave the screen
                    // open with nothing stored.
                    if (requestId == 1005 || requestId == 1007) {
                        try {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int isNutritionix = 0;
                                if (mealsRealmModel != null) {
                                    mealsRealmModel.getIsMealCompleted();
                                    isNutritionix = mealsRealmModel.getIsNutritionX();
                                }
                                // The response must hold a "meal" key whose value parses as a JSON
                                // array; that array is what gets stored in Realm for this slot.
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("meal"));
                                RealmHelper.getInstance().insertNutritionIxMealsInPlanner(jsonArray.toString(),
                                        weekDayMeal, 0,
                                        isNutritionix, calorie_col, "",
                                        "", 1, targetMacros.toString(),createdAt
                                );
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The screen closes with RESULT_OK even when parsing or the local
                            // insert failed, because that failure is caught and printed inside the
                            // inner try.
                            Intent resultIntent=new Intent();

                            quickAddMealActivity.setResult(Activity.RESULT_OK,resultIntent);
                            quickAddMealActivity.onBackPressed();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onErrorResponse(String anError, int requestId) {

                }

                @Override
                public void onException(String exception, int requestId) {

                }
            });
            // The upload path does not depend on the lookup; only the completed-state argument
            // differs. targetMacros must be non-null, or toString throws here, the outer catch
            // prints it and no upload is sent.
            if (mealsRealmModel != null) {
                uploadMealInPlanner.uploadQuickAddMeal(weekDayMeal, mealObj,
                        false, calorie_col,
                        false, 0,
                        mealsRealmModel.getIsMealCompleted(),targetMacros.toString(),createdAt);
            } else {
               uploadMealInPlanner.uploadQuickAddMeal(weekDayMeal, mealObj,
                        false, calorie_col,
                        false, 0,
                        0,targetMacros.toString(),createdAt);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every 'g' and '%' character and then parses the rest, so "12.5g" gives 12.5, "30%"
     * gives 30 and "1g2" gives 12. Empty input, "g", "%" or a lone "." gives 0, while any other
     * letter, such as "12kg", still makes parseFloat throw NumberFormatException.
     */
    public float returnOnlyFloatIfCharacterExists(String sValue){
        if(TextUtils.isEmpty(sValue)){
            return 0;
        }

        quickAddMealActivity.getResources().getString(R.string.grams);
        if(TextUtils.isEmpty(sValue.replaceAll("[g%]+", "")) || sValue.replaceAll("[g%]+", "").equalsIgnoreCase(".")){
            return 0;
        }

        return Float.parseFloat(sValue.replaceAll("[g%]+", ""));

    }

    public void setFromRecipe(boolean fromRecipe) {
        this.fromRecipe=fromRecipe;
    }

    public void setFromUpdateMeals(boolean fromUpdateMeals) {
        this.fromUpdateMeals =fromUpdateMeals;
    }

    /**
     * Appends at the end, since position is the current size, of the recipe screen's static list,
     * marking both the model and the wrapper as main meal type 3 and as neither nutrition-lookup
     * nor home-suggested. Closing with onBackPressed returns to the screen that reads that list.
     */
    public void addToList(QuickAddModel quickAddModel, QuickAddMealActivity activity) {
        int position = CreateRecipeActivity.Companion.getArrayList().size();
        quickAddModel.setMainMealType(3);
        MultipleMealModels multipleMealModels=new MultipleMealModels();
        multipleMealModels.setNutritionIx(false);
        multipleMealModels.setHomeSuggested(false);
        multipleMealModels.setWeekDayMeal(weekDayMeal);
        multipleMealModels.setMainMealType(3);
        multipleMealModels.setQuickAddModel(quickAddModel);
        CreateRecipeActivity.Companion.getArrayList().add(position,multipleMealModels);
        activity.onBackPressed();
    }

    /**
     * Works like addToList but appends to the update-meals screen's static list.
     */
    public void addToUpdateMealsList(QuickAddModel quickAddModel, QuickAddMealActivity activity) {
        int position = UpdateMealsActivity.Companion.getListItems().size();
        quickAddModel.setMainMealType(3);
        MultipleMealModels multipleMealModels=new MultipleMealModels();
        multipleMealModels.setNutritionIx(false);
        multipleMealModels.setHomeSuggested(false);
        multipleMealModels.setWeekDayMeal(weekDayMeal);
        multipleMealModels.setMainMealType(3);
        multipleMealModels.setQuickAddModel(quickAddModel);
        UpdateMealsActivity.Companion.getListItems().add(position,multipleMealModels);
        activity.onBackPressed();
    }

    /**
     * Clears the save-the-day screen's update flag before appending to its static list, then
     * closes this screen.
     */
    public void addToSaveDayMealDetail(QuickAddModel quickAddModel, QuickAddMealActivity activity) {
        int position = SaveDayDetailActivity.Companion.getMultipleMealModelsList().size();
        quickAddModel.setMainMealType(3);
        MultipleMealModels multipleMealModels=new MultipleMealModels();
        multipleMealModels.setNutritionIx(false);
        multipleMealModels.setHomeSuggested(false);
        multipleMealModels.setWeekDayMeal(weekDayMeal);
        multipleMealModels.setMainMealType(3);
        multipleMealModels.setQuickAddModel(quickAddModel);
        SaveDayDetailActivity.Companion.setUpdate(false);
        SaveDayDetailActivity.Companion.getMultipleMealModelsList().add(position,multipleMealModels);
        activity.onBackPressed();
    }

    /**
     * Does the same steps on the same static list as addToSaveDayMealDetail; the two differ only
     * in which flag leads the caller here.
     */
    public void addToSaveDayMealDetailMealManager(QuickAddModel quickAddModel, QuickAddMealActivity activity) {
        int position = SaveDayDetailActivity.Companion.getMultipleMealModelsList().size();
        quickAddModel.setMainMealType(3);
        MultipleMealModels multipleMealModels=new MultipleMealModels();
        multipleMealModels.setNutritionIx(false);
        multipleMealModels.setHomeSuggested(false);
        multipleMealModels.setWeekDayMeal(weekDayMeal);
        multipleMealModels.setMainMealType(3);
        multipleMealModels.setQuickAddModel(quickAddModel);
        SaveDayDetailActivity.Companion.setUpdate(false);
        SaveDayDetailActivity.Companion.getMultipleMealModelsList().add(position,multipleMealModels);
        activity.onBackPressed();
    }

    public void getIntent(Intent intent) {
    }
}
