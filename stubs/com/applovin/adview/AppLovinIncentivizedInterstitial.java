/*
 * Stand-in for the AppLovin ad SDK (stubs/): a rewarded video. No ad server is reached: preload
 * makes one ad ready at once, and show "shows" it without drawing anything, telling the display
 * listener that it was displayed and then hidden. A shown ad is used up until the next preload.
 */
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinIncentivizedInterstitial {
    private AppLovinAd ad;

    public static AppLovinIncentivizedInterstitial create(Context context) {
        // The context is ignored in this stub, unlike the AppLovin SDK, whose create builds the
        // interstitial on the SDK instance for that context.
        return new AppLovinIncentivizedInterstitial();
    }

    /** The load listener is not used: the ad is ready when this returns. */
    public void preload(Object adLoadListener) {
        ad = new AppLovinAd() {
        };
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    /** The reward and playback listeners are not used. */
    public void show(Activity activity, Object adRewardListener, Object videoPlaybackListener,
            AppLovinAdDisplayListener adDisplayListener) {
        AppLovinAd shown = ad;
        ad = null;
        adDisplayListener.adDisplayed(shown);
        adDisplayListener.adHidden(shown);
    }
}
