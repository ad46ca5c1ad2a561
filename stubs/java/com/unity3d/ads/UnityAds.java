// Stand-in for com.unity3d.ads.UnityAds (Unity Ads, not served here): loads nothing, is never ready, shows nothing.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

public class UnityAds {
    public enum FinishState { }

    public enum UnityAdsError { }

    public static void initialize(Context context, String gameId, boolean testMode) {
    }

    public static void addListener(IUnityAdsListener listener) {
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
    }
}
