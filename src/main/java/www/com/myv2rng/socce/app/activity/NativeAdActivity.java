/*
 * Shows the result of a connection attempt: the server name from the intent, a city image for it,
 * live up/down network speed and, on success, a clock that updates every second. Success is read
 * from the "VPN" preference being 1. NetSpeed sends speed updates to mHandler as message 100, and
 * the clock runs on timerHandler until onDestroy removes its callbacks. Native ads and the
 * back-button ad are skipped when the "buy" preference is 1.
 */
package www.com.myv2rng.socce.app.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.belmetro.gecko.app.unity_ads.AdsUtil;
import com.belmetro.gecko.app.unity_ads.TemplateView;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.gecko.dpreference.DPreference;

import www.com.myv2rng.socce.app.R;
import www.com.myv2rng.socce.app.util.CountyUtilKt;
import www.com.myv2rng.socce.app.util.NetSpeed;
import www.com.myv2rng.socce.app.util.SpeedTest;

public class NativeAdActivity extends AppCompatActivity {


    private final String TAG = NativeAdActivity.class.getSimpleName();
    private LinearLayout adView;
    DPreference defaultDPreference;

    private InterstitialAd interstitialAd;
    private NativeAdLayout nativeAdLayout;
    private TextView timer;
    private TextView net_down;
    private TextView net_up;
    /**
     * Drives the clock; timerRunnable and startTimer share it, so removing callbacks here stops
     * the whole loop.
     */
    Handler timerHandler = new Handler();
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Re-posts itself before updating, so the clock ticks once a second until the
            // handler's callbacks are removed in onDestroy.
            timerHandler.postDelayed(this, 1000);
            timer.setText(getSystemTime());
        }
    };

    private void startTimer() {
        // The first tick comes one second after start, so the clock label keeps its layout text
        // until then.
        timerHandler.postDelayed(timerRunnable, 1000);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_ad);
        defaultDPreference = new DPreference(this, getPackageName() + "_preferences");
        AdsUtil adsUtil = new AdsUtil(this);

        NativeAdLayout fbNativeAdLayout = findViewById(R.id.native_ad_container);
        TemplateView myTemplate = findViewById(R.id.my_template);
        if (defaultDPreference.getPrefInt("buy", -1) != 1) {
            adsUtil.showFacebookNativeAdWithDelay(fbNativeAdLayout);
            adsUtil.showGoogleNativeAdWithDelay(myTemplate);
        }
        // The intent key is spelled "serner", and any sender must use that exact key; a missing
        // extra gives null here and then in connect_ads.
        String server = getIntent().getStringExtra("serner");
        ImmersionBar.with(this).reset().fitsSystemWindows(true).statusBarColor(R.color.c_091236).statusBarDarkFont(false).init();
        findViewById(R.id.im_backAnd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (defaultDPreference.getPrefInt("buy", -1) != 1) {

                    adsUtil.DisplayAds(NativeAdActivity.this);
                }
                finish();
            }
        });
        ImageView city = findViewById(R.id.city);
        ImageView ad_btn = findViewById(R.id.ad_btn);
        TextView tv_tag = findViewById(R.id.tv_tag);
        TextView connect_ads = findViewById(R.id.connect_ads);
        timer = findViewById(R.id.timers);
        net_down = findViewById(R.id.net_down);
        net_up = findViewById(R.id.net_up);

        // The county helpers run inside try, so a failure to resolve an image leaves the city view
        // empty instead of ending onCreate.
        try {
            Glide.with(this).load(CountyUtilKt.setCityImg(CountyUtilKt.getWord(server), NativeAdActivity.this)).into(city);
        } catch (Exception e) {
            e.printStackTrace();
        }
        connect_ads.setText(server);
        // NetSpeed is given mHandler, which turns its messages into the up/down labels below.
        new NetSpeed(this, mHandler).startShowNetSpeed();
        // Only the exact value 1 counts as connected, and the default of -1 shows the failure
        // state; the clock starts only on success.
        if (defaultDPreference.getPrefInt("VPN", -1) == 1) {
            Glide.with(this).load(R.drawable.ic_success).into(ad_btn);
            tv_tag.setText("Connection succeeded");
            startTimer();
        } else {
            Glide.with(this).load(R.drawable.ic_cuo).into(ad_btn);
            tv_tag.setText("Connection failed");
        }

    }


    @Override
    protected void onDestroy() {
        // Removing pending callbacks stops timerRunnable, which would otherwise keep posting
        // itself and updating the label after the activity is gone.
        timerHandler.removeCallbacks(timerRunnable);
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private String getSystemTime() {
        // Uses 24-hour time, so 3:05:09 PM shows as "15:05:09".
        return transferLongToDate("HH:mm:ss", System.currentTimeMillis());
    }

    @SuppressLint("SimpleDateFormat")
    public static String transferLongToDate(String dateFormat, Long millSec) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    try {
                        net_up.setText(msg.obj.toString());
                        net_down.setText(
                                SpeedTest.getNetSpeed(NativeAdActivity.this.getApplicationInfo().uid));
                    } catch (Exception ex) {
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
