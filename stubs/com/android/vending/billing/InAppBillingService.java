/*
 * Stand-in for Google Play's in-app billing service, which can't run here. Billing is supported,
 * and the owned purchases are none until a test's own call adds one. It sells nothing by itself:
 * no purchase screen exists here, so a purchase completes only when a test hands back that
 * screen's result.
 */
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class InAppBillingService {

    /** The store's purchase screen, started with the item and the developer payload. */
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

    private final SharedPreferences owned;

    public InAppBillingService(Context context) {
        owned = context.getSharedPreferences("in_app_billing_service", Context.MODE_PRIVATE);
    }

    public boolean isBillingSupported() {
        return true;
    }

    /** The purchase data, as JSON, of every owned item. */
    public List<String> getPurchases() {
        return new ArrayList<String>(owned.getStringSet("purchases", new HashSet<String>()));
    }

    /** Only tests call this: the store here sells nothing by itself. */
    public void addPurchase(String purchaseData) {
        final Set<String> purchases = new HashSet<String>(
                owned.getStringSet("purchases", new HashSet<String>()));
        purchases.add(purchaseData);
        owned.edit().putStringSet("purchases", purchases).apply();
    }

    public Intent getBuyIntent(String sku, String developerPayload) {
        return new Intent(ACTION_PURCHASE)
                .putExtra("productId", sku)
                .putExtra("developerPayload", developerPayload);
    }
}
