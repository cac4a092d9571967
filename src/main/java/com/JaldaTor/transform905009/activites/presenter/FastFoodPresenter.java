/*
 * Loads the list of fast foods from the bundled asset files/fastfoodsfiles/fastfoods.json using
 * Gson and keeps it for getFastFoodList. It needs the activity constructor, because the activity
 * is passed to the asset reader.
 */
package com.JaldaTor.transform905009.activites.presenter;

import androidx.appcompat.app.AppCompatActivity;

import com.JaldaTor.transform905009.model.FastFoodList;
import com.JaldaTor.transform905009.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FastFoodPresenter extends BasePresenter {

    private List<FastFoodList> fastFoodList;
    private AppCompatActivity activity;

    public List<FastFoodList> getFastFoodList() { return fastFoodList; }

    public FastFoodPresenter(){
    }

    public FastFoodPresenter(AppCompatActivity activity){
        this.activity=activity;
    }

    public List<FastFoodList> getListOfFastFoods(){
        // This empty list is replaced straight away by the parse result, which Gson returns as
        // null for null or empty input.
        fastFoodList=new ArrayList<>();
        String file="files/fastfoodsfiles/fastfoods.json";
        // A TypeToken keeps the ArrayList<FastFoodList> element type that erasure would otherwise
        // lose, so Gson builds FastFoodList objects.
        fastFoodList=new Gson().fromJson(Utility.readJSONFromAsset(activity,file),
                new TypeToken<ArrayList<FastFoodList>>(){}.getType());
        return fastFoodList;
    }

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
