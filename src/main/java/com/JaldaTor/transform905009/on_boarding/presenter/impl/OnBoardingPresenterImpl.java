/*
 * Looks up the signed-in user's promo record on the server, updates the stored home header logo
 * from it, and then hands control to the view's gender-selection step. setRequirements must run
 * first, since it supplies both the view and the Context used for the logo file path. The session
 * and progress dialog fields are filled in by a subclass. No user, a failed request and each
 * handled response all end in navigateToChooseGenderActivity, unless onDestroy has already cleared
 * the view.
 */
package com.JaldaTor.transform905009.on_boarding.presenter.impl;

import android.content.Context;
import android.util.Log;

import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;
import com.JaldaTor.transform905009.on_boarding.presenter.OnBoardingPresenter;
import com.JaldaTor.transform905009.on_boarding.presenter.OnBoardingView;
import com.JaldaTor.transform905009.utils.ImageLoading;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.JaldaTor.transform905009.webservice.services.SubscriptionServices;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;

public class OnBoardingPresenterImpl implements OnBoardingPresenter {

    SubscriptionServices mSubscriptionServices;
    /**
     * Taken from the view in setRequirements and used to locate the app's files directory for the
     * cached logo.
     */
    protected Context mContext;
    CustomProgressDialog mCustomProgressDialog;
    UserSession mUserSession;
    /**
     * Cleared in onDestroy, so network callbacks that arrive later skip navigation.
     */
    private OnBoardingView mView;

    @Override
    public void setRequirements(OnBoardingView progressView) {
        mView = progressView;
        mContext = progressView.getContext();
    }

    @Override
    public void checkPromoCode(String activity) {
        // Without a stored user there is no id to query, so the check is skipped and onboarding
        // moves straight on.
        UserData usr = mUserSession.get();

        if (usr == null || usr.getUser() == null) {
            if (mView != null) {
                mView.navigateToChooseGenderActivity();
            }
            return;
        }

        // Each of the two callbacks below dismisses this dialog, whether the request succeeds or
        // fails.
        mCustomProgressDialog.showDialog();
        // GET on the promo-code endpoint, filtered by the user's id through the UserIdIndex index.
        // The caller's string becomes the request tag, which AndroidNetworking can cancel requests
        // by.
        AndroidNetworking.get(ServerUrls.ProgramInfo.CHECK_PROMO_CODE)
                .addQueryParameter("_IndexName", "UserIdIndex")
                .addQueryParameter("user_id", usr.getUser().getUserId())
                .setTag(activity).setPriority(Priority.HIGH)
                .build()
                .getAsParsed(new TypeToken<ResponseHolder<List<JsonObject>>>() {
                }, new ParsedRequestListener<ResponseHolder<List<JsonObject>>>() {
                    @Override
                    public void onResponse(ResponseHolder<List<JsonObject>> response) {
                        mCustomProgressDialog.dismissDialog();
                        // Only the first record is read. An unexecuted response, a null value or
                        // an empty list changes nothing and falls through to navigation.
                        if (response.isExecuted() && response.getValue() != null && response.getValue().size() > 0) {
                            JsonObject mObject = response.getValue().get(0);
                            if (mObject.has("ref_promo")) {
                                // The match ignores case, so "gym_member" also counts. Any other
                                // ref_promo value leaves the user unchanged and unsaved.
                                if (mObject.get("ref_promo").getAsString().equalsIgnoreCase("GYM_MEMBER")) {
                                    if (mObject.has("invited_by")) {
                                        // Removes the cached home logo image, if it exists and is
                                        // non-empty, before the logo value is replaced with
                                        // invited_by.
                                        File mFile = new File(mContext.getFilesDir(), ImageLoading.HOME_LOGO_IMAGE);
                                        if (mFile.exists() && mFile.length() > 0) {
                                            mFile.delete();
                                        }
                                        usr.getUser().setHomeHeaderLogoUrl(
                                                mObject.get("invited_by").getAsString());
                                    }
                                    // Saved through the application's session instance, not
                                    // through the mUserSession field.
                                    TransformApp.getInstance().getUserSession().save(usr, false);
                                }
                            } else {
                                // A record without ref_promo clears any earlier header logo by
                                // storing an empty string.
                                usr.getUser().setHomeHeaderLogoUrl("");
                                TransformApp.getInstance().getUserSession().save(usr, false);
                            }
                        }

                        // Navigation follows every response, whatever its content, as long as the
                        // view is still attached.
                        if (mView != null) {
                            mView.navigateToChooseGenderActivity();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e("PROMO_ERROR", "" + anError.toString());
                        mCustomProgressDialog.dismissDialog();
                        if (mView != null) {
                            mView.navigateToChooseGenderActivity();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Dismisses a dialog that may still be showing for a pending request, and detaches the
        // view so later callbacks skip navigation.
        if (mCustomProgressDialog != null)
            mCustomProgressDialog.dismissDialog();
        mView = null;
    }
}
