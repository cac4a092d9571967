/*
 * Stand-in for Google Play Billing 5.1.0 (com.android.billingclient:billing): BillingClientStateListener.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
