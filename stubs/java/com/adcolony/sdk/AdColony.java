// Stand-in for com.adcolony.sdk.AdColony (AdColony, not served here): requests nothing.
package com.adcolony.sdk;

public class AdColony {
    /** Nothing is requested, so the listener is never called. */
    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        return false;
    }
}
