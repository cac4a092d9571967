/*
 * Declares the subscription calls of the service layer on top of Services: checks of a corporate
 * domain, a promo code, a direct payment, a device's subscription and an InfusionUser's tags, each
 * answering through a typed ResponseCallback2, and two saves of purchase records passed as
 * JSONObject.
 */
package com.JaldaTor.transform905009.webservice.services;

import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.CorporateDomainDto;
import com.JaldaTor.transform905009.model.subscription.InfusionUser;

import org.json.JSONObject;

/**
 * The subscription checks (corporate domain, promo code, direct payment) and the records of a
 * purchase.
 */
public interface SubscriptionServices extends Services {

    /**
     * Takes no callback, so callers get no outcome back from this call.
     */
    void savePaidReceivedCode(JSONObject customerDto);

    void checkDomain(String domain, ResponseCallback2<CorporateDomainDto> responseCallback);

    void saveInAppPurchaseDetail(JSONObject inAppPurchasePaymentDto);

    void verifyInfusionUserTags(InfusionUser infusionUser, ResponseCallback2<Boolean> responseCallback);

    void updateInfusionUserTags(InfusionUser infusionUser, ResponseCallback2<Boolean> responseCallback);

    void checkForPromoCode(String userId, ResponseCallback2<Boolean> responseCallback, UserData userData);

    void checkForDirectPayment(String email, ResponseCallback2<Boolean> responseCallback);

    void checkSubscription(String deviceToken, UserData userData, ResponseCallback2<Boolean> responseCallback2);
}
