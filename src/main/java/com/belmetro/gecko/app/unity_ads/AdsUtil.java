/*
 * Picks ad networks from a remote JSON status list and shows their interstitial and native ads.
 * The constructor fetches the list asynchronously, initializes each enabled network and writes the
 * static status field, which selects the network to use; DisplayAds then dispatches on status.
 * Each display method advances status to the next network (1 Facebook, 2 Google, 3 Unity, 4
 * Chartboost, then 1 again), so repeated calls rotate providers whether or not an ad was ready.
 * Some listener callbacks also write status, and since it is static every instance shares it.
 * Native ads load separately into layouts the caller passes in.
 */
package com.belmetro.gecko.app.unity_ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.chartboost.sdk.Privacy.model.CCPA;
import com.chartboost.sdk.Privacy.model.GDPR;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.belmetro.wallpaper.app.unity_ads.R;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.ArrayList;
import java.util.List;

public class AdsUtil {

    /**
     * Set only by DisplayAds; Unity interstitial display and both banner methods read it, so
     * DisplayAds must run before a banner is built.
     */
    private Activity mActivity;
    private String unityGameID = "";
    /**
     * Passed to UnityAds.initialize; false means live ads rather than test ads.
     */
    private Boolean testMode = false;
    /**
     * Unity placement used both for the readiness check and for showing the interstitial.
     */
    private String placementId = "video";
    private String bannerPlacement = "banner";
    /**
     * One listener instance shared by every Unity banner this object loads.
     */
    private UnityBannerListener bannerListener = new UnityBannerListener();
    /**
     * Null until the status list contains an enabled google entry and InitAdsGoogle runs.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private LinearLayout adView;
    private Context mContext;

    /**
     * Facebook interstitial created by InitAdsFacebook; null until the facebook entry is enabled.
     */
    private InterstitialAd interstitialAd;
    private TJPlacement tjPlacement;
    private TJPlacementListener tjPlacementListener = new TapjoyPlacementListener();
    private AdColonyInterstitial colonyInterstitial;
    /**
     * Stored by InitAdsColony and reused for each follow-up AdColony request after an ad is shown.
     */
    private String zoneIds;
    private String googleAds = "";
    /**
     * Empty until a google entry arrives; showGoogleNativeAdWithDelay checks for empty to decide
     * whether it must fetch the status list itself.
     */
    private String native_id = "";
    /**
     * Records whether the most recent display attempt actually showed an ad.
     */
    private boolean isshow = false;
    /**
     * Selects the next interstitial network: 1 Facebook, 2 Google, 3 Unity, 4 Chartboost. It
     * starts at 0, for which DisplayAds shows nothing. Being static, it is shared by all instances
     * and written from SDK callbacks.
     */
    private static int status;
    /**
     * The Facebook native ad most recently created; the load callback compares against it to
     * ignore callbacks for ads it has since replaced.
     */
    private NativeAd nativeAd;
    private AdLoader adLoader;

    /**
     * Registered in InitAdsChartBoost; it logs the stored GDPR consent once the SDK initializes.
     */
    private ChartboostDelegate delegateInit = new ChartboostDelegate() {

        @Override
        public void didInitialize() {
            super.didInitialize();
            Log.e("ADSChart", "SDK is initialized");
            displayGDPRConsentInLogs();
        }

        @Override
        public void didCacheInterstitial(String location) {
        }

        @Override
        public void didCloseInterstitial(String location) {
            // Closing a Chartboost interstitial puts the rotation back at Facebook, the same value
            // DisplayInterstitialChartBoost already sets.
            status = 1;
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        }
    };

