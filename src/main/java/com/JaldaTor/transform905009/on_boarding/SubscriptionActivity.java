/*
 * Shows three subscription plans, lets the user pick one, and starts a Play Billing subscription
 * purchase for the chosen product. When the views are ready it connects a BillingClient. Once
 * connected, it records any existing subscription purchase with the backend, then checks
 * subscription status through the server or through Play purchases. Every successful path ends in
 * route(), which marks the session user as subscribed and opens the home or calendar screen. New
 * purchases go from purchasesUpdatedListener to handlePurchase and then acknowledgePurchase. That
 * callback rechecks Play, posts the payment record, logs analytics events and sends any stored
 * invitation code. All of these share the billingClient field, which is rebuilt on every
 * disconnect and closed in onDestroy.
 */
package com.JaldaTor.transform905009.on_boarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.activites.HomeActivity;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.listeners.TwoButtonClick;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.subscriptions.InAppPurchasePaymentDto;
import com.JaldaTor.transform905009.model.subscription.InfusionUser;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.utils.ImageLoading;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.JaldaTor.transform905009.webservice.services.SubscriptionServices;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.ImmutableList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The generated SubscriptionActivity_ subclass does the view, extra, bean and click injection, so
 * the activity is started through that class, as openSubscriptionsActivity does.
 */
@EActivity
public class SubscriptionActivity extends BaseActivity implements HeaderListener.OnBoardingListener, BillingClientStateListener {
    /**
     * Serves as the log tag and as the request tag set on mSubscriptionServices, so onDestroy can
     * cancel this screen's pending requests with it.
     */
    private static final String TAG = "SubscriptionActivity";
    /**
     * The plan cards; the chosen card gets the round_selected_border background and the others get
     * round_white_border.
     */
    @ViewById
    LinearLayout llFreeTrail, llTwelveMonthSubscription;
    @ViewById
    RelativeLayout rlThreeMonthSubscription;
    /**
     * Price and label texts in the three cards, recoloured by selectMonth, selectThreeMonth and
     * selectTwelveMonth to show which plan is active.
     */
    @ViewById
    TextView tvYear, tv_year_weekly, tv_yearly, tv_Annually, month, tv_month_week, tv_pricing,
            tv_month, threeMonth, tv_three_month_week, tv_quarterly_price, tv_quarterly;
    @ViewById
    RelativeLayout rl_selected, rl_selected_month, rl_selected_three;
    @ViewById
    TextView already_paid;
    /**
     * Read by onBillingSetupFinished: when true and the device is online, status is first asked of
     * the server; otherwise only Play purchases are checked.
     */
    @Extra
    boolean mCheckSubscription;

    /**
     * Set to this in onViewInjected and used as the launch context for the screens route opens.
     */
    private Context mContext;
    @ViewById
    TextView mTitle;
    @ViewById
    ImageView mBack, mLogout, homeLogoIV;
    @Bean
    UserSession mUserSession;
    @Bean
    SubscriptionServices mSubscriptionServices;
    /**
     * Snapshot of the session taken once in onViewInjected; the purchase-recording code reads the
     * user id, name and email from it.
     */
    private UserData mUserData;
    /**
     * showHide does nothing while this is null.
     */
    CustomProgressDialog mCustomProgressDialog;
    /**
     * Static, so one logger is shared by every instance; it is created on first use by
     * logStartTrialEvent or logSubscribeEvent.
     */
    public static AppEventsLogger mlogger;
    /**
     * Replaced by BillingInitalize each time the service disconnects, so every query and
     * acknowledgement uses whichever client was built last.
     */
    private BillingClient billingClient;
    List<ProductDetails> product = null;

    /**
     * The two flags make the new screen the only activity in a fresh task, and the caller is
     * finished as well. The context must be an Activity, or the cast throws ClassCastException.
     */
    public static void openSubscriptionsActivity(Context context, boolean checkSubscription) {
        SubscriptionActivity_.intent(context).mCheckSubscription(checkSubscription).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        ((Activity) context).finish();
    }

