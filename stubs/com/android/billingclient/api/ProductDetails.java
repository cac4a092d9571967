/*
 * Stand-in for Google Play Billing 5.1.0 (com.android.billingclient:billing): ProductDetails, a product of the stand-in's
 * catalogue (see GooglePlayStandIn) with its price and one base offer.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public final class ProductDetails {
    private final String jsonString;
    private final JSONObject json;

    ProductDetails(String jsonString) throws JSONException {
        this.jsonString = jsonString;
        this.json = new JSONObject(jsonString);
    }

    String getProductId() {
        return json.optString("productId");
    }

    String getProductType() {
        return json.optString("type");
    }

    /**
     * One offer holding only a token; the library's offers also carry pricing phases.
     */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return Collections.singletonList(new SubscriptionOfferDetails(json.optString("offerToken")));
    }

    @Override
    public String toString() {
        return "ProductDetails{jsonString='" + jsonString + "'}";
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;

        SubscriptionOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        public String getOfferToken() {
            return offerToken;
        }
    }
}
