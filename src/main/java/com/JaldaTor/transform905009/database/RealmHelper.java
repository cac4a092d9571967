/*
 * Stores and reads the app's nutrition planner, favourites, saved-day meals, custom foods,
 * shopping lists, hydration records and workout program in the default Realm database, converting
 * between JSON, Realm rows and plain app models. One eagerly created singleton holds a shared
 * Realm field. Many methods call openDB to fill that field, commit any transaction left open, do
 * their work and close it again. Others use their own try-with-resources instance and leave the
 * field alone. Reads either return detached copies or plain models, or run asynchronous queries
 * that report through RealmDbInterator or an AddFoodInteractor. insertNutritionCommonFoodData,
 * beginTransaction and commitTransaction use the field without opening it, so they need an earlier
 * openDB on the same thread.
 */
package com.JaldaTor.transform905009.database;

import android.text.TextUtils;
import android.util.Log;

import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.interactor.AddFoodInteractor;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.database.realmobjectmodels.CommonItem;
import com.JaldaTor.transform905009.database.realmobjectmodels.CustomFoods;
import com.JaldaTor.transform905009.database.realmobjectmodels.FavouritesRealmModel;
import com.JaldaTor.transform905009.database.realmobjectmodels.MealsRealmModel;
import com.JaldaTor.transform905009.database.realmobjectmodels.RealmCustomFoods;
import com.JaldaTor.transform905009.database.realmobjectmodels.RealmHydrationData;
import com.JaldaTor.transform905009.database.realmobjectmodels.RealmShoppingData;
import com.JaldaTor.transform905009.database.realmobjectmodels.SaveDayMealsRealmModel;
import com.JaldaTor.transform905009.model.AddRecipeModel;
import com.JaldaTor.transform905009.model.AddSingleMealModel;
import com.JaldaTor.transform905009.model.MealsModels;
import com.JaldaTor.transform905009.model.MultipleMealModels;
import com.JaldaTor.transform905009.model.QuickAddModel;
import com.JaldaTor.transform905009.model.RecipeCommonModel;
import com.JaldaTor.transform905009.model.SaveDayMealModel;
import com.JaldaTor.transform905009.model.ShoppingData;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.workouts.db.RealmProgramWorkouts;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.utils.Utility;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single access point to the Realm store. The private constructor forces every caller through
 * getInstance(), and the shared realm field below is the only state the class keeps.
 */
public class RealmHelper {
    /**
     * Created when the class loads, so getInstance never returns null and all callers share one
     * realm field.
     */
    private static final RealmHelper ourInstance = new RealmHelper();
    /**
     * Shared by every method that calls openDB. Because the object is shared, one method's openDB
     * or closeDB changes the instance another method is using. A Realm instance may only be used
     * on the thread that opened it.
     */
    private Realm realm;

    public static RealmHelper getInstance() {
        return ourInstance;
    }

    private RealmHelper() {
    }

