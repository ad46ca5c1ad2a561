/*
 * Shows where the device appears to be on the internet, as a map marker and a list of labelled
 * values. onCreate sets up the map, ads and list, then chains two HTTP requests: the first gives
 * the public IP, and the second looks up that IP's location. The lookup fills the shared
 * arrayList, which the adapter also shows, and stores lat/lon in fields. The map callback and the
 * lookup can finish in either order, so whichever comes second calls markPlace. Ads are skipped
 * when the "buy" preference is 1.
 */
package www.com.myv2rng.socce.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.belmetro.gecko.app.unity_ads.AdsUtil;
import com.belmetro.gecko.app.unity_ads.TemplateView;

import java.util.ArrayList;
import java.util.List;

import me.gecko.dpreference.DPreference;

import org.json.JSONException;
import org.json.JSONObject;

import www.com.myv2rng.socce.app.R;
import www.com.myv2rng.socce.app.util.AngConfigManager;
import www.com.myv2rng.socce.app.viewmodel.IpBean;
import www.com.myv2rng.socce.app.viewmodel.ListBean;

public class MapsActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks {
    private final String TAG = MapsActivity.class.getSimpleName();
    private GoogleMap mGoogleMap;
    /**
     * Replaced in onCreate by the "uid" intent extra, which is null when the extra is absent.
     */
    private String guid = "0";
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
    DPreference dPreference;
    private double lat;

