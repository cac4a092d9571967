/*
 * Fetches a user's meal data over HTTP with AndroidNetworking and reports it through
 * ResponseCallback2. Each request carries the caller's TAG, so cancel(TAG) in the base class can
 * stop it. Responses are parsed by Gson into a ResponseHolder wrapping a list, using the parser
 * factory the base constructor installs. The two calls differ in what counts as success: completed
 * meals need a non-empty list, while favourites accept an empty one.
 */
package com.JaldaTor.transform905009.webservice.services.impl;

import com.JaldaTor.transform905009.database.realmobjectmodels.MealsRealmModel;
import com.JaldaTor.transform905009.model.MealsModels;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.JaldaTor.transform905009.webservice.services.MealServices;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MealServiceImpl extends ServicesImpl implements MealServices {
    private static final String TAG = "MealServiceImpl";

    public MealServiceImpl() {
        // The base constructor installs the Gson parser factory that getAsParsed relies on.
        super();
    }

    @Override
    public void getCompletedMealData(String udid, final ResponseCallback2<List<MealsRealmModel>> responseCallback, String TAG) {
        String url = "https://meals-api.example/getMeals/getusermeal";
        AndroidNetworking.get(url)
                .addQueryParameter("userId", udid)
                .setTag(TAG)
                .setPriority(Priority.HIGH)
                .build()
                .getAsParsed(new TypeToken<ResponseHolder<List<MealsRealmModel>>>() {
                             }, new ParsedRequestListener<ResponseHolder<List<MealsRealmModel>>>() {
                    @Override
                    public void onResponse(ResponseHolder<List<MealsRealmModel>> response) {
                        // Success needs the server to report execution and a non-empty list, so a
                        // user with no completed meals gets onError with the server's message, not
                        // an empty result.
                        if (response.isExecuted() && response.getValue() != null && response.getValue().size() > 0) {
                            responseCallback.onResult(response.getValue());
                        } else {
                            responseCallback.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Transport and parse failures are turned into a user-facing message by
                        // getErrorMessage.
                        responseCallback.onError(getErrorMessage(anError));
                    }
                });
    }

    @Override
    public void getFavouriteMeals(String udid, final ResponseCallback2<List<MealsModels>> responseCallback, String TAG) {
        String url = ServerUrls.Nutrition.GET_MEAL_FAVOURITE;
        AndroidNetworking.get(url)
                .addQueryParameter("udid", udid)
                .setTag(TAG)
                .setPriority(Priority.HIGH)
                .build()
                .getAsParsed(new TypeToken<ResponseHolder<List<MealsModels>>>() {
                             }, new ParsedRequestListener<ResponseHolder<List<MealsModels>>>() {
                    @Override
                    public void onResponse(ResponseHolder<List<MealsModels>> response) {
                        // An empty favourites list is a result too, so the favourites view shows no meals.
                        if (response.isExecuted() && response.getValue() != null) {
                            responseCallback.onResult(response.getValue());
                        } else {
                            // A holder that was not executed or that has a null list goes to
                            // onError with the server's message.
                            responseCallback.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        responseCallback.onError(getErrorMessage(anError));
                    }
                });
    }


}
