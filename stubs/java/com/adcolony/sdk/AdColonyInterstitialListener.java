// Stand-in for com.adcolony.sdk.AdColonyInterstitialListener (AdColony, not served here).
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {
    public abstract void onRequestFilled(AdColonyInterstitial ad);
}
