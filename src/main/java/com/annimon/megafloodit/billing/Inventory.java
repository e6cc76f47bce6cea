package com.annimon.megafloodit.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The owned purchases by sku.
 */
public class Inventory {

    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    /**
     * Null for what is not owned.
     */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
