/*
 * Stand-in for the in-app billing helper (stubs/): no store is reached here. It answers unpaid: a
 * purchase fails unless a test has called markPaid for that product first. A paid purchase is then
 * owned, shows in the inventory, and consuming it takes it away. Listeners are called at once.
 * Only the members the app calls, and markPaid for tests, are here.
 */
package com.symevio.inappbilling.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IabHelper {
    public static final int RESULT_OK = 0;
    public static final int RESULT_NOT_PAID = 1;
    public static final int RESULT_NOT_OWNED = 2;
    private static final String TAG = "IabHelper";

    // the store's side, shared by every helper as the one store on a phone would be
    private static final Set<String> paid = new HashSet<String>();
    private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();

    private boolean debugLogging;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Both arguments are ignored in this stub, unlike the billing sample's IabHelper, which keeps
     * the context to bind to the store and the key to verify purchases.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
    }

    /** For tests only: the next purchase of this product is paid. */
    public static void markPaid(String sku) {
        paid.add(sku);
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(RESULT_OK, "Setup successful"));
    }

    public void flagEndAsync() {
        log("async operation ended");
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        if (!paid.remove(sku)) {
            listener.onIabPurchaseFinished(new IabResult(RESULT_NOT_PAID, "Purchase not paid: " + sku), null);
            return;
        }
        Purchase purchase = new Purchase(sku);
        owned.put(sku, purchase);
        log("purchased " + sku);
        listener.onIabPurchaseFinished(new IabResult(RESULT_OK, "Purchase successful"), purchase);
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(RESULT_OK, "Inventory refreshed"),
                new Inventory(new HashMap<String, Purchase>(owned)));
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        if (purchase != null && owned.remove(purchase.getSku()) != null) {
            log("consumed " + purchase.getSku());
            listener.onConsumeFinished(purchase, new IabResult(RESULT_OK, "Successful consume"));
        } else {
            listener.onConsumeFinished(purchase, new IabResult(RESULT_NOT_OWNED, "Item not owned"));
        }
    }

    /** No purchase screen is ever started, so no activity result is the helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Nothing is bound to a store, so nothing is released. */
    public void dispose() {
    }

    private void log(String msg) {
        if (debugLogging) Log.d(TAG, msg);
    }
}