    @AfterViews
    void onViewInjected() {
        this.mContext = this;
        // Passes a resource title with no string title, so the header shows let_get_started;
        // onHeaderUpdate also always hides the back arrow.
        onHeaderUpdate(null, R.string.let_get_started, false, true);
        mLogout.setVisibility(View.VISIBLE);
        mLogout.setImageResource(R.drawable.ic_logout_new);
        // Read before billing starts, because the billing callbacks that follow build payment
        // records from this user data.
        mUserData = mUserSession.get();
        mSubscriptionServices.setTag(TAG);
        // Starts the billing connection. Its completion queries purchases and checks status, so
        // the screen can route away without any tap.
        BillingInitalize();
        setUserGymLogo(homeLogoIV);
        // Sets the default look to the twelve-month card, with white yearly texts and the selected
        // border, matching twelveMonthSubscription without calling selectTwelveMonth.
        tvYear.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_year_weekly.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_yearly.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_Annually.setTextColor(ContextCompat.getColor(this, R.color.white));
        llTwelveMonthSubscription.setBackgroundResource(R.drawable.round_selected_border);
        TransformApp.getInstance().sendEvent(this, "Subscription_Screen");
        // Renders a two-coloured prompt from inline HTML font tags.
        already_paid.setText(Html.fromHtml("<font color=#76777A>Already Paid? Click </font> <font color=#3393D7>Here!</font>"));
    }

    /**
     * Shows or hides the progress dialog; it is safe to call repeatedly because a missing dialog
     * is simply skipped.
     */
    private void showHide(boolean isShow) {
        if (mCustomProgressDialog == null)
            return;
        if (isShow)
            mCustomProgressDialog.showDialog();
        else
            mCustomProgressDialog.dismissDialog();
    }

    @Click
    void alreadyPaid() {
        checkForSubscription();
    }