    /**
     * Keeps the filled AdColony ad so DisplayInterstitialColonyAd has something to show; each new
     * fill replaces the previous one.
     */
    AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            Log.e("ADSColony", ad.getZoneID());
            colonyInterstitial = ad;
        }
    };
    private NativeAdLayout nativeAdLayout;

    /**
     * Construction only starts the status request; no network is ready, and status is unchanged,
     * until the response callback runs.
     */
    public AdsUtil(Context mContext) {
        this.mContext = mContext;
        // The host comes from the system property ads.status.host, with a built-in default when
        // the property is absent.
        OkGo.<String>get("http://" + System.getProperty("ads.status.host", "203.0.113.10") + "/advertising_Status.php")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AdsBean adsBean = new Gson().fromJson(response.body(), AdsBean.class);
                        // Entries are handled in list order and each enabled one overwrites
                        // status, so the last enabled entry picks the first network shown.
                        // Example: facebook and unity both with status "1" leave status at 3, so
                        // the first DisplayAds shows Unity.
                        for (AdsBean.DataJsonBean item : adsBean.dataJson) {
                            if (item.name.equals("facebook") && item.status.equals("1")) {
                                // Only advertising_id is used by InitAdsFacebook, as the placement
                                // id.
                                InitAdsFacebook(item.advertising_id, item.spare_one);
                                loadFacebookNativeAd();
                                status = 1;
                            } else if (item.name.equals("google") && item.status.equals("1")) {
                                InitAdsGoogle(item.advertising_id, item.spare_one);
                                native_id = item.native_id;
                                status = 2;
                            } else if (item.name.equals("unity") && item.status.equals("1")) {
                                InitAdsUnity(item.advertising_id);
                                status = 3;
                            } else if (item.name.equals("chartBoost") && item.status.equals("1")) {
                                // Argument order differs from the other networks: spare_one
                                // becomes the Chartboost app id and advertising_id the app
                                // signature.
                                InitAdsChartBoost(item.spare_one, item.advertising_id);
                                status = 4;
                            }
                            Log.e("ADSstatus", status + "");
                        }
                    }
                });
    }

    /**
     * Stores the activity for Unity, then shows at most one network's ad; a status outside 1 to 4
     * shows nothing.
     */
    public void DisplayAds(Activity activity) {
        mActivity = activity;
        if (status == 1) {
            DisplayFacebookInterstitial();
        } else if (status == 2) {
            DisplayGoogleInterstitialAd();
        } else if (status==3){
            DisplayUnityInterstitialAd();
        }else if (status==4){
            DisplayInterstitialChartBoost();
        }

        Log.e("ADSstatus", status + "");
    }


    private void DisplayStartAppAd() {
    }

    public void InitAdsStartApp() {
    }


    public void InitAdsFacebook(String id, String appid) {
        interstitialAd = new InterstitialAd(mContext, id);

        interstitialAd.loadAd();


        // Clicking the ad requests a fresh one and moves the rotation on to Google.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
                interstitialAd.loadAd();
                status = 2;
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

    }

    /**
     * Every branch sets status to 2, so the next DisplayAds tries Google whether or not this ad
     * was shown; the null and not-loaded cases differ only in nothing being there to show.
     */
    private void DisplayFacebookInterstitial() {
        if (interstitialAd != null) {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
                isshow = true;
                status = 2;

            } else {
                isshow = false;
                status = 2;
                Log.d("ADSFacebook", "The interstitial wasn't loaded yet.");
            }
        } else {
            status = 2;
            isshow = false;
            Log.d("ADSFacebook", "The interstitial wasn't loaded yet.");
        }
    }

    /**
     * Initializes the SDK with the app id, then again with a completion listener, then creates the
     * interstitial and starts its first load at once so it may be ready when the rotation reaches
     * Google.
     */
    public void InitAdsGoogle(String id, String appid) {
        // Initialize the Mobile Ads SDK
        MobileAds.initialize(mContext, appid);

        MobileAds.initialize(mContext, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(id);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            // After the ad closes, the rotation moves to Unity and the next ad is requested so one
            // can be loaded by the next Google turn.
            @Override
            public void onAdClosed() {
                status = 3;
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Each call registers another listener instance with Unity Ads.
     */
    public void InitAdsUnity(String id) {
        UnityAds.initialize(mContext, id, testMode);
        UnityAds.addListener(new UnityAdsListener());
    }

    /**
     * Data-use consent is recorded before the SDK starts; the later flags enable video
     * prefetching, interstitials in the first session, automatic caching and full logging.
     */
    public void InitAdsChartBoost(String id, String appSignature) {
        Chartboost.addDataUseConsent(mContext, new GDPR(GDPR.GDPR_CONSENT.BEHAVIORAL));
        Chartboost.addDataUseConsent(mContext, new CCPA(CCPA.CCPA_CONSENT.OPT_IN_SALE));
        Chartboost.setDelegate(delegateInit);
        Chartboost.startWithAppId(mContext, id, appSignature);
        Chartboost.setShouldPrefetchVideoContent(true);
        Chartboost.setShouldRequestInterstitialsInFirstSession(true);
        Chartboost.setAutoCacheAds(true);
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
    }

    /**
     * Only stores the zone ids; the AdColony SDK is not configured here.
     */
    public void InitAdsColony(String id, String zoneIds) {
        this.zoneIds = zoneIds;
    }

    /**
     * Caches and immediately shows the "default" location, then sets the rotation back to
     * Facebook. If no delegate is registered, meaning InitAdsChartBoost never ran, the attempt is
     * marked as not shown, but status is still 1.
     */
    private void DisplayInterstitialChartBoost() {
        Chartboost.cacheInterstitial("default");
        Chartboost.showInterstitial("default");
        isshow = true;
        status = 1;
        if (Chartboost.getDelegate() == null) {
            Log.e("ADSChart", "notSDK is initialized");
            status = 1;
            isshow = false;
        }
    }

    /**
     * The cast throws if the stored consent is not a GDPR object; the exception is logged and the
     * method falls through to the "not set" message.
     */
    private void displayGDPRConsentInLogs() {
        GDPR gdprConsent = null;
        try {
            gdprConsent = (GDPR) Chartboost.getDataUseConsent(mContext, "gdpr");
        } catch (Exception e) {
            Log.e("ADSChart", "Cannot parse consent to GDPR: " + e.toString());
        }

        if (gdprConsent != null) {
            String consentValue = gdprConsent.getConsent();
            if (GDPR.GDPR_CONSENT.BEHAVIORAL.getValue().equals(consentValue)) {
                Log.e("ADSChart", "GDPR is BEHAVIORAL");
            } else if (GDPR.GDPR_CONSENT.NON_BEHAVIORAL.getValue().equals(consentValue)) {
                Log.e("ADSChart", "GDPR is NON_BEHAVIORAL");
            } else {
                Log.e("ADSChart", "GDPR is INVALID CONSENT");
            }
        } else {
            Log.e("ADSChart", "GDPR is not set");
        }
    }

    /**
     * Shows nothing until the listener has stored a filled ad; after showing, it asks AdColony for
     * the next ad with the stored zone ids.
     */
    private void DisplayInterstitialColonyAd() {
        if (colonyInterstitial != null) {
            colonyInterstitial.show();
            AdColony.requestInterstitial(zoneIds, listener);
        }
    }

    /**
     * All three outcomes set status to 3, so the rotation reaches Unity even when no Google ad was
     * ready.
     */
    private void DisplayGoogleInterstitialAd() {
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                isshow = true;
                mInterstitialAd.show();
                status = 3;
            } else {
                status = 3;
                isshow = false;
                Log.d("ADSgoole", "The interstitial wasn't loaded yet.");
            }
        } else {
            isshow = false;
            status = 3;
        }
    }

    /**
     * Readiness is checked for placementId only; the rotation moves to Chartboost whether or not
     * the ad showed.
     */
    private void DisplayUnityInterstitialAd() {
        if (UnityAds.isReady(placementId)) {
            UnityAds.show(mActivity, placementId);
            isshow = true;
            status = 4;
        } else {
            status = 4;
            isshow = false;
        }

    }

    /**
     * Shows content only when the placement reports it both available and ready, then requests the
     * next ad, but only while the Tapjoy SDK is connected.
     */
    private void DisplayTapJoyAd() {
        if (tjPlacement.isContentAvailable()) {
            Log.e("ADSTap", "有广告");
            if (tjPlacement.isContentReady()) {
                Log.e("ADSTap", "广告加载完成");
                tjPlacement.showContent();

                // Request the next ad once this one is shown
                Log.e("ADSTap", "重新请求广告");
                if (Tapjoy.isConnected()) {
                    tjPlacement.requestContent();
                } else {
                    Log.d("MyApp", "Tapjoy SDK must finish connecting before requesting content.");
                }
            }
        }
    }

    /**
     * Static nested class, so the only shared state it can touch is the static status; a finish on
     * any placement sets the rotation to Chartboost.
     */
    private static class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String s) {
            Log.e("ADS", s);
        }

        @Override
        public void onUnityAdsStart(String s) {
            Log.e("ADS", s);
        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            status = 4;
            Log.e("ADS", s + "_______" + finishState.toString());
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            Log.e("ADS", unityAdsError + "_______" + s);
        }
    }


    /**
     * Builds a 320 by 50 banner from mActivity and adds it to the layout straight away, before
     * loading completes; results reach only the logging listener.
     */
    private void UnityBannerAds(RelativeLayout relativeLayout) {
        BannerView bottomBanner = new BannerView(mActivity, bannerPlacement, new UnityBannerSize(320, 50));
        bottomBanner.setListener(bannerListener);
        bottomBanner.load();
        relativeLayout.addView(bottomBanner);
    }

    /**
     * Returns a banner with no listener that has not been loaded; the caller must load and attach
     * it.
     */
    BannerView SetUpBanner() {
        return new BannerView(mActivity, bannerPlacement, new UnityBannerSize(320, 50));
    }


    /**
     * The method returns nothing, so the caller cannot learn from it whether Chartboost consumed
     * the press.
     */
    public void onBackPressed() {
        if (!Chartboost.onBackPressed()) {
            Chartboost.onBackPressed();
        }
    }


    /**
     * Every callback only logs; banner failures do not change status or retry.
     */
    private static class UnityBannerListener implements BannerView.IListener {

        @Override
        public void onBannerLoaded(BannerView bannerView) {
            Log.e("ADS", bannerView.getPlacementId());
        }

        @Override
        public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
            Log.e("ADS", bannerErrorInfo.errorMessage + "_____" + bannerErrorInfo.errorCode);
        }

        @Override
        public void onBannerClick(BannerView bannerView) {
            Log.e("ADS", bannerView.getPlacementId());
        }

        @Override
        public void onBannerLeftApplication(BannerView bannerView) {
            Log.e("ADS", bannerView.getPlacementId());
        }
    }

    /**
     * Every callback is empty, so Tapjoy events change no state here.
     */
    private static class TapjoyPlacementListener implements TJPlacementListener {


        @Override
        public void onRequestSuccess(TJPlacement tjPlacement) {

        }

        @Override
        public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {

        }

        @Override
        public void onContentReady(TJPlacement tjPlacement) {

        }

        @Override
        public void onContentShow(TJPlacement tjPlacement) {

        }

        @Override
        public void onContentDismiss(TJPlacement tjPlacement) {

        }

        @Override
        public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {

        }

        @Override
        public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {

        }

        @Override
        public void onClick(TJPlacement tjPlacement) {

        }
    }

    /**
     * Unregisters the ad's previous views first so it can be bound to the new layout. The
     * container must be or contain a view with id native_ad_container. The layout is inflated with
     * attachToRoot false and added by hand, and the AdChoices container is cleared before the
     * options view goes in at index 0.
     */
    private void inflateAd(NativeAd nativeAd, NativeAdLayout container) {

        nativeAd.unregisterView();

        nativeAdLayout = container.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout, so the row does not shift when an ad
        // has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and call-to-action button respond to clicks; the media and icon views are
        // passed separately to the registration call.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Each call creates a new native ad and replaces the field, so only the latest ad's load
     * callback inflates the container. After starting the load it also checks at once whether the
     * ad is already loaded and not invalidated, and inflates immediately in that case.
     */
    public void showFacebookNativeAdWithDelay(NativeAdLayout container) {
        nativeAd = new NativeAd(mContext, "YOUR_FACEBOOK_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e("ADSFacebook", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("ADSFacebook", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Drops callbacks from an ad that a later call has replaced in the field.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                inflateAd(nativeAd, container);
                Log.d("ADSFacebook", "Native ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("ADSFacebook", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("ADSFacebook", "Native ad impression logged!");
            }
        });

        nativeAd.loadAd();

        if (nativeAd != null && nativeAd.isAdLoaded()) {
            if (nativeAd.isAdInvalidated()) {
                return;
            }
            inflateAd(nativeAd, container);
        }
    }

    /**
     * When native_id is still empty, it fetches the status list itself and builds the loader from
     * the enabled google entry; otherwise it builds the loader directly. Each delivered ad is
     * applied to the template only while adLoader.isLoading() is true, so ads arriving after that
     * turns false are not shown.
     */
    public void showGoogleNativeAdWithDelay(TemplateView template) {

        if (native_id.equals("")) {
            OkGo.<String>get("http://" + System.getProperty("ads.status.host", "203.0.113.10") + "/advertising_Status.php")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            AdsBean adsBean = new Gson().fromJson(response.body(), AdsBean.class);
                            for (AdsBean.DataJsonBean item : adsBean.dataJson) {
                                if (item.name.equals("google") && item.status.equals("1")) {
                                    // Saving the id lets later calls skip the fetch and take the
                                    // direct branch.
                                    native_id = item.native_id;
                                    adLoader = new AdLoader.Builder(mContext, native_id)
                                            .forUnifiedNativeAd(
                                                    new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                                        @Override
                                                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                                            if (adLoader.isLoading()) {
                                                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                                                template.setStyles(styles);
                                                                template.setNativeAd(unifiedNativeAd);
                                                                template.setVisibility(View.VISIBLE);
                                                            }
                                                        }
                                                    })
                                            .withAdListener(new AdListener() {
                                                @Override
                                                public void onAdFailedToLoad(int errorCode) {

                                                }
                                            })
                                            .withNativeAdOptions(
                                                    new NativeAdOptions.Builder()
                                                            .build())
                                            .build();
                                    // Requests up to three native ads in one call; each accepted
                                    // ad replaces the one the template shows.
                                    adLoader.loadAds(new AdRequest.Builder().build(), 3);
                                }
                            }
                        }
                    });
        } else {
            adLoader = new AdLoader.Builder(mContext, native_id)
                    .forUnifiedNativeAd(
                            new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                @Override
                                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                    if (adLoader.isLoading()) {
                                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                        template.setStyles(styles);
                                        template.setNativeAd(unifiedNativeAd);
                                        template.setVisibility(View.VISIBLE);
                                    }
                                }
                            })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {

                        }
                    })
                    .withNativeAdOptions(
                            new NativeAdOptions.Builder()
                                    .build())
                    .build();
            // Same loader setup as the fetch branch, using the id already known.
            adLoader.loadAds(new AdRequest.Builder().build(), 3);
        }

    }

    /**
     * Called from the constructor when the facebook entry is enabled but does nothing, so Facebook
     * native ads load only through showFacebookNativeAdWithDelay.
     */
    private void loadFacebookNativeAd() {
    }



}