    private double lon;
    private  ArrayList<Object> arrayList;
    private MapActivityAdapter mapActivityAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        guid = getIntent().getStringExtra("uid");
          AdsUtil adsUtil = new AdsUtil(this);
        ImmersionBar.with(this).reset().fitsSystemWindows(true).statusBarColor(R.color.c_091236).statusBarDarkFont(false).init();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mGoogleMap = googleMap;
                googleMap.isMyLocationEnabled();
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(-1,-1)));
                // A place that arrived before the map was ready is marked now.
                if (!arrayList.isEmpty()) {
                    markPlace(googleMap);
                }
            }
        });
        NativeAdLayout nativeAdLayout;
        TemplateView template;
        nativeAdLayout = findViewById(R.id.native_ad_container);
        template = findViewById(R.id.my_template);

        dPreference = new DPreference(this, getPackageName() + "_preferences");
        // The default of -1 means a device with no stored "buy" value still gets ads; only the
        // exact value 1 turns them off.
        if (dPreference.getPrefInt("buy", -1) != 1) {
            adsUtil.showFacebookNativeAdWithDelay(nativeAdLayout);
            adsUtil.showGoogleNativeAdWithDelay(template);
        }

       // One list instance is shared with the adapter and filled in place by the lookup callback;
       // onMapReady reads its emptiness to tell whether coordinates have already arrived.
       arrayList =new ArrayList<>();
        RecyclerView recyclerView=findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mapActivityAdapter = new MapActivityAdapter(this,arrayList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mapActivityAdapter);

        // Step one of two: this response carries the public IP inside non-JSON wrapper text,
        // handled below before parsing.
        OkGo.get("http://pv.sohu.com/cityjson")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // The response wraps a JSON object; cut it out before parsing
                            int  left = response.body().indexOf("{");
                            int  right = response.body().indexOf("}");
                            // Only the text from the first "{" to the first "}" is parsed, so a
                            // payload holding a nested object would be cut short; with no braces,
                            // indexOf gives -1 and substring throws, caught below like bad JSON.
                            String json = response.body().substring(left, right + 1);
                            JSONObject jsonObject = new JSONObject(json);
                            String ip = jsonObject.getString("cip");
                            Log.e("XXXX", ip + "    ");
                            // Step two starts only after the IP is parsed, so a failure in step
                            // one means no location request is sent.
                            OkGo.get("http://ip-api.com/json/"+ip+"?fields=66846719")
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            Log.e("XXXX", response.body() + "    ");
                                          // Gson fills IpBean from the JSON body by field name, so
                                          // lat and lon come back as numbers and are turned into
                                          // text with +"" below.
                                          IpBean ipBean =  new Gson().fromJson(response.body(),  IpBean.class);
                                      ListBean ip_tv =new ListBean();
                                      ip_tv .user_name =getString(R.string.ip_tv);
                                      ip_tv .user_title = ipBean.query;
                                            ListBean latitude =new ListBean();
                                            latitude.user_name =getString(R.string.latitude);
                                            latitude.user_title = ipBean.lat+"";
                                            ListBean longitude =new ListBean();
                                            longitude.user_name =getString(R.string.longitude);
                                            longitude.user_title = ipBean.lon+"";
                                            ListBean country =new ListBean();
                                            country.user_name =getString(R.string.country);
                                            country.user_title =  ipBean.country;
                                            ListBean region =new ListBean();
                                            region.user_name =getString(R.string.region);
                                            region.user_title = ipBean.region;
                                            ListBean city =new ListBean();
                                            city.user_name =getString(R.string.city);
                                            city.user_title = ipBean.city;
                                            // Rows go in a fixed order: IP, latitude, longitude,
                                            // country, region, city, each pairing a resource label
                                            // with a looked-up value.
                                            arrayList.add(ip_tv);
                                            arrayList.add(latitude);
                                            arrayList.add(longitude);
                                            arrayList.add(country);
                                            arrayList.add(region);
                                            arrayList.add(city);
                                            // The adapter receives the same list that was just
                                            // appended to, so its rows match arrayList after this
                                            // call.
                                            mapActivityAdapter.setDatas(arrayList);

                                            // Coordinates are saved in fields even when the map is
                                            // not ready yet; onMapReady then adds the marker.
                                            lat =ipBean.lat;
                                            lon =ipBean.lon;

                                            // The map may not be ready yet when the response arrives
                                            if (mGoogleMap == null) {
                                                return;
                                            }
                                            markPlace(mGoogleMap);
                                        }
                                    });

                        } catch (JSONException | StringIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }

                    }
                });
        AngConfigManager.INSTANCE.getIndexViaGuid(guid);

        // Back shows an ad first for users without "buy" set to 1, then always closes the screen.
        findViewById(R.id.im_backAnd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dPreference.getPrefInt("buy", -1) != 1) {
                    adsUtil.DisplayAds(MapsActivity.this);
                }
                finish();
            }
        });
        // Share only triggers the ad; it sends nothing.
        findViewById(R.id.im_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dPreference.getPrefInt("buy", -1) != 1) {
                    adsUtil.DisplayAds(MapsActivity.this);
                }
            }
        });

    }

    /**
     * Marks the looked-up place and moves the camera there. The marker is titled "Marker in Sydney"
     * whatever position the lookup returned.
     */
    private void markPlace(GoogleMap map) {
        // Reads the lat/lon fields, so it must run after the lookup stores them; before that they
        // are both 0.0.
        LatLng place = new LatLng(lat, lon);
        map.addMarker(new MarkerOptions().position(place).title("Marker in Sydney"));
        map.moveCamera(CameraUpdateFactory.newLatLng(place));
    }

    /**
     * Builds a Facebook native ad and a listener whose onAdLoaded fills the on-screen container
     * through inflateAd; loadAd starts the request, and results arrive on the listener.
     */
    private void loadNativeAd() {


        nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(nativeAd);
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {

                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Native ad impression logged!");
            }
        };
        nativeAd.setAdListener(nativeAdListener);

        // Request an ad
        nativeAd.loadAd();

    }


    /**
     * Unregisters the ad's previous views, then inflates a fresh layout and appends it to the
     * container; each call adds another ad view, while the options container is cleared so it
     * holds one AdOptionsView.
     */
    private void inflateAd( NativeAd nativeAd) {
        nativeAd.unregisterView();
        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Add the Ad view into the ad container.
        this.adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Set the Text.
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
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

    }

    /**
     * Has no delay of its own: it inflates only when an ad exists, has loaded and is not
     * invalidated, and otherwise returns doing nothing.
     */
    private void showNativeAdWithDelay() {

        if (nativeAd == null || !nativeAd.isAdLoaded()) {
            return;
        }
        if (nativeAd.isAdInvalidated()) {
            return;
        }
        inflateAd(nativeAd);

    }



    private static String intToIp(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }


    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }
}
