/*
 * Stand-in for Google Play Billing 5.1.0 (com.android.billingclient:billing): BillingClient, as
 * Google Play can't be reached here. It talks to GooglePlayStandIn: connects at once, lists the
 * catalogue's products, opens no purchase screen of its own (launchBillingFlow only records which
 * product was asked for) and answers with the purchases a test made. Listeners are called on the
 * main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public @interface ProductType {
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ITEM_NOT_OWNED = 8;
    }

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is ignored; the library binds to the Play service through it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always reports OK and never calls onBillingServiceDisconnected, which the library calls when
     * the Play service drops.
     */
    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            GooglePlayStandIn.connect(this);
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
        GooglePlayStandIn.disconnect(this);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final List<ProductDetails> productDetailsList = new ArrayList<>();
        if (ready) {
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                ProductDetails productDetails = GooglePlayStandIn.productDetails(product.getProductId(), product.getProductType());
                if (productDetails != null)
                    productDetailsList.add(productDetails);
            }
        }
        final BillingResult result = ready ? new BillingResult(BillingResponseCode.OK, "") : disconnected();
        mainHandler.post(() -> listener.onProductDetailsResponse(result, productDetailsList));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final List<Purchase> purchases = ready ? GooglePlayStandIn.purchases(params.getProductType()) : new ArrayList<>();
        final BillingResult result = ready ? new BillingResult(BillingResponseCode.OK, "") : disconnected();
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result, purchases));
    }

    /**
     * Checks the request and records the product asked for; the purchase itself happens only
     * through a test's call to GooglePlayStandIn.purchase.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready)
            return disconnected();
        List<BillingFlowParams.ProductDetailsParams> list = params.getProductDetailsParamsList();
        if (list.size() != 1 || list.get(0).getProductDetails() == null)
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "One product is required.");
        ProductDetails productDetails = list.get(0).getProductDetails();
        if (GooglePlayStandIn.productDetails(productDetails.getProductId(), productDetails.getProductType()) == null)
            return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "Item is not available for purchase.");
        if (!productDetails.getSubscriptionOfferDetails().get(0).getOfferToken().equals(list.get(0).getOfferToken()))
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "Invalid offer token.");
        GooglePlayStandIn.launched(productDetails.getProductId());
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        BillingResult result;
        try {
            result = !ready ? disconnected()
                    : GooglePlayStandIn.acknowledge(params.getPurchaseToken()) ? new BillingResult(BillingResponseCode.OK, "")
                    : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
        } catch (Exception e) {
            result = new BillingResult(BillingResponseCode.DEVELOPER_ERROR, e.getMessage());
        }
        final BillingResult finalResult = result;
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(finalResult));
    }

    void onPurchasesUpdated(List<Purchase> purchases) {
        if (ready && purchasesUpdatedListener != null)
            purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases);
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even without a listener or enablePendingPurchases; the library's build throws in
         * either case.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
