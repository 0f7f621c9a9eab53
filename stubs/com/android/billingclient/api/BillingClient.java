// Stand-in for Google Play Billing, whose store service is not here. The connection succeeds;
// product details come from a catalog that only a test's own addTestProduct call fills, so it is
// empty otherwise; every purchase is unpaid (USER_CANCELED, no purchases) unless a test's own
// payNextPurchase call made the next one paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BillingClient {
    private static final Map<String, ProductDetails> CATALOG = new ConcurrentHashMap<>();
    private static boolean nextPurchasePaid;

    private final PurchasesUpdatedListener listener;

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** A test's own call: puts a one-time product into the store's catalog. */
    public static void addTestProduct(String productId, String name, String formattedPrice, long priceAmountMicros, String currencyCode) {
        CATALOG.put(productId, new ProductDetails(productId, name, formattedPrice, priceAmountMicros, currencyCode));
    }

    /** A test's own call: the next purchase is paid. */
    public static synchronized void payNextPurchase() {
        nextPurchasePaid = true;
    }

    private static synchronized boolean takePaid() {
        boolean paid = nextPurchasePaid;
        nextPurchasePaid = false;
        return paid;
    }

    /**
     * Setup is reported at once on the calling thread with OK; the real client connects to the
     * Play Store service and reports later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            ProductDetails details = CATALOG.get(product.productId);
            if (details != null) {
                found.add(details);
            }
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), new QueryProductDetailsResult(found));
    }

    /**
     * No purchase screen is shown: the listener hears the outcome before this returns, and the
     * returned result is always OK. The real client reports through the listener only after the
     * user finishes.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!takePaid()) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "unpaid"), null);
        } else {
            String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
            Purchase purchase = new Purchase(Collections.singletonList(productId), "GPA." + UUID.randomUUID(), UUID.randomUUID().toString());
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), params.purchaseToken);
    }
}
