/*
 * Stand-in for the Google Mobile Ads SDK (stubs/): the banner view that the game layout holds. No
 * ad server is reached and nothing is drawn: loadAd only logs the request.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private static final String TAG = "AdView";

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "Banner requested");
    }
}
