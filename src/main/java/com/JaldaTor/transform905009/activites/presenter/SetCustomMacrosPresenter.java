/*
 * Backs the custom macros screen, where the user splits a daily calorie total into protein,
 * carbohydrate and fat for up to three goals and assigns each weekday to one goal. One shared set
 * of grams, calories and percentages holds the goal chosen by goalChoosen. Edits go through the
 * fill and change methods, and saveAllFieldsInSelectedObject copies that working set back into the
 * chosen goal, so it must run before the chosen goal changes. Goals come either from the user's
 * saved custom macros or from the planner's meal patterns for a week. On upload the goals are
 * validated, then either returned to the calling activity or sent to the server with the nutrition
 * plan.
 */
package com.JaldaTor.transform905009.activites.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.interactor.SetCustomMacrosInterator;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.miflin.MiflinCalculation;
import com.JaldaTor.transform905009.model.MacrosGoals;
import com.JaldaTor.transform905009.model.NutritionPlanDetail;
import com.JaldaTor.transform905009.model.PlannerDayMealData;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;
import com.JaldaTor.transform905009.model.dto.UpdateProgramDto;
import com.JaldaTor.transform905009.planner.PlannerCalculation;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.webservice.UploadMealInPlanner;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback;
import com.JaldaTor.transform905009.webservice.services.UserServices;
import com.JaldaTor.transform905009.webservice.services.impl.UserServicesImpl;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;

import java.util.ArrayList;

import org.json.JSONArray;

public class SetCustomMacrosPresenter extends BasePresenter {
    /**
     * Markers for lastPercentFilledIn, naming which percentage field was edited last, so the
     * over-100% check knows which field to clear.
     */
    public int LASTFILLEDPRO =0;
    public int LASTFILLEDCARB =1;
    public int LASTFILLEDFAT =2;
    /**
     * -1 means no field is marked, and the over-100% check then clears nothing.
     */
    int lastPercentFilledIn =-1;
    /**
     * 1, 2 or 3, read by getObjGoalSelected to pick the goal whose values fill the working fields
     * below.
     */
    int goalChoosen= 1;
    /**
     * Working values of the chosen goal. Protein and carbs count 4 kcal per gram and fat 9 kcal
     * per gram throughout.
     */
    float totalCalories;
    float percentPro,percentFat,percentCarbs;
    float proGrams,fatGrams,carbsGrams;
    float proCal,fatCal,carbCal;
    private String selectedWheelValue;
    int calorie_col;
    private boolean isCustomMacrosSet;
    private UserServices mUserServices;
    private CustomProgressDialog mCustomProgressDialog;
    private SetCustomMacrosInterator interactor;
    private AppCompatActivity activity;

    private UserData mUserData;
    private MacrosGoals macrosGoals;
    MacrosGoals.Goal objGoalSelected;
    int selectedColor;
    private boolean isFirstTime;
    private String weekDayMealNo;
    /**
     * Flags for changePercentAndCalsBasedOnGrams. They use the same 0 to 2 order as the type
     * argument of changeGramsValue and multiplyGramsOfMacrosToCalculateCals.
     */
    private final int PROTEIN=0;
    private final int CARB=1;
    private final int FAT=2;
    private final int CAL=3;
    /**
     * Gram values offered to the view as wheel choices.
     */
    public final String mealsArr[] = new String[] { "250g", "300g", "350g", "400g", "450g", "500g", "550g", "600g" ,"650g", "700g","800g","900g","1000g"};



    /**
     * The activity must implement SetCustomMacrosInterator, or the cast throws ClassCastException.
     * It is kept both as the view callback and as the source of resources and results.
     */
    public SetCustomMacrosPresenter(AppCompatActivity interactor) {

        this.interactor = (SetCustomMacrosInterator) interactor;
        this.activity=interactor;
        mUserData=TransformApp.getInstance().getUserSession().get();
        mUserServices = new UserServicesImpl();
        mCustomProgressDialog=new CustomProgressDialog(interactor);
    }

    public int getGoalChoosen() {
        return goalChoosen;
    }

    public void setGoalChoosen(int goalChoosen) {
        this.goalChoosen = goalChoosen;
    }

    public int getLastPercentFilledIn() {
        return lastPercentFilledIn;
    }

