/*
 * Stand-in (stubs/): one purchase of a product, as IabHelper's stand-in makes it.
 */
package com.symevio.inappbilling.util;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
