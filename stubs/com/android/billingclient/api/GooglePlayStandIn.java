/*
 * Stand-in for Google Play's billing service behind com.android.billingclient:billing 5.1.0, which
 * can't be reached here. It holds the catalogue (the three subscriptions com.transform.month 14.99,
 * com.transform.threemonth 38.99 and com.transform.yearly 119.99 USD) and the purchases of this
 * process, which start empty: nothing is bought. Only a test's own call to purchase() buys a
 * product, as the user would in Google Play's purchase screen; the app never calls it.
 */
package com.android.billingclient.api;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class GooglePlayStandIn {
    private static final String[][] CATALOGUE = {
            {"com.transform.month", "14.99"},
            {"com.transform.threemonth", "38.99"},
            {"com.transform.yearly", "119.99"}};
    /**
     * Purchases here never expire or renew, unlike Google Play subscriptions.
     */
    private static final List<Purchase> purchases = new ArrayList<>();
    private static final List<BillingClient> connectedClients = new ArrayList<>();
    private static String launchedProductId;

    private GooglePlayStandIn() {
    }

    /**
     * Test hook: buys the product as the user would in Google Play, and tells each connected
     * client's PurchasesUpdatedListener on the main thread. The purchase is not yet acknowledged.
     */
    public static Purchase purchase(String productId) throws JSONException {
        if (productDetails(productId, BillingClient.ProductType.SUBS) == null)
            throw new IllegalArgumentException("Not a product of the catalogue: " + productId);
        JSONObject json = new JSONObject();
        json.put("orderId", "GPA." + UUID.randomUUID());
        json.put("productId", productId);
        json.put("purchaseTime", System.currentTimeMillis());
        json.put("purchaseState", 0);
        json.put("purchaseToken", UUID.randomUUID().toString());
        json.put("acknowledged", false);
        json.put("autoRenewing", true);
        // The signature is empty; Google Play signs each purchase JSON.
        final Purchase purchase = new Purchase(json.toString(), "");
        final List<BillingClient> clients;
        synchronized (GooglePlayStandIn.class) {
            purchases.add(purchase);
            clients = new ArrayList<>(connectedClients);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BillingClient client : clients)
                client.onPurchasesUpdated(Collections.singletonList(purchase));
        });
        return purchase;
    }

    /**
     * Test hook: the product of the last purchase screen the app opened (launchBillingFlow), or null.
     */
    public static synchronized String getLaunchedProductId() {
        return launchedProductId;
    }

    /**
     * Test hook: forgets all purchases and the last purchase screen opened.
     */
    public static synchronized void clearPurchases() {
        purchases.clear();
        launchedProductId = null;
    }

    static ProductDetails productDetails(String productId, String productType) {
        for (String[] product : CATALOGUE) {
            if (product[0].equals(productId) && BillingClient.ProductType.SUBS.equals(productType)) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("productId", product[0]);
                    json.put("type", BillingClient.ProductType.SUBS);
                    json.put("price", "$" + product[1]);
                    json.put("price_currency_code", "USD");
                    // The offer token is the product id plus a fixed suffix; Google Play's tokens
                    // are opaque.
                    json.put("offerToken", product[0] + ".base-offer");
                    return new ProductDetails(json.toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    static synchronized List<Purchase> purchases(String productType) {
        return BillingClient.ProductType.SUBS.equals(productType) ? new ArrayList<>(purchases) : new ArrayList<>();
    }

    static synchronized boolean acknowledge(String purchaseToken) throws JSONException {
        for (int i = 0; i < purchases.size(); i++) {
            if (purchases.get(i).getPurchaseToken().equals(purchaseToken)) {
                JSONObject json = new JSONObject(purchases.get(i).getOriginalJson());
                json.put("acknowledged", true);
                purchases.set(i, new Purchase(json.toString(), ""));
                return true;
            }
        }
        return false;
    }

    static synchronized void launched(String productId) {
        launchedProductId = productId;
    }

    static synchronized void connect(BillingClient client) {
        connectedClients.add(client);
    }

    static synchronized void disconnect(BillingClient client) {
        connectedClients.remove(client);
    }
}
