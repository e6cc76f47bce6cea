/*
 * Drives a BillingClient for the single remove-ads product on behalf of one activity. startSetup
 * creates the client and queries the inventory once setup succeeds. An owned purchase whose
 * developer payload matches buildPayload sets the ads-removed flag in Settings. purchaseRemoveAds
 * starts the purchase flow with that same payload, and its outcome reaches
 * purchaseFinishedListener through results the activity passes to handleActivityResult. User
 * callbacks and toasts are posted to the UI thread, and dispose clears the client so late listener
 * calls return early.
 */
package com.annimon.megafloodit.billing;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.annimon.megafloodit.R;
import com.annimon.megafloodit.data.Settings;

public final class BillingHelper {
    
    private final Activity activity;
    /**
     * Null before startSetup and after dispose; the listeners check it to tell whether this helper
     * is still live.
     */
    private BillingClient helper;
    private Runnable setupFailedCallback;
    private Runnable purchaseCallback;
    
    private final BillingClient.InventoryListener inventoryListener =
            new BillingClient.InventoryListener() {
        
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            // Have we been disposed of in the meantime? If so, quit.
            if (helper == null) return;

            // Is it a failure?
            if (!result.isSuccess()) return;

            final Purchase p = inventory.getPurchase("com.annimon.megafloodit.remove_ads");
            // The grant happens only when the purchase exists and its payload verifies; a missing
            // purchase leaves Settings unchanged.
            final boolean isVerified = (p != null) && verifyPurchase(p, "com.annimon.megafloodit.remove_ads");
            if (isVerified) grantAdsRemoval();
        }
    };
    
    private final BillingClient.PurchaseFinishedListener purchaseFinishedListener =
            new BillingClient.PurchaseFinishedListener() {
        
        @Override
        public void onPurchaseFinished(BillingResult result, Purchase info) {
            // if we were disposed of in the meantime, quit.
            if (helper == null) return;
            // A response code of 1 ends the flow with no toast and no grant.
            if (result.getResponse() == 1) return;

            if (!result.isSuccess()) {
                // handle error
                showToast(activity.getString(R.string.failed_to_complete_purchasing));
            } else if (info.getSku().equals("com.annimon.megafloodit.remove_ads")) {
                if (verifyPurchase(info, "com.annimon.megafloodit.remove_ads")) {
                    grantAdsRemoval();
                    showToast(activity.getString(R.string.no_ads_congrats));
                }
            }
        }
    };
    
    public BillingHelper(Activity activity) {
        this.activity = activity;
    }
    
    private boolean verifyPurchase(Purchase purchase, String sku) {
        final String payload = purchase.getDeveloperPayload();
        // Null and empty payloads fail before the comparison, and the expected value is recomputed
        // from the SKU on each call.
        return (payload != null) && !payload.isEmpty()
                && payload.equals(buildPayload(sku));
    }
    
    private void showToast(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });
    }
    
    private static String unscramble(String x) {
        final int k = Integer.parseInt(x);
        // Placeholder for the obfuscated key values
        final int[] r = new int[] { 0, 0 };
        int j = k + r[1] + 0x13;
        StringBuilder sb = new StringBuilder();
        for (int x_ : r) {
            x_ = x_ ^ j;
            sb.append((char) x_);
        }
        return sb.toString();
    }
    
    /**
     * Builds "e6", then for each i below half the SKU length adds the i-th character from the
     * front, the i-th from the back and "ac", then ends with "0c". Example: "abcd" gives two
     * rounds, "ad" and "bc", so the result is "e6adacbcac0c". With an odd length the middle
     * character is left out.
     */
    private static String buildPayload(String sku) {
        final StringBuilder reversed = new StringBuilder(sku);
        reversed.reverse();
        final int skuLen = sku.length();
        final int reversedLen = reversed.length();
        final int len = Math.min(skuLen, reversedLen) / 2;
        
        final StringBuilder result = new StringBuilder();
        result.append("e6");
        for (int i = 0; i < len; ++i) {
            result.append(sku.charAt(i));
            result.append(reversed.charAt(i));
            result.append("ac");
        }
        result.append("0c");
        return result.toString();
    }
    
    private void grantAdsRemoval() {
        Settings.fromContext(activity).setAdsRemoved(true);
        // The Settings write runs on the calling thread; only the callback is posted to the UI
        // thread.
        if (purchaseCallback != null) activity.runOnUiThread(purchaseCallback);
    }
    
    public void startSetup() {
        helper = new BillingClient(activity, unscramble(activity.getString(R.string.lsa_version)));
        helper.enableDebugLogging(false);
        helper.startSetup(new BillingClient.SetupFinishedListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                // A disposed helper and a failed setup both invoke the setup-failed callback
                // instead of querying the inventory.
                if ((helper == null) || !result.isSuccess()) {
                    if (setupFailedCallback != null) activity.runOnUiThread(setupFailedCallback);
                    return;
                }
                helper.queryInventoryAsync(inventoryListener);
            }
        });
    }
    
    public void setSetupFailedCallback(Runnable callback) {
        setupFailedCallback = callback;
    }
    
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false before setup or after dispose, leaving the activity to handle the result
        // itself.
        return (helper != null) && helper.handleActivityResult(requestCode, resultCode, data);
    }
    
    public void dispose() {
        if (helper != null) {
            helper.dispose();
            helper = null;
        }
    }
    
    public void setPurchaseCallback(Runnable callback) {
        purchaseCallback = callback;
    }
    
    public void purchaseRemoveAds() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread and dereferences helper directly, so it needs startSetup
                // to have run and dispose not yet called.
                helper.launchPurchaseFlow(activity, "com.annimon.megafloodit.remove_ads",
                        3228, purchaseFinishedListener,
                        buildPayload("com.annimon.megafloodit.remove_ads"));
            }
        });
    }
}