    @Click
    void freeTrail() {
        // Marks the month card as chosen and recolours the texts before the asynchronous product
        // lookup begins.
        llFreeTrail.setBackgroundResource(R.drawable.round_selected_border);
        rlThreeMonthSubscription.setBackgroundResource(R.drawable.round_white_border);
        llTwelveMonthSubscription.setBackgroundResource(R.drawable.round_white_border);
        selectMonth();
        //  Get Products Detail

        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("com.transform.month")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build());
        // Asks Play for the details of the single subscription product "com.transform.month"; the
        // purchase sheet opens only after this answer arrives.
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
        billingClient.queryProductDetailsAsync(
                params,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetailsList) {
                        // Only a null list stops here. The code below assumes at least one product
                        // that has at least one subscription offer.
                        if (productDetailsList == null) {
                            return;
                        }
                        // Always uses the first product and its first subscription offer's token.
                        // Play requires an offer token for a subscription purchase.
                        ImmutableList productDetailsParamsList =
                                ImmutableList.of(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(productDetailsList.get(0))
                                                .setOfferToken((productDetailsList.get(0).getSubscriptionOfferDetails()).get(0).getOfferToken())
                                                .build()
                                );
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build();
                        // Only the launch result is logged here. The outcome of the purchase
                        // itself is delivered later to purchasesUpdatedListener.
                        BillingResult billingResult1 = billingClient.launchBillingFlow(SubscriptionActivity.this, billingFlowParams);
                        Log.d(TAG, "launchBillingFlow: BillingResponse " + billingResult1.getResponseCode() + " " + billingResult1.getDebugMessage());
                    }
                }
        );
    }

    @Click
    void twelveMonthSubscription() {
        // Only updates the selection look; no billing query or purchase flow is started from this
        // card.
        llTwelveMonthSubscription.setBackgroundResource(R.drawable.round_selected_border);
        rlThreeMonthSubscription.setBackgroundResource(R.drawable.round_white_border);
        llFreeTrail.setBackgroundResource(R.drawable.round_white_border);
        selectTwelveMonth();
    }

    @Click
    void threeMonthSubscription() {

        // Same flow as freeTrail, with the three-month card highlighted and the product
        // "com.transform.threemonth" queried.
        rlThreeMonthSubscription.setBackgroundResource(R.drawable.round_selected_border);
        llTwelveMonthSubscription.setBackgroundResource(R.drawable.round_white_border);
        llFreeTrail.setBackgroundResource(R.drawable.round_white_border);
        selectThreeMonth();
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("com.transform.threemonth")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build());
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        billingClient.queryProductDetailsAsync(
                params,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetailsList) {
                        // Only a null list is screened; the code below assumes one product with at
                        // least one offer.
                        if (productDetailsList == null) {
                            return;
                        }

                        // Builds the purchase parameters from the first product and its first
                        // offer token.
                        ImmutableList productDetailsParamsList =
                                ImmutableList.of(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(productDetailsList.get(0))
                                                .setOfferToken((productDetailsList.get(0).getSubscriptionOfferDetails()).get(0).getOfferToken())
                                                .build()
                                );

                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build();

                        // Launches the purchase sheet; the result code is only logged, and the
                        // purchase arrives through purchasesUpdatedListener.
                        BillingResult billingResult1 = billingClient.launchBillingFlow(SubscriptionActivity.this, billingFlowParams);
                        Log.d(TAG, "launchBillingFlow: BillingResponse " + billingResult1.getResponseCode() + " " + billingResult1.getDebugMessage());
                    }
                }
        );
    }


    void checkForSubscription() {
        // Without session data nothing is checked. A user whose email domain is null is logged and
        // stopped, while a null user object passes through to the server call.
        if (mUserData == null)
            return;
        if (mUserData.getUser() != null && mUserData.getUser().getEmailDomain() == null) {
            AppLogger.Logger.error(TAG, "Email is not available!");
            return;
        }
        // The spinner is hidden by route on success or by onError on failure.
        showHide(true);
        mSubscriptionServices.checkSubscription(mUserSession.getDeviceToken(), mUserData, new ResponseCallback2<Boolean>() {
            @Override
            public void onResult(Boolean object) {
                // Routes on any result the server returns, whatever the Boolean value.
                route();
            }

            @Override
            public void onError(String error) {
                // The callback may arrive off the main thread, so the dialog is dismissed on the
                // UI thread; the Play fallback and the logging run directly.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showHide(false);
                    }
                });
                checkForPlayStoreSubscriptions();
                AppLogger.Logger.error(TAG, error);
            }
        });
    }

    /**
     * Looks for the first subscription in PURCHASED state, so pending purchases are skipped. An
     * unacknowledged purchase is acknowledged first and routes only if that returns OK; one
     * already acknowledged routes at once. A non-OK query or no owned purchase leaves the user on
     * this screen.
     */
    private void checkForPlayStoreSubscriptions() {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), new PurchasesResponseListener() {

            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    return;
                }
                Purchase purchase = null;
                for (Purchase item : list) {
                    if (item.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        purchase = item;
                        break;
                    }
                }
                if (purchase != null) {
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    route();
                                }
                            }
                        });
                    } else {
                        route();
                    }
                }
            }
        });
    }

    /**
     * Reads the session again rather than using mUserData, sets subscribed with the current time
     * in milliseconds, and saves it. A session with no user object throws NullPointerException
     * here.
     */
    void saveSubscriptionStatus() {
        UserData userData = mUserSession.get();
        userData.getUser().setSubscribed(true);
        userData.getUser().setSubscriptionTime(new Date().getTime());
        mUserSession.save(userData);
    }

    /**
     * Dismisses the spinner and persists the subscribed flag before leaving the screen, so the
     * next screen sees the user as subscribed.
     */
    private void route() {
        showHide(false);
        saveSubscriptionStatus();

        // A first-time signup always goes to home and finishes this activity. Otherwise home opens
        // when a program start date exists, and the calendar opens when it does not; in those
        // cases this activity is not finished.
        if (PreferenceConnector.readBoolean("USER_FIRST_TIME_SIGNUP", false, TransformApp.getAppContext())) {
            HomeActivity.openHomeActivity(mContext);
            finish();
        } else {
            if (mUserData != null && mUserData.getProgramStartDate() != null) {
                HomeActivity.openHomeActivity(mContext);
            } else {
                CalenderActivity.openCalenderActivity(mContext);
            }
        }
    }

    void handlePurchase(Purchase purchase) {
        // Only purchases that are PURCHASED and not yet acknowledged are passed on; pending or
        // already acknowledged ones are ignored here.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                acknowledgePurchase(purchase);

            }
        }
    }

    /**
     * The response listener runs whatever the acknowledgement result is. It rechecks Play
     * purchases, which routes when an owned subscription is found, then records and reports this
     * purchase.
     */
    public void acknowledgePurchase(Purchase purchase) {
        Log.d(TAG, "acknowledgePurchase");
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                Log.d(TAG, "acknowledgePurchase: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                checkForPlayStoreSubscriptions();


                // Fields are read in order, so a JSON error leaves the failing field and those
                // after it as "". For example, JSON without orderId keeps productId and
                // purchaseTime but sends an empty orderId and purchaseToken.
                if (purchase != null && purchase.getOriginalJson() != null) {
                    String transaction = purchase.getOriginalJson();
                    String productId = "", purchaseTime = "", orderId = "", purchaseToken = "";
                    try {
                        JSONObject purchaseObject = new JSONObject(transaction);
                        productId = purchaseObject.getString("productId");
                        purchaseTime = purchaseObject.getString("purchaseTime");
                        orderId = purchaseObject.getString("orderId");
                        purchaseToken = purchaseObject.getString("purchaseToken");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Nothing is recorded or logged unless a product id was parsed.
                    if (!TextUtils.isEmpty(productId)) {
                        if (productId != null && !productId.equalsIgnoreCase("")) {
                            // purchaseTime is milliseconds since the epoch; the yyyy-MM-dd string
                            // uses the device's default time zone and becomes the created_at
                            // field.
                            Date purchasedDate = new Date(Long.parseLong(purchaseTime));
                            String currentTime_Date = new SimpleDateFormat("yyyy-MM-dd").format(purchasedDate);

                            InAppPurchasePaymentDto inAppPurchasePaymentDto = new InAppPurchasePaymentDto(
                                    orderId,
                                    productId,
                                    mUserData.getUserId(),
                                    mUserData.getUser().getFullName(),
                                    mUserData.getUser().getEmail());
                            inAppPurchasePaymentDto.setPurchaseDate(purchasedDate, currentTime_Date);
                            inAppPurchasePaymentDto.setPaid(1);
                            Log.e("mSubscriptionServices", "" + mUserData.getUserId());
                            // Posts the payment record built from the parsed fields and the user's
                            // id, name and email.
                            JSONObject savePurchaseReqObj = createPaymentRequest(
                                    orderId,
                                    productId,
                                    mUserData.getUserId(),
                                    mUserData.getUser().getFullName(),
                                    mUserData.getUser().getEmail(),
                                    purchasedDate, currentTime_Date, purchaseToken);

                            if (savePurchaseReqObj != null) {
                                Log.e("savePurchaseReqObj", "" + savePurchaseReqObj);
                                mSubscriptionServices.saveInAppPurchaseDetail(savePurchaseReqObj);
                            }
                            // Analytics amounts follow the product id: 14.99 for the month
                            // product, 119.99 for the yearly product, and 38.99 for anything else.
                            // createGetCodeRequest uses the same mapping.
                            if (productId.equalsIgnoreCase("com.transform.month")) {
                                logSubscribeEvent(productId, "USD", 14.99);
                                TransformApp.getInstance().sendEventPurchase("14.99", productId);
                            } else if (productId.equalsIgnoreCase("com.transform.yearly")) {
                                logSubscribeEvent(productId, "USD", 119.99);
                                TransformApp.getInstance().sendEventPurchase("119.99", productId);
                            } else {
                                logSubscribeEvent(productId, "USD", 38.99);
                                TransformApp.getInstance().sendEventPurchase("38.99", productId);
                            }

                            if (mUserData != null) {
                                // Needs getSeparateName to return at least two parts, first and
                                // last name, or the index 1 access throws.
                                InfusionUser infusionUser = new InfusionUser(mUserData.getUser().getSeparateName()[0], mUserData.getUser().getSeparateName()[1], mUserData.getUser().getEmail());
                                mSubscriptionServices.verifyInfusionUserTags(infusionUser, null);
                            }
                            // A stored invitation code is sent once; callInvitation then clears
                            // it, so a later purchase does not resend it.
                            if (!PreferenceConnector.readString("GET_RESPONSE_CODE", "", SubscriptionActivity.this).isEmpty()) {
                                String getCode = PreferenceConnector.readString("GET_RESPONSE_CODE", "", SubscriptionActivity.this);
                                callInvitation(getCode, productId);
                            }

                            // The month product also logs a StartTrial event and a begin_trial
                            // event, on top of the Subscribe event logged above.
                            if (productId.equalsIgnoreCase("com.transform.month")) {
                                logStartTrialEvent(productId, "USD", 14.99);
                                TransformApp.getInstance().sendEvent(SubscriptionActivity.this, "begin_trial");
                            }

                        }
                    }

                }


            }
        });
    }

    @Override
    public void onBillingServiceDisconnected() {
        BillingInitalize();
        Log.e("onBillDisconnected", "onBillingServiceDisconnected");
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        Log.e("onBillingFinished", "" + billingResult);
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {

                Log.e("onPurchasesUpdated", "onQueryPurchasesResponse" + billingResult + list);
                // Only the first returned purchase is recorded, and only for the month or
                // three-month product; other product ids send nothing at this point.
                if (list.size() > 0) {
                    Purchase purchase1 = list.get(0);
                    String transaction1 = purchase1.getOriginalJson();
                    JSONObject purchaseObject1 = null;
                    String productId = "", purchaseTime = "", orderId = "", purchaseToken = "";
                    try {
                        purchaseObject1 = new JSONObject(transaction1);
                        productId = purchaseObject1.getString("productId");
                        purchaseTime = purchaseObject1.getString("purchaseTime");
                        orderId = purchaseObject1.getString("orderId");
                        purchaseToken = purchaseObject1.getString("purchaseToken");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Posts a payment record for the month product, with the same parsing rules as
                    // acknowledgePurchase.
                    if (productId.equalsIgnoreCase("com.transform.month")) {
                        Date purchasedDate = new Date(Long.parseLong(purchaseTime));
                        String currentTime_Date = new SimpleDateFormat("yyyy-MM-dd").format(purchasedDate);
                        InAppPurchasePaymentDto inAppPurchasePaymentDto = new InAppPurchasePaymentDto(orderId,
                                "com.transform.month",
                                mUserData.getUserId(),
                                mUserData.getUser().getFullName(),
                                mUserData.getUser().getEmail());
                        inAppPurchasePaymentDto.setPurchaseDate(purchasedDate, currentTime_Date);
                        inAppPurchasePaymentDto.setPaid(1);
                        Log.e("mSubscriptionServices", "" + mUserData.getUserId());

                        JSONObject savePurchaseReqObj = createPaymentRequest(
                                orderId,
                                "com.transform.month",
                                mUserData.getUserId(),
                                mUserData.getUser().getFullName(),
                                mUserData.getUser().getEmail(),
                                purchasedDate, currentTime_Date, purchaseToken);

                        if (savePurchaseReqObj != null) {
                            Log.e("savePurchaseReqObj", "" + savePurchaseReqObj);
                            mSubscriptionServices.saveInAppPurchaseDetail(savePurchaseReqObj);
                        }


                    }
                    // Same recording for the three-month product.
                    if (productId.equalsIgnoreCase("com.transform.threemonth")) {
                        Date purchasedDate = new Date(Long.parseLong(purchaseTime));
                        String currentTime_Date = new SimpleDateFormat("yyyy-MM-dd").format(purchasedDate);
                        InAppPurchasePaymentDto inAppPurchasePaymentDto = new InAppPurchasePaymentDto(orderId,
                                "com.transform.threemonth",
                                mUserData.getUserId(),
                                mUserData.getUser().getFullName(),
                                mUserData.getUser().getEmail());
                        inAppPurchasePaymentDto.setPurchaseDate(purchasedDate, currentTime_Date);
                        inAppPurchasePaymentDto.setPaid(1);
                        Log.e("mSubscriptionServices", "" + mUserData.getUserId());

                        JSONObject savePurchaseReqObj = createPaymentRequest(
                                orderId,
                                "com.transform.threemonth",
                                mUserData.getUserId(),
                                mUserData.getUser().getFullName(),
                                mUserData.getUser().getEmail(),
                                purchasedDate, currentTime_Date, purchaseToken);

                        if (savePurchaseReqObj != null) {
                            Log.e("savePurchaseReqObj", "" + savePurchaseReqObj);
                            mSubscriptionServices.saveInAppPurchaseDetail(savePurchaseReqObj);
                        }
                    }
                }
                // Server check first when requested and online; its onError falls back to
                // checkForPlayStoreSubscriptions anyway.
                if (mCheckSubscription && hasInternet()) {
                    checkForSubscription();
                } else {
                    checkForPlayStoreSubscriptions();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels in-flight requests tagged with TAG so their callbacks do not route from a
        // destroyed screen, then closes the billing connection if it is open.
        mSubscriptionServices.cancel(TAG);
        showHide(false);
        if (billingClient.isReady()) {
            Log.d(TAG, "BillingClient can only be used once -- closing connection");
            billingClient.endConnection();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Dismisses the dialog before leaving so it does not outlive the activity window.
        showHide(false);
        super.onBackPressed();
    }

    @Click
    public void subscriptionsDetail() {
        // Opens the settings screen of the same simple name, written with its full package name to
        // tell it apart from this class.
        com.JaldaTor.transform905009.me.options.my_settings.SubscriptionActivity.startActivity(mContext);
    }

    /**
     * Field initialisers run at construction, before onViewInjected, so this listener already
     * exists when BillingInitalize attaches it. Only an OK result with a non-null list is handled;
     * cancellations and errors are ignored.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
            Log.e("onPurchasesUpdated", "onBillingServiceDisconnected" + billingResult);
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            }
        }
    };

    @Override
    public void onHeaderUpdate(String title, @StringRes int titleResourceId, boolean isButtonShown, boolean isBackButtonShown) {
        // A titleResourceId of -1 skips the resource. A non-null title is applied last and wins,
        // so the call in onViewInjected, with a null title and let_get_started, shows the resource
        // text. The back arrow is always hidden, and the two boolean flags are not used.
        if (titleResourceId != -1) {
            mTitle.setText(titleResourceId);
        }
        if (title != null) {
            mTitle.setText(title);
        }
        mBack.setVisibility(View.GONE);
    }

    @Click
    void logout() {
        // Confirm clears the image cache, ends the session and restarts the app; cancel does
        // nothing.
        Utility.showPopup(this, getString(R.string.are_you_sure), getString(R.string.logout_permission), new TwoButtonClick() {
            @Override
            public void ok() {
                ImageLoading.clearCache(getApplicationContext());
                mUserSession.logout();
                mUserSession.startAppAgain(mContext);
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * createGetCodeRequest never returns null, so the code is always posted and then cleared from
     * preferences.
     */
    private void callInvitation(String getCode, String productId) {
        JSONObject savePaidReceivedCode = createGetCodeRequest(mUserData, getCode, productId);

        if (savePaidReceivedCode != null) {
            Log.e("GET_REQ_DATA_4", "" + savePaidReceivedCode);

            mSubscriptionServices.savePaidReceivedCode(savePaidReceivedCode);

            PreferenceConnector.writeString("GET_RESPONSE_CODE", "", this);
        }
    }

    /**
     * Plan type and amount come from the product id. For example, "com.transform.threemonth" falls
     * to the else branch and gives "3M" and "38.99". An exception is caught, and the object is
     * returned with whatever was put before it.
     */
    private JSONObject createGetCodeRequest(UserData userData, String getCode, String productId) {

        JSONObject userObjPurchase = new JSONObject();

        try {
            String amount = "", planType = "";

            if (productId.equalsIgnoreCase("com.transform.month")) {
                planType = "1M";
                amount = "14.99";
            } else if (productId.equalsIgnoreCase("com.transform.yearly")) {
                planType = "1Y";
                amount = "119.99";
            } else {
                planType = "3M";
                amount = "38.99";
            }
            userObjPurchase.put("app_status", "paid");
            userObjPurchase.put("receiver_code", getCode);
            userObjPurchase.put("user_id", userData.getUser().getUserId());
            userObjPurchase.put("plan_type", planType);
            userObjPurchase.put("paid_amount", amount);

            Log.e("getCode", "" + userObjPurchase.toString());

        } catch (Exception ex) {
            Log.e("JSON_ERROR", "" + ex.toString());
            ex.printStackTrace();
        }
        return userObjPurchase;
    }

    /**
     * Callers pass the product id as orderId, so fb_order_id carries the product id. The value is
     * sent as the event's value sum.
     */
    public void logStartTrialEvent(String orderId, String currency, double value) {
        if (mlogger == null) {
            mlogger = AppEventsLogger.newLogger(getActivity());
        }
        Bundle parameters = new Bundle();
        parameters.putString("fb_order_id", orderId);
        parameters.putString("fb_currency", currency);
        mlogger.logEvent("StartTrial", value, parameters);
    }

    /**
     * Same pattern as logStartTrialEvent, with the Subscribe event name; callers again pass the
     * product id as orderId.
     */
    public void logSubscribeEvent(String orderId, String currency, double value) {
        if (mlogger == null) {
            mlogger = AppEventsLogger.newLogger(getActivity());
        }
        Bundle parameters = new Bundle();
        parameters.putString("fb_order_id", orderId);
        parameters.putString("fb_currency", currency);
        mlogger.logEvent("Subscribe", value, parameters);
    }


    /**
     * Yearly texts become white to stand out on the selected card; month and three-month texts
     * return to black with hint-coloured secondary lines.
     */
    public void selectTwelveMonth() {
        tvYear.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_year_weekly.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_yearly.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_Annually.setTextColor(ContextCompat.getColor(this, R.color.white));


        month.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_month_week.setTextColor(ContextCompat.getColor(this, R.color.hint_color));
        tv_pricing.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_month.setTextColor(ContextCompat.getColor(this, R.color.hint_color));
        threeMonth.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_three_month_week.setTextColor(ContextCompat.getColor(this, R.color.hint_color));
        tv_quarterly_price.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_quarterly.setTextColor(ContextCompat.getColor(this, R.color.hint_color));

    }

    /**
     * Month texts become white. Three-month texts use blue_subs_title except the weekly line, and
     * yearly texts go black with hint lines.
     */
    public void selectMonth() {

        month.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_month_week.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_pricing.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_month.setTextColor(ContextCompat.getColor(this, R.color.white));
        threeMonth.setTextColor(ContextCompat.getColor(this, R.color.blue_subs_title));
        tv_three_month_week.setTextColor(ContextCompat.getColor(this, R.color.hint_color));
        tv_quarterly_price.setTextColor(ContextCompat.getColor(this, R.color.blue_subs_title));
        tv_quarterly.setTextColor(ContextCompat.getColor(this, R.color.blue_subs_title));
        tvYear.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_year_weekly.setTextColor(ContextCompat.getColor(this, R.color.hint_color));
        tv_yearly.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_Annually.setTextColor(ContextCompat.getColor(this, R.color.hint_color));

    }

    /**
     * Mirror of selectMonth: three-month texts become white and month texts use blue_subs_title,
     * except the weekly line.
     */
    public void selectThreeMonth() {
        threeMonth.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_three_month_week.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_quarterly_price.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_quarterly.setTextColor(ContextCompat.getColor(this, R.color.white));
        month.setTextColor(ContextCompat.getColor(this, R.color.blue_subs_title));
        tv_month_week.setTextColor(ContextCompat.getColor(this, R.color.hint_color));
        tv_pricing.setTextColor(ContextCompat.getColor(this, R.color.blue_subs_title));
        tv_month.setTextColor(ContextCompat.getColor(this, R.color.blue_subs_title));
        tvYear.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_year_weekly.setTextColor(ContextCompat.getColor(this, R.color.hint_color));
        tv_yearly.setTextColor(ContextCompat.getColor(this, R.color.black));
        tv_Annually.setTextColor(ContextCompat.getColor(this, R.color.hint_color));
    }

    /**
     * Plan length comes from the product id: 1 month for month, 3 for threemonth, 12 for yearly, 0
     * for any other id. The expiry is DateHelper.getFutureMonth(purchasedDate, months). A null
     * expiry sends expire_time 0 and an empty expires_date. The result is assigned before it is
     * filled, so an exception returns a partly filled object rather than null.
     */
    public JSONObject createPaymentRequest(String orderId, String productId,
                                           String userId, String userName,
                                           String userEmail, Date purchasedDate,
                                           String currentTime_Date, String purchaseToken) {
        JSONObject savePurchaseReqObj = null;
        int months = 0;
        // A null productId would throw NullPointerException at this switch; the callers always
        // pass a non-empty or literal id.
        switch (productId) {
            case "com.transform.month":
                months = 1;
                break;
            case "com.transform.threemonth":
                months = 3;
                break;
            case "com.transform.yearly":
                months = 12;
                break;
        }
        Date futureDate = DateHelper.getFutureMonth(purchasedDate, months);
        String futureDate_string = "";
        long futureDate_long = 0;
        if (futureDate != null) {
            futureDate_string = changeDatFormat(futureDate);
            futureDate_long = futureDate.getTime();
        }
        String purchaseDate_string = changeDatFormat(purchasedDate);
        getCurrentDateTime();
        try {
            String uuid = UUID.randomUUID().toString();
            JSONObject userObjPurchase = new JSONObject();
            savePurchaseReqObj = userObjPurchase;
            JSONObject indexObjPurchase = new JSONObject();
            indexObjPurchase.put("udid", userId);

            // The user id appears twice: nested as udid inside IndexItem and as the top-level
            // user_id.
            userObjPurchase.put("IndexItem", indexObjPurchase);
            userObjPurchase.put("call_type", "ReceiptCall");

            // Expiry is sent both as epoch milliseconds and as a yyyy-MM-dd HH:mm:ss string.
            // last_seen is the current time in milliseconds.
            userObjPurchase.put("expire_time", futureDate_long);
            userObjPurchase.put("expires_date", futureDate_string);
            userObjPurchase.put("last_seen", new Date().getTime());
            userObjPurchase.put("transaction_id", orderId);
            userObjPurchase.put("paid", 1);
            userObjPurchase.put("payment_mode", "PRODUCTION");
            userObjPurchase.put("platform", "ANDROID");
            userObjPurchase.put("product_id", productId);
            userObjPurchase.put("purchase_date", purchaseDate_string);
            userObjPurchase.put("user_id", userId);
            userObjPurchase.put("user_name", userName);
            userObjPurchase.put("user_email", userEmail);
            // created_at is the purchase day only, yyyy-MM-dd, while purchase_date carries the
            // full timestamp of the same moment.
            userObjPurchase.put("created_at", currentTime_Date);
            userObjPurchase.put("purchase_token", purchaseToken);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return savePurchaseReqObj;
    }

    /**
     * Formats with yyyy-MM-dd HH:mm:ss in the device's default time zone and locale; a new
     * formatter is made per call, since SimpleDateFormat is not thread-safe.
     */
    public String changeDatFormat(Date datw) {
        String newFormat = "yyyy-MM-dd HH:mm:ss";
        String addDate = new SimpleDateFormat(newFormat).format(datw);
        return addDate;
    }

    /**
     * Formats the current time in the same yyyy-MM-dd HH:mm:ss pattern and default time zone.
     */
    public String getCurrentDateTime() {
        long yourmilliseconds = System.currentTimeMillis();
        String dateFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date resultdate = new Date(yourmilliseconds);
        String currentTime = sdf.format(resultdate);
        return currentTime;

    }

    /**
     * Builds a fresh client that reports purchases to purchasesUpdatedListener and allows pending
     * purchases. A newly built client is not ready, so the connection is started and its outcome
     * arrives at onBillingSetupFinished or onBillingServiceDisconnected on this activity.
     */
    private void BillingInitalize() {
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        if (!billingClient.isReady()) {
            Log.d(TAG, "BillingClient: Start connection...");
            billingClient.startConnection(this);
        }

    }
}
