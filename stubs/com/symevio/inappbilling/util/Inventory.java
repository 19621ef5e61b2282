/*
 * Stand-in (stubs/): the products owned and not yet consumed, as IabHelper's stand-in lists them.
 */
package com.symevio.inappbilling.util;

import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases;

    Inventory(Map<String, Purchase> purchases) {
        this.purchases = purchases;
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
