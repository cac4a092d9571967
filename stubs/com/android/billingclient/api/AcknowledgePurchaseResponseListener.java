/*
 * Stand-in for Google Play Billing 5.1.0 (com.android.billingclient:billing): AcknowledgePurchaseResponseListener.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
