// Stand-in for Google Play Billing's purchase (see BillingClient): a completed purchase.
package com.android.billingclient.api;

import java.util.List;

public final class Purchase {
    private final List<String> products;
    private final String orderId;
    private final String purchaseToken;

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    Purchase(List<String> products, String orderId, String purchaseToken) {
        this.products = products;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
    }

    public int getPurchaseState() {
        // Always PURCHASED here; a real purchase can also be PENDING.
        return PurchaseState.PURCHASED;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
