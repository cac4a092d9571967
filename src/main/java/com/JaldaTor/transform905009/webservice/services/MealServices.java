/*
 * Declares the two meal reads. Each takes the user's udid, delivers a parsed list or an error
 * message through ResponseCallback2, and takes a tag so Services.cancel can drop the request
 * later.
 */
package com.JaldaTor.transform905009.webservice.services;

import com.JaldaTor.transform905009.database.realmobjectmodels.MealsRealmModel;
import com.JaldaTor.transform905009.model.MealsModels;

import java.util.List;

/**
 * The user's completed and favourite meals on the server.
 */
public interface MealServices extends Services {

    void getCompletedMealData(String udid, ResponseCallback2<List<MealsRealmModel>> responseCallback, String TAG);

    void getFavouriteMeals(String udid, ResponseCallback2<List<MealsModels>> responseCallback, String TAG);
}