    public void setLastPercentFilledIn(int lastPercentFilledIn) {
        this.lastPercentFilledIn = lastPercentFilledIn;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public boolean isFirstTime() {
        return isFirstTime;
    }

    public void setFirstTime(boolean firstTime) {
        isFirstTime = firstTime;
    }

    public UserData getmUserData() {
        return mUserData;
    }

    public void setmUserData(UserData mUserData) {
        this.mUserData = mUserData;
    }

    public MacrosGoals.Goal getObjGoalSelected() {
        // Needs macrosGoals to be set. For any goalChoosen outside 1 to 3, the goal cached by the
        // previous call is returned, and it is null if there was none.
        switch (getGoalChoosen()) {
            case 1:

                objGoalSelected=getMacrosGoals().getGoal1();
                break;
            case 2:
                objGoalSelected=getMacrosGoals().getGoal2();
                break;
            case 3:
                objGoalSelected=getMacrosGoals().getGoal3();

                break;

        }
        return objGoalSelected;

    }

    public MacrosGoals getMacrosGoals() {
        return macrosGoals;
    }

    public void setMacrosGoals(MacrosGoals macrosGoals) {
        this.macrosGoals = macrosGoals;
    }

    /**
     * Reads the flag stored in the user data, not the isCustomMacrosSet field.
     */
    public boolean isCustomMacrosSet() {
        return mUserData.isCustomMacros();
    }

    public float getTotalCalories() {
        return totalCalories;
    }

    public void setTotalCalories(float totalCalories) {
        this.totalCalories = totalCalories;
    }

    public float getPercentPro() {
        return percentPro;
    }

    public void setPercentPro(float percentPro) {
        this.percentPro = percentPro;
    }

    public float getPercentFat() {
        return percentFat;
    }

    public void setPercentFat(float percentFat) {
        this.percentFat = percentFat;
    }

    public float getPercentCarbs() {
        return percentCarbs;
    }

    public void setPercentCarbs(float percentCarbs) {
        this.percentCarbs = percentCarbs;
    }

    public float getProGrams() {
        return proGrams;
    }

    public void setProGrams(float proGrams) {
        this.proGrams = proGrams;
    }

    public float getFatGrams() {
        return fatGrams;
    }

    public void setFatGrams(float fatGrams) {
        this.fatGrams = fatGrams;
    }

    public float getCarbsGrams() {
        return carbsGrams;
    }

    public void setCarbsGrams(float carbsGrams) {
        this.carbsGrams = carbsGrams;
    }

    public float getProCal() {
        return proCal;
    }

    public void setProCal(float proCal) {
        this.proCal = proCal;
    }

    public float getFatCal() {
        return fatCal;
    }

    public void setFatCal(float fatCal) {
        this.fatCal = fatCal;
    }

    public float getCarbCal() {
        return carbCal;
    }

    public void setCarbCal(float carbCal) {
        this.carbCal = carbCal;
    }

    public String getSelectedWheelValue() {
        return selectedWheelValue;
    }

    public void setSelectedWheelValue(String selectedWheelValue) {
        this.selectedWheelValue = selectedWheelValue;
    }

    public int getCalorie_col() {
        return calorie_col;
    }

    public String concatIngWithGram(int i) {
        // For example, 5 gives "5g".
        return i+"g";
    }

    public String getWeekDayMealNo() {
        return weekDayMealNo;
    }

    public void changeProPercentCals(float gram_value,boolean isUpdate,boolean isChangeCals)
    {

        changePercentAndCalsBasedOnGrams(gram_value,PROTEIN,isUpdate,isChangeCals);


    }

    public void changeFatPercentCals(float gram_value,boolean isUpdate,boolean isChangeCals)
    {

        changePercentAndCalsBasedOnGrams(gram_value,FAT,isUpdate,isChangeCals);


    }
    public void changeCarbPercentCals(float gram_value,boolean isUpdate,boolean isChangeCals)
    {
        changePercentAndCalsBasedOnGrams(gram_value,CARB,isUpdate,isChangeCals);


    }

    /**
     * Strips every 'g' and '%' from the text and parses the rest. "120g" gives 120 and "45%" gives
     * 45, while null, empty, "g" or a lone "." give 0. Any other non-numeric text makes parseFloat
     * throw NumberFormatException.
     */
    public static float returnOnlyFloatIfCharacterExists(String inputString) {
        if(TextUtils.isEmpty(inputString))
            return 0;
        if(TextUtils.isEmpty(inputString.replaceAll("[g%]+","")) || inputString.replaceAll("[g%]+","").equalsIgnoreCase(".")){
            return 0;
        }

        else {
            float value = Float.parseFloat(inputString.replaceAll("[g%]+", ""));

            return value;
        }

    }

    public void changePercentAndCalsBasedOnGrams(float  value,int flag,boolean isUpdate,boolean isChangeCals) {
        // Fields left as NaN by an earlier division by a zero total are set back to 0 before they
        // are added up.
        if(Float.isNaN(fatCal))
            fatCal=0;
        if(Float.isNaN(proCal))
            proCal=0;
        if(Float.isNaN(carbCal))
            carbCal=0;
        if(Float.isNaN(totalCalories))
            totalCalories=0;
        if(Float.isNaN(proGrams))
            proGrams=0;
        if(Float.isNaN(carbsGrams))
            carbsGrams=0;
        if(Float.isNaN(fatGrams))
            fatGrams=0;
        // Only the changed nutrient's grams and calories are set. The other two keep their stored
        // calories, and when isChangeCals is true the total and all three percentages are worked
        // out again. For example, protein 100 g = 400 kcal, fat 50 g = 450 kcal and carbs 150 g =
        // 600 kcal give a total of 1450 and a protein share of 400/1450*100 ≈ 27.6%. A zero total
        // gives NaN percentages, which the over-100% check turns back into 0.
        switch (flag)
        {
            case PROTEIN:

                proGrams=value;

                proCal=proGrams*4;
                if(isChangeCals) {
                    totalCalories = proCal + fatCal + carbCal;

                    percentPro = proCal / totalCalories * 100;
                    percentCarbs = carbCal / totalCalories * 100;
                    percentFat = fatCal / totalCalories * 100;
                }
               break;
            case CARB:
                carbsGrams=value;
                carbCal=carbsGrams*4;
                if(isChangeCals) {
                    totalCalories = proCal + fatCal + carbCal;
                    percentCarbs = carbCal / totalCalories * 100;

                    percentPro = proCal / totalCalories * 100;
                    percentFat = fatCal / totalCalories * 100;
                }
                break;
            case FAT:
                fatGrams=value;

                fatCal=fatGrams*9;
                if(isChangeCals) {
                    totalCalories = proCal + fatCal + carbCal;
                    percentFat = fatCal / totalCalories * 100;
                    percentCarbs = carbCal / totalCalories * 100;

                    percentPro = proCal / totalCalories * 100;
                }
                break;

        }
        // With isUpdate, the percentages are checked against 100 and the view is refreshed.
        if(isUpdate) {
            checkOnPercentageGreaterThanHundred();
            interactor.onFieldsUpdate();
        }
    }


    /**
     * Loads the saved custom macros of the user, or otherwise builds the three goals
     * from the planner's meal patterns of the given week.
     */
    public void setRequirements(int macros_uid) {
        // The saved goals are taken as they are. Otherwise three empty goals are created once,
        // each with an empty day list and empty macros, and are then filled from the planner.
        if(mUserData.isCustomMacros()) {
            isCustomMacrosSet = true;
            setMacrosGoals(mUserData.getCustomMacrosData());
            changeAllMacrosVariablesOnGoalChange(true);
            setDaysData();
        }else {
            if(getMacrosGoals() == null){
                MacrosGoals macrosGoals = new MacrosGoals();
                MacrosGoals.Goal goal1 = macrosGoals.new Goal();
                goal1.setDays(new ArrayList<>());
                goal1.setMacros(macrosGoals.new Macros());
                macrosGoals.setGoal1(goal1);

                MacrosGoals.Goal goal2 = macrosGoals.new Goal();
                goal2.setDays(new ArrayList<>());
                goal2.setMacros(macrosGoals.new Macros());
                macrosGoals.setGoal2(goal2);

                MacrosGoals.Goal goal3 = macrosGoals.new Goal();
                goal3.setDays(new ArrayList<>());
                goal3.setMacros(macrosGoals.new Macros());
                macrosGoals.setGoal3(goal3);

                setMacrosGoals(macrosGoals);
            }
            fillDataForMacro(macros_uid);
        }

    }

    /**
     * Fills the goals with the macros and days of the merged meal patterns of the given week.
     * Low carb days go to goal 1, reward, breakfast and high carb days to goal 2, reset days to goal 3.
     */
    private void fillDataForMacro(int macros_uid) {
        // -1 means there is no planner week to read, so the goals stay as they are.
        if(macros_uid==-1)
            return;
        ArrayList<PlannerDayMealData> listMergeMealPattern=PlannerCalculation.getInstance().merge_meals_patterns(macros_uid);
        for(PlannerDayMealData currentMealData :listMergeMealPattern)
        {
            JSONArray total_meal_pattern=currentMealData.getTotal_macro_pattern();
            try{
                // Pattern entries are read in the order protein, fat, carbs.
                int prot_gram_per= total_meal_pattern.getInt(0);
                int fat_gram_frac= total_meal_pattern.getInt(1);
                int carb_gram_frac = total_meal_pattern.getInt(2);
                int dayTotalCalories=currentMealData.getTotal_calorie_col();
                MacrosGoals.Goal objCurrentGoal=null;
                // A meal pattern name outside these cases leaves objCurrentGoal null. The next
                // call then throws, and the catch skips that day. Several days mapped to one goal
                // each overwrite its macros, so the last day read sets them, while every day name
                // is added to the goal's list.
                switch(currentMealData.getName())
                {
                    case "Low Carb":
                        objCurrentGoal=  getMacrosGoals().getGoal1();
                        break;
                    case "Reward":
                    case "Breakfast":
                    case "High Carb":
                        objCurrentGoal=  getMacrosGoals().getGoal2();
                        break;
                    case "Reset":
                        objCurrentGoal=  getMacrosGoals().getGoal3();
                        break;
                }

                // Integer division by 5 before the lookup, so a 2003 kcal day looks up 400.
                int calorieToRead = MiflinCalculation.getInstance().getClosestValueFromArray(dayTotalCalories/5);
                objCurrentGoal.getMacros().setCustomMacroCaloriesToReadJsonFile(calorieToRead);
                objCurrentGoal.getMacros().setCustomMacroCalories(dayTotalCalories);
                objCurrentGoal.getMacros().setCustomMacroProtein(prot_gram_per);
                objCurrentGoal.getMacros().setCustomMacroCarbs(carb_gram_frac);
                objCurrentGoal.getMacros().setCustomMacroFat(fat_gram_frac);
                objCurrentGoal.getDays().add(DateHelper.getDayFromDate(currentMealData.getDate()).toLowerCase());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Goals are loaded in the order 3, 2, 1, so goal 1 ends up as the chosen goal in the
        // working fields, and only its load refreshes the view. The load recalculates the total as
        // the sum of the macro calories, and saveAllFieldsInSelectedObject writes that sum back
        // into the goal.
        for(int i =0 ; i< 3 ;i++){
            boolean isUpdate;
            switch(i){
                case 0:
                    setGoalChoosen(3);
                    isUpdate = false;
                    break;
                case 1:
                    setGoalChoosen(2);
                    isUpdate = false;
                    break;
                default:
                    setGoalChoosen(1);
                    isUpdate = true;
                    break;
            }

            // A goal with no days is not loaded, so fields from an unused goal do not overwrite
            // the selected state. If goal 1 has no days, the fields are reset for it instead.
            if(!getObjGoalSelected().getDays().isEmpty()) {
                changeAllMacrosVariablesOnGoalChange(isUpdate);
                saveAllFieldsInSelectedObject();
                setDaysData();
            } else if(isUpdate) {
                changeAllMacrosVariablesOnGoalChange(true);
            }
        }

    }



    /**
     * A day is first removed from all three goals and then added to the given one. This keeps each
     * day in at most one goal, which checkDaysValidation depends on when it counts days.
     */
    public void addDaysInGoalDays(String day, MacrosGoals.Goal objCurrentGoal1) {

        removeDaysFromGoalObj(getMacrosGoals().getGoal1(),day);
        removeDaysFromGoalObj(getMacrosGoals().getGoal2(),day);
        removeDaysFromGoalObj(getMacrosGoals().getGoal3(),day);


        if (!objCurrentGoal1.getDays().contains(day))
            objCurrentGoal1.getDays().add(day);

    }

    /**
     * List.remove(Object) removes only the first match. addDaysInGoalDays adds a day only if it is
     * missing, so one removal is enough.
     */
    public void removeDaysFromGoalObj(MacrosGoals.Goal daysList, String day) {
        if (daysList.getDays().contains(day))
            daysList.getDays().remove(day);

    }

    /**
     * Goals with no days are skipped. Each other goal has its days reported to the view with that
     * goal's color.
     */
    public void setDaysData() {
        MacrosGoals downloadedData=getMacrosGoals();
        if(downloadedData.getGoal1().getDays().size()>0)
            fetchdaysfromDaysArray(1,downloadedData.getGoal1());
        if(downloadedData.getGoal2().getDays().size()>0)
            fetchdaysfromDaysArray(2,downloadedData.getGoal2());
        if(downloadedData.getGoal3().getDays().size()>0)
            fetchdaysfromDaysArray(3,downloadedData.getGoal3());

    }



    /**
     * The colors differ by goal number: goal 1 uses the app's secondary color, and goals 2 and 3
     * use their own colors. Each day is moved into this goal through addDaysInGoalDays before the
     * view callback for it runs.
     */
    private void fetchdaysfromDaysArray(int type, MacrosGoals.Goal currentGoal) {
        int color=0;
        switch (type) {
            case 1:
                color=activity.getResources().getColor(R.color.app_secondary_color);
                break;
            case 2:
                color=activity.getResources().getColor(R.color.macros_goal_two);
                break;
            case 3:
                color=activity.getResources().getColor(R.color.macros_goal_three);
                break;
        }
        for(int day=0;day<currentGoal.getDays().size();day++)
        {
            addDaysInGoalDays(currentGoal.getDays().get(day), currentGoal);
            interactor.onDaysFieldsUpdate(currentGoal.getDays().get(day),color,type);


        }



    }


    /**
     * Loads the chosen goal's grams and calories into the working fields, or zeros when the goal
     * has no days. Percentages and the total are then recalculated from the grams.
     */
    public void changeAllMacrosVariablesOnGoalChange(boolean shouldUpdateUI) {
        if(getObjGoalSelected().getDays().size()!=0) {
            carbsGrams = getObjGoalSelected().getMacros().getCustomMacroCarbs();
            fatGrams = getObjGoalSelected().getMacros().getCustomMacroFat();
            proGrams = getObjGoalSelected().getMacros().getCustomMacroProtein();
            totalCalories = getObjGoalSelected().getMacros().getCustomMacroCalories();
        }else{
            carbsGrams=0;
            fatGrams=0;
            proGrams=0;
            totalCalories=0;
        }
        changeAllMacrosFields(shouldUpdateUI,true);


    }

    public void saveAllFieldsInSelectedObject() {
        // Writes the working fields into the chosen goal. The calories are truncated to int.
        getObjGoalSelected().getMacros().setCustomMacroCarbs(carbsGrams);
        getObjGoalSelected().getMacros().setCustomMacroFat(fatGrams);
        getObjGoalSelected().getMacros().setCustomMacroProtein(proGrams);
        getObjGoalSelected().getMacros().setCustomMacroCalories((int) totalCalories);
        // The cast binds before the division, so 1450.7 kcal becomes 1450, then 1450/5 = 290, and
        // that is passed to the lookup.
        int calorieToRead = MiflinCalculation.getInstance().getClosestValueFromArray((int)totalCalories/5);
        getObjGoalSelected().getMacros().setCustomMacroCaloriesToReadJsonFile(calorieToRead);
    }

    public void calculateAllFieldsData() {
        calculateTotalCalories(totalCalories,true);
    }

    /**
     * Sets a new total and recomputes grams and calories from the current percentages. For
     * example, 2000 kcal at 30% protein gives 2000/100*30/4 = 150 g and 600 kcal, and 25% fat
     * gives 500/9 ≈ 55.6 g.
     */
    public void calculateTotalCalories(float value, boolean shouldUpdate) {
        totalCalories=value;
        changeGramsValue(0,percentPro);
        changeGramsValue(2,percentFat);
        changeGramsValue(1,percentCarbs);
        multiplyGramsOfMacrosToCalculateCals(4,0);
        multiplyGramsOfMacrosToCalculateCals(4,1);
        multiplyGramsOfMacrosToCalculateCals(9,2);
        if(shouldUpdate)
            interactor.onFieldsUpdate();

    }

    /**
     * Each fill call runs the over-100% check and a view refresh, so this refreshes the view three
     * times.
     */
    public void calculateAllCaloriesFields() {


        fillProPercent(percentPro,true);
        fillCarbsPercent(percentCarbs,true);
        fillFatPercent(percentFat,true);

    }

    /**
     * Sets the protein share and derives grams and calories from the current total. With isChange,
     * an over-limit sum can clear the field marked as last edited right after it is set.
     */
    public void fillProPercent(float value,boolean isChange) {


        percentPro =value;
        changeGramsValue(0,value);
        multiplyGramsOfMacrosToCalculateCals(4,0);

        if(isChange) {
            checkOnPercentageGreaterThanHundred();
            interactor.onFieldsUpdate();
        }

    }

    /**
     * The limit is broken when the sum is above 100 or any one share is exactly 100. For example,
     * 40 + 35 + 30 = 105 with carbs marked as last edited shows the error and sets carbs to 0% and
     * 0 g. The fill call here passes isChange false, so it does not run this check again. The
     * marker is reset to -1 whether or not the limit was broken.
     */
    void checkOnPercentageGreaterThanHundred() {
        if(Float.isNaN(percentFat))
            percentFat=0;
        if(Float.isNaN(percentCarbs))
            percentCarbs=0;
        if(Float.isNaN(percentPro))
            percentPro=0;
        if((percentPro + percentFat + percentCarbs >100) || percentPro==100 || percentFat==100 || percentCarbs==100) {

            if (getLastPercentFilledIn() == LASTFILLEDPRO) {
                interactor.onFieldsUpdate();
                setLastPercentFilledIn(-1);
                interactor.onErrorValidation(activity.getResources().getString(R.string.errornotmorethanhundredpercent));
                fillProPercent(0,false);

            } else if (getLastPercentFilledIn() == LASTFILLEDCARB) {
                interactor.onFieldsUpdate();
                setLastPercentFilledIn(-1);
                interactor.onErrorValidation(activity.getResources().getString(R.string.errornotmorethanhundredpercent));
                fillCarbsPercent(0,false);

            } else if (getLastPercentFilledIn() == LASTFILLEDFAT) {
                interactor.onFieldsUpdate();
                setLastPercentFilledIn(-1);
                interactor.onErrorValidation(activity.getResources().getString(R.string.errornotmorethanhundredpercent));
                fillFatPercent(0,false);

            }}
            else{
                setLastPercentFilledIn(-1);
            }

    }

    /**
     * Same as fillProPercent, for carbs at 4 kcal per gram.
     */
    public void fillCarbsPercent(float value,boolean isChange) {
        percentCarbs=value;
        changeGramsValue(1,value);
        multiplyGramsOfMacrosToCalculateCals(4,1);
        if(isChange) {
            checkOnPercentageGreaterThanHundred();
            interactor.onFieldsUpdate();
        }

    }

    /**
     * Same as fillProPercent, for fat at 9 kcal per gram.
     */
    public void fillFatPercent(float value,boolean isChange) {

        percentFat =value;
        changeGramsValue(2,value);
        multiplyGramsOfMacrosToCalculateCals(9,2);
        if(isChange) {
            checkOnPercentageGreaterThanHundred();
            interactor.onFieldsUpdate();
        }
    }

    /**
     * Runs in the order protein, fat, carbs. When shouldUpdate is true, each step runs the
     * over-100% check and refreshes the view.
     */
    public void changeAllMacrosFields(boolean shouldUpdate,boolean isChangeCals)
    {
        changeProPercentCals(proGrams,shouldUpdate,isChangeCals);
        changeFatPercentCals(fatGrams,shouldUpdate,isChangeCals);
        changeCarbPercentCals(carbsGrams,shouldUpdate,isChangeCals);

    }

    /**
     * grams = total / 100 * percent / kcal per gram. Type 0 is protein, 1 is carbs and 2 is fat.
     * Any other type changes nothing.
     */
    public void changeGramsValue(int type,float percentValue)
    {
        switch (type)
        {
            case 0:
                proGrams=((totalCalories/100)*percentValue)/4;
                break;
            case 1:
                carbsGrams=((totalCalories/100)*percentValue)/4;
                break;
            case 2:
                fatGrams=((totalCalories/100)*percentValue)/9;
                break;

        }


    }

    /**
     * Stores the product as the matching calorie field and returns it. An unknown type returns 0
     * and stores nothing.
     */
    public float multiplyGramsOfMacrosToCalculateCals(int multiplier, int type) {
        float calculatedVal=0;
        switch (type)
        {
            case 0:
                calculatedVal=multiplier*proGrams;
                proCal=calculatedVal;
                break;
            case 1:
                calculatedVal=multiplier*carbsGrams;

                carbCal=calculatedVal;
                break;
            case 2:
                calculatedVal=multiplier*fatGrams;
                fatCal=calculatedVal;
                break;

        }



        return calculatedVal;

    }

    public void uploadCustomMacros(NutritionPlanDetail nutritionPlanDetail) {
        // The chosen goal is saved first so its latest edits count in the per-goal checks. The
        // checks run in order, and the first failure shows its error and stops the upload.
        saveAllFieldsInSelectedObject();
        if(!checkValidations()) {
            return;
        }
        if(!checkDaysValidation()) {
            return;
        }
        if(!checkValidationsOnAllGoals()) {
            return;
        }


        // The goals are either returned to the calling screen or sent to the server.
        if(interactor.isSendResultBack()){
            setActivityForResult(nutritionPlanDetail, getMacrosGoals());
        }else{
            updateCycle(nutritionPlanDetail,getMacrosGoals());
        }
    }

    /**
     * Checks only the working percentages of the chosen goal. Any zero share fails, and the sum
     * must round to 100, so 33.3 + 33.3 + 33.3 = 99.9 passes.
     */
    public boolean checkValidations() {

        float total = percentCarbs + percentPro + percentFat;
        if(percentCarbs == 0 || percentPro==0 || percentFat==0){
            interactor.onErrorValidation(activity.getResources().getString(R.string.error_percentage_cannot_be_zero));
            return false;
        }else if (Math.round(total) != 100) {
            interactor.onErrorValidation(activity.getResources().getString(R.string.error_percentage_not_hundred));
            return false;
        }else
            return true;
    }

    /**
     * Only goals that have days are checked, so an unused goal with empty macros does not block
     * the upload.
     */
    public boolean checkValidationsOnAllGoals() {
        MacrosGoals macrosGoals = getMacrosGoals();
        if(!macrosGoals.getGoal1().getDays().isEmpty()) {
            if (!checkValidationOnPercentAndCals(macrosGoals.getGoal1()))
                return false;
        }
        if(!macrosGoals.getGoal2().getDays().isEmpty()) {
            if (!checkValidationOnPercentAndCals(macrosGoals.getGoal2()))
                return false;
        }
        if(!macrosGoals.getGoal3().getDays().isEmpty()){
            if (!checkValidationOnPercentAndCals(macrosGoals.getGoal3()))
                return false;
        }
        return true;
    }

    boolean checkValidationOnPercentAndCals(MacrosGoals.Goal goal){
        // Percentages are worked out again from the stored grams and calories, not from the
        // working fields. Zero stored calories make these NaN or infinite, and neither rounds to
        // 100, so such a goal fails.
        float proteinPer = (4f * goal.getMacros().getCustomMacroProtein()/goal.getMacros().getCustomMacroCalories()) * 100;
        float fatPer = (9f * goal.getMacros().getCustomMacroFat()/goal.getMacros().getCustomMacroCalories()) * 100;
        float carbPer = (4f * goal.getMacros().getCustomMacroCarbs()/goal.getMacros().getCustomMacroCalories()) * 100;
        float totalPercent = proteinPer + fatPer + carbPer;

        if(proteinPer== 0 || fatPer==0 || carbPer==0){
            interactor.onErrorValidation(activity.getResources().getString(R.string.error_percentage_cannot_be_zero));
            return false;
        }else if (Math.round(totalPercent) != 100) {
            interactor.onErrorValidation(activity.getResources().getString(R.string.error_percentage_not_hundred));
            return false;
        }else {
            return true;
        }
    }

    public boolean checkDaysValidation() {
        MacrosGoals.Goal objGoal1 = getMacrosGoals().getGoal1();
        MacrosGoals.Goal objGoal2 = getMacrosGoals().getGoal2();
        MacrosGoals.Goal objGoal3 = getMacrosGoals().getGoal3();

        // Each day can sit in only one goal, so a total of 7 means every weekday is assigned.
        if((objGoal1.getDays().size() + objGoal2.getDays().size() + objGoal3.getDays().size()) != 7){
            interactor.onErrorValidation(activity.getResources().getString(R.string.error_select_all_days));
            return false;
        }else {
            return true;
        }

    }

    /**
     * Case-insensitive, so "Tue" gives "tuesday". Anything else gives null, and a null argument
     * throws.
     */
    public String getFullDayNameFromShort(String req) {
        req = req.toLowerCase();
        switch (req){
            case "mon":
                return "monday";
            case "tue":
                return "tuesday";
            case "wed":
                return "wednesday";
            case "thu":
                return "thursday";
            case "fri":
                return "friday";
            case "sat":
                return "saturday";
            case "sun":
                return "sunday";
            default:
                return null;
        }
    }

    void resetNutrition(NutritionPlanDetail nutritionPlanDetail){
        // The dialog stays open through the planner reset. If the reset works, updateCycle runs
        // with null goals, which clears the saved custom macros, and updateCycle does not show the
        // dialog again while it is still open. On error or exception the dialog is closed and
        // nothing is sent.
        mCustomProgressDialog.showDialog();
        new UploadMealInPlanner(activity, new UploadMealInPlanner.UploadPlannerMealCallBack() {
            @Override
            public void onSuccessResponse(String response, int mealNo) {
                updateCycle(nutritionPlanDetail,null);
            }

            @Override
            public void onErrorResponse(String error, int mealNo) {
                mCustomProgressDialog.dismissDialog();
            }

            @Override
            public void onException(String exception, int mealNo) {
                mCustomProgressDialog.dismissDialog();
            }

        }).resetPlannerNew(true);
    }


    /**
     * Empty overrides of BasePresenter callbacks. Responses here are handled in the anonymous
     * callbacks instead.
     */
    @Override
    public void onResult(String tag, int serviceId) {

    }

    @Override
    public void onError(String anError, int serviceId) {

    }

    @Override
    public void onException(String errorBody, int mealNo) {

    }

    public void resetCustomMacros(NutritionPlanDetail nutritionPlanDetail) {
        resetNutrition(nutritionPlanDetail);
    }

    private void updateCycle(NutritionPlanDetail nutritionPlanDetail, MacrosGoals macrosGoals){
        if(!mCustomProgressDialog.isShowing()) {
            mCustomProgressDialog.showDialog();
        }

        // Sends the program with its cycle built from the plan and goals. A null macrosGoals is
        // passed through unchanged.
        UpdateProgramDto updateProgramDto = new UpdateProgramDto(mUserData.getProgramUid());
        updateProgramDto.setCycle(nutritionPlanDetail, macrosGoals);
        mUserServices.updateProgram(updateProgramDto, new ResponseCallback() {
            @Override
            public void onResult(ResponseHolder value) {
                // On success, preferences are cleared, the plan and goals are stored in the user
                // session, and the activity closes with RESULT_OK.
                mCustomProgressDialog.dismissDialog();
                PreferenceConnector.clearPrefs();
                mUserData.setNutritionPlanDetail(nutritionPlanDetail);
                mUserData.setCustomMacrosData(macrosGoals);
                TransformApp.getInstance().getUserSession().save(mUserData);

                if(activity != null){
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }

            @Override
            public void onError(String message) {
                mCustomProgressDialog.dismissDialog();
                AppLogger.showToastForDebug("",message);
            }
        });
    }

    public void setActivityForResult(NutritionPlanDetail nutritionPlanDetail, MacrosGoals macrosGoals){
        // A null plan sets no result, so the caller receives no extras under "serializable_object"
        // or "macro_object". Back navigation still runs in every case.
        if(nutritionPlanDetail != null){
            Bundle args = new Bundle();
            args.putSerializable("serializable_object", nutritionPlanDetail);
            if(macrosGoals != null)
                args.putSerializable("macro_object",macrosGoals);

            Intent in1 =new Intent();
            in1.putExtras(args);
            activity.setResult(Activity.RESULT_OK,in1);
        }

        activity.onBackPressed();

    }


}
