/*
 * Stand-in for Google Play Billing 5.1.0 (com.android.billingclient:billing): PurchasesUpdatedListener.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