    /**
     * Puts the default instance into the shared field and returns this for chaining, as in
     * getInstance().openDB().fetchPlannerMeals(day). Realm caches one instance per thread and
     * counts opens, so the instance really closes only when each openDB has been matched by a
     * closeDB. If opening throws, the error is printed and the field keeps the instance it held
     * before.
     */
    public RealmHelper openDB() {

        try {
            realm = Realm.getDefaultInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Writes the hydration record for the active date. The consumed amounts become a JSON array
     * string. The stored record is fetched, or a blank placeholder when none exists (see
     * getHydrationDataFromRealm). Its fields are then refreshed and the record is upserted with
     * copyToRealmOrUpdate in a single transaction on the shared instance.
     */
    public synchronized void saveHydrationDataToRealmDB(List<Integer> consumedWater, float maxWater, float consumedWaterPercentage, UserData userData) {
        openDB();
        // Realm throws if beginTransaction is called while a transaction is already open on the
        // instance, so any leftover transaction is committed first. The same guard recurs
        // throughout the class.
        if (realm.isInTransaction()){
            realm.commitTransaction();
        }
        try {

            // Amounts are appended in list order, so a list holding 250 and 300 is stored as the
            // text [250,300].
            JSONArray mWaterArray = new JSONArray();
            for (Integer value : consumedWater) {
                mWaterArray.put(value);
            }
            // getHydrationDataFromRealm opens and closes the shared instance itself. Because the
            // open count is kept per thread, that nested pair leaves the instance opened above
            // still usable. The lookup returns a detached copy, which is why the edited copy must
            // be written back with copyToRealmOrUpdate instead of being changed in place.
            RealmHydrationData hydrationData = getHydrationDataFromRealm(Utility.getActiveDateToFetchProg());
            realm.beginTransaction();
            // Reached only when the lookup returned null, which happens when its transaction could
            // not run. A missing record comes back as a blank placeholder and goes to the else
            // branch.
            if (hydrationData == null) {
                RealmHydrationData realmHydrationData = new RealmHydrationData();
                realmHydrationData.setHydrationID(Utility.getActiveDateToFetchProg());
                // When TYPE_DAY_SELECTED is 1, the record is dated yesterday further down. In that
                // case an empty water list leaves the new record's data field as the object was
                // created.
                if(Constants.DashboardConstants.TYPE_DAY_SELECTED == 1){
                    if(mWaterArray.length() > 0){
                        realmHydrationData.setHydrationData(mWaterArray.toString());
                    }else{
                        realmHydrationData.setHydrationData(realmHydrationData.getHydrationData());
                    }
                }else {
                    realmHydrationData.setHydrationData(mWaterArray.toString());
                }
                // The stored maximum is maxWater divided by 100 and truncated, so 2550 is stored
                // as 25 and 99 as 0.
                realmHydrationData.setHydrationMaxWater((int) (maxWater / 100));
                // The completed flag is 1 only from 100 percent upward; 99.9 stores 0.
                realmHydrationData.setHydrationCompleted(consumedWaterPercentage >= 100 ? 1:0);
                realmHydrationData.setHydrationProgramID(userData.getProgramUid());
                realmHydrationData.setHydrationUserID(userData.getUserId());
                if(Constants.DashboardConstants.TYPE_DAY_SELECTED == 1){
                    realmHydrationData.setHydrationTimeStamp(DateHelper.dateYesterday());
                }else {
                    realmHydrationData.setHydrationTimeStamp(DateHelper.getCurrentDate());
                }
                realm.copyToRealmOrUpdate(realmHydrationData);
            } else {
                // A placeholder returned for a missing record has no usable ID. An empty ID, or
                // the literal text null, is replaced with the active-date key, so
                // getHydrationDataFromRealm can find the written record again under that key.
                if (TextUtils.isEmpty(hydrationData.getHydrationID()) || hydrationData.getHydrationID().equalsIgnoreCase("null")){
                    hydrationData.setHydrationID(Utility.getActiveDateToFetchProg());
                }
                if(Constants.DashboardConstants.TYPE_DAY_SELECTED == 1){
                    if(mWaterArray.length() >= 0){
                        hydrationData.setHydrationData(mWaterArray.toString());
                    }else{
                        hydrationData.setHydrationData(hydrationData.getHydrationData());
                    }
                }else {
                    hydrationData.setHydrationData(mWaterArray.toString());
                }
                hydrationData.setHydrationMaxWater((int) (maxWater / 100));
                hydrationData.setHydrationCompleted(consumedWaterPercentage >= 100 ? 1:0);
                hydrationData.setHydrationProgramID(userData.getProgramUid());
                hydrationData.setHydrationUserID(userData.getUserId());
                // As in the new-record branch, choosing the previous day dates the record
                // yesterday. hydrationTimeStamp is the field the date-range hydration queries
                // filter on.
                if(Constants.DashboardConstants.TYPE_DAY_SELECTED == 1){
                    hydrationData.setHydrationTimeStamp(DateHelper.dateYesterday());
                }else {
                    hydrationData.setHydrationTimeStamp(DateHelper.getCurrentDate());
                }
                realm.copyToRealmOrUpdate(hydrationData);
            }
            // One commit covers whichever branch ran.
            realm.commitTransaction();
        } catch (Exception ex) {
            // On failure an open transaction is committed, not cancelled, so changes made before
            // the exception are kept.
            if (realm.isInTransaction()){
                realm.commitTransaction();
            }
            ex.printStackTrace();
        } finally {
            // Balances the openDB at the start of the method.
            closeDB();
        }
    }


    /**
     * Imports server hydration records from the items array of the response and upserts each one
     * in a single transaction. It uses its own instance, so the shared field is untouched. The
     * fetch_hydration_data preference is set to false only after that commit succeeds.
     */
    public synchronized void saveHydrationDataIntoRealmDatabase(JSONObject hydrationDataResult) {

        try (Realm realm = Realm.getDefaultInstance()){
            // A missing items key throws JSONException before any transaction starts, so nothing
            // is written and the preference keeps its value.
            JSONArray jsonArray = hydrationDataResult.getJSONArray("items");
            realm.beginTransaction();
            for (int i=0;i<jsonArray.length();i++){
                JSONObject jsonObjectHydration = jsonArray.getJSONObject(i);
                RealmHydrationData realmHydrationData = new RealmHydrationData();
                realmHydrationData.setHydrationProgramID(jsonObjectHydration.optString( "programID" ));
                realmHydrationData.setHydrationUserID(jsonObjectHydration.optString( "udid" ));
                // optLong gives 0 when hydrationTime is missing, so such a record is dated at the
                // start of the epoch.
                long hydrationTimeStampl = jsonObjectHydration.optLong("hydrationTime");
                Date hydrationTimeStampDt = new Date(hydrationTimeStampl);
                realmHydrationData.setHydrationTimeStamp(hydrationTimeStampDt);
                // The opt getters turn missing string fields into empty strings and missing
                // numbers into 0.
                realmHydrationData.setHydrationData(jsonObjectHydration.optString("hydrationData"));
                realmHydrationData.setHydrationMaxWater(jsonObjectHydration.optInt("hydrationMaxWater"));
                realmHydrationData.setHydrationCompleted(jsonObjectHydration.optInt("hydrationCompleted"));
                realmHydrationData.setHydrationID(jsonObjectHydration.optString( "hydrationID" ));
                realm.copyToRealmOrUpdate(realmHydrationData);
            }

            realm.commitTransaction();
            PreferenceConnector.writeBoolean("fetch_hydration_data",false,TransformApp.getAppContext());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("HYDRATION_EXP",""+e.toString());
        }
    }

    /**
     * Loads hydration records in the background and hands the detached list to
     * taskCallback.onTransactionCompleted. A record matches if it is dated from the later of
     * dateFromCurrentDate and programDate up to, but not including, currentDate, and belongs to
     * the given program, the given level or the PROGRAM_ID preference. With dateFromCurrentDate
     * seven days back and programDate three days back, only records from three days back onward
     * match.
     */
    public void getRealmHydrationDataFromDateOrProgramIdOrLevelId(final RealmDbInterator<List<RealmHydrationData>> taskCallback, Date dateFromCurrentDate,
                                                  String programUid, String levelid,Date programDate,Date currentDate){

        final List<RealmHydrationData> listHydrationData = new ArrayList<>();
        openDB();
        if (realm.isInTransaction()){
            realm.commitTransaction();
        }
        try {
            // findAllAsync needs a thread with a Looper, and the listener runs on that same thread
            // once the results load. The PROGRAM_ID preference is read once, when the query is
            // built.
            realm.where(RealmHydrationData.class)
                    .beginGroup()
                        .greaterThanOrEqualTo("hydrationTimeStamp", dateFromCurrentDate)
                        .and()
                        .lessThan("hydrationTimeStamp", currentDate)
                        .and()
                        .greaterThanOrEqualTo("hydrationTimeStamp", programDate)
                    .endGroup()
                    .and()
                    .beginGroup()
                        .equalTo("hydrationProgramID", programUid)
                        .or()
                        .equalTo("hydrationProgramID", levelid)
                        .or()
                        .equalTo("hydrationProgramID", PreferenceConnector.readString("PROGRAM_ID", "", TransformApp.getAppContext()))
                    .endGroup()
                    .findAllAsync()
                    .addChangeListener(new RealmChangeListener<RealmResults>() {
                        @Override
                        public void onChange(RealmResults realmResults) {
                            // The rows are copied into plain objects so the list stays readable
                            // after the instance closes. Removing the listeners right afterwards
                            // makes the callback fire once rather than on every later change to
                            // the table.
                            listHydrationData.addAll(realm.copyFromRealm(realmResults));
                            realmResults.removeAllChangeListeners();
                            taskCallback.onTransactionCompleted(listHydrationData);
                        }
                    });
        } catch (Exception e) {
            // The instance is closed only when building the query fails; on success it stays open
            // for the listener.
            e.printStackTrace();
            closeDB();
        }
    }

    /**
     * Upserts one saved-day meal built from a JSON object. Keys missing from the object become 0
     * or empty strings. created_at sets the order in which getAllTheSavedDayData lists the meals.
     */
    public synchronized void SaveTheDayInDatabase(JSONObject singleObjectitem) {
        try {
            openDB();

            if (realm.isInTransaction()){
                realm.commitTransaction();
            }
            realm.beginTransaction();
            SaveDayMealsRealmModel saveDayMealModel = new SaveDayMealsRealmModel();
            saveDayMealModel.setCalories(singleObjectitem.optInt("calories"));
            saveDayMealModel.setProtein(singleObjectitem.optInt("protein"));
            saveDayMealModel.setCarbs(singleObjectitem.optInt("carbs"));
            saveDayMealModel.setFat(singleObjectitem.optInt("fat"));
            saveDayMealModel.setCreated_at(singleObjectitem.optLong("created_at"));
            saveDayMealModel.setMealData(singleObjectitem.optString("mealData"));
            saveDayMealModel.setMealID(singleObjectitem.optString("mealID"));
            saveDayMealModel.setMealName(singleObjectitem.optString("mealName"));
            saveDayMealModel.setProgram_id(singleObjectitem.optString("program_id"));
            saveDayMealModel.setTarget_macro_pattern(singleObjectitem.optString("target_macro_pattern"));
            // The JSON key udid fills the Uidid field.
            saveDayMealModel.setUidid(singleObjectitem.optString("udid"));
            realm.copyToRealmOrUpdate(saveDayMealModel);
            realm.commitTransaction();
        } catch (Exception ex) {
            if (realm.isInTransaction()){
                realm.commitTransaction();
            }
            ex.printStackTrace();
        } finally {
            // Closes the shared instance directly rather than through closeDB, so a failure to
            // close is not swallowed here.
            realm.close();
        }
    }

    /**
     * Same upsert as SaveTheDayInDatabase, but the meal ID and name come from the arguments.
     * program_id, target_macro_pattern and udid are not in the arguments, so on update they are
     * kept from the stored row.
     */
    public synchronized void SaveTheDayInDatabaseUpdate(JSONObject singleObjectitem,String mealID, String singleDayMealName) {
        try {
            openDB();
            if (realm.isInTransaction()){
                realm.commitTransaction();
            }
            realm.beginTransaction();
            // Looked up inside the transaction and before the replacement object is built, so the
            // three kept fields come from the row as it is stored.
            SaveDayMealsRealmModel existingDayMeal = realm.where(SaveDayMealsRealmModel.class).equalTo("mealID", mealID).findFirst();
            SaveDayMealsRealmModel saveDayMealModel = new SaveDayMealsRealmModel();
            saveDayMealModel.setCalories(singleObjectitem.optInt("calories"));
            saveDayMealModel.setProtein(singleObjectitem.optInt("protein"));
            saveDayMealModel.setCarbs(singleObjectitem.optInt("carbs"));
            saveDayMealModel.setFat(singleObjectitem.optInt("fat"));
            saveDayMealModel.setCreated_at(singleObjectitem.optLong("created_at"));
            saveDayMealModel.setMealData(singleObjectitem.optString("mealData"));
            saveDayMealModel.setMealName(singleDayMealName);
            saveDayMealModel.setMealID(mealID);
            // With no stored row for mealID, those three fields keep the values a new object
            // starts with.
            if (existingDayMeal != null) {
                saveDayMealModel.setProgram_id(existingDayMeal.getProgram_id());
                saveDayMealModel.setTarget_macro_pattern(existingDayMeal.getTarget_macro_pattern());
                saveDayMealModel.setUidid(existingDayMeal.getUidid());
            }
            realm.copyToRealmOrUpdate(saveDayMealModel);
            realm.commitTransaction();
        } catch (Exception ex) {
            if (realm.isInTransaction()){
                realm.commitTransaction();
            }
            ex.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * Returns every saved-day row, newest created_at first, as plain SaveDayMealModel objects.
     * They are built while the local instance is open, so they stay usable after it closes. The
     * list is empty, never null, when there are no rows or the read fails.
     */
    public synchronized ArrayList<SaveDayMealModel> getAllTheSavedDayData() {
        ArrayList<SaveDayMealModel> saveDayMealModels = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()){
            RealmResults<SaveDayMealsRealmModel> saveDayMealsRealmModelRealmResults = realm.where(SaveDayMealsRealmModel.class).sort("created_at", Sort.DESCENDING).findAll();
            if (saveDayMealsRealmModelRealmResults!=null && saveDayMealsRealmModelRealmResults.size()>0){
                for (int i = 0; i < saveDayMealsRealmModelRealmResults.size(); i++) {
                    SaveDayMealModel saveDayMealModel = new SaveDayMealModel();
                    saveDayMealModel.setCalories(saveDayMealsRealmModelRealmResults.get(i).getCalories());
                    saveDayMealModel.setCarbs(saveDayMealsRealmModelRealmResults.get(i).getCarbs());
                    saveDayMealModel.setFat(saveDayMealsRealmModelRealmResults.get(i).getFat());
                    saveDayMealModel.setProtein(saveDayMealsRealmModelRealmResults.get(i).getProtein());
                    saveDayMealModel.setCreated_at(saveDayMealsRealmModelRealmResults.get(i).getCreated_at());
                    saveDayMealModel.setMealData(saveDayMealsRealmModelRealmResults.get(i).getMealData());
                    saveDayMealModel.setMealID(saveDayMealsRealmModelRealmResults.get(i).getMealID());
                    saveDayMealModel.setMealName(saveDayMealsRealmModelRealmResults.get(i).getMealName());
                    saveDayMealModel.setProgram_id(saveDayMealsRealmModelRealmResults.get(i).getProgram_id());
                    saveDayMealModel.setTarget_macro_pattern(saveDayMealsRealmModelRealmResults.get(i).getTarget_macro_pattern());
                    saveDayMealModel.setUidid(saveDayMealsRealmModelRealmResults.get(i).getUidid());
                    saveDayMealModels.add(saveDayMealModel);
                }
            }
        } catch (Exception e) {
          e.printStackTrace();
        }
        return saveDayMealModels;
    }

    /**
     * True when the saved-day table has no rows. The result is only a null check on the reference,
     * so it stays valid after closeDB. When the query throws, the reference stays null and the
     * method reports empty.
     */
    public boolean checkIfSaveTheDayEmpty() {
        SaveDayMealsRealmModel saveDayMealModels = null;
        try {
            openDB();
            if (realm.isInTransaction()){
                realm.commitTransaction();
            }
            saveDayMealModels = realm.where(SaveDayMealsRealmModel.class).findFirst();

        } catch (Exception e) {
        e.printStackTrace();
        if (realm.isInTransaction()){
            realm.commitTransaction();
        }
        } finally {
        closeDB();
        }
        return saveDayMealModels==null;
    }

    /**
     * Deletes the saved-day row with the given meal ID. When no row matches, deleteFromRealm is
     * called on null and throws. The exception is caught and the begun transaction is committed
     * with nothing deleted, so the caller sees no error.
     */
    public void removeSelectedRowFromSaveDayMeal(String mealID) {
        openDB();
        try {
            // The row is found before the transaction starts and stays valid, because the delete
            // uses the same instance.
            SaveDayMealsRealmModel saveDayModel = realm.where(SaveDayMealsRealmModel.class).equalTo("mealID", mealID).findFirst();
            if (realm.isInTransaction()){
                realm.commitTransaction();
            }
            realm.beginTransaction();
            saveDayModel.deleteFromRealm();
            realm.commitTransaction();
        } catch (Exception e) {
            if (realm.isInTransaction()){
                realm.commitTransaction();
            }
            e.printStackTrace();
        } finally {
            realm.close();
        }

    }

    /**
     * Closes the shared instance and ignores any exception, for example when openDB has never
     * succeeded and the field is still null. Each call undoes one openDB on the current thread.
     */
    public void closeDB(){
        try {
            realm.close();
        } catch (Exception e) {

        }
    }

    /**
     * Upserts any Realm object on a private instance and leaves the shared field alone. Errors go
     * to AppLogger rather than to the caller, and a transaction left open by the failure is
     * committed.
     */
    public synchronized void insertObj(RealmObject realmObject) {
        Realm realm = Realm.getDefaultInstance();
        if (realm.isInTransaction()){
            realm.commitTransaction();
        }
        try {
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(realmObject);
            realm.commitTransaction();
        } catch (Exception rx) {
            if (realm.isInTransaction())
                realm.commitTransaction();

            AppLogger.Logger.debug("Realm ", rx.getMessage(), rx);
        }finally {
            realm.close();
        }

    }

    /**
     * Needs an earlier openDB on this thread, because it uses the shared field without opening it
     * and closes it at the end. dateCreated is stamped with the current time, which is the order
     * fetchCommonItemsFood sorts by, newest first.
     */
    public synchronized void insertNutritionCommonFoodData(CommonItem item) {
        try {
            if (realm.isInTransaction()){
                realm.commitTransaction();
            }
            item.setDateCreated(new Date());
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(item);
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDB();
        }
    }

    /**
     * Upserts a planner meal on its own instance. There is no catch, so unlike most writers here a
     * failure reaches the caller.
     */
    public synchronized void insertPlannerMealsModelData(MealsRealmModel mealsRealmModel) {

        try (Realm realm = Realm.getDefaultInstance()){
            if (realm.isInTransaction()){
                realm.commitTransaction();
            }
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(mealsRealmModel);
            realm.commitTransaction();
        }

    }

    /**
     * Builds a planner row for day from the meal JSON and the given flags, then upserts it through
     * insertPlannerMealsModelData. If a row for day already exists, its isNutritionX value is kept
     * and the argument is ignored. The completed and suggested flags come from the arguments in
     * both cases.
     */
    public synchronized void insertNutritionIxMealsInPlanner(String mealJson, String day,
                                                             int isSuggested, int isNutritionX,
                                                             int calCol, String ing, String plannerType, int
                    isEatenStatus,String targetMarcoPaderns, long timestamp) {

        MealsRealmModel plannerMealModel = new MealsRealmModel();
        plannerMealModel.setMealsModels(mealJson);
        plannerMealModel.setCalorieCol(calCol);

        // fetchPlannerMeals closes its own instance before returning a managed row. The openDB
        // here keeps this thread's instance open, so getIsNutritionX can still read that row until
        // the closeDB below.
        MealsRealmModel tempModel = getInstance().openDB().fetchPlannerMeals(day);
        if (tempModel!=null){
            plannerMealModel.setIsMealCompleted(isEatenStatus);
            plannerMealModel.setRecipeSuggested(isSuggested);
            plannerMealModel.setIsNutritionX(tempModel.getIsNutritionX());
            closeDB();
        }else {
            plannerMealModel.setIsMealCompleted(isEatenStatus);
            plannerMealModel.setRecipeSuggested(isSuggested);
            plannerMealModel.setIsNutritionX(isNutritionX);
        }
        plannerMealModel.setMealPlannedSuggestedType(Constants.PlannerConstants.SELECTED_MEAL_TYPE);

        plannerMealModel.setTargetMarcoPattern(targetMarcoPaderns);
        plannerMealModel.setCreatedAt(timestamp);
        // The date fields are filled only for a positive timestamp, in MM/dd/yyyy form.
        // getAllMealsRealmModel treats a createdAt of -1 as having no date.
        if (timestamp>0) {
            plannerMealModel.setCreateAtDate(DateHelper.convert(timestamp,"MM/dd/yyyy"));
            plannerMealModel.setCreateAtDateFormat(Utility.getDate(timestamp,"MM/dd/yyyy"));
        }
        // The program ID comes from the PROGRAM_ID preference and is empty when unset. The program
        // filters in the planner queries below match against this value.
        plannerMealModel.setProgramId(PreferenceConnector.readString("PROGRAM_ID", "", TransformApp.getAppContext()));

        plannerMealModel.setNutritionXIngredientsArray(null);
        plannerMealModel.setWeek_day_meal(day);
        insertPlannerMealsModelData(plannerMealModel);
    }

    /**
     * Starts a background read of all common items, newest dateCreated first, and passes the
     * detached list to interactor.onSuccessLoadSavedFoodItems on the calling thread. The list
     * returned directly is the same object but is still empty at return, because the read has only
     * been scheduled; the callback is where the data arrives. If the read fails, the error handler
     * does nothing, so the interactor is not called.
     */
    public synchronized List<CommonItem> fetchCommonItemsFood(final AddFoodInteractor interactor) {
        openDB();
        if (realm.isInTransaction()){
            realm.commitTransaction();
        }
        List<CommonItem> commonItems;
        try {
            commonItems = new ArrayList<>();
            realm.executeTransactionAsync(new Realm.Transaction() {
                                              @Override
                                              public void execute(Realm realm) {
                                                  RealmResults<CommonItem> commonKitchenFoodResults = realm.where(CommonItem.class).sort("dateCreated", Sort.DESCENDING).findAll();
                                                  commonItems.addAll( realm.copyFromRealm(commonKitchenFoodResults));
                                              }
                                          }, new Realm.Transaction.OnSuccess() {
                                              @Override
                                              public void onSuccess() {
                                                  interactor.onSuccessLoadSavedFoodItems(commonItems);
                                              }
                                          }
                    , new Realm.Transaction.OnError() {
                        @Override
                        public void onError(Throwable error) {
                            // Transaction failed and was automatically canceled.
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // null is returned only when scheduling the read throws.
            return null;
        } finally {
            // Closing here, right after scheduling, does not affect the async work, which runs on
            // its own background instance.
            closeDB();
        }
        return commonItems;
    }

    /**
     * Reads every custom-food row in the background, newest first. Then, on the calling thread,
     * each row flagged isCustomFood is parsed from its stored JSON into a CustomFoods object with
     * Gson. That list goes to interactor.onSuccessLoadCustomFoodItems. Rows without the flag are
     * skipped, and a failed read is only logged.
     */
    public synchronized void fetchCustomItemsFood(final AddFoodInteractor interactor) {
        openDB();
        if (realm.isInTransaction()){
            realm.commitTransaction();
        }

        try {
            List<RealmCustomFoods> realmCustomFoodItems = new ArrayList<>();
            List<CustomFoods> customFoodItems = new ArrayList<>();

            // The lambda's realm parameter is the background instance, not the shared field.
            realm.executeTransactionAsync(realm -> {
                realmCustomFoodItems.addAll(realm.copyFromRealm(realm.where(RealmCustomFoods.class).sort("dateCreated", Sort.DESCENDING).findAll()));
            }, () -> {
                Log.e("realm", "onSuccess: ");
                if (customFoodItems == null) {
                    interactor.onSuccessLoadCustomFoodItems(new ArrayList<>());
                } else {
                    Gson gson = new Gson();
                    for (RealmCustomFoods realmCustomFoods : realmCustomFoodItems) {
                        if (realmCustomFoods.isCustomFood()) {
                            customFoodItems.add(gson.fromJson(realmCustomFoods.getCustomFood(), CustomFoods.class));
                        }
                    }
                    interactor.onSuccessLoadCustomFoodItems(customFoodItems);
                }
            }, e -> {
                Log.e("realm", "OnError: " + e.getLocalizedMessage());
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns saved single meals, newest first, as AddSingleMealModel objects. The list is empty
     * when there are none or the read fails. Macro values are narrowed with an int cast, and each
     * meal's stored JSON is expanded into its image list by getMultileImagesOnPosition.
     */
    public synchronized List<AddSingleMealModel> fatchSingleMealModel() {
        List<AddSingleMealModel> addSingleMealModels = new ArrayList<>();
        openDB();
        try {
            if (realm.isInTransaction()){
                realm.commitTransaction();
            }
            RealmResults<RealmCustomFoods> realmCustomFoodsResults = realm.where(RealmCustomFoods.class).equalTo("isSavedSingleMeal",true).sort("dateCreated", Sort.DESCENDING).findAll();
            if (realmCustomFoodsResults.size() > 0) {
                for (int i = 0; i < realmCustomFoodsResults.size(); i++) {
                    if (realmCustomFoodsResults.get(i).isSavedSingleMeal()){

                        AddSingleMealModel addSingleMealModel =new AddSingleMealModel();
                        addSingleMealModel.setCal((int)realmCustomFoodsResults.get(i).getCal());
                        addSingleMealModel.setPro((int)realmCustomFoodsResults.get(i).getPro());
                        addSingleMealModel.setCarb((int)realmCustomFoodsResults.get(i).getCarb());
                        addSingleMealModel.setFat((int)realmCustomFoodsResults.get(i).getFat());
                        addSingleMealModel.setFoodId(realmCustomFoodsResults.get(i).getFoodId());
                        addSingleMealModel.setInstruction(realmCustomFoodsResults.get(i).getRecipeInstruction());
                        addSingleMealModel.setServingMeasure(realmCustomFoodsResults.get(i).getServingMeasure());
                        addSingleMealModel.setServingNumber(realmCustomFoodsResults.get(i).getServingNumber());
                        addSingleMealModel.setImagePathRecipe(realmCustomFoodsResults.get(i).getImagePathRecipe());
                        addSingleMealModel.setSingleDayMealName(realmCustomFoodsResults.get(i).getSingleDayMealName());
                        addSingleMealModel.setDateCreated(realmCustomFoodsResults.get(i).getDateCreated());
                        addSingleMealModel.setMeal(realmCustomFoodsResults.get(i).getMeal());
                        addSingleMealModel.setMealImageList(getMultileImagesOnPosition(realmCustomFoodsResults.get(i).getMeal()));

                        addSingleMealModels.add(addSingleMealModel);
                    }
                }
            }
        } catch (Exception e) {
            if (realm.isInTransaction()){
                realm.commitTransaction();
            }
            e.printStackTrace();
        } finally {
           closeDB();
        }
        return addSingleMealModels;
    }

    /**
     * Returns the saved single meal with the given foodId. When there is no such row, or the row
     * is not flagged as a saved single meal, an empty AddSingleMealModel is returned rather than
     * null.
     */
    public synchronized AddSingleMealModel fetchSingleMealParticularData(String foodId) {
        AddSingleMealModel addSingleMealModel =new AddSingleMealModel();

        openDB();
        try {
            if (realm.isInTransaction()){
                realm.commitTransaction();
            }
            RealmCustomFoods realmCustomFoodsResults = realm.where(RealmCustomFoods.class).equalTo("foodId",foodId).findFirst();
            if (realmCustomFoodsResults!=null && realmCustomFoodsResults.isSavedSingleMeal()){


                addSingleMealModel.setCal((int)realmCustomFoodsResults.getCal());
                addSingleMealModel.setPro((int)realmCustomFoodsResults.getPro());
                addSingleMealModel.setCarb((int)realmCustomFoodsResults.getCarb());
                addSingleMealModel.setFat((int)realmCustomFoodsResults.getFat());
                addSingleMealModel.setFoodId(realmCustomFoodsResults.getFoodId());
                addSingleMealModel.setInstruction(realmCustomFoodsResults.getRecipeInstruction());
                addSingleMealModel.setServingMeasure(realmCustomFoodsResults.getServingMeasure());
                addSingleMealModel.setServingNumber(realmCustomFoodsResults.getServingNumber());
                addSingleMealModel.setImagePathRecipe(realmCustomFoodsResults.getImagePathRecipe());
                addSingleMealModel.setSingleDayMealName(realmCustomFoodsResults.getSingleDayMealName());
                addSingleMealModel.setDateCreated(realmCustomFoodsResults.getDateCreated());
                addSingleMealModel.setMeal(realmCustomFoodsResults.getMeal());
                addSingleMealModel.setMealImageList(getMultileImagesOnPosition(realmCustomFoodsResults.getMeal()));
            }
        } catch (Exception e) {
            if (realm.isInTransaction()){
                realm.commitTransaction();
            }
            e.printStackTrace();
        } finally {
            realm.close();
        }
        return addSingleMealModel;
    }

    /**
     * Returns every custom-food row flagged as a recipe, newest first, as AddRecipeModel objects.
     * The recipe flag is checked in Java over all rows, not in the query. setCommunity and
     * setIsCommunityFood both receive the row's community type.
     */
    public synchronized List<AddRecipeModel> fatchRecipesListData() {
        List<AddRecipeModel> addRecipeModels = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()){
            if (realm.isInTransaction()){
                realm.commitTransaction();
            }
            RealmResults<RealmCustomFoods> realmCustomFoodsResults = realm.where(RealmCustomFoods.class).sort("dateCreated", Sort.DESCENDING).findAll();
            if (realmCustomFoodsResults.size() > 0) {
                for (int i = 0; i < realmCustomFoodsResults.size(); i++) {
                    if (realmCustomFoodsResults.get(i).isRecipeMeal()){
                        AddRecipeModel addRecipeModel =new AddRecipeModel();
                        addRecipeModel.setCal(realmCustomFoodsResults.get(i).getCal());
                        addRecipeModel.setPro(realmCustomFoodsResults.get(i).getPro());
                        addRecipeModel.setCarb(realmCustomFoodsResults.get(i).getCarb());
                        addRecipeModel.setFat(realmCustomFoodsResults.get(i).getFat());
                        addRecipeModel.setFoodId(realmCustomFoodsResults.get(i).getFoodId());
                        addRecipeModel.setInstruction(realmCustomFoodsResults.get(i).getRecipeInstruction());
                        addRecipeModel.setServingMeasure(realmCustomFoodsResults.get(i).getServingMeasure());
                        addRecipeModel.setServingNumber(realmCustomFoodsResults.get(i).getServingNumber());
                        addRecipeModel.setImagePathRecipe(realmCustomFoodsResults.get(i).getImagePathRecipe());
                        addRecipeModel.setSingleDayMealName(realmCustomFoodsResults.get(i).getSingleDayMealName());
                        addRecipeModel.setDateCreated(realmCustomFoodsResults.get(i).getDateCreated());
                        addRecipeModel.setMeal(realmCustomFoodsResults.get(i).getMeal());
                        addRecipeModel.setLanguage(realmCustomFoodsResults.get(i).getLanguage());
                        addRecipeModel.setCommunity(realmCustomFoodsResults.get(i).getIsCommunityType());
                        addRecipeModel.setRecipeCategory(realmCustomFoodsResults.get(i).getCategory());
                        addRecipeModel.setIsCommunityFood(realmCustomFoodsResults.get(i).getIsCommunityType());
                        addRecipeModel.setFoodUDID(realmCustomFoodsResults.get(i).getFoodUdid());

                        addRecipeModels.add(addRecipeModel);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (realm.isInTransaction()){
                realm.commitTransaction();
            }
        }
        return addRecipeModels;
    }

    /**
     * Turns a JSON array of meal entries into MultipleMealModels according to mainMealType. Type 2
     * keeps the raw JSON as the NutritionIx detail. Types 1, 3, 4 and 5 are parsed with Gson into
     * MealsModels, QuickAddModel, CustomFoods and RecipeCommonModel. An entry with any other or
     * missing type still adds a model with none of these set. A parse error stops the loop and
     * returns the entries already added.
     */
    private List<MultipleMealModels>  getMultileImagesOnPosition(String response){
        List<MultipleMealModels> multipleMealModels = new ArrayList<>();
        try{
            JSONArray mealsArray = new JSONArray(response);
            for (int j = 0; j < mealsArray.length(); j++) {
                // Each element is read as a string and parsed again, which works whether the array
                // holds JSON objects or JSON text.
                String mealDetailObjString = mealsArray.getString(j);
                JSONObject mealDetailObj = new JSONObject(mealDetailObjString);
                MultipleMealModels multipleMealModel =new MultipleMealModels();
                int mealType = mealDetailObj.optInt("mainMealType");
                if (mealType == 2){
                    multipleMealModel.setNutritionIx(true);
                    multipleMealModel.setNutritionIxDetail(mealDetailObj.toString());
                    multipleMealModel.setMainMealType(2);
                }else if (mealType == 1){
                    multipleMealModel.setNutritionIx(false);
                    multipleMealModel.setMainMealType(1);
                    Gson gson = new Gson();
                    MealsModels mealsModels = gson.fromJson(mealDetailObj.toString(), MealsModels.class);
                    multipleMealModel.setMealsModels(mealsModels);
                }else if (mealType == 3){
                    multipleMealModel.setMainMealType(3);
                    multipleMealModel.setNutritionIx(false);
                    Gson gson = new Gson();
                    QuickAddModel quickAddModel = gson.fromJson(mealDetailObj.toString(), QuickAddModel.class);
                    multipleMealModel.setQuickAddModel(quickAddModel);
                }else if (mealType == 4){
                    multipleMealModel.setMainMealType(4);
                    multipleMealModel.setNutritionIx(false);
                    Gson gson = new Gson();
                    CustomFoods customFoodMeal = gson.fromJson(mealDetailObj.toString(), CustomFoods.class);
                    multipleMealModel.setCustomFoodMeal(customFoodMeal);
                }else if (mealType == 5){
                    multipleMealModel.setMainMealType(5);
                    multipleMealModel.setNutritionIx(false);
                    Gson gson = new Gson();
                    RecipeCommonModel mealParticularData = gson.fromJson(mealDetailObj.toString(), RecipeCommonModel.class);
                    multipleMealModel.setCommonItem(mealParticularData);
                }
                multipleMealModels.add(multipleMealModel);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return multipleMealModels;
    }



    /**
     * Same null-tolerant delete as removeSelectedRowFromSaveDayMeal, applied to the custom-food
     * row with foodId.
     */
    public void removeSelectedRowFromSingleDayMeal(String foodId) {
        openDB();
        try {
            RealmCustomFoods saveDayModel = realm.where(RealmCustomFoods.class).equalTo("foodId", foodId).findFirst();
            if (realm.isInTransaction()){
                realm.commitTransaction();
            }
            realm.beginTransaction();
            saveDayModel.deleteFromRealm();
            realm.commitTransaction();
        } catch (Exception e) {
            if (realm.isInTransaction()){
                realm.commitTransaction();
            }
            e.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * Same lookup and delete as removeSelectedRowFromSingleDayMeal. Only the closing differs: it
     * goes through closeDB, so a failure to close is ignored.
     */
    public void removeSelectedRowFromRecipeMeal(String foodId) {
        openDB();
        try {
            RealmCustomFoods saveDayModel = realm.where(RealmCustomFoods.class).equalTo("foodId", foodId).findFirst();
            if (realm.isInTransaction()){
                realm.commitTransaction();
            }
            realm.beginTransaction();
            saveDayModel.deleteFromRealm();
            realm.commitTransaction();
        } catch (Exception e) {
            if (realm.isInTransaction()){
                realm.commitTransaction();
            }
            e.printStackTrace();
        } finally {
         closeDB();
        }
    }

    /**
     * Returns the first planner row whose weekDayMeal equals weekDay, or null when there is none.
     * The row is managed and its instance closes on return, so it can only be read while the
     * caller keeps this thread's instance open, as insertNutritionIxMealsInPlanner does with
     * openDB. When the query throws, the unmanaged placeholder is returned instead.
     */
    public synchronized MealsRealmModel fetchPlannerMeals(final String weekDay) {

        // A one-element array lets the anonymous transaction store the result, because inner
        // classes and lambdas can only capture effectively final locals. The same device recurs
        // below.
        final MealsRealmModel[] plannerMealModel = {new MealsRealmModel()};

        try (Realm realm = Realm.getDefaultInstance()) {
            if (realm.isInTransaction()){
                realm.commitTransaction();
            }
            realm.executeTransaction(new Realm.Transaction() {
                                      @Override
                                      public void execute(Realm realm) {
                                              MealsRealmModel plannerModel = realm.where(MealsRealmModel.class).equalTo("weekDayMeal", weekDay).findFirst();
                                              plannerMealModel[0] = plannerModel;
                                      }
                                  });

        } catch (Exception e) {
                               e.printStackTrace();
                           }
        return plannerMealModel[0];

    }

    /**
     * Returns every row whose weekDayMeal matches. The list holds detached copies of the rows, so
     * it stays readable after the local instance closes at the end of this method.
     */
    public synchronized List<MealsRealmModel> ListfetchPlannerMeals(final String weekDay) {
        List<MealsRealmModel> plannerMealModel = new ArrayList<>();

        try (Realm realm = Realm.getDefaultInstance()) {
            if (realm.isInTransaction()){
                realm.commitTransaction();
            }
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmResults<MealsRealmModel> plannerModel = realm.where(MealsRealmModel.class).equalTo("weekDayMeal", weekDay).findAll();
                    plannerMealModel.addAll(realm.copyFromRealm(plannerModel));


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return plannerMealModel;

    }

    /**
     * True when a planner row exists for weekDay. If the query throws, the placeholder is never
     * replaced and the method answers true.
     */
    public synchronized boolean hasPlannerMealInDb(final String weekDay) {

        openDB();
        if (realm.isInTransaction()){
            realm.commitTransaction();
        }
        final MealsRealmModel[] plannerMealModel = {new MealsRealmModel()};
        try {
            realm.executeTransaction(new Realm.Transaction() {
                                          @Override
                                          public void execute(Realm realm) {
                                              try {
                                              MealsRealmModel plannerModel = realm.where(MealsRealmModel.class).equalTo("weekDayMeal", weekDay).findFirst();
                                              plannerMealModel[0] = plannerModel;
                                              } catch (Exception e) {
                                                  e.printStackTrace();
                                          }
                                      }
            });
        } catch (Exception e) {
                               e.printStackTrace();
                           }
        return plannerMealModel[0]!=null;
    }


    /**
     * Removes every planner row for day, not only the first, in one synchronous transaction.
     */
    public synchronized void deleteMealFromPlanner(final String day) {
        openDB();
        if (realm.isInTransaction()){
            realm.commitTransaction();
        }
        try {
            realm
                    .executeTransaction(new Realm.Transaction() {
                                      @Override
                                      public void execute(Realm realm) {
                                          realm.where(MealsRealmModel.class).equalTo("weekDayMeal", day).findAll().deleteAllFromRealm();
                                      }
                                  }
                    );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDB();
        }
    }

    /**
     * Synchronously removes all common items whose tagId equals the argument. The shared instance
     * is left open afterwards.
     */
    public synchronized void deleteRecentFood(final String day) {
        openDB();
        if (realm.isInTransaction()){
            realm.commitTransaction();
        }
        try {
            realm
            .executeTransaction(new Realm.Transaction() {
                                  @Override
                                  public void execute(Realm realm) {
                                      realm.where(CommonItem.class).equalTo("tagId", day).findAll().deleteAllFromRealm();
                                  }
                              }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Deletes the custom food with the given food id
    public synchronized void deleteCustomFood(final String customFoodUdid) {
        // Every row sharing the ID is removed in one transaction, and the ID is logged first.
        Log.e("DEL_QUERY",""+customFoodUdid);
        openDB();
        if (realm.isInTransaction()){
            realm.commitTransaction();
        }
        try {
            realm.executeTransaction(realm -> {
                realm.where(RealmCustomFoods.class).equalTo("foodId", customFoodUdid).findAll().deleteAllFromRealm();
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DELETE_CUSTOM_EXP",""+e.toString());
        } finally {
        closeDB();
        }
    }


    /**
     * Sets isMealCompleted to status on the first planner row for weekDay. The change sits between
     * beginTransaction and commitTransaction because a managed object can only be written inside a
     * transaction. With no matching row, the empty transaction is simply committed. There is no
     * try, so an exception reaches the caller.
     */
    public synchronized void updateMarkEatenInMealObj(final String weekDay, int status) {
        openDB();
        if (realm.isInTransaction()){
            realm.commitTransaction();
        }
        final MealsRealmModel[] plannerMealModel = {new MealsRealmModel()};

        plannerMealModel[0] = realm.where(MealsRealmModel.class).equalTo("weekDayMeal", weekDay).findFirst();
        realm.beginTransaction();
        if (plannerMealModel[0]!=null) {
            plannerMealModel[0].setIsMealCompleted(status);
        }
        realm.commitTransaction();
        closeDB();
    }



    /**
     * True when there are no planner rows. As in checkIfSaveTheDayEmpty, a failed query also
     * reports empty.
     */
    public synchronized boolean checkIfPlannerEmpty() {
        MealsRealmModel mealsRealmModels = null;
        try {
            openDB();
            mealsRealmModels = realm.where(MealsRealmModel.class).findFirst();

            Log.e("checkIfPlannerEmpty ", "checkIfPlannerEmpty");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDB();
        }
        return mealsRealmModels==null;
    }

    /**
     * Async read of every planner row. The detached list reaches taskCallback once, on the calling
     * Looper thread.
     */
    public synchronized void getAllMealModels(final RealmDbInterator<List<MealsRealmModel>> taskCallback) {
        final List<MealsRealmModel> listmeals = new ArrayList<>();

        openDB();
        if (realm.isInTransaction()){
            realm.commitTransaction();
        }
        try {
            realm
                    .where(MealsRealmModel.class)
                    .findAllAsync()
                    .addChangeListener(new RealmChangeListener<RealmResults>() {
                        @Override
                        public void onChange(RealmResults realmResults) {
                            listmeals.addAll(realm.copyFromRealm(realmResults));
                            realmResults.removeAllChangeListeners();
                            taskCallback.onTransactionCompleted(listmeals);
                        }
                    });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Async read of planner rows whose createdAt, in epoch milliseconds, is at or after startDate
     * and whose programId is the given program, the given level or the PROGRAM_ID preference.
     */
    public synchronized void getMealsModelForThisPhase(final RealmDbInterator<List<MealsRealmModel>> taskCallback, final String program_id, String levelid, Date startDate, Date endDate) {
        final List<MealsRealmModel> listmeals = new ArrayList<>();

        openDB();
        if (realm.isInTransaction()){
            realm.commitTransaction();
        }
        try {
            realm
                    .where(MealsRealmModel.class)
                    .beginGroup()
                       .greaterThanOrEqualTo("createdAt", startDate.getTime())
                       .endGroup()
                        .and()
                        .beginGroup()
                        .equalTo("programId", program_id)
                        .or()
                        .equalTo("programId", levelid)
                        .or()
                        .equalTo("programId", PreferenceConnector.readString("PROGRAM_ID", "", TransformApp.getAppContext()))
                    .endGroup()
                    .findAllAsync()
                    .addChangeListener(new RealmChangeListener<RealmResults>() {
                        @Override
                        public void onChange(RealmResults realmResults) {
                            listmeals.addAll(realm.copyFromRealm(realmResults));
                            realmResults.removeAllChangeListeners();
                            taskCallback.onTransactionCompleted(listmeals);
                        }
                    });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Async read of planner rows whose createdAt, compared as epoch milliseconds, is at or after
     * date, with no program filter.
     */
    public synchronized void getRealmMealsFromDate(final RealmDbInterator<List<MealsRealmModel>> taskCallback, final Date date) {
        final List<MealsRealmModel> listMeals = new ArrayList<>();
        openDB();
        if (realm.isInTransaction()){
            realm.commitTransaction();
        }
        try {
            realm
                    .where(MealsRealmModel.class)
                    .greaterThanOrEqualTo("createdAt", date.getTime())
                    .findAllAsync()
                    .addChangeListener(new RealmChangeListener<RealmResults>() {
                        @Override
                        public void onChange(RealmResults realmResults) {
                            listMeals.addAll(realm.copyFromRealm(realmResults));
                            realmResults.removeAllChangeListeners();
                            taskCallback.onTransactionCompleted(listMeals);
                        }
                    });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Like getMealsModelForThisPhase, but with two lower bounds on createdAt, so the later of
     * dateFromCurrentDate and startDate decides. With one three days back and the other ten days
     * back, only rows from three days back onward match.
     */
    public synchronized void getRealmMealsFromDateAndProgramIdorLevelId(final RealmDbInterator<List<MealsRealmModel>> taskCallback, final Date dateFromCurrentDate,
                                                                        String ProgramUid, String levelid, Date startDate, Date endDate) {
        final List<MealsRealmModel> listMeals = new ArrayList<>();
        openDB();
        if (realm.isInTransaction()){
            realm.commitTransaction();
        }
        try {
            realm
                    .where(MealsRealmModel.class)
                    .beginGroup()
                        .greaterThanOrEqualTo("createdAt", dateFromCurrentDate.getTime())
                        .and()
                        .greaterThanOrEqualTo("createdAt", startDate.getTime())
                    .endGroup()
                    .and()
                    .beginGroup()
                        .equalTo("programId", ProgramUid)
                        .or()
                        .equalTo("programId", levelid)
                        .or()
                        .equalTo("programId", PreferenceConnector.readString("PROGRAM_ID", "", TransformApp.getAppContext()))
                            .endGroup()
                    .findAllAsync()
                    .addChangeListener(new RealmChangeListener<RealmResults>() {
                        @Override
                        public void onChange(RealmResults realmResults) {
                            listMeals.addAll(realm.copyFromRealm(realmResults));

                            realmResults.removeAllChangeListeners();
                            taskCallback.onTransactionCompleted(listMeals);
                        }
                    });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Callback used by the async reads and by resetRealm. The queries call onTransactionCompleted
     * with their detached list. resetRealm calls the no-argument form on success and
     * onTransactionFailed on error. Implementers must provide all three methods.
     */
    public interface RealmDbInterator<T> {
        void onTransactionCompleted(T response);

        void onTransactionCompleted();

        void onTransactionFailed();
    }

    // Favourites
    public synchronized void deleteFavouritesFromDb(final String nutritionId) {
        // Removes every favourite with the given nutritionId in one synchronous transaction. The
        // shared instance stays open.
        openDB();
        if (realm.isInTransaction()){
            realm.commitTransaction();
        }
        try {
            realm.executeTransaction(realm -> {
                realm.where(FavouritesRealmModel.class).equalTo("nutritionId", nutritionId).findAll().deleteAllFromRealm();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when a favourite with nutritionId exists. It uses the same placeholder array as
     * hasPlannerMealInDb, so a query that throws also answers true.
     */
    public synchronized boolean checkIfNutritionIdExistsInFavourites(final String nutritionId) {
        openDB();
        if (realm.isInTransaction()){
            realm.commitTransaction();
        }
        final FavouritesRealmModel[] plannerMealModel = {new FavouritesRealmModel()};
        try {
            realm.executeTransaction(new Realm.Transaction() {
                                         @Override
                                         public void execute(Realm realm) {
                                             try {
                                                 FavouritesRealmModel plannerModel = realm.where(FavouritesRealmModel.class).equalTo("nutritionId", nutritionId).findFirst();
                                                 plannerMealModel[0] = plannerModel;
                                             } catch (Exception e) {
                                                 e.printStackTrace();
                                             }
                                         }
                                     }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return plannerMealModel[0]!=null;
    }

    /**
     * Builds a favourite from the arguments, with isFavourite always set to 1 and isNutriionX
     * stored as the meal JSON file number, then upserts it through insertFavouritesMeals.
     */
    public synchronized void insertFavouriteMealsInDb(final String mealUdid,
                                         final String primaryType, int isNutriionX, boolean isSuggested) {

        FavouritesRealmModel favouritesRealmModel = new FavouritesRealmModel();
        favouritesRealmModel.setNutritionId(mealUdid);
        favouritesRealmModel.setPrimaryType(primaryType);
        favouritesRealmModel.setIsFavourite(1);
        favouritesRealmModel.setMealJsonFileNumber(isNutriionX);
        favouritesRealmModel.setSuggested(isSuggested);
        insertFavouritesMeals(favouritesRealmModel);
    }

    /**
     * Upserts a favourite on a private instance, so the shared field is not involved. Exceptions
     * are printed, not passed to the caller.
     */
    public synchronized void insertFavouritesMeals(FavouritesRealmModel favouritesRealmModel) {

        try (Realm realm = Realm.getDefaultInstance()) {
            if (realm.isInTransaction()){
                realm.commitTransaction();
            }
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(favouritesRealmModel);
            if (realm.isInTransaction()){
                realm.commitTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a detached copy of the first favourite with this primaryType that is not suggested
     * and whose meal JSON file number equals isMealNutrtion. With no such row, the empty
     * placeholder is returned rather than null, and failures are not caught. For rows that are
     * suggested with file 1, unsuggested with file 2 and unsuggested with file 1, asking for file
     * 1 returns the third.
     */
    public synchronized FavouritesRealmModel getFavouriteMealListForPrimaryType(final String primaryType, final int isMealNutrtion) {
        final FavouritesRealmModel[] plannerMealModel = {new FavouritesRealmModel()};
        try (Realm realm = Realm.getDefaultInstance()) {
            if (realm.isInTransaction()){
                realm.commitTransaction();
            }
            realm.executeTransaction(new Realm.Transaction() {
                                              @Override
                                              public void execute(Realm realm) {
                                                  RealmResults<FavouritesRealmModel> realmResults = realm.where(FavouritesRealmModel.class).equalTo("primaryType", primaryType).findAll();
                                                  for(int i=0; i<realmResults.size(); i++){
                                                      if(realmResults.get(i) != null && !realmResults.get(i).isSuggested()
                                                            && realmResults.get(i).getMealJsonFileNumber() == isMealNutrtion  ){
                                                          plannerMealModel[0] = realm.copyFromRealm(realmResults.get(i));
                                                          break;
                                                      }
                                                  }
                                              }
                                          });

        }
        return plannerMealModel[0];

    }


    /**
     * The list is filled by a transaction on the calling thread before it is returned.
     */
    public synchronized List<FavouritesRealmModel> getFavouriteMeals() {
        openDB();
        if (realm.isInTransaction()){
            realm.commitTransaction();
        }
        final List<FavouritesRealmModel> favouritesMeals = new ArrayList<>();
        try {
            // The copies are detached, so they stay readable after the shared instance is closed
            // elsewhere.
            realm.executeTransaction(realm -> favouritesMeals.addAll(realm.copyFromRealm(realm.where(FavouritesRealmModel.class).findAll())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return favouritesMeals;
    }

    /**
     * Lists the week-day key of every planner row, one entry per row with duplicates included and
     * no date filter. Compare getAllMealsRealmModel, which keeps only today and later.
     */
    public synchronized List<String> getAllMealsRealmModelPhase() {
        openDB();
        if (realm.isInTransaction()){
            realm.commitTransaction();
        }
        final List<String> listWeekDatsMeals = new ArrayList<>();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmResults<MealsRealmModel> result = realm
                            .where(MealsRealmModel.class)
                            .findAll();
                    if (result!=null){
                        for (MealsRealmModel mealsRealmModel : result) {
                            listWeekDatsMeals.add(mealsRealmModel.getWeek_day_meal());
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listWeekDatsMeals;
    }

    public synchronized List<String> getAllMealsRealmModel() {
        openDB();
        if (realm.isInTransaction()){
            realm.commitTransaction();
        }
        final List<String> listWeekDatsMeals = new ArrayList<>();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                                         @Override
                                         public void execute(Realm realm) {
                                             RealmResults<MealsRealmModel> result = realm.where(MealsRealmModel.class).findAll();
                                             if (result != null) {
                                                 for (MealsRealmModel mealsRealmModel : result) {
                                                     // -1 marks a row with no timestamp, and such rows
                                                     // are never listed. The others are compared as
                                                     // "yyyy/MM/dd" strings against today, and those at
                                                     // or after it are kept.
                                                     if (mealsRealmModel.getCreatedAt() != -1) {
                                                         // The yyyy/MM/dd form has fixed width and
                                                         // zero-padded parts, so comparing the strings orders
                                                         // them by calendar day and ignores time of day. A
                                                         // meal from earlier today still counts.
                                                         if (Utility.getDate(mealsRealmModel.getCreatedAt(), "yyyy/MM/dd")
                                                                 .compareTo(Utility.getDate(System.currentTimeMillis(), "yyyy/MM/dd")) >= 0) {
                                                             listWeekDatsMeals.add(mealsRealmModel.getWeek_day_meal());
                                                         }
                                                     }
                                                 }
                                             }
                                         }
                                     }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listWeekDatsMeals;
    }





    /**
     * Deletes all planner rows in a background transaction and returns at once, without notifying
     * anyone when it is done. The loop first checks that MealsRealmModel is in this
     * configuration's schema, since delete expects a class that belongs to it.
     */
    public synchronized void resetNutrition() {
        openDB();
        if (realm.isInTransaction()){
            realm.commitTransaction();
        }
        try {
            final RealmConfiguration realmConfiguration = realm.getConfiguration();
            realm.executeTransactionAsync(realm -> {
                for (Class immutableModels : realmConfiguration.getRealmObjectClasses()) {
                    if (immutableModels == MealsRealmModel.class) {
                        realm.delete(immutableModels);
                        break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same background delete of planner rows as resetNutrition. The only difference is that a
     * failure to schedule it is also logged under RESET_NUTRITION_ERROR.
     */
    public synchronized void resetNutritionNew() {
        openDB();
        if (realm.isInTransaction()){
            realm.commitTransaction();
        }
        try {
            final RealmConfiguration realmConfiguration = realm.getConfiguration();
            realm.executeTransactionAsync(realm -> {
                for (Class immutableModels : realmConfiguration.getRealmObjectClasses()) {
                    if (immutableModels == MealsRealmModel.class) {
                        realm.delete(immutableModels);
                        break;
                    }
                }
            });
        } catch (Exception e) {
            Log.e("RESET_NUTRITION_ERROR",""+e.toString());
            e.printStackTrace();
        }
    }



    /**
     * Synchronously clears every model class except CommonItem, so common food items survive a
     * reset. It then runs an empty async transaction only so that completion is reported through
     * interator on the calling thread: success calls onTransactionCompleted(), failure calls
     * onTransactionFailed(). If the synchronous delete throws, the exception is printed and
     * neither callback runs.
     */
    public synchronized void resetRealm(final RealmDbInterator interator) {

        openDB();
        if (realm.isInTransaction()){
            realm.commitTransaction();
        }

        final RealmConfiguration realmConfiguration = realm.getConfiguration();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (Class immutableModels : realmConfiguration.getRealmObjectClasses()) {
                        if (immutableModels != CommonItem.class) {
                            realm.delete(immutableModels);
                        }
                    }

                }
            });

            // This is queued after the synchronous delete has committed, so the deletes are
            // already stored when onSuccess runs.
            realm.executeTransactionAsync(new Realm.Transaction() {
                                              @Override
                                              public void execute(Realm realm) {
                                              }
                                          }
                    , new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            interator.onTransactionCompleted();
                        }
                    }
                    , new Realm.Transaction.OnError() {
                        @Override
                        public void onError(Throwable error) {
                            // Transaction failed and was automatically canceled.
                            interator.onTransactionFailed();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the program start data on the RealmProgramWorkouts row whose id is programUid, in a
     * background transaction; the method returns before the write happens. If no row matches, the
     * background transaction fails, and no error handler is attached here.
     */
    public void updateProgramStartDate(String programUid, String programStartData) {
        try {
            openDB();
            if (realm.isInTransaction()){
                realm.commitTransaction();
            }
            realm.executeTransactionAsync(realm -> realm.where(RealmProgramWorkouts.class).equalTo("id", programUid).findFirst().setProgramStartData(programStartData));
        } catch (Exception e) {
            e.printStackTrace();
            if (realm.isInTransaction())
                realm.commitTransaction();
        } finally {
            closeDB();
        }
    }

    /**
     * Replaces the stored workout program. One background transaction deletes all
     * RealmProgramWorkouts rows and then inserts realmObject with copyToRealm, so both steps
     * commit or fail together.
     */
    public void save(RealmObject realmObject) {
        try {
            openDB();
            if (realm != null && realm.isInTransaction())
                realm.commitTransaction();
            Realm finalRealm = realm;
            if (finalRealm != null) {
                finalRealm.executeTransactionAsync(r -> {
                    r.delete(RealmProgramWorkouts.class);
                    r.copyToRealm(realmObject);
                });
            }
        } catch (Exception e) {
            Log.e("REALM_SAVE_ERROR", "" + e.toString());
            if (realm != null && realm.isInTransaction())
                realm.commitTransaction();
        } finally {
            closeDB();
        }
    }

    /**
     * Returns the managed shopping row with the given shoppingID, or null when there is none or
     * the read fails. The shared instance is not closed here, which keeps the returned row
     * readable. Writing to the row needs a transaction on that instance.
     */
    public synchronized RealmShoppingData getShoppingListBasedOnWeek(final String shoppingId) {
        openDB();
        if (realm.isInTransaction()){
            realm.commitTransaction();
        }
        try{
            RealmShoppingData realmShoppingData[] = {new RealmShoppingData()};
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        RealmShoppingData realmShopping = realm.where(RealmShoppingData.class).equalTo("shoppingID",shoppingId).findFirst();
                        realmShoppingData[0] = realmShopping;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return realmShoppingData[0];
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps a server shopping DTO onto a Realm row stamped with the current time, and upserts it
     * through insertObj on a private instance.
     */
    public synchronized void convertShoppingDTOtoRealmandInsert(ShoppingData shoppingDetailsResult) {
        RealmShoppingData realmShoppingModel = new RealmShoppingData();
        realmShoppingModel.setShoppingName(shoppingDetailsResult.getShopping_list_name());
        realmShoppingModel.setMeals(shoppingDetailsResult.getShopping_list_meals());
        realmShoppingModel.setShoppingTimeStamp(new Date());
        realmShoppingModel.setDeletedItems(shoppingDetailsResult.getShopping_list_deleted_items());
        realmShoppingModel.setCustomIngredients(shoppingDetailsResult.getShopping_list_custom_ingredients());
        realmShoppingModel.setShoppingID(shoppingDetailsResult.getShopping_list_id());
        realmShoppingModel.setProgram_id(shoppingDetailsResult.getProgram_id());
        insertObj(realmShoppingModel);
    }

    /**
     * Returns a detached copy of the hydration record with the given ID, so it stays readable
     * after the closeDB below. When no record matches, the unmanaged blank placeholder is returned
     * instead of null; saveHydrationDataToRealmDB handles that by filling in an empty ID. null is
     * returned only if the transaction throws.
     */
    public synchronized RealmHydrationData getHydrationDataFromRealm(String hydrationId) {

        openDB();
        if (realm != null && realm.isInTransaction()){
            realm.commitTransaction();
        }
        try{
            RealmHydrationData result[] = {new RealmHydrationData()};
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realmTemp) {
                    try {
                        RealmHydrationData realmHydrationData = realmTemp.where(RealmHydrationData.class).equalTo("hydrationID",hydrationId).findFirst();
                        if (realmHydrationData != null){
                            result[0] = realmTemp.copyFromRealm(realmHydrationData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return result[0];
        }catch (Exception e){
            e.printStackTrace();
            return null;
        } finally {
            closeDB();
        }
    }

    /**
     * Async read of every hydration record. The detached list goes to taskCallback once, on the
     * calling thread.
     */
    public synchronized void getAllRealmHydrationModels(final RealmDbInterator<List<RealmHydrationData>> taskCallback) {
        final List<RealmHydrationData> listHydrationData = new ArrayList<>();
        openDB();
        if (realm.isInTransaction()){
            realm.commitTransaction();
        }
        try {
            realm
                    .where(RealmHydrationData.class)
                    .findAllAsync()
                    .addChangeListener(new RealmChangeListener<RealmResults>() {
                        @Override
                        public void onChange(RealmResults realmResults) {
                            listHydrationData.addAll(realm.copyFromRealm(realmResults));
                            realmResults.removeAllChangeListeners();
                            taskCallback.onTransactionCompleted(listHydrationData);
                        }
                    });
        } catch (Exception e1) {
            e1.printStackTrace();
            closeDB();
        }
    }

    /**
     * Async read of hydration records in the half-open range from programStart up to, but not
     * including, currentDate, for the given program, the given level or the PROGRAM_ID preference.
     * A record timestamped exactly at programStart is included; one exactly at currentDate is left
     * out.
     */
    public synchronized void getHydrationModelForThisPhaseByProgramIdOrLevelId(final RealmDbInterator<List<RealmHydrationData>> taskCallback,
                                                              final String program_id, final String levelid, Date programStart, Date currentDate) {

        final List<RealmHydrationData> listHydrationData = new ArrayList<>();
        openDB();
        if (realm.isInTransaction()){
            realm.commitTransaction();
        }
        try {
            realm
                    .where(RealmHydrationData.class)
                    .beginGroup()
                       .greaterThanOrEqualTo("hydrationTimeStamp", programStart)
                       .and()
                       .lessThan("hydrationTimeStamp", currentDate)
                    .endGroup()
                        .and()
                        .beginGroup()
                        .equalTo("hydrationProgramID", program_id)
                        .or()
                        .equalTo("hydrationProgramID", levelid)
                        .or()
                        .equalTo("hydrationProgramID", PreferenceConnector.readString("PROGRAM_ID", "", TransformApp.getAppContext()))
                    .endGroup()
                    .findAllAsync()
                    .addChangeListener(new RealmChangeListener<RealmResults>() {
                        @Override
                        public void onChange(RealmResults realmResults) {
                            listHydrationData.addAll(realm.copyFromRealm(realmResults));
                            realmResults.removeAllChangeListeners();
                            taskCallback.onTransactionCompleted(listHydrationData);
                        }
                    });
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            closeDB();
        }
    }

    /**
     * Begins a transaction on the shared field. The caller must have called openDB on this thread
     * and must pair this with commitTransaction. No check is made for a transaction that is
     * already open.
     */
    public void beginTransaction() {
        realm.beginTransaction();
    }

    /**
     * Commits the transaction started through beginTransaction. Realm throws if no transaction is
     * open.
     */
    public void commitTransaction() {
        realm.commitTransaction();
    }

    // Deletes all data from the database
    public synchronized void deleteAllData() {
        openDB();
        if (realm.isInTransaction()){
            realm.commitTransaction();
        }
        try {
            // Runs synchronously, so the deletes are done when the method returns. Unlike
            // resetRealm, it also removes CommonItem rows.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Log.e("deleteAllData", " deleteAllData");
                    realm.deleteAll();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDB();
        }
    }

}
