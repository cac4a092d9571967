/*
 * Wraps the app's user-profile web calls (training programs, favourite lessons, badges, journals,
 * notification settings, name change, receiver code, device token and promo check) as asynchronous
 * Fast Android Networking requests. Each method builds one GET, POST, PATCH or DELETE request,
 * parses the reply into a ResponseHolder or ResponseHolderGetCode, and turns it into onResult or
 * onError on the caller's callback, or into a log line. Results arrive later on the listener, so
 * the methods return immediately and callers must wait for the callback. The only shared state is
 * mTag, which setTag stores and checkForPromoCode reads, so setTag has to run before
 * checkForPromoCode for that request to carry the intended tag.
 */
package com.JaldaTor.transform905009.webservice.services.impl;

import android.util.Log;

import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.model.Journals;
import com.JaldaTor.transform905009.model.ResponseHolderGetCode;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.FavouritesDto;
import com.JaldaTor.transform905009.model.dto.ProgramDto;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;
import com.JaldaTor.transform905009.model.dto.UpdateProgramDto;
import com.JaldaTor.transform905009.model.dto.UserBadgesDto;
import com.JaldaTor.transform905009.model.dto.aws_format.AwsRequestDto;
import com.JaldaTor.transform905009.model.local_notifications.LocalNotification;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.utils.ImageLoading;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.JaldaTor.transform905009.webservice.services.ResponseCallBackCode;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.JaldaTor.transform905009.webservice.services.UserServices;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Each call reports transport and parse failures through getErrorMessage and reaches the app's
 * files directory through mContext; both are inherited, since neither is declared here.
 */
public class UserServicesImpl extends ServicesImpl implements UserServices {
    private static final String TAG = "UserServicesImpl";

    /**
     * Request tag used only by checkForPromoCode. It stays null until setTag is first called, and
     * after that it is never null.
     */
    private String mTag;

