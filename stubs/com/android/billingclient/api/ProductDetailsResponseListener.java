/*
 * Stand-in for Google Play Billing 5.1.0 (com.android.billingclient:billing): ProductDetailsResponseListener.
 */
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
