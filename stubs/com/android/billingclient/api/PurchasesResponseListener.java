/*
 * Stand-in for Google Play Billing 5.1.0 (com.android.billingclient:billing): PurchasesResponseListener.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
