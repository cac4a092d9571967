/*
 * Drives a food-detail screen: it rebuilds a CommonItem from JSON passed in the launching Intent,
 * keeps the original nutrient values and serving size as a baseline, and rescales the item's
 * nutrients whenever the user changes quantity or serving measure. getIntentExtras must run first,
 * because it creates foodDetail through deepCloneMealObj and seeds the baseline fields that
 * calculateServingMeasures, onResult and the save methods all read. For non-branded foods a remote
 * request supplies alternative measures and, when absent, the nutrients.
 * fetchIngredientBasedOnNutrientList maps nutrient ids to display ingredients and pushes macro
 * strings to the hosting activity through AddFoodDetailInteractor. Saving either uploads the item
 * to the meal planner through UploadMealInPlanner and mirrors the server reply into Realm, or
 * inserts it into a static list held by the recipe, update-meals or save-the-day screen and
 * finishes the activity.
 */
package com.JaldaTor.transform905009.activites.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.AddFoodDetailActivity;
import com.JaldaTor.transform905009.activites.CreateRecipeActivity;
import com.JaldaTor.transform905009.activites.UpdateMealsActivity;
import com.JaldaTor.transform905009.activites.interactor.AddFoodDetailInteractor;
import com.JaldaTor.transform905009.database.RealmHelper;
import com.JaldaTor.transform905009.database.realmobjectmodels.CommonItem;
import com.JaldaTor.transform905009.database.realmobjectmodels.MealsRealmModel;
import com.JaldaTor.transform905009.model.AltMeasuresIx;
import com.JaldaTor.transform905009.model.FullNutrientsItem;
import com.JaldaTor.transform905009.model.IxServingMeasureModels;
import com.JaldaTor.transform905009.model.MultipleMealModels;
import com.JaldaTor.transform905009.model.NutrientItemBean;
import com.JaldaTor.transform905009.model.NutritionXIngredient;
import com.JaldaTor.transform905009.model.NutritionXMealIngredients;
import com.JaldaTor.transform905009.model.Photo;
import com.JaldaTor.transform905009.savetheday.SaveDayDetailActivity;
import com.JaldaTor.transform905009.savetheday.SaveDayDetailMealManagerActivity;
import com.JaldaTor.transform905009.utils.CommonFuntions;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.ApiHelper;
import com.JaldaTor.transform905009.webservice.UploadMealInPlanner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web replies arrive through the BasePresenter callbacks onResult, onError and onException; the
 * activity given to the constructor is both the Android context and the target of every view
 * callback.
 */
public class AddFoodDetailPresenter extends BasePresenter {

    /**
     * Planner slot key read from the "week_day_meal" extra; its presence marks the planner flow,
     * and it is passed to the Realm lookup, the upload and delete calls and every saved request
     * JSON.
     */
    private String week_day_meal;
    private String mealName;
    private String mealType;
    private AddFoodDetailInteractor addFoodDetailInteractor;
    private AppCompatActivity activity;
    /**
     * Measures offered to the user; stays null until deepCloneMealObj, onResult, onError or
     * addGramsMeasureInBrandedFood builds it, so callers of getAltMeasures must handle null.
     */
    private List<IxServingMeasureModels.AltMeasures> altMeasures;
    /**
     * Working copy of the food, created only in deepCloneMealObj; nearly every method dereferences
     * it without a check, so getIntentExtras has to run before them.
     */
    private CommonItem foodDetail;
    private Photo foodPhoto;
    /**
     * True only when the food arrived through the "is_from_ix_detail" extra; it switches the name,
     * serving and photo getters to the title and nutrition-serving fields and is forwarded to the
     * planner upload.
     */
    private boolean toRemoveMealFromPlanner;


    /**
     * Serving quantity and weight of the food as it was loaded; calculateServingMeasures always
     * scales from these rather than from the current values, so repeated edits do not compound.
     */
    private float mainServingQty;
    private float mainServingSizeIngrams;
    /**
     * Nutrient values as loaded, keyed by attribute id; scaling reads from this list and writes
     * into foodDetail's own nutrient list, so this list must never be the one that is edited.
     */
    private ArrayList<NutrientItemBean> mainFullnutrients;
    /**
     * Set by the "week_day_meal", "calorie_col" or "is_from_ix_detail" extras.
     */
    private boolean isFromPlanner;
    private int updatedMealPosition = -1; // -1 for new meal
    private boolean fromRecipe = false;
    /**
     * Source-screen flags copied from same-named boolean extras; the activity reads them through
     * the is/get accessors to choose which save method to call.
     */
    private boolean FROMUPDATEMEALS = false;
    private boolean FROMSAVEDAYMEALDETAIL = false;
    private boolean FROMSAVEDAYMEALDETAILMEALMANGER = false;
    private boolean FROMSAVEDAYMEALDETAILUPDATE = false;
    private boolean FROMSAVEDAYMEALDETAILUPDATEMEALMANAGER = false;
    /**
     * Calorie column read from the extras and passed unchanged to the planner upload and the Realm
     * insert.
     */
    private int calorie_col;
    /**
     * createdAt and targetMacros are read together when "created_at" is present and forwarded to
     * every planner upload and Realm insert.
     */
    private long createdAt;
    private String targetMacros;



    /**
     * Measure currently applied to foodDetail; starts as an empty instance so getters do not throw
     * before deepCloneMealObj seeds its measure, quantity and weight.
     */
    private IxServingMeasureModels.AltMeasures selectedAltMeasure=new IxServingMeasureModels().
            new AltMeasures();


    public IxServingMeasureModels.AltMeasures getSelectedAltMeasure() {
        return selectedAltMeasure;
    }

    public void setSelectedAltMeasure(IxServingMeasureModels.AltMeasures selectedAltMeasure) {
        this.selectedAltMeasure = selectedAltMeasure;
    }

    public List<IxServingMeasureModels.AltMeasures> getAltMeasures() {
        return altMeasures;
    }

    /**
     * The cast requires the activity to implement AddFoodDetailInteractor; any other activity
     * makes the constructor throw ClassCastException.
     */
    public AddFoodDetailPresenter(AppCompatActivity activity) {
        addFoodDetailInteractor = (AddFoodDetailInteractor) activity;
        this.activity = activity;
    }

    /**
     * Macro values and units shown in the UI; units start as grams and are replaced by the unit
     * from the ingredient table in fetchIngredientBasedOnNutrientList.
     */
    private double proteinValue = 0;
    private double carbsValue = 0;
    private double fatsValue = 0;
    private double calsValue = 0;
    private String carbsUnit = "g";
    private String proUnit = "g";
    private String fatUnit = "g";


    private void setCarbsValue(double carbsValue) {
        this.carbsValue = carbsValue;
    }

    private void setCalsValue(double calsValue) {
        this.calsValue = calsValue;
    }


    public boolean isFromPlanner() {
        return isFromPlanner;
    }

    public boolean isFromSaveDayDetail() {
        return FROMSAVEDAYMEALDETAIL;
    }

    public boolean isFromSaveDayDetailUpdate() {
        return FROMSAVEDAYMEALDETAILUPDATE;
    }

    public boolean isFromSaveDayDetailUpdateMealManager() {
        return FROMSAVEDAYMEALDETAILUPDATEMEALMANAGER;
    }

    public boolean isFromSaveDayDetailMealManager() {
        return FROMSAVEDAYMEALDETAILMEALMANGER;
    }

    private boolean isToRemoveMealFromPlanner() {
        return toRemoveMealFromPlanner;
    }


    public boolean getFromRecipe() {
        return fromRecipe;
    }

    public boolean getUpdateFrom() {
        return FROMUPDATEMEALS;
    }

