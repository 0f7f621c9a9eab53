/*
 * Handles Google Play Billing for one-time in-app products that are consumed after purchase. The
 * constructor reads a map from game product names to store IDs out of iap_config.json, connects
 * the billing client, and on connect queries the details of every configured product. The game
 * refers to products by name only: purchaseProduct and getProductPrice resolve the name to an ID,
 * then to the ProductDetails cached by loadProducts. Purchase results come back through the
 * PurchasesUpdatedListener, which logs and consumes each bought item and reports success or
 * failure as the iap_success custom event. The static methods forward to the instance set by the
 * constructor.
 */
package org.cocos2dx.cpp;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPManager
{
    private static final String TAG = "IAPManager";
    private static IAPManager iapManager;
    private static AppActivity mGameActivity;
    /**
     * Maps each key under android.items in the config to that item's "id". For example,
     * {"android":{"items":{"gems":{"id":"X"}}}} gives "gems" → "X". It is static, so building a
     * second manager adds to the same map.
     */
    private static final HashMap<String,String> configProducts = new HashMap<>();

    /**
     * Becomes true only when billing setup returns OK, and false again on disconnect.
     */
    private boolean isReady = false;
    private boolean isConnecting = false;

    /**
     * Null until the product query returns. Lookups fail until then.
     */
    private List<ProductDetails> products = null;

    private final BillingClient billingClient;

    public IAPManager(AppActivity gameActivity)
    {
        Log.d(TAG,"Initializing");
        iapManager = this;
        mGameActivity = gameActivity;

        //Load products from json
        try
        {
            InputStream is = gameActivity.getAssets().open("iap_config.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            String json = new String(buffer);
            JSONObject config = new JSONObject(json);
            // If the asset is missing or malformed, the exception is logged and configProducts
            // stays empty or partly filled, so those products can never be resolved.
            JSONObject items = config.getJSONObject("android").getJSONObject("items");

            Iterator<String> iterator = items.keys();

            while (iterator.hasNext())
            {
                String key = iterator.next();
                String productID = items.getJSONObject(key).getString("id");
                Log.d(TAG,productID);
                configProducts.put(key, productID);
            }
        }
        catch (IOException | JSONException e)
        {
            e.printStackTrace();
        }

        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
            // A canceled or failed flow, or a null purchase list, reports iap_success false.
            // App-open ads are turned back on in both branches.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
            {
                Log.d(TAG,"Purchase Completed, Handling Purchases");
                for (Purchase purchase : purchases)
                {
                    handlePurchase(purchase);
                }
                AppActivity.dispatchCustomEvent("iap_success",true);
                AdManager.Set_CanShowAppOpen(true);
            }
            else
            {
                Log.d(TAG,"Purchase Failed" + billingResult.getDebugMessage());
                AppActivity.dispatchCustomEvent("iap_success",false);
                AdManager.Set_CanShowAppOpen(true);
            }
        };

        // Allows pending purchases for one-time products. Those purchases arrive as PENDING, and
        // handlePurchase skips them.
        billingClient = BillingClient.newBuilder(mGameActivity).setListener(purchasesUpdatedListener).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();

        startConnection();
    }

    void startConnection()
    {
        // Stops a second connection attempt while one is running, which matters because
        // Is_Initialized calls this on every poll until ready.
        if (isConnecting) return;

        isConnecting = true;

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult)
            {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {
                    isReady = true;
                    // Product details are requested as soon as the connection is up, so prices
                    // become available without the game asking.
                    loadProducts();
                    isConnecting = false;
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                 isReady = false;
                isConnecting = false;
            }
        });
    }

    void handlePurchase(Purchase purchase)
    {
        // Only PURCHASED items are handled. The loop over products only logs the matching details
        // and grants nothing.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
        {
            for (String id : purchase.getProducts())
            {
                for(ProductDetails item: products)
                {
                    if(item.getProductId().equals(id))
                    {
                        Log.d(TAG,"Purchase Success: " + item.getProductId());

                        Log.d(TAG,"========= Item =========" );

                        Log.d(TAG,"Name: " + item.getName());
                        Log.d(TAG,"ID: " + item.getProductId());
                        Log.d(TAG,"Title: " + item.getTitle());
                        Log.d(TAG,"Desc: " + item.getDescription());
                        Log.d(TAG,"Price: " + Objects.requireNonNull(item.getOneTimePurchaseOfferDetails()).getFormattedPrice());
                        Log.d(TAG,"Price Value: " + item.getOneTimePurchaseOfferDetails().getPriceAmountMicros());
                        Log.d(TAG,"Currency: " + item.getOneTimePurchaseOfferDetails().getPriceCurrencyCode() );

                        Log.d(TAG,"orderID: " + purchase.getOrderId());
                    }
                }
            }

            // After completing the transaction, notify the Google Play service
            // so it can recalculate the user's entitlement.
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            // Consuming the purchase token lets the same one-time product be bought again. The
            // result is only logged.
            billingClient.consumeAsync(consumeParams, (billingResult, outToken) -> Log.d(TAG,"Consumed Product"));
        }
    }

    public void loadProducts()
    {
        // Every configured ID is queried as INAPP, so subscriptions listed in the config would not
        // be found.
        ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();

        for(String itemName : configProducts.keySet())
        {
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(Objects.requireNonNull(configProducts.get(itemName)))
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            );
        }

        ImmutableList<QueryProductDetailsParams.Product> productsList = ImmutableList.copyOf(productList);

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productsList).build();

        // Replaces the cached details with whatever list comes back, without checking the billing
        // result code.
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsResult) -> products = productDetailsResult.getProductDetailsList());
    }

    void purchaseProduct(String productName)
    {
        ProductDetails productDetails = getProductDetails(productName);

        // An unknown name, or details not loaded yet, quietly does nothing, and no iap_success
        // event is sent.
        if (productDetails == null)
        {
            return;
        }

        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build()
                );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        // Opens the Play purchase screen. The outcome arrives later through
        // purchasesUpdatedListener, not here.
        billingClient.launchBillingFlow(mGameActivity, billingFlowParams);
    }

    ProductDetails getProductDetails(String productName)
    {
        // Resolves the game's product name to a store ID first, then finds that ID in the cached
        // details.
        String productID =  configProducts.get(productName);

        if(productID == null)
        {
            Log.d(TAG,"No product found with name: " + productName);
            return null;
        }

        // Product details arrive asynchronously and may not be loaded yet
        if (products != null)
        {
            for (ProductDetails item : products)
            {
                if(item.getProductId().equals(productID))
                {
                    return item;
                }
            }
        }

        Log.d(TAG,"Failed to fetch product details for id: " + productID);

        return null;
    }

    String getProductPrice(String productName)
    {
        ProductDetails productDetails = getProductDetails(productName);

        if (productDetails == null)
        {
            return "";
        }

        // Returns the store's localised price string for the one-time offer. An empty string
        // earlier means details are unavailable.
        return Objects.requireNonNull(productDetails.getOneTimePurchaseOfferDetails()).getFormattedPrice();
    }

    public static boolean Is_Initialized()
    {
        // Starts a connection retry while not ready. Connection is asynchronous, so this call
        // still returns false and a later poll sees the result.
        if(!iapManager.isReady)
            iapManager.startConnection();

        return iapManager.isReady;
    }

    public static void Purchase_Product(String productName)
    {
        iapManager.purchaseProduct(productName);
    }

    public static String Get_Product_Price(String productName)
    {
        return iapManager.getProductPrice(productName);
    }
}
