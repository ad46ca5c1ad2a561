// Stand-in for com.chartboost.sdk.Chartboost (Chartboost, not served here): starts nothing, caches and shows no ad.
package com.chartboost.sdk;

import android.content.Context;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Privacy.model.DataUseConsent;

public class Chartboost {
    private static ChartboostDelegate delegate;

    public static void addDataUseConsent(Context context, DataUseConsent consent) {
    }

    /**
     * Always null, even after addDataUseConsent, unlike Chartboost, which returns the added
     * consent.
     */
    public static DataUseConsent getDataUseConsent(Context context, String privacyStandard) {
        return null;
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static ChartboostDelegate getDelegate() {
        return delegate;
    }

    public static void startWithAppId(Context context, String appId, String appSignature) {
    }

    public static void setShouldPrefetchVideoContent(boolean prefetch) {
    }

    public static void setShouldRequestInterstitialsInFirstSession(boolean request) {
    }

    public static void setAutoCacheAds(boolean autoCache) {
    }

    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void cacheInterstitial(String location) {
    }

    public static void showInterstitial(String location) {
    }

    /** No ad is ever on screen, so the back press is never consumed. */
    public static boolean onBackPressed() {
        return false;
    }
}
