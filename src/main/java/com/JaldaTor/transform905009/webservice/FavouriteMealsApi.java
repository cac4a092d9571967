/*
 * Sends favourite-meal add, delete and list requests for the current user, and keeps a per-id
 * counter in preferences. Request bodies are batch-write JSON dictionaries for the
 * nutrition_user_favorite_meals table, sent through TransformRxWebCall with this object as
 * callback; its three callback methods forward each result and service id to the
 * FavouriteMealsCallBack given at construction. Every request checks the network first, and when
 * offline it shows a message and sends nothing. The context must be an AppCompatActivity, because
 * the constructor casts it.
 */
package com.JaldaTor.transform905009.webservice;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.interfaces.WebServiceResponseCallback;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.ConnectionCheck;
import com.JaldaTor.transform905009.utils.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavouriteMealsApi implements WebServiceResponseCallback {

    private final Context context;

    private final FavouriteMealsCallBack uploadUserInfoCallBack;
    private final AppCompatActivity activity;
    private UserData mUserData;
    private final ConnectionCheck connectionCheck;

    public FavouriteMealsApi(Context context,
                              FavouriteMealsCallBack uploadUserInfoCallBack) {
        this.context = context;
        this.uploadUserInfoCallBack = uploadUserInfoCallBack;
        this.activity = (AppCompatActivity) context;
        // The current user is read once here; every request body and the list URL use this user's
        // id.
        mUserData=TransformApp.getInstance().getUserSession().get();
        // The shared ConnectionCheck gets this context before it is used for the network checks
        // below.
        ConnectionCheck.getInstance().setContext(context);
        connectionCheck = ConnectionCheck.getInstance();
    }

    @Override
    public void onResult(String result, int serviceID) {
        uploadUserInfoCallBack.onSuccessResponse(result, serviceID);
    }

    @Override
    public void onError(String anError, int serviceID) {
        uploadUserInfoCallBack.onErrorResponse(anError, serviceID);
    }

    @Override
    public void onException(String message, int serviceID) {
        uploadUserInfoCallBack.onException(message, serviceID);
    }

    /**
     * Builds {"RequestItems":{"nutrition_user_favorite_meals":[{"PutRequest":{"Item":{...}}}]}}
     * with meal id, user id, calorie column and creation time in epoch milliseconds. A JSON error
     * is only printed, so a partly filled root can still be returned.
     */
    JSONObject getAddMealToFavouriteDict(String mealId,int calCol,String mealObj) {

        JSONObject root = new JSONObject();
        JSONObject putRequest = new JSONObject();
        JSONObject item = new JSONObject();
        JSONArray writeRequests = new JSONArray();
        JSONObject ob = new JSONObject();
        JSONObject requestItems = new JSONObject();

        try {
            item.put("nutrition_id",mealId);
            item.put("udid", mUserData.getUserId());
            item.put("calorie_col", calCol);
            item.put( "created_at", System.currentTimeMillis() );

            putRequest.put("Item", item);
            ob.put("PutRequest", putRequest);
            writeRequests.put(ob);
            requestItems.put("nutrition_user_favorite_meals", writeRequests);
            root.put("RequestItems", requestItems);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Same envelope as the add request, but a DeleteRequest whose Key is the meal id and user id
     * pair that identifies the favourite row.
     */
    JSONObject getDeleteMealFromFavouriteDict(String mealId) {

        JSONObject root = new JSONObject();
        JSONObject deleteRequest = new JSONObject();
        JSONObject key = new JSONObject();
        JSONArray writeRequests = new JSONArray();
        JSONObject ob = new JSONObject();
        JSONObject requestItems = new JSONObject();

        try {
            key.put("nutrition_id",mealId);
            key.put("udid", mUserData.getUserId());

            deleteRequest.put("Key", key);
            ob.put("DeleteRequest", deleteRequest);
            writeRequests.put(ob);
            requestItems.put("nutrition_user_favorite_meals", writeRequests);
            root.put("RequestItems", requestItems);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Add meal to favourite
     * @param mealId - Meal id
     * @param calCol - calorie column
     */
    public void addMealToFavourite(String mealId,int calCol,String jsonString) {
        // Add and delete share service id 1008 and the same URL, so callbacks cannot tell them
        // apart by id.
        if (connectionCheck.isNetworkConnected()) {
            callRxWebService(true, getAddMealToFavouriteDict(mealId,calCol,jsonString),
                    ServerUrls.Nutrition.MEAL_FAVOURITE,
                    1008);
        } else {
            Utility.showNoInternetMsg(context);
        }
    }
    /**
     * Delete meal from favourite
     * @param mealId - Meal id
     */
    public void deleteMealFromFavourite(String mealId) {
        if (connectionCheck.isNetworkConnected()) {
            callRxWebService(true, getDeleteMealFromFavouriteDict(mealId),
                    ServerUrls.Nutrition.MEAL_FAVOURITE,
                    1008);
        } else {
            Utility.showNoInternetMsg(context);
        }
    }

    /**
     * Get all meals from favourite
     */
    public void getAllFavouriteMeals() {
        if (connectionCheck.isNetworkConnected()) {
            // The user id is appended directly to the URL; the list response arrives with service
            // id 1009.
            callGetRxWebService(true, ServerUrls.Nutrition.GET_MEAL_FAVOURITE+mUserData.getUserId(), 1009);
        } else {
            Utility.showNoInternetMsg(context);
        }
    }


    public interface FavouriteMealsCallBack {
        void onSuccessResponse(String anObject, int serviceID);

        void onErrorResponse(String anObject, int serviceID);

        void onException(String anObject, int serviceID);
    }

    /**
     * The fragment is null and this object is the callback, so responses come back through
     * onResult, onError and onException above.
     */
    public void callRxWebService(boolean progress, final JSONObject joNputRequest, String url,
                                 final int serviceId) {

        TransformRxWebCall rxWebCall =
                new TransformRxWebCall(activity, null, this);

        rxWebCall.makePostCallUpload(progress, joNputRequest, url, serviceId);
    }

    public void callGetRxWebService(boolean progress, String url,
                                 final int serviceId) {

        TransformRxWebCall rxWebCall =
                new TransformRxWebCall(activity, null, this);

        rxWebCall.makeGetCall(progress, serviceId, url);
    }

    private static final String MEAL_INDEX = "suggest_meal_index";

    /**
     * A missing or empty preference gives an empty object; a stored string that is not valid JSON
     * throws JSONException.
     */
    public static JSONObject getFavouriteMealsSavedIndex(Context context) throws JSONException {
        String recSuggestId = PreferenceConnector.readString(MEAL_INDEX, "", context);
        if (TextUtils.isEmpty(recSuggestId)) {
            return new JSONObject();
        }
        return new JSONObject(recSuggestId);
    }

    /**
     * Read-modify-write of the counter map: a missing id counts as 0. E.g. stored {"r1":2} and
     * recId "r1" writes {"r1":3}; a new id "r2" adds "r2":1. On a JSON error nothing is written.
     */
    public static void setFavouriteMealsIndex(Context context, String recId) {

        try {
            JSONObject jsIndex = getFavouriteMealsSavedIndex(context);
            int previousIndex = jsIndex.optInt(recId);
            int updatedIndex = previousIndex + 1;
            jsIndex.put(recId, updatedIndex);
            PreferenceConnector.writeString(MEAL_INDEX, jsIndex.toString(), context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
