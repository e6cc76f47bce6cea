/*
 * Parses one purchase JSON string into its productId, which is required and raises JSONException
 * when absent, and an optional developerPayload that does not throw when missing.
 */
package com.annimon.megafloodit.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An owned item, read from the store's purchase data.
 */
public class Purchase {

    private final String sku;
    private final String developerPayload;

    Purchase(String purchaseData) throws JSONException {
        final JSONObject json = new JSONObject(purchaseData);
        sku = json.getString("productId");
        developerPayload = json.optString("developerPayload");
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