    /**
     * Fetches the user's program sessions through the UserIdIndex secondary index, with user_id as
     * the key; the URL logged below repeats the same two query parameters by hand.
     */
    @Override
    public void getPrograms(String userId, final ResponseCallback2<List<ProgramDto>> responseCallback) {
        Log.e("Tag", ServerUrls.ProgramInfo.USER_PROGRAM_SESSION + "?_IndexName=UserIdIndex&user_id=" + userId);
        AndroidNetworking.get(ServerUrls.ProgramInfo.USER_PROGRAM_SESSION)
                .addQueryParameter("_IndexName", "UserIdIndex")
                .addQueryParameter("user_id", userId)
                .setTag("getPrograms")
                .setPriority(Priority.HIGH)
                .build()
                .getAsParsed(new TypeToken<ResponseHolder<List<ProgramDto>>>() {
                }, new ParsedRequestListener<ResponseHolder<List<ProgramDto>>>() {
                    @Override
                    public void onResponse(ResponseHolder<List<ProgramDto>> response) {
                        // An executed reply with a null or empty list goes to onError with the
                        // server's message, the same path as a failed call; for example zero
                        // programs gives onError, not onResult of an empty list.
                        if (response.isExecuted() && (response.getValue() != null) && (response.getValue().size() > 0)) {
                            List<ProgramDto> programDtoList = response.getValue();
                            // Sorts in place by ProgramDto's natural ordering, which
                            // Collections.sort requires to be Comparable, so the callback receives
                            // an already ordered list.
                            Collections.sort(programDtoList);
                            responseCallback.onResult(programDtoList);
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

    /**
     * Posts the DTO serialized as a JSON body. On success the callback gets Boolean true and never
     * the response itself, so callers learn only that the write was executed.
     */
    @Override
    public void saveProgram(ProgramDto programDto, final ResponseCallback2 responseCallback) {
        AndroidNetworking.post(ServerUrls.ProgramInfo.USER_PROGRAM_SESSION)
                .addApplicationJsonBody(programDto)
                .setTag("saveProgram")
                .setPriority(Priority.HIGH)
                .build()
                .getAsObject(ResponseHolder.class, new ParsedRequestListener<ResponseHolder>() {
                    @Override
                    public void onResponse(ResponseHolder response) {
                        Log.e("REPONSE_RESULT", "" + response.isExecuted());
                        // A reply that parsed but was not executed counts as a failure and
                        // forwards the server's message.
                        if (response.isExecuted()) {
                            responseCallback.onResult(true);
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

    /**
     * Sends a PATCH whose body is built by UpdateProgramDto.getJSONObject() rather than by
     * serializing the DTO automatically, so only what that method puts in the JSONObject reaches
     * the server.
     */
    @Override
    public void updateProgram(UpdateProgramDto programDto, final ResponseCallback responseCallback) {
        AndroidNetworking.patch(ServerUrls.ProgramInfo.USER_PROGRAM_SESSION)
                .addJSONObjectBody(programDto.getJSONObject())
                .setTag("updateProgram")
                .setPriority(Priority.HIGH)
                .build()
                .getAsObject(ResponseHolder.class, new ParsedRequestListener<ResponseHolder>() {
                    @Override
                    public void onResponse(ResponseHolder response) {
                        if (response.isExecuted()) {
                            // The whole ResponseHolder is passed on, unlike saveProgram, which
                            // reduces success to true.
                            responseCallback.onResult(response);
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

    /**
     * This endpoint keys favourites by a udid query parameter holding the user id, not by the
     * UserIdIndex and user_id pair that the program and badge queries use.
     */
    @Override
    public void getFavouriteLessons(String userId, final ResponseCallback2<FavouritesDto> responseCallback) {
        AndroidNetworking.get(ServerUrls.UserProfile.FAVORITES_LESSONS)
                .addQueryParameter("udid", userId)
                .setTag("GetFavourites")
                .setPriority(Priority.HIGH)
                .build()
                .getAsParsed(new TypeToken<ResponseHolder<List<FavouritesDto>>>() {
                }, new ParsedRequestListener<ResponseHolder<List<FavouritesDto>>>() {
                    @Override
                    public void onResponse(ResponseHolder<List<FavouritesDto>> response) {
                        // The server returns a list, but only the first entry is used. Any further
                        // entries are ignored. An empty list (no favourites saved yet) is an empty
                        // set of favourites, so onError means the favourites are unknown.
                        if (response.isExecuted() && (response.getValue() != null) && (response.getValue().size() > 0)) {
                            responseCallback.onResult(response.getValue().get(0));
                        } else if (response.isExecuted() && (response.getValue() != null)) {
                            responseCallback.onResult(new FavouritesDto());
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

    /**
     * No isExecuted check is made here: any reply that parses, executed or not, goes to onResult,
     * and only network or parse failures reach onError.
     */
    @Override
    public void uploadFavouriteLessons(FavouritesDto favouritesDto, final ResponseCallback responseCallback) {
        AndroidNetworking.post(ServerUrls.UserProfile.FAVORITES_LESSONS)
                .addApplicationJsonBody(favouritesDto)
                .setTag("uploadFavouriteLessons")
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
     * Sends the request with no callback, so the outcome is visible only in AppLogger, at debug
     * level on a reply and at error level on failure.
     */
    @Override
    public void earnedBadges(UserBadgesDto badgesDto) {
        AndroidNetworking.post(ServerUrls.UserProfile.USER_BADGES)
                .addApplicationJsonBody(badgesDto)
                .setTag("badge_update")
                .setPriority(Priority.HIGH)
                .build()
                .getAsObject(ResponseHolder.class, new ParsedRequestListener<ResponseHolder>() {
                    @Override
                    public void onResponse(ResponseHolder response) {
                        AppLogger.Logger.debug(TAG, response.toString());
                    }

                    @Override
                    public void onError(ANError anError) {
                        AppLogger.Logger.error(TAG, anError.getMessage());
                    }
                });
    }

    /**
     * Tags the request with the caller's cancelingTag, so the caller can later cancel it with
     * AndroidNetworking.cancel under the same tag. As with getPrograms, an empty badge list is
     * reported through onError.
     */
    @Override
    public void getUserBadges(String userId, final ResponseCallback2<List<UserBadgesDto>> responseCallback,String cancelingTag) {
        AndroidNetworking.get(ServerUrls.UserProfile.USER_BADGES)
                .addQueryParameter("_IndexName", "UserIdIndex")
                .addQueryParameter("user_id", userId)
                .setTag(cancelingTag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsParsed(new TypeToken<ResponseHolder<List<UserBadgesDto>>>() {
                }, new ParsedRequestListener<ResponseHolder<List<UserBadgesDto>>>() {
                    @Override
                    public void onResponse(ResponseHolder<List<UserBadgesDto>> response) {
                        if (response.isExecuted() && (response.getValue() != null) && (response.getValue().size() > 0)) {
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

    /**
     * Posts the journal as JSON under the caller's tag and, like uploadFavouriteLessons, forwards
     * any parsed reply to onResult without checking isExecuted.
     */
    @Override
    public void saveJournals(Journals journals, final ResponseCallback responseCallback,String cancelingTag) {
        AndroidNetworking.post(ServerUrls.UserProfile.USER_JOURNALS)
                .addApplicationJsonBody(journals)
                .setTag(cancelingTag)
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
     * Queries journals by user through UserIdIndex. Only a non-empty list reaches onResult; a user
     * with no journals yet gets onError with the server's message.
     */
    @Override
    public void getJournals(String userId, final ResponseCallback2<List<Journals>> responseCallback2,String cancelingTag) {
        AndroidNetworking.get(ServerUrls.UserProfile.USER_JOURNALS)
                .addQueryParameter("_IndexName", "UserIdIndex")
                .addQueryParameter("user_id", userId)
                .setTag(cancelingTag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsParsed(new TypeToken<ResponseHolder<List<Journals>>>() {
                }, new ParsedRequestListener<ResponseHolder<List<Journals>>>() {
                    @Override
                    public void onResponse(ResponseHolder<List<Journals>> response) {
                        if (response.isExecuted() && (response.getValue() != null) && (response.getValue().size() > 0)) {
                            responseCallback2.onResult(response.getValue());
                        } else {
                            responseCallback2.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        responseCallback2.onError(getErrorMessage(anError));
                    }
                });
    }

    /**
     * Deletes one journal chosen by the udid query parameter. The body is an empty JSON object
     * with an explicit JSON content type, so the request still carries a JSON payload.
     */
    @Override
    public void deleteJournals(String journalId, final ResponseCallback responseCallback,String cancelingTag) {
        AndroidNetworking.delete(ServerUrls.UserProfile.USER_JOURNALS)
               .addQueryParameter("udid", journalId)
               .addJSONObjectBody(new JSONObject())
               .setContentType("application/json; charset=utf-8")
               .setTag("")
               .setPriority(Priority.HIGH)
               .build()
               .getAsObject(ResponseHolder.class,new ParsedRequestListener<ResponseHolder>() {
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
     * Posts the notification settings, already wrapped in an AwsRequestDto, to the notifications
     * endpoint under the caller's tag, and forwards any parsed reply to onResult.
     */
    @Override
    public void saveLocalNotifications(AwsRequestDto localNotificationContent, final ResponseCallback responseCallback,String cancelingTag) {
        AndroidNetworking.post(ServerUrls.Nutrition.USER_NOTIFICATIONS)
                .addApplicationJsonBody(localNotificationContent)
                .setTag(cancelingTag)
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
     * Reads the notification settings by udid, which holds the user id, and hands back only the
     * first entry of the returned list.
     */
    @Override
    public void getLocalNotifications(String userId, final ResponseCallback2<LocalNotification> responseCallback2,String cancelingTag) {
        Log.e("USER_ID",""+userId);
       AndroidNetworking.get(ServerUrls.Nutrition.USER_NOTIFICATIONS)
               .addQueryParameter("udid",userId)
               .setTag(cancelingTag)
               .setPriority(Priority.HIGH)
               .build()
               .getAsParsed(new TypeToken<ResponseHolder<List<LocalNotification>>>() {
               }, new ParsedRequestListener<ResponseHolder<List<LocalNotification>>>() {
           @Override
                   public void onResponse(ResponseHolder<List<LocalNotification>> response) {
               // Unlike getFavouriteLessons, an executed but empty list is not replaced by an
               // empty object; it goes to onError, so a user with nothing stored yet looks the
               // same as a failed call.
               if (response.isExecuted() && (response.getValue() != null) && (response.getValue().size() > 0)) {
                    responseCallback2.onResult(response.getValue().get(0));
                } else {
                   responseCallback2.onError(response.getMessage());
               }
           }

           @Override
                   public void onError(ANError anError) {
               responseCallback2.onError(getErrorMessage(anError));
           }
       });
   }

    /**
     * Posts a request body built by the caller to a fixed absolute gateway address rather than a
     * ServerUrls constant. Any parsed reply goes to onResult, and both outcomes are also logged.
     */
    @Override
    public void saveUserNewName(JSONObject request, ResponseCallback responseCallback,String tag) {
        AndroidNetworking.post("https://gateway.app.example/cognito/user-attributes")
                .addJSONObjectBody(request)
                .setTag(tag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsObject(ResponseHolder.class, new ParsedRequestListener<ResponseHolder>() {
                    @Override
                    public void onResponse(ResponseHolder response) {
                        Log.e("NAME_DATA_1",""+response);
                        responseCallback.onResult(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e("NAME_DATA_ERROR",""+anError.toString());
                        responseCallback.onError(getErrorMessage(anError));
                    }
                });
    }

    /**
     * Posts the caller's JSON to a fixed absolute address and parses the reply into
     * ResponseHolderGetCode, which is passed to onResult unchecked.
     */
    @Override
    public void getInstallReceiveCode(JSONObject request, ResponseCallBackCode responseCallback,String tag) {
        AndroidNetworking.post("https://api.app.example/api/get_receivercode")
                .addJSONObjectBody(request)
                .setTag(tag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsObject(ResponseHolderGetCode.class, new ParsedRequestListener<ResponseHolderGetCode>() {
                    @Override
                    public void onResponse(ResponseHolderGetCode response) {
                        Log.e("GET_RESPONSE_CODE",""+response);
                        responseCallback.onResult(response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e("GET_RESPONSE_CODE",""+anError.toString());
                        responseCallback.onError(getErrorMessage(anError));

                    }
                });
    }

    /**
     * Stores the tag for checkForPromoCode, turning null into an empty string so that later
     * requests never get a null tag from here.
     */
    @Override
    public void setTag(String mTag) {
        this.mTag = (mTag == null) ? "" : mTag;
    }

    /**
     * Posts the device-token update to a fixed absolute address. The outcome of the request is
     * only written to the log.
     */
    @Override
    public void sendDeviceToken(JSONObject request, ResponseCallBackCode responseCallback, String tag) {
        AndroidNetworking.post("https://api.app.example/api/update_device_token_v2")
                .addJSONObjectBody(request)
                .setTag(tag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsObject(ResponseHolderGetCode.class, new ParsedRequestListener<ResponseHolderGetCode>() {
                    @Override
                    public void onResponse(ResponseHolderGetCode response) {
                        Log.e("sendDeviceToken", "onResponse ");
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e("sendDeviceToken", "onError " + anError.toString());

                    }
                });
    }

    /**
     * Looks up the user's promo record through UserIdIndex. As a side effect it updates and saves
     * the home header logo in the session, and it then reports true only when the record is active
     * and not expired. The request is tagged with mTag, so call setTag first.
     */
    @Override
    public void checkForPromoCode(final String userId, final UserData userData, final ResponseCallBackCode responseCallback, String tag) {
        Log.e("userId", " " + userId);
        AndroidNetworking.get(ServerUrls.ProgramInfo.CHECK_PROMO_CODE)
                .addQueryParameter("_IndexName", "UserIdIndex")
                .addQueryParameter("user_id", userId)
                .setTag(mTag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsParsed(new TypeToken<ResponseHolder<List<JsonObject>>>() {
                }, new ParsedRequestListener<ResponseHolder<List<JsonObject>>>() {
                    @Override
                    public void onResponse(ResponseHolder<List<JsonObject>> response) {
                        if (response.isExecuted() && (response.getValue() != null) && (response.getValue().size() > 0)) {
                            // Only the first matching row is examined, and every later decision
                            // below reads this one object.
                            JsonObject object = response.getValue().get(0);
                            // A ref_promo other than GYM_MEMBER, or a GYM_MEMBER row without
                            // invited_by, leaves the saved logo untouched; only a row with no
                            // ref_promo at all clears it.
                            if (object.has("ref_promo")) {
                                // Gym members get the inviter's logo; drop the cached one so it is reloaded
                                if ((object.get("ref_promo").getAsString().equalsIgnoreCase("GYM_MEMBER")) && object.has("invited_by")) {
                                    // Only an existing, non-empty file is deleted. A missing or
                                    // zero-length file is skipped, and the result of delete is not
                                    // checked.
                                    File sFilePath = new File(mContext.getFilesDir(), ImageLoading.HOME_LOGO_IMAGE);
                                    if (sFilePath.exists() && sFilePath.length() > 0) {
                                        sFilePath.delete();
                                    }
                                    // invited_by becomes the header logo URL, and the session is
                                    // saved at once, so the new logo persists even if the promo
                                    // later turns out to be inactive or expired.
                                    userData.getUser().setHomeHeaderLogoUrl(object.get("invited_by").getAsString());
                                    TransformApp.getInstance().getUserSession().save(userData);
                                }
                            } else {
                                // With no ref_promo, a blank URL clears any gym logo, and the
                                // session is saved before the active check below runs.
                                userData.getUser().setHomeHeaderLogoUrl("");
                                TransformApp.getInstance().getUserSession().save(userData);
                            }
                            // Success needs is_active equal to 1 and an expires_date in yyyy-MM-dd
                            // form that DateHelper.isFutureDate accepts. For example, is_active 1
                            // with an expiry two days ahead gives onResult(true), while is_active
                            // 0 or a missing expires_date gives onError.
                            if (object.has("is_active") && object.get("is_active").getAsInt() == 1) {
                                if (object.has("expires_date") && DateHelper.isFutureDate(object.get("expires_date").getAsString(), "yyyy-MM-dd")) {
                                    responseCallback.onResult(true);
                                } else responseCallback.onError(response.getMessage());
                            } else {
                                responseCallback.onError(response.getMessage());
                            }

                        } else {
                            // A failed query and an empty result both land here, so a user with no
                            // promo record gets onError.
                            responseCallback.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e("PROMO_ERROR", "" + anError.toString());
                        responseCallback.onError(getErrorMessage(anError));
                    }
                });
    }

}