    /**
     * Rescales every baseline nutrient to the given quantity of the selected measure and writes
     * the results, quantity, weight and unit into foodDetail, then refreshes the displayed
     * ingredients and macros. Branded foods use either a grams path or a plain serving-count path;
     * other foods convert through the selected measure's weight.
     */
    public void calculateServingMeasures(float quantity) {
        if (foodDetail.isBranded()) {
            if (altMeasures != null && altMeasures.size() > 1
                    && getSelectedAltMeasure().getMeasure().equalsIgnoreCase(
                    activity.getResources().getString(R.string.fullgrams).toLowerCase())) {

                // Grams per one default serving, used below to scale the nutrients. For example,
                // a 2-serving base of 60 g gives 30 g per serving. In this branch the entered
                // quantity is itself the serving weight in grams.
                float gramsPerServing = mainServingSizeIngrams / mainServingQty;
                float serving_weight = quantity;
                // Without a baseline there is nothing to scale, and foodDetail keeps its previous
                // quantity and unit.
                if (mainFullnutrients == null) return;

                for (int i = 0; i < mainFullnutrients.size(); i++) {
                    NutrientItemBean fullNutrientsItem = this.mainFullnutrients.get(i);
                    // Per-serving value, then multiplied by entered grams and divided by grams per
                    // serving. With a nutrient of 10 over 2 servings, 5 per serving times 45 g is
                    // 225, divided by 30 g gives 7.5.
                    double valueToSet = fullNutrientsItem.getValue() / mainServingQty;
                    valueToSet *= quantity;
                    valueToSet /= gramsPerServing;

                    // Only the first nutrient in foodDetail with the same attribute id is updated;
                    // ids with no match are skipped silently.
                    for (int j = 0; j < foodDetail.getFullNutrients().size(); j++) {
                        if (foodDetail.getFullNutrients().get(j) != null &&
                                foodDetail.getFullNutrients().get(j).getAttrId() == fullNutrientsItem.getAttrId()) {
                            if (foodDetail.getFullNutrients().get(j).getAttrId() == fullNutrientsItem.getAttrId()) {
                                foodDetail.getFullNutrients().get(j).setValue(valueToSet);
                                break;
                            }
                        }
                    }
                }
                // Both the plain and the nutrition-prefixed serving fields receive the same
                // values, so the getters read the same data in either planner mode.
                foodDetail.setNutritionServingQuantity(quantity);
                foodDetail.setServingQty(quantity);
                foodDetail.setServingWeightGrams(serving_weight);
                foodDetail.setServingWeightGramsOnServer(serving_weight);
                foodDetail.setServingUnit(getSelectedAltMeasure().getMeasure());
                foodDetail.setNutritionServingSize(getSelectedAltMeasure().getMeasure());
                fetchIngredientBasedOnNutrientList();
            } else {
                // When the loaded weight is missing, the first entered quantity becomes the
                // baseline weight for this and every later call.
                if (mainServingSizeIngrams <= 0) {
                    mainServingSizeIngrams = quantity;
                }
                float serving_weight = 0;
                // serving_weight divided by the baseline weight below equals quantity, so each
                // nutrient becomes per-serving value times quantity: 10 over 2 servings at
                // quantity 3 gives 5 times 3, 15.
                serving_weight = mainServingSizeIngrams * quantity;

                if (mainFullnutrients == null) return;

                for (int i = 0; i < mainFullnutrients.size(); i++) {
                    NutrientItemBean nutrientItemBean = this.mainFullnutrients.get(i);

                    double value = 0;
                    if (mainServingQty > 0) {
                        value = nutrientItemBean.getValue() / mainServingQty;
                    } else {
                        value = nutrientItemBean.getValue();
                    }
                    value *= serving_weight / mainServingSizeIngrams;

                    for (int j = 0; j < foodDetail.getFullNutrients().size(); j++) {
                        if (foodDetail.getFullNutrients().get(j).getAttrId() == nutrientItemBean.getAttrId()) {
                            foodDetail.getFullNutrients().get(j).setValue(value);
                            break;
                        }
                    }
                }

                foodDetail.setNutritionServingQuantity(quantity);
                foodDetail.setServingQty(quantity);
                foodDetail.setServingWeightGrams(serving_weight);
                foodDetail.setServingWeightGramsOnServer(serving_weight);
                foodDetail.setServingUnit(getSelectedAltMeasure().getMeasure());
                foodDetail.setNutritionServingSize(getSelectedAltMeasure().getMeasure());
                fetchIngredientBasedOnNutrientList();

            }
        } else {

            // Guards against a null passed to setSelectedAltMeasure.
            if (getSelectedAltMeasure() == null) return;

            float sSize = mainServingSizeIngrams;
            float sQty = mainServingQty;
            // Grams in one default serving; for 100 g over 2 servings this is 50.
            float sGram = sSize / sQty;
            float serving_weight = getSelectedAltMeasure().getServing_weight();
            // When the selected measure equals the loaded serving in both quantity and weight, the
            // loaded weight is used as is.
            if (!Float.isNaN(getSelectedAltMeasure().getQty()))
                if (getSelectedAltMeasure().getQty() == sQty)
                    if (mainServingSizeIngrams == getSelectedAltMeasure().getServing_weight())
                        serving_weight = mainServingSizeIngrams;

            // Turns the measure's total weight into the weight of one unit of that measure; a
            // zero, negative or NaN quantity leaves the weight unchanged.
            if (!Float.isNaN(getSelectedAltMeasure().getQty()) && !(getSelectedAltMeasure().getQty() <= 0)) {
                serving_weight = serving_weight / getSelectedAltMeasure().getQty();
            }

            serving_weight *= quantity;


            // Returns before any field is written, so a zero or negative baseline weight leaves
            // foodDetail untouched.
            if (sGram <= 0) {
                return;
            }

            // NaN or infinite weights are stored as 0, which also zeroes every nutrient below.
            if (Float.isNaN(serving_weight)) {
                serving_weight = 0;
            }

            if (Float.isInfinite(serving_weight)) {
                serving_weight = 0;
            }

            if (mainFullnutrients == null) return;

            // ratio of the new serving weight to the grams of one default serving
            double gramsRatio = serving_weight / sGram;
            // Example: baseline 100 g over 2 servings gives 50 g per serving; a measure of 30 g
            // per unit at quantity 3 gives 90 g, ratio 1.8, and a nutrient of 10 becomes 10 / 2
            // times 1.8, which is 9.
            for (int i = 0; i < mainFullnutrients.size(); i++) {
                NutrientItemBean fullNutrientsItem = mainFullnutrients.get(i);
                double valForSet;
                if (sQty > 0) {
                    valForSet = fullNutrientsItem.getValue() / sQty;
                } else {
                    valForSet = fullNutrientsItem.getValue();
                }
                valForSet *= gramsRatio;

                for (int j = 0; j < foodDetail.getFullNutrients().size(); j++) {
                    if (foodDetail.getFullNutrients().get(j).getAttrId() == fullNutrientsItem.getAttrId()) {
                        foodDetail.getFullNutrients().get(j).setValue(valForSet);
                        break;
                    }
                }
            }

            foodDetail.setNutritionServingQuantity(quantity);
            foodDetail.setServingQty(quantity);
            foodDetail.setServingWeightGrams(serving_weight);
            foodDetail.setServingWeightGramsOnServer(serving_weight);
            foodDetail.setServingUnit(getSelectedAltMeasure().getMeasure());
            foodDetail.setNutritionServingSize(getSelectedAltMeasure().getMeasure());
            fetchIngredientBasedOnNutrientList();
        }
    }


