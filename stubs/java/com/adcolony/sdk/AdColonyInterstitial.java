// Stand-in for com.adcolony.sdk.AdColonyInterstitial (AdColony, not served here): never filled, shows nothing.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final String zoneId;

    AdColonyInterstitial(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneID() {
        return zoneId;
    }

    public boolean show() {
        return false;
    }
}
