/*
 * Stand-in for the Chartboost ad SDK (stubs/): no ad server is reached. An interstitial cached at a
 * location can be shown once; it "shows" by a log line, draws nothing and is closed at once, so
 * none is ever on screen for the back button. The activity lifecycle calls have nothing to do.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static final String TAG = "Chartboost";
    private static final Set<String> cached = new HashSet<String>();

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    /** True only when an interstitial on screen took the back press. */
    public static boolean onBackPressed() {
        return false;
    }

    public static void cacheInterstitial(String location) {
        cached.add(location);
    }

    public static void showInterstitial(String location) {
        if (cached.remove(location)) {
            Log.i(TAG, "Interstitial shown at " + location);
        } else {
            Log.i(TAG, "No interstitial cached at " + location);
        }
    }
}
