/*
 * Builds the rows of a fast-food detail screen from bundled JSON assets. getIntentExtras must run
 * first: it reads the serialized FastFoodList under the key food_obj and copies its name, image
 * and file name. getFoodDetailList then reads the asset named after that file name, parses it with
 * Gson, and flattens the high meals, low meals, breakfast and beverage sections into
 * FastFoodDetailListModels rows tagged meal or beverage. Reading assets needs the activity, so
 * only the one-argument constructor supports it.
 */
package com.JaldaTor.transform905009.activites.presenter;

import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.JaldaTor.transform905009.model.FastFoodDetailJsonModel;
import com.JaldaTor.transform905009.model.FastFoodDetailListModels;
import com.JaldaTor.transform905009.model.FastFoodList;
import com.JaldaTor.transform905009.utils.Utility;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class FastFoodDetailPresenter extends BasePresenter {

    private String foodName,foodImage;
    private FastFoodList fastFoodObj;
    private ArrayList<FastFoodDetailListModels> fastFoodList;
    private FastFoodDetailJsonModel fastFoodDetailObj;
    private String foodFileName;
    /**
     * Null when the no-argument constructor is used; getFoodDetailList passes it to the asset
     * reader.
     */
    private AppCompatActivity activity;

    public String getFoodName() {
        return foodName;
    }

    public String getFoodImage() {
        return foodImage;
    }

    public String getFoodFileName() { return foodFileName; }

    public List<FastFoodDetailListModels> getFastFoodList() {
        return fastFoodList;
    }

    public FastFoodDetailJsonModel getFastFoodDetailObj() { return fastFoodDetailObj; }

    public FastFoodDetailPresenter(){
    }

    public FastFoodDetailPresenter(AppCompatActivity activity){
        this.activity=activity;
    }

    public void getIntentExtras(Intent intent){
        // Without extras, fastFoodObj keeps its earlier value, so the three copied fields stay
        // unchanged.
        if(intent.getExtras()!=null){
            fastFoodObj= (FastFoodList) intent.getExtras().getSerializable("food_obj");
        }
        if(fastFoodObj!=null){
            foodName=fastFoodObj.getName();
            foodImage=fastFoodObj.getImage();
            foodFileName=fastFoodObj.getFilename();
        }
    }

    public List<FastFoodDetailListModels> getFoodDetailList(){
        // A new list is created on every call, so repeated calls do not pile up duplicate rows;
        // the fill helpers append to this field.
        fastFoodList=new ArrayList<>();
        // With no file name, the parsed model is left as it was (null on first use), which yields
        // an empty list; a file name of burger reads files/fastfoodsfiles/burger.json.
        if(!TextUtils.isEmpty(getFoodFileName()))
            fastFoodDetailObj= new Gson().fromJson(Utility.readJSONFromAsset(activity,"files/fastfoodsfiles/"+getFoodFileName()+".json"),
                FastFoodDetailJsonModel.class);
        if(fastFoodDetailObj==null)
            return fastFoodList;
        if(fastFoodDetailObj.getHeaderFastFood()==null)
            return fastFoodList;
        FastFoodDetailJsonModel.MealsTypes highMealObj= fastFoodDetailObj.getHeaderFastFood().getFastFoods().getHighMeals();
        FastFoodDetailJsonModel.MealsTypes lowMealObj=fastFoodDetailObj.getHeaderFastFood().getFastFoods().getLowMeals();
        FastFoodDetailJsonModel.MealsTypes breakFastObj=fastFoodDetailObj.getHeaderFastFood().getFastFoods().getBreakfast();

        // The order of these calls sets the row order: high meals, low meals, breakfast, then
        // beverages; a missing section adds no row.
        if(highMealObj!=null)
            fillMealsValues(highMealObj);
        if(lowMealObj!=null)
            fillMealsValues(lowMealObj);
        if(breakFastObj!=null)
            fillMealsValues(breakFastObj);
        if(fastFoodDetailObj.getHeaderFastFood().getBeveals()!=null)
            fillBevelsValues(fastFoodDetailObj.getHeaderFastFood().getBeveals());

        return fastFoodList;
    }

    /**
     * Appends one meal row for any of the three meal groups, despite the parameter name.
     */
    private void fillMealsValues(FastFoodDetailJsonModel.MealsTypes highMealObj) {
        FastFoodDetailListModels fastFoodDetailListModels=new FastFoodDetailListModels();
        fastFoodDetailListModels.setHeader(highMealObj.getMealType());
        fastFoodDetailListModels.setTag("meal");
        fastFoodDetailListModels.setListMealsIng(highMealObj.getMeals());
        // Notes are set only when present, so otherwise the row keeps its default.
        if(highMealObj.getNotes()!=null)
            fastFoodDetailListModels.setNotes(highMealObj.getNotes());
        fastFoodList.add(fastFoodDetailListModels);
    }

    private void fillBevelsValues(FastFoodDetailJsonModel.Beveals bevealObj) {
        FastFoodDetailListModels fastFoodDetailListModels=new FastFoodDetailListModels();
        fastFoodDetailListModels.setHeader(bevealObj.getMealType());
        fastFoodDetailListModels.setTag("beverage");
        // Beverage names are kept as the raw list and also copied into MealIng entries that hold
        // only a name, which gives beverage rows the same ingredient-list shape as meal rows.
        fastFoodDetailListModels.setBeverages(bevealObj.getBeverageTypes());
        if(bevealObj.getBeverageNotes()!=null)
            fastFoodDetailListModels.setNotes(bevealObj.getBeverageNotes().getNotes());
        if(bevealObj.getBeverageTypes()!=null) {
            List<FastFoodDetailJsonModel.MealIng> listMeal=new ArrayList<>();
            for (int i = 0; i < bevealObj.getBeverageTypes().size(); i++) {
                // MealIng is an inner class, so each instance needs an enclosing
                // FastFoodDetailJsonModel; a throwaway one is created for each item.
                FastFoodDetailJsonModel.MealIng mealIng = new FastFoodDetailJsonModel().new MealIng();
                mealIng.setMealName(bevealObj.getBeverageTypes().get(i));
                listMeal.add(mealIng);
            }
            fastFoodDetailListModels.setListMealsIng(listMeal);
        }
        fastFoodList.add(fastFoodDetailListModels);
    }

    /**
     * The detail data comes from assets, so these web-service callbacks do nothing.
     */
    @Override
    public void onError(String anError, int serviceID) {
    }

    @Override
    public void onException(String message, int serviceID) {
    }

    @Override
    public void onResult(String result, int serviceID) {
    }
}
