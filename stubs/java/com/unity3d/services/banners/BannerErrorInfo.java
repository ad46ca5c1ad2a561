// Stand-in for com.unity3d.services.banners.BannerErrorInfo (Unity Ads, not served here).
package com.unity3d.services.banners;

public class BannerErrorInfo {
    public String errorCode;
    public String errorMessage;
}
