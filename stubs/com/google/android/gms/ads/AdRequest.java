/*
 * Stand-in for the Google Mobile Ads SDK (stubs/): a request for a banner. No ad server is reached.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