    /**
     * Builds a fresh foodDetail from the parsed item and resets the baseline and macro fields from
     * it. isFromRecentMeal picks the nutrition-prefixed serving fields, the title and the recipe
     * id; otherwise the plain serving fields, the food name and a tag id are used.
     */
    private void deepCloneMealObj(CommonItem workoutMealModel, boolean isFromRecentMeal) {
        String servingSize = "";
        float servingWeightGrams = 0.0f;
        float servingQty = 1;
        String foodName = "";
        String tagId = "";
        double calories = 0.0;

        // if meal type is recent meal
        servingSize = isFromRecentMeal ? workoutMealModel.getNutritionServingSize() : workoutMealModel.getServingUnit();
        servingWeightGrams = isFromRecentMeal ? workoutMealModel.getServingWeightGramsOnServer() : workoutMealModel.getServingWeightGrams();
        servingQty = isFromRecentMeal ? workoutMealModel.getNutritionServingQuantity() : workoutMealModel.getServingQty();
        foodName = isFromRecentMeal ? workoutMealModel.getTitle() : workoutMealModel.getFoodName();
        // Branded foods take their id from isNix_item_id and others from getTagId; the recent-meal
        // flag then overrides both with the recipe id.
        tagId = workoutMealModel.isBranded() ? workoutMealModel.isNix_item_id() : workoutMealModel.getTagId();
        tagId = isFromRecentMeal ? workoutMealModel.getRecipe_id() : tagId;
        // Calories are recomputed from protein, carbs and fat rather than copied from the source
        // item.
        calories = Utility.getCaloriesBasedOnWillamsPowallAlgo(workoutMealModel.getPro(), workoutMealModel.getCarb(), workoutMealModel.getFat());


        foodDetail = new CommonItem();
        foodDetail.setNutritionServingSize(servingSize);
        foodDetail.setServingUnit(servingSize);

        foodDetail.setServingWeightGrams(servingWeightGrams);
        foodDetail.setFoodName(foodName);

        foodDetail.setNutritionServingQuantity(servingQty);

        foodDetail.setServingQty(servingQty);
        foodDetail.setNutritionXIng(workoutMealModel.getNutritionXIng());
        foodDetail.setCal(calories);
        // getBrandName is the preferred source; when it is empty the other brand field is used,
        // and both brand fields on the copy receive the same value.
        if (workoutMealModel.getBrandName().isEmpty()) {
            foodDetail.setBrandName(workoutMealModel.getBrand_name());
            foodDetail.setBrand_name(workoutMealModel.getBrand_name());
        } else {
            foodDetail.setBrandName(workoutMealModel.getBrandName());
            foodDetail.setBrand_name(workoutMealModel.getBrandName());
        }

        setCarbsValue(foodDetail.getCarb());


        // Each measure is copied through a Gson round trip, and the one whose measure equals the
        // serving unit, ignoring case, is marked selected.
        if (workoutMealModel.getAlt_measures() != null) {
            RealmList<AltMeasuresIx> altMeasuresRealmList = new RealmList<AltMeasuresIx>();
            for (int i = 0; i < workoutMealModel.getAlt_measures().size(); i++) {
                AltMeasuresIx altMeasuresIx_ = workoutMealModel.getAlt_measures().get(i);
                String json_altMeasuresIx = new Gson().toJson(altMeasuresIx_);
                AltMeasuresIx altMeasuresIx_1 = new Gson().fromJson(json_altMeasuresIx, AltMeasuresIx.class);

                if (altMeasuresIx_1.getMeasure().equalsIgnoreCase(foodDetail.getServingUnit())) {
                    altMeasuresIx_1.setSelected(true);
                } else {
                    altMeasuresIx_1.setSelected(false);
                }
                altMeasuresRealmList.add(altMeasuresIx_1);
            }
            foodDetail.setAlt_measures(altMeasuresRealmList);
        }


        foodDetail.setAlt_measures(workoutMealModel.getAlt_measures());
        foodDetail.setPro(workoutMealModel.getPro());
        // Seeds the displayed macros and resets their units to grams before any ingredient lookup
        // changes them.
        proteinValue = foodDetail.getPro();
        proUnit = "g";

        foodDetail.setFat(workoutMealModel.getFat());
        fatsValue = foodDetail.getFat();
        fatUnit = "g";

        foodDetail.setCarb(workoutMealModel.getCarb());
        carbsValue = foodDetail.getCarb();
        carbsUnit = "g";

        foodDetail.setCal(calories);
        calsValue = foodDetail.getCal();

        foodDetail.setIsBranded(workoutMealModel.isBranded());
        foodDetail.setAsset_image(workoutMealModel.getAsset_image());
        foodDetail.setAsset_image_large(TextUtils.isEmpty(workoutMealModel.getAsset_image_large()) ? workoutMealModel.getAsset_image() : workoutMealModel.getAsset_image_large());

        // Non-recent items and recent items without ingredients copy the source nutrients into the
        // baseline; recent items that carry ingredients rebuild the nutrient list from the
        // ingredient strings instead.
        if (!isFromRecentMeal) {
            if (workoutMealModel.getFullNutrients() != null) {
                mainFullnutrients = new ArrayList<NutrientItemBean>();
                for (int i = 0; i < workoutMealModel.getFullNutrients().size(); i++) {
                    FullNutrientsItem fullNutrientsItem_ = workoutMealModel.getFullNutrients().get(i);
                    NutrientItemBean nutrientItemBean = new NutrientItemBean(fullNutrientsItem_.getValue(), fullNutrientsItem_.getAttrId());
                    mainFullnutrients.add(nutrientItemBean);

                }
                foodDetail.setFullNutrients(workoutMealModel.getFullNutrients());
            }


        } else if ((workoutMealModel.getNutritionXIng() != null && workoutMealModel.getNutritionXIng().size() > 0)) {
            RealmList<FullNutrientsItem> full_nutrition = new RealmList<>();
            mainFullnutrients = new ArrayList<>();
            for (int i = 0; i < workoutMealModel.getNutritionXIng().size(); i++) {
                FullNutrientsItem fullNutrientsItem = new FullNutrientsItem();
                NutrientItemBean nutrientItemBean = new NutrientItemBean();
                NutritionXMealIngredients nutritionXIngredient = workoutMealModel.getNutritionXIng().get(i);
                if (nutritionXIngredient != null) {
                    double value = 0.0;

                    // A branded item saved in grams with several measures stored its values for
                    // the gram amount, so they are converted back: a value of 5 with serving
                    // weight 60 and quantity 2 becomes 5 times 60 over 2, 150.
                    if (foodDetail.isBranded()) {
                        if (foodDetail.getAlt_measures() != null) {
                            if (foodDetail.getAlt_measures().size() > 1
                                    && foodDetail.getServingUnit().equalsIgnoreCase(
                                    activity.getResources().getString(R.string.fullgrams).toLowerCase())) {
                                double valueIngrams = CommonFuntions.convertStringToFloat(nutritionXIngredient.getValue());
                                value = convertGramsServingValuestoDefaultServing(valueIngrams, foodDetail.getServingQty(), foodDetail.getServingWeightGrams());
                            } else {
                                if (!TextUtils.isEmpty(nutritionXIngredient.getValue())) {
                                    value = CommonFuntions.convertStringToFloat(nutritionXIngredient.getValue());
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(nutritionXIngredient.getValue())) {
                                value = CommonFuntions.convertStringToFloat(nutritionXIngredient.getValue());
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(nutritionXIngredient.getValue())) {
                            value = CommonFuntions.convertStringToFloat(nutritionXIngredient.getValue());
                        }
                    }

                    fullNutrientsItem.setValue(value);
                    nutrientItemBean.setValue(value);


                    // Ingredients with an empty attribute id keep the default id of the new
                    // objects, so they never match a row in the ingredient table.
                    if (!TextUtils.isEmpty(nutritionXIngredient.getAttr_id())) {
                        fullNutrientsItem.setAttrId(Float.parseFloat(nutritionXIngredient.getAttr_id()));
                        nutrientItemBean.setAttrId(Float.parseFloat(nutritionXIngredient.getAttr_id()));
                    }

                    full_nutrition.add(fullNutrientsItem);
                    mainFullnutrients.add(nutrientItemBean);
                }
            }
            foodDetail.setFullNutrients(full_nutrition);
        } else if (workoutMealModel.getFullNutrients() != null && workoutMealModel.getFullNutrients().size() > 0) {
            mainFullnutrients = new ArrayList<>();
            for (int i = 0; i < workoutMealModel.getFullNutrients().size(); i++) {
                FullNutrientsItem fullNutrientsItem_ = workoutMealModel.getFullNutrients().get(i);
                NutrientItemBean nutrientItemBean = new NutrientItemBean(fullNutrientsItem_.getValue(), fullNutrientsItem_.getAttrId());
                mainFullnutrients.add(nutrientItemBean);

            }
            foodDetail.setFullNutrients(workoutMealModel.getFullNutrients());
        }

        // The chosen id is written to all three id fields, so later saves carry the same id
        // whichever field they read.
        foodDetail.setTagId(tagId);
        foodDetail.setRecipe_id(tagId);
        foodDetail.setNix_item_id(tagId);
        foodDetail.setPhoto(workoutMealModel.getPhoto());
        foodDetail.setPlannerIx(workoutMealModel.isPlannerIx());


        foodDetail.setTitle(foodName);
        foodDetail.setFoodName(foodName);
        foodPhoto = foodDetail.getPhoto();

        // The getters read the plain serving fields here because toRemoveMealFromPlanner is set
        // only after this method returns; both field sets hold the same values at this point.
        getSelectedAltMeasure().setMeasure(getFoodServingsSize());
        getSelectedAltMeasure().setQty(Float.parseFloat(getFoodServings()));
        getSelectedAltMeasure().setServing_weight(foodDetail.getServingWeightGrams());

        // The baseline is captured before the branded handling below, which reads mainServingQty
        // and calls calculateServingMeasures.
        mainServingSizeIngrams = foodDetail.getServingWeightGrams();
        mainServingQty = foodDetail.getServingQty();
        if (foodDetail.isBranded()) {
            if (isFromRecentMeal) {
                if (foodDetail.getAlt_measures() != null && !foodDetail.getAlt_measures().isEmpty()) {
                    altMeasures = new ArrayList<>();
                    for (AltMeasuresIx altMeasuresIx : foodDetail.getAlt_measures()) {
                        // Once any "g" or "grams" entry is in the list being built, every later
                        // measure is skipped.
                        if (!checkForGramsAllReadyExist(altMeasures)) {
                            Gson gson = new Gson();
                            String json = gson.toJson(altMeasuresIx);
                            altMeasures.add(gson.fromJson(json, IxServingMeasureModels.AltMeasures.class));
                        }

                    }
                    // Recomputes nutrients for the stored quantity so the branded recent item
                    // displays values consistent with its selected measure.
                    calculateServingMeasures(servingQty);
                }

            } else {
                // Must run after mainServingQty is assigned, because the added grams measure takes
                // its quantity from it.
                addGramsMeasureInBrandedFood();
            }

        }

    }


    /**
     * Handles the measures reply for id 1012, the id used by getServingMeasuresFromNutritionIx;
     * only the first food in the reply is used, and an empty or unparsable reply leaves everything
     * unchanged.
     */
    @Override
    public void onResult(String result, int webCallId) {
        if (result == null)
            return;
        if (webCallId == 1012) {
            IxServingMeasureModels ixServingMeasureModels = new Gson().fromJson(result, IxServingMeasureModels.class);
            if (ixServingMeasureModels == null) return;
            if (ixServingMeasureModels.getFoods() == null) return;
            if (ixServingMeasureModels.getFoods().size() == 0) return;

            // When the loaded item had no weight, the reply's weight becomes both the selected
            // measure's weight and the baseline weight.
            if (getSelectedAltMeasure().getServing_weight() == 0 && !Float.isNaN(ixServingMeasureModels.getFoods().get(0).getServing_weight_grams())) {
                getSelectedAltMeasure().setServing_weight(ixServingMeasureModels.getFoods().get(0).getServing_weight_grams());
                mainServingSizeIngrams = getSelectedAltMeasure().getServing_weight();
            }
            // check that our default one is in the list or not
            boolean container = false;
            // The reply's list replaces altMeasures; the entry matching the current unit is marked
            // selected, or the item's own serving is appended as a selected measure so the current
            // choice is always offered.
            if (ixServingMeasureModels.getFoods().get(0).getAlt_measures() != null) {
                altMeasures = ixServingMeasureModels.getFoods().get(0).getAlt_measures();
                for (int i = 0; i < altMeasures.size(); i++) {
                    IxServingMeasureModels.AltMeasures altMeasures1 = altMeasures.get(i);
                    if (altMeasures1.getMeasure().equalsIgnoreCase(foodDetail.getServingUnit())) {
                        altMeasures1.setSelected(true);
                        container = true;
                        break;
                    }
                }

                if (!container) {
                    IxServingMeasureModels.AltMeasures defaultAlt = new IxServingMeasureModels().new AltMeasures();
                    defaultAlt.setQty(foodDetail.getServingQty());
                    defaultAlt.setServing_weight(foodDetail.getServingWeightGrams());
                    defaultAlt.setMeasure(foodDetail.getServingUnit());
                    defaultAlt.setSelected(true);
                    altMeasures.add(defaultAlt);
                }


            } else {
                // A reply without measures leaves just the item's own serving as the only choice.
                setDefaultAltMeasures();
            }


            // An empty high-resolution photo keeps the current image; otherwise non-branded foods
            // take it, while branded foods take it only when the existing photo has no thumbnail.
            if (ixServingMeasureModels.getFoods().get(0).getPhoto() != null) {
                if (TextUtils.isEmpty(ixServingMeasureModels.getFoods().get(0).getPhoto().getHighres())) {
                    foodDetail.setAsset_image_large(getFoodPhoto());
                } else {
                    if (!foodDetail.isBranded()) {
                        foodDetail.setAsset_image_large(ixServingMeasureModels.getFoods().get(0).getPhoto().getHighres());
                    } else if (foodPhoto != null) {
                        if (TextUtils.isEmpty(foodPhoto.getThumb())) {
                            foodDetail.setAsset_image_large(ixServingMeasureModels.getFoods().get(0).getPhoto().getHighres());
                        } else {
                            foodDetail.setAsset_image_large(getFoodPhoto());
                        }
                    } else {
                        foodDetail.setAsset_image_large(getFoodPhoto());
                    }
                }
            } else {
                foodDetail.setAsset_image_large(getFoodPhoto());
            }
            // get and add full_nutrition to foodDetails obj

            boolean isAdded = false;
            // The reply's nutrients are adopted only when foodDetail has none; they are copied
            // into both the item's list and the baseline so later scaling starts from them.
            if (foodDetail.getFullNutrients() == null) {
                RealmList<FullNutrientsItem> fullNutrientsItemRealmList = new RealmList<>();
                mainFullnutrients = new ArrayList<>();
                List<FullNutrientsItem> fullNutrientsItems = ixServingMeasureModels.getFoods().get(0).getFull_nutrients();
                for (int i = 0; i < fullNutrientsItems.size(); i++) {
                    FullNutrientsItem fullNutrientsItem = new FullNutrientsItem();
                    NutrientItemBean nutrientItemBean = new NutrientItemBean();

                    fullNutrientsItem.setValue(fullNutrientsItems.get(i).getValue());
                    nutrientItemBean.setValue(fullNutrientsItems.get(i).getValue());
                    fullNutrientsItem.setAttrId(fullNutrientsItems.get(i).getAttrId());
                    nutrientItemBean.setAttrId(fullNutrientsItems.get(i).getAttrId());
                    fullNutrientsItemRealmList.add(fullNutrientsItem);
                    mainFullnutrients.add(nutrientItemBean);
                }
                foodDetail.setFullNutrients(fullNutrientsItemRealmList);
                isAdded = true;
            }

            // The display refresh and photo reload run only when nutrients were just adopted.
            if (isAdded) {
                fetchIngredientBasedOnNutrientList();
                if (foodDetail.getPhoto() != null) {
                    foodDetail.getPhoto().setThumb(foodDetail.getAsset_image_large());
                    foodPhoto = foodDetail.getPhoto();
                    addFoodDetailInteractor.onLoadFoodImage(getFoodPhoto());
                }
            }
            // Always tells the view the measures changed, even when nutrients were already
            // present.
            addFoodDetailInteractor.onAltMeasuresUpdated();


        }
    }

    /**
     * Stores the current food, with its current photo as the image, in the local recent-foods
     * table; every save path calls this first.
     */
    private void addMealAsRecentMeals() {
        foodDetail.setAsset_image(getFoodPhoto());
        RealmHelper.getInstance().openDB().insertNutritionCommonFoodData(foodDetail);
    }

    /**
     * Replaces altMeasures with a single selected measure built from foodDetail's current serving.
     */
    private void setDefaultAltMeasures() {
        altMeasures = new ArrayList<>();
        IxServingMeasureModels.AltMeasures defaultAlt = new IxServingMeasureModels().new AltMeasures();
        defaultAlt.setQty(foodDetail.getServingQty());
        defaultAlt.setServing_weight(foodDetail.getServingWeightGrams());
        defaultAlt.setMeasure(foodDetail.getServingUnit());
        defaultAlt.setSelected(true);
        altMeasures.add(defaultAlt);
    }

    /**
     * Branded foods return early, so only non-branded foods request measures; the reply arrives in
     * onResult, onError or onException with id 1012.
     */
    public void getServingMeasuresFromNutritionIx() {
        if (foodDetail.isBranded()) return;

        JSONObject jsonObject = new JSONObject();
        try {
            // If put throws, the request is still sent with the empty JSON object.
            jsonObject.put("query", getFoodName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiHelper.getInstance(activity).callRxNutritionIxServingMeasusres(activity, null, this, true, jsonObject, "https://trackapi.nutritionix.com/v2/natural/nutrients", 1012);
    }


    /**
     * Any failed request falls back to a single measure from the item's own serving.
     */
    @Override
    public void onError(String anError, int webCallId) {
        setDefaultAltMeasures();
    }

    /**
     * altMeasures keeps whatever value it had before the request.
     */
    @Override
    public void onException(String message, int webCallId) {
        // Do nothing here
    }


    /**
     * Reads the launch extras, sets the source flags and builds foodDetail. The flags are read
     * before the item is parsed because the parser and the recent-meal mode depend on them;
     * nothing happens when the Intent has no extras.
     */
    public void getIntentExtras(Intent intent) {
        if (intent.getExtras() != null) {
            if (intent.getExtras().containsKey("week_day_meal")) {
                week_day_meal = intent.getExtras().getString("week_day_meal");
                isFromPlanner = true;
            }
            if (intent.getExtras().containsKey("meal_name")) {
                mealName = intent.getExtras().getString("meal_name");
            }
            if (intent.getExtras().containsKey("type_meals")) {
                mealType = intent.getExtras().getString("type_meals");
            }

            if (intent.getExtras().containsKey("calorie_col")) {
                calorie_col = intent.getExtras().getInt("calorie_col");
                isFromPlanner = true;
            }

            if (intent.getExtras().containsKey("created_at")) {
                createdAt = intent.getExtras().getLong("created_at");
                targetMacros = intent.getExtras().getString("target_macros");

            }

            if (intent.hasExtra("FROMRECIPE")) {
                fromRecipe = intent.getBooleanExtra("FROMRECIPE", false);
            }

            if (intent.hasExtra("FROMUPDATEMEALS")) {
                FROMUPDATEMEALS = intent.getBooleanExtra("FROMUPDATEMEALS", false);
            }
            if (intent.hasExtra("updatedMealPosition")) {
                updatedMealPosition = intent.getIntExtra("updatedMealPosition", -1);
            }


            if (intent.hasExtra("FROMSAVEDAYMEALDETAIL")) {
                FROMSAVEDAYMEALDETAIL = intent.getBooleanExtra("FROMSAVEDAYMEALDETAIL", false);
            }

            if (intent.hasExtra("FROMSAVEDAYMEALDETAILMEALMANGER")) {
                FROMSAVEDAYMEALDETAILMEALMANGER = intent.getBooleanExtra("FROMSAVEDAYMEALDETAILMEALMANGER", false);
            }

            if (intent.hasExtra("FROMSAVEDAYMEALDETAILUPDATE")) {
                FROMSAVEDAYMEALDETAILUPDATE = intent.getBooleanExtra("FROMSAVEDAYMEALDETAILUPDATE", false);
            }

            if (intent.hasExtra("FROMSAVEDAYMEALDETAILUPDATEMEALMANAGER")) {
                FROMSAVEDAYMEALDETAILUPDATEMEALMANAGER = intent.getBooleanExtra("FROMSAVEDAYMEALDETAILUPDATEMEALMANAGER", false);
            }

            // An item from the planner's detail view is always cloned in recent-meal mode and puts
            // the presenter in removal mode.
            if (intent.getExtras().containsKey("is_from_ix_detail")) {
                String dataDetail = intent.getExtras().getString("is_from_ix_detail");
                CommonItem workoutMealModel = new Gson().fromJson(dataDetail, CommonItem.class);
                isFromPlanner = true;
                deepCloneMealObj(workoutMealModel, true);
                toRemoveMealFromPlanner = true;
            } else if (intent.hasExtra("FROMSAVEDAYMEALDETAILUPDATE") ||
                    intent.hasExtra("FROMSAVEDAYMEALDETAILUPDATEMEALMANAGER") ||
                    intent.hasExtra("FROMSAVEDAYMEALDETAILMEALMANGER") ||
                    intent.hasExtra("FROMSAVEDAYMEALDETAIL") ||
                    ((intent.hasExtra("FROMRECIPE") && intent.getBooleanExtra("FROMRECIPE", false))
                            || (intent.hasExtra("FROMUPDATEMEALS") && intent.getBooleanExtra("FROMUPDATEMEALS", false)))) {


                CommonItem workoutMealModel;
                // Save-the-day and update-meal sources use the app's Gson builder only when
                // "is_from_recent" is present and plain Gson otherwise; the recipe source always
                // uses the app's builder.
                if (isFromSaveDayDetailUpdate() || isFromSaveDayDetailUpdateMealManager() ||
                        isFromSaveDayDetailMealManager() || isFromSaveDayDetail() || getUpdateFrom()) {

                    if (intent.hasExtra("is_from_recent")) {
                        workoutMealModel = TransformApp.getNewGsonBuilder().fromJson(intent.getExtras().getString(
                                "common_food"), CommonItem.class);
                    } else {
                        workoutMealModel = new Gson().fromJson(intent.getExtras()
                                .getString("common_food"), CommonItem.class);
                    }
                } else {
                    workoutMealModel = TransformApp.getNewGsonBuilder().fromJson(intent.getExtras().getString(
                            "common_food"), CommonItem.class);
                }


                // A non-null nutrition serving size is taken as the sign of a recent-meal shaped
                // item.
                if (workoutMealModel.getNutritionServingSize() != null) {
                    deepCloneMealObj(workoutMealModel, true);
                } else {
                    deepCloneMealObj(workoutMealModel, false);
                }
            } else {
                // Any other source decides recent-meal mode only from the presence of
                // "is_from_recent".
                CommonItem workoutMealModel = TransformApp.getNewGsonBuilder().fromJson(intent.getExtras().getString(
                        "common_food"), CommonItem.class);
                if (intent.hasExtra("is_from_recent")) {
                    deepCloneMealObj(workoutMealModel, true);
                } else {
                    deepCloneMealObj(workoutMealModel, false);
                }
            }

            // Loads the food image once the clone has set foodPhoto and the image fields.
            addFoodDetailInteractor.onLoadFoodImage(getFoodPhoto());
        }
    }


    /**
     * Removal mode reads the title and other modes the food name; both return null before
     * foodDetail exists.
     */
    public String getFoodName() {

        if (isToRemoveMealFromPlanner()) {
            if (foodDetail == null) return null;
            return foodDetail.getTitle();

        } else {
            if (foodDetail == null) return null;
            return foodDetail.getFoodName();

        }
    }

    /**
     * Saves or removes this food. The update-meals source goes straight to its static list; every
     * other source first uploads to the planner and acts on the server reply in the callback
     * below.
     */
    public void addRemoveIxPlanner(boolean isAddMeal, AddFoodDetailActivity addFoodDetailActivity) {


        // Branded foods with several offered measures but none stored on the item get them copied
        // in through Gson, so the saved item keeps its measure choices.
        if (foodDetail.isBranded()) {
            if (altMeasures != null && altMeasures.size() > 1) {
                if (foodDetail.getAlt_measures() == null || foodDetail.getAlt_measures().isEmpty()) {
                    RealmList<AltMeasuresIx> altMeasuresIxes = new RealmList<>();

                    for (IxServingMeasureModels.AltMeasures altMeasures1 : altMeasures) {

                        Gson gson = new Gson();
                        String strObj = gson.toJson(altMeasures1);
                        AltMeasuresIx altMeasuresIx1 = gson.fromJson(strObj, AltMeasuresIx.class);

                        altMeasuresIxes.add(altMeasuresIx1);
                    }

                    foodDetail.setAlt_measures(altMeasuresIxes);
                }
            }
        }

        if (getUpdateFrom()) {
            saveDataToListUPdateMeal(addFoodDetailActivity);
        } else {
            // Stored in a static constant shared across screens before the upload starts.
            Constants.PlannerConstants.SELECTED_MEAL_TYPE = "Planned";

            // The stored planner meal for this slot, or null; it decides below between updating
            // the slot and deleting the whole meal.
            MealsRealmModel mealsRealmModels = RealmHelper.getInstance().openDB().fetchPlannerMeals(week_day_meal);

            try {

                UploadMealInPlanner uploadMealInPlanner = new UploadMealInPlanner(activity, new UploadMealInPlanner.UploadPlannerMealCallBack() {


                    @Override
                    public void onSuccessResponse(String result, int webCallId) {
                        // The activity may have closed while the request ran, so the reply is
                        // ignored then.
                        if (addFoodDetailActivity.isFinishing()) {
                            return;
                        }

                        if (result == null) {
                            return;
                        }

                        // Ids 1005 and 1007 are handled as a saved meal whose reply JSON has a
                        // "meal" string; the food is added to recent foods before any branch.
                        if (webCallId == 1005 ||
                                webCallId == 1007) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                MealsRealmModel mealsRealmModel = mealsRealmModels;
                                addMealAsRecentMeals();
                                if (!getFromRecipe()) {
                                    if (getUpdateFrom()) {
                                        if (addFoodDetailActivity.isFinishing()) {
                                            return;
                                        }
                                        saveDataToListUPdateMeal(addFoodDetailActivity);
                                    } else {

                                        // The reply's meal JSON is inserted into the local planner
                                        // for this slot, then the activity closes with RESULT_OK
                                        // so the caller reloads.
                                        RealmHelper.getInstance().insertNutritionIxMealsInPlanner(jsonObject.getString("meal"),
                                                week_day_meal, 0, 1, calorie_col, mealName, mealType, 1,targetMacros,createdAt);

                                        activity.setResult(Activity.RESULT_OK);
                                        activity.finish();
                                    }
                                } else {
                                    if (addFoodDetailActivity.isFinishing()) {
                                        return;
                                    }
                                    saveDataToList(addFoodDetailActivity);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (webCallId == 1006) {
                            // Id 1006 removes the slot's meal from the local planner and closes
                            // with RESULT_OK.
                            RealmHelper.getInstance().deleteMealFromPlanner(week_day_meal);
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    }

                    // Error and exception replies leave the activity open and change no state.
                    @Override
                    public void onErrorResponse(String string, int webCallId) {
                    }

                    @Override
                    public void onException(String errorMessage, int webCallId) {
                    }
                });


                foodDetail.setAsset_image(getFoodPhoto());
                // Adding sends the food with the same arguments whether or not a stored meal
                // exists for the slot.
                if (isAddMeal) {
                    if (mealsRealmModels != null) {
                        uploadMealInPlanner.uploadIXPlannerMeal(week_day_meal, foodDetail, 1, calorie_col, false, 0, 1, isToRemoveMealFromPlanner(),
                                mainServingSizeIngrams, mainServingQty,createdAt,targetMacros);
                    } else {
                        uploadMealInPlanner.uploadIXPlannerMeal(week_day_meal, foodDetail, 1, calorie_col, false, 0, 1, isToRemoveMealFromPlanner(),
                                mainServingSizeIngrams, mainServingQty,createdAt,targetMacros);
                    }
                } else {
                    if (mealsRealmModels != null) {
                        // The stored meal's foods are a JSON array; more than one entry means
                        // other foods remain, so the meal is re-uploaded with the remove flag and
                        // its own completion state instead of being deleted.
                        JSONArray jsonArray_food = new JSONArray(mealsRealmModels.getMealsModels());
                        if (jsonArray_food.length() > 1) {
                            // Call Update service With Removed food
                            uploadMealInPlanner.uploadIXPlannerMeal(week_day_meal, foodDetail, mealsRealmModels.getIsMealCompleted(), calorie_col, true,
                                    0, 1, isToRemoveMealFromPlanner(), mainServingSizeIngrams, mainServingQty,createdAt,targetMacros);

                        } else {//delete entire meal
                            // No request is made in removal mode when the slot has no stored meal.
                            uploadMealInPlanner.deletePlannerMeal(week_day_meal);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the quantity as text, such as "2.0"; deepCloneMealObj parses it back with
     * Float.parseFloat, and an empty string is returned before foodDetail exists.
     */
    public String getFoodServings() {

        if (isToRemoveMealFromPlanner()) {
            if (foodDetail == null) return "";
            return foodDetail.getNutritionServingQuantity() + "";

        } else {
            if (foodDetail == null) return "";
            return foodDetail.getServingQty() + "";
        }
    }

    /**
     * Removal mode reads the nutrition serving size; other modes read the serving unit.
     */
    public String getFoodServingsSize() {
        if (isToRemoveMealFromPlanner()) {
            if (foodDetail == null) return "";
            return foodDetail.getNutritionServingSize();

        } else {
            if (foodDetail == null) return "";
            return foodDetail.getServingUnit();
        }
    }

    /**
     * Returns "" for an empty or null brand name.
     */
    public String getBrandName() {
        return TextUtils.isEmpty(foodDetail.getBrandName()) ? "" : foodDetail.getBrandName();
    }

    public void setBrandName(String brandName) {
        foodDetail.setBrandName(brandName);
    }


    /**
     * Outside removal mode the thumbnail is preferred, then the large image, then ""; in removal
     * mode the large image is returned and may be null.
     */
    private String getFoodPhoto() {
        if (!isToRemoveMealFromPlanner()) {
            if (foodPhoto != null) {
                return foodPhoto.getThumb() != null ? foodPhoto.getThumb() : "";
            } else if (foodDetail.getAsset_image_large() != null) {
                return foodDetail.getAsset_image_large();
            } else return "";
        } else {
            return foodDetail.getAsset_image_large();
        }
    }

    /**
     * Re-reads the ingredient table from assets on each call, joins it to foodDetail's nutrients
     * by attribute id and builds the display ingredients with rounded values. Attributes 203, 204
     * and 205 update protein, fat and carbs in both the fields and foodDetail, and 208 recomputes
     * calories, before all four values are sent to the view.
     */
    public void fetchIngredientBasedOnNutrientList() {
        RealmList<NutritionXMealIngredients> ingredientsList = new RealmList<>();
        String ingredient_json = Utility.readJSONFromAsset(activity, "files/ingredients.json");
        Type listType = new TypeToken<ArrayList<NutritionXIngredient>>() {
        }.getType();

        List<NutritionXIngredient> ingredients = new Gson().fromJson(ingredient_json, listType);
        RealmList<FullNutrientsItem> fullNutrientsItems = foodDetail.getFullNutrients();
        if (fullNutrientsItems != null) {
            for (FullNutrientsItem fullNutrientsItem : fullNutrientsItems) {
                // The stored id is a float and is truncated to an int before comparing with the
                // table's string id.
                int val = (int) fullNutrientsItem.getAttrId();
                if (ingredients != null) {
                    for (NutritionXIngredient nutritionXIngredient : ingredients) {
                        if (val == Integer.parseInt(nutritionXIngredient.getAttrId())) {
                            NutritionXMealIngredients nutritionXIngredient_ = new NutritionXMealIngredients();
                            nutritionXIngredient_.setAttr_id(val + "");
                            nutritionXIngredient_.setName(nutritionXIngredient.getName());
                            // Values are rounded to whole numbers for display only; foodDetail's
                            // nutrient values keep full precision.
                            nutritionXIngredient_.setValue(Math.round(fullNutrientsItem.getValue()) + "");
                            nutritionXIngredient_.setUnit(nutritionXIngredient.getUnit());

                            ingredientsList.add(nutritionXIngredient_);

                            if (val == 203) {
                                proteinValue = fullNutrientsItem.getValue();
                                foodDetail.setPro(proteinValue);
                                proUnit = nutritionXIngredient.getUnit();

                            }
                            if (val == 204) {
                                fatsValue = fullNutrientsItem.getValue();
                                fatUnit = nutritionXIngredient.getUnit();
                                foodDetail.setFat(fatsValue);
                            }
                            if (val == 205) {
                                carbsValue = fullNutrientsItem.getValue();
                                foodDetail.setCarb(carbsValue);
                                carbsUnit = nutritionXIngredient.getUnit();
                            }

                            // Calories come from the macro fields as they stand when attribute 208
                            // is reached, so macros met later in the list do not feed this value.
                            if (val == 208) {
                                calsValue = Utility.getCaloriesBasedOnWillamsPowallAlgo(proteinValue, carbsValue, fatsValue);
                                setCalsValue(calsValue);
                                foodDetail.setCal(calsValue);
                            }
                        }
                    }
                }

            }
        }
        // The four macro strings are pushed even when no nutrient matched, so the view then shows
        // the values set by deepCloneMealObj.
        addFoodDetailInteractor.getProtiensValue(getProteinValue());
        addFoodDetailInteractor.getFatsValue(getFatsValue());
        addFoodDetailInteractor.getCarbsValue(getCarbsValue());
        addFoodDetailInteractor.getCalsValue(getCalsValue());
        // An empty match keeps the item's previous ingredient list rather than clearing it.
        if (!ingredientsList.isEmpty()) {
            foodDetail.setNutritionXIng(ingredientsList);
            addFoodDetailInteractor.getIngredientsList(ingredientsList);
        }
    }

    /**
     * Rounded value with its unit, such as 12.6 and "g" giving "13g"; calories carry no unit.
     */
    private String getProteinValue() {
        return Math.round(proteinValue) + proUnit;

    }


    private String getCarbsValue() {
        return Math.round(carbsValue) + carbsUnit;

    }


    private String getFatsValue() {
        return Math.round(fatsValue) + fatUnit;

    }


    private String getCalsValue() {
        return String.valueOf(Math.round(calsValue));

    }

    /**
     * For a branded food not already measured in grams, offers its own serving, selected, plus a
     * grams option with the same weight. When the unit already is grams, altMeasures is left as it
     * was.
     */
    private void addGramsMeasureInBrandedFood() {

        if (!foodDetail.getServingUnit().equalsIgnoreCase(
                activity.getResources().getString(R.string.fullgrams).toLowerCase())) {
            altMeasures = new ArrayList<>();
            IxServingMeasureModels.AltMeasures default_AltMeasures = new IxServingMeasureModels().new AltMeasures();
            default_AltMeasures.setQty(foodDetail.getServingQty());
            default_AltMeasures.setServing_weight(foodDetail.getServingWeightGrams());
            default_AltMeasures.setMeasure(foodDetail.getServingUnit());
            default_AltMeasures.setSelected(true);

            setSelectedAltMeasure(default_AltMeasures);
            altMeasures.add(default_AltMeasures);
            // Create measures for grams if grams are not getting from service
            if (Float.isNaN(foodDetail.getServingWeightGrams()) || foodDetail.getServingWeightGrams() <= 0
                    || default_AltMeasures.getMeasure().equalsIgnoreCase(
                    activity.getResources().getString(R.string.fullgrams).toLowerCase())
                    || (default_AltMeasures.getMeasure().equalsIgnoreCase(
                    activity.getResources().getString(R.string.CapitalG))
                    && default_AltMeasures.getMeasure().equalsIgnoreCase(
                    activity.getResources().getString(R.string.CapitalG).toLowerCase()))) return;


            // The grams option takes the baseline quantity and the item's weight, so
            // calculateServingMeasures can take its grams branch once the list has two entries.
            IxServingMeasureModels.AltMeasures altMeasuresGRAMS = new IxServingMeasureModels().new AltMeasures();
            altMeasuresGRAMS.setQty(mainServingQty);
            altMeasuresGRAMS.setServing_weight(foodDetail.getServingWeightGrams());
            altMeasuresGRAMS.setMeasure(activity.getResources().getString(R.string.fullgrams).toLowerCase());
            altMeasuresGRAMS.setSelected(false);
            altMeasures.add(altMeasuresGRAMS);

        }
    }


    /**
     * Matches "g" or "grams" ignoring case; an empty list returns false.
     */
    private boolean checkForGramsAllReadyExist(List<IxServingMeasureModels.AltMeasures> altMeasures) {
        boolean isAllReadyExist = false;
        for (int i = 0; i < altMeasures.size(); i++) {
            if (altMeasures.get(i).getMeasure().equalsIgnoreCase("g")
                    || altMeasures.get(i).getMeasure().equalsIgnoreCase("grams")) {
                isAllReadyExist = true;
                break;
            }

        }
        return isAllReadyExist;
    }


    /**
     * Recipe flow: stores the food as a recent food, wraps its server request JSON as a planner
     * item of main meal type 2 and appends it to the recipe screen's static list before closing
     * with RESULT_OK.
     */
    public void saveDataToList(AddFoodDetailActivity addFoodDetailActivity) {
        // Add Meals in Database
        addMealAsRecentMeals();
        // Inserting at the current size appends at the end.
        int countValue = CreateRecipeActivity.Companion.getArrayList().size();
        JSONObject finalJson = UploadMealInPlanner.getServerIxRequest(foodDetail, week_day_meal, 1, 0, false);
        MultipleMealModels itemsBean = new MultipleMealModels();
        itemsBean.setNutritionIx(true);
        itemsBean.setHomeSuggested(false);
        itemsBean.setWeekDayMeal(week_day_meal);
        itemsBean.setMainMealType(2);
        itemsBean.setNutritionIxDetail(finalJson.toString());
        CreateRecipeActivity.Companion.getArrayList().add(countValue, itemsBean);
        addFoodDetailActivity.setResult(Activity.RESULT_OK);
        addFoodDetailActivity.finish();
    }

    /**
     * Save-the-day flow: appends the item to the static list and clears the update flag before
     * closing.
     */
    public void saveDataToSaveDayDetailList(AddFoodDetailActivity addFoodDetailActivity) {
        // Add Meals in Database
        addMealAsRecentMeals();
        int countValue = SaveDayDetailActivity.Companion.getMultipleMealModelsList()
                .size();
        JSONObject finalJson = UploadMealInPlanner.getServerIxRequest(foodDetail,
                week_day_meal, 1, 0, false);
        MultipleMealModels itemsBean = new MultipleMealModels();
        itemsBean.setNutritionIx(true);
        itemsBean.setHomeSuggested(false);
        itemsBean.setWeekDayMeal(week_day_meal);
        itemsBean.setMainMealType(2);
        itemsBean.setNutritionIxDetail(finalJson.toString());
        SaveDayDetailActivity.Companion.setUpdate(false);

        SaveDayDetailActivity.Companion.getMultipleMealModelsList()
                .add(countValue, itemsBean);
        addFoodDetailActivity.setResult(Activity.RESULT_OK);
        addFoodDetailActivity.finish();
    }

    /**
     * Meal-manager variant with the same steps and the update flag cleared.
     */
    public void saveDataToSaveDayDetailListMealManager(AddFoodDetailActivity addFoodDetailActivity) {
        // Add Meals in Database
        addMealAsRecentMeals();
        int countValue = SaveDayDetailActivity.Companion.getMultipleMealModelsList()
                .size();
        JSONObject finalJson = UploadMealInPlanner.getServerIxRequest(foodDetail,
                week_day_meal, 1, 0, false);
        MultipleMealModels itemsBean = new MultipleMealModels();
        itemsBean.setNutritionIx(true);
        itemsBean.setHomeSuggested(false);
        itemsBean.setWeekDayMeal(week_day_meal);
        itemsBean.setMainMealType(2);
        itemsBean.setNutritionIxDetail(finalJson.toString());
        SaveDayDetailActivity.Companion.setUpdate(false);

        SaveDayDetailActivity.Companion.getMultipleMealModelsList()
                .add(countValue, itemsBean);
        addFoodDetailActivity.setResult(Activity.RESULT_OK);
        addFoodDetailActivity.finish();
    }

    /**
     * Update variant: still appends at the end, but sets the update flag to true.
     */
    public void saveDataToSaveDayDetailListUpdate(AddFoodDetailActivity addFoodDetailActivity) {
        // Add Meals in Database
        addMealAsRecentMeals();
        int countValue = SaveDayDetailActivity.Companion.getMultipleMealModelsList()
                .size();
        JSONObject finalJson = UploadMealInPlanner.getServerIxRequest(foodDetail,
                week_day_meal, 1, 0, false);
        MultipleMealModels itemsBean = new MultipleMealModels();
        itemsBean.setNutritionIx(true);
        itemsBean.setHomeSuggested(false);
        itemsBean.setWeekDayMeal(week_day_meal);
        itemsBean.setMainMealType(2);
        itemsBean.setNutritionIxDetail(finalJson.toString());
        SaveDayDetailActivity.Companion.setUpdate(true);

        SaveDayDetailActivity.Companion.getMultipleMealModelsList()
                .add(countValue, itemsBean);
        addFoodDetailActivity.setResult(Activity.RESULT_OK);
        addFoodDetailActivity.finish();
    }

    /**
     * Replaces the entry at the meal manager's selected slot: removing then inserting at the same
     * index keeps the item in place, and an index outside the list throws.
     */
    public void saveDataToSaveDayDetailListUpdateMealManager(AddFoodDetailActivity addFoodDetailActivity) {
        // Add Meals in Database
        addMealAsRecentMeals();
        JSONObject finalJson = UploadMealInPlanner.getServerIxRequest(foodDetail,
                week_day_meal, 1, 0, false);
        MultipleMealModels itemsBean = new MultipleMealModels();
        itemsBean.setNutritionIx(true);
        itemsBean.setHomeSuggested(false);
        itemsBean.setWeekDayMeal(week_day_meal);
        itemsBean.setMainMealType(2);
        itemsBean.setNutritionIxDetail(finalJson.toString());
        SaveDayDetailActivity.Companion.setUpdate(true);

        SaveDayDetailActivity.Companion.getMultipleMealModelsList()
                .remove(SaveDayDetailMealManagerActivity.Companion.getSelectedSloatPosition());
        SaveDayDetailActivity.Companion.getMultipleMealModelsList()
                .add(SaveDayDetailMealManagerActivity.Companion.getSelectedSloatPosition(), itemsBean);
        addFoodDetailActivity.setResult(Activity.RESULT_OK);
        addFoodDetailActivity.finish();
    }


    /**
     * Update-meals flow: marks the meals as changed, then appends a new item, or, for an edited
     * one, removes the old entry and appends the new version at the end.
     */
    public void saveDataToListUPdateMeal(AddFoodDetailActivity addFoodDetailActivity) {
        // Add Meals in Database
        addMealAsRecentMeals();
        UpdateMealsActivity.Companion.setMealsUpdated(true);
        int countValue = UpdateMealsActivity.Companion.getListItems().size();
        JSONObject finalJson = UploadMealInPlanner.getServerIxRequest(foodDetail, week_day_meal, 1, 0, false);
        MultipleMealModels itemsBean = new MultipleMealModels();
        itemsBean.setNutritionIx(true);
        itemsBean.setHomeSuggested(false);
        itemsBean.setWeekDayMeal(week_day_meal);
        itemsBean.setMainMealType(2);
        itemsBean.setNutritionIxDetail(finalJson.toString());

        if (updatedMealPosition == -1) {
            UpdateMealsActivity.Companion.getListItems().add(countValue, itemsBean);
        } else {
            // With 4 items and position 1, the old entry is removed, leaving 3, and the new one is
            // added at index 3, so an edited meal moves to the end; a position outside the list
            // removes nothing.
            if(UpdateMealsActivity.Companion.getListItems().size()>updatedMealPosition){
                UpdateMealsActivity.Companion.getListItems().remove(updatedMealPosition);
            }
            UpdateMealsActivity.Companion.getListItems().add(
                    UpdateMealsActivity.Companion.getListItems().size(), itemsBean);
        }

        addFoodDetailActivity.setResult(Activity.RESULT_OK);
        addFoodDetailActivity.finish();
    }


    /**
     * Multiplies a value by the serving weight and divides by the quantity: 5 with weight 60 and
     * quantity 2 gives 150; a zero quantity yields infinity or NaN.
     */
    private float convertGramsServingValuestoDefaultServing(double valueIngrams, float qty, float servingSize) {

        return (float) (valueIngrams * servingSize / qty);
    }


}
