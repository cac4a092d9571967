/*
 * Wraps the workout-related REST calls in asynchronous AndroidNetworking requests and hands each
 * outcome to a caller-supplied callback. Typed calls send DTOs as JSON and parse replies into
 * ResponseHolder, using a TypeToken where the payload is a generic list. The save and invitation
 * calls post a caller-built JSONObject to fixed URLs instead. Most network failures are turned
 * into text by the inherited getErrorMessage before they reach the callback. Fetching completed
 * days also resets the shared Constants.dayOfProgramCompleted, and a failed fetch also sets the
 * OPEN_TODAY_WORKOUT_COMPLETE preference.
 */
package com.JaldaTor.transform905009.webservice.services.impl;

import android.util.Log;

import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.model.Datum;
import com.JaldaTor.transform905009.model.ResponseHolderNotificationApi;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.CompletedWorkoutDto;
import com.JaldaTor.transform905009.model.dto.CompletedWorkoutSectionDto;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.JaldaTor.transform905009.webservice.services.ResponseCallBack3;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.JaldaTor.transform905009.webservice.services.WorkoutServices;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * Methods return at once and report later through their callback, so a caller must not expect any
 * result when the call returns.
 */
public class WorkoutServicesImpl extends ServicesImpl implements WorkoutServices {
    private static final String TAG = WorkoutServicesImpl.class.getSimpleName();
    /**
     * Holds the last tag given to setTag, which keeps it non-null; the request methods use their
     * own tag argument instead.
     */
    private String mTag;

    /**
     * Posts one finished section and passes the parsed reply to onResult whatever its executed
     * flag says, so callers must check the holder themselves.
     */
    @Override
    public void uploadCompletedSection(CompletedWorkoutSectionDto aCompletedWorkout, final ResponseCallback responseCallback,
                                       String aTag) {
        // This Gson only turns the DTO and the reply into log text; the request body itself is
        // serialized by the networking library.
        final Gson gson = new Gson();
        Log.e("WORKOUT_COMPLETE_1", gson.toJson(aCompletedWorkout) + "\n" + ServerUrls.ProgramInfo.USER_PROGRAM_WORKOUT_SECTIONS_DETAIL);

        // The same endpoint also serves section reads and section deletes below; the HTTP method
        // tells the requests apart.
        AndroidNetworking.post(ServerUrls.ProgramInfo.USER_PROGRAM_WORKOUT_SECTIONS_DETAIL)
                .addApplicationJsonBody(aCompletedWorkout)
                .setTag(aTag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsObject(ResponseHolder.class, new ParsedRequestListener<ResponseHolder>() {
                    @Override
                    public void onResponse(ResponseHolder response) {
                        Log.e("WORKOUT_COMPLETE_RESP", "" + gson.toJson(response));
                        responseCallback.onResult(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Converts the library error through the inherited getErrorMessage, so
                        // callers see one error format for every call.
                        responseCallback.onError(getErrorMessage(anError));
                    }
                });
    }

    @Override
    public void deleteWorkoutData(String undid, ResponseCallback responseCallback) {
        // The record to delete is chosen only by the udid query parameter; the body is an empty
        // JSON object sent with an explicit JSON content type.
        AndroidNetworking.delete(ServerUrls.ProgramInfo.USER_PROGRAM_DAY_DETAIL)
                .addQueryParameter("udid",undid)
                .addJSONObjectBody(new JSONObject())
                .setContentType("application/json; charset=utf-8")
                .setTag("")
                .setPriority(Priority.HIGH)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {

            }

            @Override
            public void onError(ANError error) {

            }
});
    }

