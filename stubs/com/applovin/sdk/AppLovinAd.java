/*
 * Stand-in for the AppLovin ad SDK (stubs/): one loaded ad. No ad server is reached.
 */
package com.applovin.sdk;

public interface AppLovinAd {
}
