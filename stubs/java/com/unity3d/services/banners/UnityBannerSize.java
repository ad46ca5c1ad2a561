// Stand-in for com.unity3d.services.banners.UnityBannerSize (Unity Ads, not served here).
package com.unity3d.services.banners;

public class UnityBannerSize {
    public UnityBannerSize(int width, int height) {
    }
}