    /**
     * Deletes one completed section, chosen by the day's udid together with section_id; this
     * method takes no callback, so the caller learns nothing of the outcome.
     */
    @Override
    public void deleteSection(String udid, String selectionId) {
        AndroidNetworking.delete(ServerUrls.ProgramInfo.USER_PROGRAM_WORKOUT_SECTIONS_DETAIL)
                .addQueryParameter("udid",udid)
                .addQueryParameter("section_id",selectionId)
                .addJSONObjectBody(new JSONObject())
                .setTag("")
                .setContentType("application/json; charset=utf-8")
                .setPriority(Priority.HIGH)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {

            }

            @Override
            public void onError(ANError error) {

            }
});
    }

    /**
     * Posts a whole completed day to the day endpoint, the URL that deleteWorkoutData and
     * getCompletedWorkout reach with other HTTP methods, and passes the reply unchanged to
     * onResult.
     */
    @Override
    public void uploadCompletedWorkout(UserData user, CompletedWorkoutDto aCompletedWorkout, final ResponseCallback responseCallback,
                                       String aTag) {
        final Gson gson = new Gson();
        Log.e("WORKOUT_COMPLETE_2", gson.toJson(aCompletedWorkout)+ "\n" + ServerUrls.ProgramInfo.USER_PROGRAM_DAY_DETAIL);
        AndroidNetworking.post(ServerUrls.ProgramInfo.USER_PROGRAM_DAY_DETAIL)
                .addApplicationJsonBody(aCompletedWorkout)
                .setTag(aTag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsObject(ResponseHolder.class, new ParsedRequestListener<ResponseHolder>() {
                    @Override
                    public void onResponse(ResponseHolder response) {
                        responseCallback.onResult(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        responseCallback.onError(getErrorMessage(anError));
                    }
                });
    }

    /**
     * Loads the completed sections of one day; the workoutId argument is sent as the udid query
     * parameter.
     */
    @Override
    public void getCompletedWorkoutSections(String workoutId, final ResponseCallback2<List<CompletedWorkoutSectionDto>> responseCallback, String aTag) {
        AndroidNetworking.get(ServerUrls.ProgramInfo.USER_PROGRAM_WORKOUT_SECTIONS_DETAIL)
                .addQueryParameter("udid", workoutId)
                .setTag(aTag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsParsed(new TypeToken<ResponseHolder<List<CompletedWorkoutSectionDto>>>(){},
                        new ParsedRequestListener<ResponseHolder<List<CompletedWorkoutSectionDto>>>() {
                            @Override
                            public void onResponse(ResponseHolder<List<CompletedWorkoutSectionDto>> response) {
                                // Success needs both the executed flag and a value. An empty list
                                // still counts as success here and goes to onResult; any other
                                // reply sends the server's message to onError.
                                if (response.isExecuted() && response.getValue() != null) {
                                    responseCallback.onResult(response.getValue());
                                } else {
                                    responseCallback.onError(response.getMessage());
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                responseCallback.onError(getErrorMessage(anError));
                            }
                        });

    }

    @Override
    public void getCompletedWorkout(String aProgramId, final ResponseCallback2<List<CompletedWorkoutDto>> responseCallback, String aTag) {
        // Loads every completed day of one program, using the program id rather than a day udid.
        Log.e("COMPLETED_DATA", aProgramId + "\n" + ServerUrls.ProgramInfo.USER_PROGRAM_DAY_DETAIL);
        AndroidNetworking.get(ServerUrls.ProgramInfo.USER_PROGRAM_DAY_DETAIL)
                .addQueryParameter("_IndexName", "ProgramUdidIndex")
                .addQueryParameter("program_udid", aProgramId)
                .setTag(aTag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsParsed(new TypeToken<ResponseHolder<List<CompletedWorkoutDto>>>(){},
                        new ParsedRequestListener<ResponseHolder<List<CompletedWorkoutDto>>>() {
                            @Override
                            public void onResponse(ResponseHolder<List<CompletedWorkoutDto>> response) {
                                // Cleared on every reply before dispatch, so code that reads it
                                // afterwards sees null until something sets it again.
                                Constants.dayOfProgramCompleted = null;
                                // Unlike getCompletedWorkoutSections, an empty list counts as
                                // failure here. For example, a program with no finished days
                                // reaches onError with the server message.
                                if (response.isExecuted() && response.getValue() != null
                                        && response.getValue().size() > 0) {

                                    responseCallback.onResult(response.getValue());

                                } else {
                                    responseCallback.onError(response.getMessage());
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                // On a network failure the shared day is cleared as well. The
                                // preference is also stored as true before the callback runs, so
                                // code in onError already sees the flag set.
                                Constants.dayOfProgramCompleted = null;
                                PreferenceConnector.writeBoolean("OPEN_TODAY_WORKOUT_COMPLETE", true, TransformApp.getAppContext());
                                responseCallback.onError(getErrorMessage(anError));
                            }
                        });
    }

    @Override
    public void setTag(String aTag) {
        // Null becomes the empty string, so mTag never holds null.
        mTag = (aTag == null ? "" : aTag);
    }

    @Override
    public void saveCompletedWorkoutData(final JSONObject data, final ResponseCallback responseCallback,String aTag)
    {
        // Posts the caller's JSONObject unchanged to a fixed absolute URL that is not taken from
        // ServerUrls, and passes the raw parsed reply to onResult.
        AndroidNetworking.post("https://workoutapi.fitcoach.example/api/save_workout_complete")
                .addJSONObjectBody(data)
                .setTag(aTag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsObject(ResponseHolder.class, new ParsedRequestListener<ResponseHolder>() {
                    @Override
                    public void onResponse(ResponseHolder response) {
                        Log.e("GET_REQ_DATA_2",""+response);
                        responseCallback.onResult(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e("GET_REQ_ERROR",""+anError.toString());
                        responseCallback.onError(getErrorMessage(anError));
                    }
                });
    }

    @Override
    public void saveCompletedWorkoutDataV2(final JSONObject data, final ResponseCallback responseCallback,String aTag)
    {
        // Same flow as saveCompletedWorkoutData but to a different host and path; callers choose
        // the endpoint by choosing the method.
        AndroidNetworking.post("https://dashboardapi.fitcoach.example/api/save_workout_complete_v3")
                .addJSONObjectBody(data)
                .setTag(aTag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsObject(ResponseHolder.class, new ParsedRequestListener<ResponseHolder>() {
                    @Override
                    public void onResponse(ResponseHolder response) {
                        Log.e("GET_REQ_DATA_2",""+response);
                        responseCallback.onResult(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e("GET_REQ_ERROR",""+anError.toString());
                        responseCallback.onError(getErrorMessage(anError));
                    }
                });
    }

    @Override
    public void getInvitationFriendList(final JSONObject data, final ResponseCallback responseCallback,String aTag)
    {
        // Fetches the invite list with a POST that carries the caller's JSON body, handling the
        // reply the same way as the save calls.
        AndroidNetworking.post("https://api.fitcoach.example/api/getsendinvitelist")
                .addJSONObjectBody(data)
                .setTag(aTag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsObject(ResponseHolder.class, new ParsedRequestListener<ResponseHolder>() {
                    @Override
                    public void onResponse(ResponseHolder response) {
                        Log.e("GET_REQ_DATA_2",""+response);
                        responseCallback.onResult(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e("GET_REQ_ERROR",""+anError.toString());
                        responseCallback.onError(getErrorMessage(anError));
                    }
                });
    }


    @Override
    public void getInvitedDataList(JSONObject data, final ResponseCallBack3 responseCallback,String aTag)
    {
        // Parses the reply into ResponseHolderNotificationApi of Datum through a TypeToken, then
        // hands the whole holder to onResultValue without checking any status.
        AndroidNetworking.post("https://api.fitcoach.example/api/get_invited_datalist")
                .addJSONObjectBody(data)
                .setTag("notification")
                .setPriority(Priority.HIGH)
                .build()
                .getAsParsed(new TypeToken<ResponseHolderNotificationApi<Datum>>() {
                }, new ParsedRequestListener<ResponseHolderNotificationApi<Datum>>() {
                    @Override
                    public void onResponse(ResponseHolderNotificationApi<Datum> response) {
                        Log.e("NOTIF_DATA_2","");
                        responseCallback.onResultValue(response);
                    }
                    @Override
                    public void onError(ANError anError)
                    {
                        Log.e("NOTIF_DATA_5",""+anError.getMessage());
                    }
                });
    }
}
