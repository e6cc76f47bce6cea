/*
 * Wraps an InAppBillingService for setup, inventory queries and one purchase at a time, and
 * reports each outcome as a BillingResult with code 0, 1, 3 or 6. Setup and inventory results
 * reach their listeners through a Handler on the main looper, so dispose, which drops every queued
 * callback, keeps pending ones from running. A purchase starts in launchPurchaseFlow, which stores
 * the request code and listener. It ends when the host activity passes its result to
 * handleActivityResult, which clears the listener and reads the purchase from the returned intent.
 */
package com.annimon.megafloodit.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

/**
 * Talks to the store's in-app billing service. Listeners are called on the main thread, and a
 * disposed client calls none.
 */
public class BillingClient {

    public interface SetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface InventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    private static final int RESPONSE_OK = 0;
    private static final int RESPONSE_USER_CANCELED = 1;
    private static final int RESPONSE_BILLING_UNAVAILABLE = 3;
    private static final int RESPONSE_ERROR = 6;

    /**
     * Shared by startSetup and queryInventoryAsync; dispose removes every runnable queued on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InAppBillingService service;
    private boolean debugLogging;
    /**
     * Set by launchPurchaseFlow and matched in handleActivityResult; a second launch before the
     * first result replaces both, so only the latest listener is told.
     */
    private int purchaseRequestCode;
    private PurchaseFinishedListener purchaseListener;

    /**
     * The key would check the store's signatures; the store here signs nothing, so it is not used.
     */
    public BillingClient(Context context, String key) {
        service = new InAppBillingService(context);
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(final SetupFinishedListener listener) {
        // The support check runs at once on the calling thread; only the listener call is posted.
        final BillingResult result = service.isBillingSupported()
                ? new BillingResult(RESPONSE_OK, "Setup successful")
                : new BillingResult(RESPONSE_BILLING_UNAVAILABLE, "Billing unavailable");
        logDebug(result.getMessage());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSetupFinished(result);
            }
        });
    }

    public void queryInventoryAsync(final InventoryListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The service is read inside the runnable, when the main looper runs it, not at
                // the time of the call.
                final Inventory inventory = new Inventory();
                BillingResult result = new BillingResult(RESPONSE_OK, "Inventory refreshed");
                try {
                    for (String purchaseData : service.getPurchases()) {
                        inventory.addPurchase(new Purchase(purchaseData));
                    }
                } catch (JSONException e) {
                    // A bad entry ends the loop; purchases parsed before it stay in the inventory,
                    // which still goes to the listener with code 6.
                    result = new BillingResult(RESPONSE_ERROR, "Bad purchase data");
                }
                logDebug(result.getMessage());
                listener.onQueryInventoryFinished(result, inventory);
            }
        });
    }

    /**
     * Starts the store's purchase screen; its result comes back through handleActivityResult.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            PurchaseFinishedListener listener, String developerPayload) {
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        logDebug("Purchasing " + sku);
        activity.startActivityForResult(service.getBuyIntent(sku, developerPayload), requestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false for a request this client did not start, so the activity can handle it
        // itself; because the listener is cleared, the same result passed twice is handled only
        // once.
        if (purchaseListener == null || requestCode != purchaseRequestCode) return false;
        final PurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;

        // A missing intent counts as error 6, while an intent without a RESPONSE_CODE extra counts
        // as success.
        final int response = (data == null) ? RESPONSE_ERROR
                : data.getIntExtra("RESPONSE_CODE", RESPONSE_OK);
        BillingResult result;
        Purchase purchase = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new BillingResult(RESPONSE_USER_CANCELED, "Purchase canceled");
        } else if (resultCode != Activity.RESULT_OK || response != RESPONSE_OK) {
            result = new BillingResult(response == RESPONSE_OK ? RESPONSE_ERROR : response,
                    "Purchase failed");
        } else {
            try {
                purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"));
                result = new BillingResult(RESPONSE_OK, "Purchase successful");
            } catch (JSONException e) {
                result = new BillingResult(RESPONSE_ERROR, "Bad purchase data");
            }
        }
        logDebug(result.getMessage());
        // Called directly rather than through the handler; after dispose the cleared listener
        // makes the early check return false first.
        listener.onPurchaseFinished(result, purchase);
        return true;
    }

    public void dispose() {
        purchaseListener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private void logDebug(String message) {
        if (debugLogging) Log.d("BillingClient", message);
    }
}
