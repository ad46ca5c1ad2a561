// Stand-in for com.unity3d.services.banners.BannerView (Unity Ads, not served here): an empty view that loads nothing.
package com.unity3d.services.banners;

import android.app.Activity;
import android.widget.RelativeLayout;

public class BannerView extends RelativeLayout {
    public interface IListener {
        void onBannerLoaded(BannerView bannerView);

        void onBannerClick(BannerView bannerView);

        void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);
    }

    private final String placementId;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * The listener is dropped here, while Unity Ads keeps it for load and click events.
     */
    public void setListener(IListener listener) {
    }

    public void load() {
    }
}
