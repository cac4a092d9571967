/*
 * Decides whether the logged-in user has an active subscription by trying three sources in turn,
 * then reports true or an error message to the caller. checkSubscription first looks for an active
 * corporate domain matching the user's email domain. If that fails, it checks a promo-code record,
 * and if that fails too, a direct-payment record, which it confirms with the server when the
 * record asks for that. Each outcome also sends follow-up requests that record or tag the user,
 * and their replies are only logged. Most requests share mTag so they can be cancelled together,
 * and the inherited mContext supplies the toast and the files directory.
 */
package com.JaldaTor.transform905009.webservice.services.impl;

import android.util.Log;
import android.widget.Toast;

import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.CorporateDomainDto;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;
import com.JaldaTor.transform905009.model.dto.subscriptions.PaymentDto;
import com.JaldaTor.transform905009.model.dto.subscriptions.VerifyPaymentDto;
import com.JaldaTor.transform905009.model.subscription.CorporateUser;
import com.JaldaTor.transform905009.model.subscription.InfusionUser;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.utils.ImageLoading;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.JaldaTor.transform905009.webservice.services.SubscriptionServices;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * It deals with Subscription Related services,
 * It is to check whether the current loggedIn is active user or not.
 **/


public class SubscriptionServicesImpl extends ServicesImpl implements SubscriptionServices {

    private static final String TAG = "SubscriptionServicesImpl";
    private static final String CHECK_SUBSCRIPTION_REQUEST = "check_subscription";
    /**
     * Message sent to onError whenever direct-payment verification fails or does not return true;
     * it replaces the server's own error text.
     */
    private static final String subscription_check_verification = "Verification Failed!, Please check with Admin.";
    /**
     * Tag put on most requests here; set it through setTag before calling so that cancelling by
     * this tag covers them.
     */
    private String mTag;

    @Override
    public void setTag(String tag) {
        // A null tag becomes an empty string, so mTag never holds null after this call.
        if (tag == null) {
            tag = "";
        }
        mTag = tag;
    }

    @Override
    public void savePaidReceivedCode(JSONObject customerDto) {

        // The reply is only logged and no callback is taken, so the caller never learns how the
        // request ended.
        AndroidNetworking.post("https://api.fitness-service.example/api/get_receivercode")
                .addJSONObjectBody(customerDto)
                .setTag("tag")
                .setPriority(Priority.HIGH)
                .build()
                .getAsObject(ResponseHolder.class, new ParsedRequestListener<ResponseHolder>() {

                    @Override
                    public void onResponse(ResponseHolder response) {
                        Log.e("savePaidReceivedCode", "" + response);
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.e("GET_RESPONSE_CODE", "" + error.toString());
                    }
                });
    }

