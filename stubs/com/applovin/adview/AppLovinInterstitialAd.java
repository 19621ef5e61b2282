/*
 * Stand-in for the AppLovin ad SDK (stubs/): interstitials. No ad server is reached: one is always
 * ready, and show only logs that it was shown, drawing nothing.
 */
package com.applovin.adview;

import android.content.Context;
import android.util.Log;

public class AppLovinInterstitialAd {
    private static final String TAG = "AppLovinInterstitialAd";

    public static boolean isAdReadyToDisplay(Context context) {
        return true;
    }

    public static void show(Context context) {
        Log.i(TAG, "Interstitial shown");
    }
}