    @Override
    public void checkDomain(final String domain, final ResponseCallback2<CorporateDomainDto> responseCallback) {
        // Queries the corporate-domain index for the given domain. The reply is a list of matches,
        // and only the first one is considered.
        AndroidNetworking.get(ServerUrls.ProgramInfo.CHECK_DOMAIN)
                .addQueryParameter("_IndexName", "corporate_domain-index")
                .addQueryParameter("corporate_domain", domain)
                .setTag(mTag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsParsed(new TypeToken<ResponseHolder<List<CorporateDomainDto>>>() {

                }, new ParsedRequestListener<ResponseHolder<List<CorporateDomainDto>>>() {

                    @Override
                    public void onResponse(ResponseHolder<List<CorporateDomainDto>> response) {
                        // Success needs an executed response with at least one match whose first
                        // entry is active. An empty list or an inactive first domain both go to
                        // onError with the server message, and checkSubscription uses that onError
                        // to move on to the promo-code check.
                        if (response.isExecuted() && response.getValue() != null && response.getValue().size() > 0) {
                            CorporateDomainDto corporateDomainDto = response.getValue().get(0);
                            if (corporateDomainDto.isActive()) {
                                responseCallback.onResult(corporateDomainDto);
                                return;
                            }
                        }
                        responseCallback.onError(response.getMessage());
                    }

                    @Override
                    public void onError(ANError error) {
                        // On a network failure the callback is not called. The user is shown a
                        // toast built with the inherited mContext, so checkSubscription's fallback
                        // chain goes no further.
                        Log.e("CHECK_DOMAIN_ERROR", "" + getErrorMessage(error));
                        Toast.makeText(mContext, "Please check your internet connection or System date/time which may not be correct.", Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Looks up whether a corporate user record already exists for this user id, and creates one
     * through addCorporateUser only when none comes back. Repeated subscription checks therefore
     * do not post the record again, and a failed lookup adds nothing.
     */
    private void checkForCorporateUser(final CorporateUser corporateUser) {
        AndroidNetworking.get(ServerUrls.ProgramInfo.CHECK_FOR_CORPORATE_USER)
                .addQueryParameter("udid", corporateUser.getUserId())
                .setTag(mTag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsParsed(new TypeToken<ResponseHolder<List<CorporateUser>>>() {

                }, new ParsedRequestListener<ResponseHolder<List<CorporateUser>>>() {

                    @Override
                    public void onResponse(ResponseHolder<List<CorporateUser>> response) {
                        // A non-empty executed result means the record exists and nothing more is
                        // done. Any other reply, including an empty list or a non-executed
                        // response, triggers the add.
                        if (response.isExecuted() && response.getValue() != null && response.getValue().size() > 0) {
                        } else {
                            addCorporateUser(corporateUser);
                        }
                    }

                    @Override
                    public void onError(ANError error) {

                    }
                });
    }


    /**
     * Posts the corporate user as a JSON body; the outcome is only logged.
     */
    private void addCorporateUser(CorporateUser corporateUser) {
        AndroidNetworking.post("https://dashboardapi.fitness-service.example/api/infusionsoft_api_tags")
                .addApplicationJsonBody(corporateUser)
                .setTag(mTag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsObject(ResponseHolder.class, new ParsedRequestListener<ResponseHolder>() {

                    @Override
                    public void onResponse(ResponseHolder response) {
                        Log.e("addCorporateUser ", "onResponse");
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e("addCorporateUser ", "onError");
                    }
                });
    }

    @Override
    public void saveInAppPurchaseDetail(JSONObject inAppPurchasePaymentDto) {

        // Sent as a PATCH and tagged with its own URL instead of mTag, so it is cancelled
        // separately from the other requests; results are only logged.
        AndroidNetworking.patch(ServerUrls.ProgramInfo.SAVE_IN_APP_PURCHASE)
                .addJSONObjectBody(inAppPurchasePaymentDto)
                .setTag(ServerUrls.ProgramInfo.SAVE_IN_APP_PURCHASE)
                .setPriority(Priority.HIGH)
                .build()
                .getAsObject(ResponseHolder.class, new ParsedRequestListener<ResponseHolder>() {

                    @Override
                    public void onResponse(ResponseHolder response) {
                        Log.e("onResponse", " onResponse");
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e("onError", " onError");
                    }
                });
    }

    @Override
    public void verifyInfusionUserTags(InfusionUser infusionUser, final ResponseCallback2<Boolean> responseCallback) {
        AndroidNetworking.post("https://dashboardapi.fitness-service.example/api/infusionsoft_api_verification")
                .addApplicationJsonBody(infusionUser)
                .setTag(mTag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsObject(ResponseHolder.class, new ParsedRequestListener<ResponseHolder>() {

                    @Override
                    public void onResponse(ResponseHolder response) {
                        // Only the reply's message is written to the log.
                        Log.e("verifyInfusionUserTags", " verifyInfusionUserTags" + response.getMessage());
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e("verifyInfusionUserTags", " onError " + anError.getMessage());
                    }
                });
    }

    /**
     * Posts the user together with a subscription-type value. checkSubscription and checkPromoCode
     * call this with a null callback, and the result is only logged.
     */
    @Override
    public void updateInfusionUserTags(InfusionUser infusionUser, final ResponseCallback2<Boolean> responseCallback) {
        AndroidNetworking.post("https://dashboardapi.fitness-service.example/api/infusionsoft_api_tags")
                .addApplicationJsonBody(infusionUser)
                .setTag(mTag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsObject(ResponseHolder.class, new ParsedRequestListener<ResponseHolder>() {

                    @Override
                    public void onResponse(ResponseHolder response) {
                        Log.e("updateInfusionUserTags ", "onResponse " + response.getMessage());
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e("updateInfusionUserTags ", "onError" + anError.getMessage());
                    }
                });
    }

    @Override
    public void checkForPromoCode(String userId, final ResponseCallback2<Boolean> responseCallback, final UserData userData) {
        // Looks up promo records by user id. Besides deciding the subscription, the first record
        // also updates the home header logo saved in the user session.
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
                        if (response.isExecuted() && response.getValue() != null && response.getValue().size() > 0) {
                            JsonObject jsonObject = response.getValue().get(0);
                            // With ref_promo GYM_MEMBER and invited_by present, the cached header
                            // logo file is deleted, the logo URL is set to invited_by, and the
                            // user is saved. A record without ref_promo clears the logo URL
                            // instead, and any other ref_promo value leaves it as it was.
                            if(jsonObject.has("ref_promo")){
                                if(jsonObject.get("ref_promo").getAsString().equalsIgnoreCase("GYM_MEMBER") &&
                                        jsonObject.has("invited_by")){
                                    /* setting home header Logo */
                                    File imageFile = new File(mContext.getFilesDir(), ImageLoading.HOME_LOGO_IMAGE);
                                    if (imageFile.exists() && imageFile.length() > 0) {
                                        imageFile.delete();
                                    }
                                    userData.getUser().setHomeHeaderLogoUrl(jsonObject.get("invited_by").getAsString());
                                    TransformApp.getInstance().getUserSession().save(userData);
                                }

                            }else{
                                userData.getUser().setHomeHeaderLogoUrl("");
                                TransformApp.getInstance().getUserSession().save(userData);
                            }
                            // The promo counts only when is_active is 1 and expires_date, read as
                            // yyyy-MM-dd, is a future date according to DateHelper.isFutureDate.
                            // For example, is_active 1 with a past expiry falls through to
                            // onError, which makes checkPromoCode try direct payment next.
                            if (jsonObject.has("is_active") && jsonObject.get("is_active").getAsInt() == 1) {
                                if (jsonObject.has("expires_date") && DateHelper.isFutureDate(jsonObject.get("expires_date").getAsString(),
                                        "yyyy-MM-dd")) {
                                    responseCallback.onResult(true);
                                    return;
                                }
                            }
                        }
                        responseCallback.onError(response.getMessage());
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.e("PROMO_ERROR", "" + error.toString());
                        responseCallback.onError(getErrorMessage(error));
                    }
                });
    }


    /**
     * Asks the server to confirm a payment. The raw string body must equal true, ignoring case, so
     * TRUE passes, while false or any other text reports the fixed verification message. Transport
     * errors report that same message.
     */
    private void verifyDirectPayment(VerifyPaymentDto paymentDto, final ResponseCallback2<Boolean> responseCallback) {
        Log.e("VERIFY_PAYMENT","https://dashboardapi.fitness-service.example/api/check_direct_payment");
        AndroidNetworking.post("https://dashboardapi.fitness-service.example/api/check_direct_payment")
                .addApplicationJsonBody(paymentDto)
                .setTag(mTag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String value) {
                        Log.e("VERIFY_RESPONSE", "" + value);
                        if (value.equalsIgnoreCase("true")) {
                            responseCallback.onResult(true);
                            return;
                        }
                        responseCallback.onError(subscription_check_verification);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e("VERIFY_ERROR", "" + anError);
                        responseCallback.onError(subscription_check_verification);
                    }
                });
    }

    @Override
    public void checkForDirectPayment(final String email, final ResponseCallback2<Boolean> responseCallback) {
        // Looks up payment records by email, and the first match decides the result.
        AndroidNetworking.get(ServerUrls.ProgramInfo.CHECK_DIRECT_PAYMENT)
                .addQueryParameter("_IndexName", "user_email-index")
                .addQueryParameter("user_email", email)
                .setTag(mTag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsParsed(new TypeToken<ResponseHolder<List<PaymentDto>>>() {

                }, new ParsedRequestListener<ResponseHolder<List<PaymentDto>>>() {

                    @Override
                    public void onResponse(ResponseHolder<List<PaymentDto>> response) {
                        if (response.isExecuted() && response.getValue() != null && response.getValue().size() > 0) {
                            PaymentDto paymentDto = response.getValue().get(0);
                            Log.e("PAYMENT_PAID",paymentDto.isPaid()+", "+paymentDto.isCheckWithServer());
                            // A paid record succeeds at once. An unpaid record marked
                            // check-with-server is handed to verifyDirectPayment, which then owns
                            // the callback. Every other case reports the server message.
                            if (paymentDto.isPaid()) {
                                responseCallback.onResult(true);
                                return;
                            } else {
                                if (paymentDto.isCheckWithServer()) {
                                    verifyDirectPayment(new VerifyPaymentDto(paymentDto), responseCallback);
                                    return;
                                }
                            }
                        }
                        responseCallback.onError(response.getMessage());
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.e("DP_ERROR", "" + error.toString());
                        responseCallback.onError(getErrorMessage(error));
                    }
                });
    }


    @Override
    public void checkSubscription(final String deviceToken, final UserData userData, final ResponseCallback2<Boolean> responseCallback2) {
        // Start of the chain: the corporate domain is tried first, and its onError path leads on
        // to the promo code and then to direct payment.
        checkDomain(userData.getUser().getEmailDomain(), new ResponseCallback2<CorporateDomainDto>() {
            @Override
            public void onResult(final CorporateDomainDto corporateDomainDto) {

                // The caller is told true before the follow-up requests are sent, so their results
                // never change the outcome.
                responseCallback2.onResult(true);
                CorporateUser corporateUser = new CorporateUser(userData.getUser().getEmail(), userData.getUser().getUserId(),
                        corporateDomainDto.getCorporateId(), userData.getUser().getFullName(), deviceToken);
                checkForCorporateUser(corporateUser);

                // getSeparateName is read at index 0 and index 1, so it must return at least two
                // parts.
                InfusionUser infusionUser = new InfusionUser(userData.getUser().getSeparateName()[0], userData.getUser().getSeparateName()[1],
                        userData.getUser().getEmail(), Constants.SubscriptionType.CORPORATE_USER.getVal());
                updateInfusionUserTags(infusionUser, null);
            }

            @Override
            public void onError(String message) {
                checkPromoCode(responseCallback2, userData);
            }
        });
    }


    /**
     * Second and third steps of the chain: a valid promo reports true and tags the user with the
     * promo type; otherwise direct payment is tried.
     */
    private void checkPromoCode(final ResponseCallback2<Boolean> responseCallback2, final UserData userData) {
        checkForPromoCode(userData.getUser().getUserId(), new ResponseCallback2<Boolean>() {
            @Override
            public void onResult(Boolean value) {
                responseCallback2.onResult(true);
                InfusionUser infusionUser = new InfusionUser(userData.getUser().getSeparateName()[0], userData.getUser().getSeparateName()[1],
                        userData.getUser().getEmail(), Constants.SubscriptionType.PROMO_CODE.getVal());
                updateInfusionUserTags(infusionUser, null);
            }

            @Override
            public void onError(String message) {
                Log.e("PROMO_ERROR", "" + message);
                checkForDirectPayment(userData.getUser().getEmail(), new ResponseCallback2<Boolean>() {
                    @Override
                    public void onResult(Boolean value) {
                        Log.e("DIRECT_PAYMENT_SUCCESS", "" + value);
                        responseCallback2.onResult(true);
                        InfusionUser infusionUser = new InfusionUser(userData.getUser().getSeparateName()[0], userData.getUser().getSeparateName()[1],
                                userData.getUser().getEmail(), Constants.SubscriptionType.DIRECT_PAYMENT.getVal());
                        updateInfusionUserTags(infusionUser, null);
                    }

                    @Override
                    public void onError(String message) {
                        // The final failure is passed to the caller, and the user is still tagged
                        // with the direct-payment type, just as on success.
                        Log.e("DIRECT_PAYMENT_ERROR", "" + message);
                        responseCallback2.onError(message);
                        InfusionUser infusionUser = new InfusionUser(userData.getUser().getSeparateName()[0], userData.getUser().getSeparateName()[1],
                                userData.getUser().getEmail(), Constants.SubscriptionType.DIRECT_PAYMENT.getVal());
                        updateInfusionUserTags(infusionUser, null);
                    }
                });
            }
        }, userData);
    }


}
