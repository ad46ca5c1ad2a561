/*
 * Drives AdsUtil under Robolectric against the status file served by the TestServers rule, and
 * reads its steps back from the ADSstatus log tag. One test checks the order in which DisplayAds
 * moves through the networks. The other opens NativeAdActivity and MapsActivity with and without
 * the "buy" flag, then checks the native request and the back arrow.
 */
package www.com.myv2rng.socce.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belmetro.gecko.app.unity_ads.AdsUtil;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import me.gecko.dpreference.DPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import www.com.myv2rng.socce.app.activity.MapsActivity;
import www.com.myv2rng.socce.app.activity.NativeAdActivity;

/** The ad status list, the order DisplayAds walks the networks, native ads and the back arrows. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Facebook and Google on, Unity off. Each entry carries the five fields of
     * AdsBean.DataJsonBean.
     */
    private static final String ON = "{\"dataJson\":["
            + "{\"name\":\"facebook\",\"status\":\"1\",\"advertising_id\":\"fb_1\",\"spare_one\":\"fb\",\"native_id\":\"\"},"
            + "{\"name\":\"unity\",\"status\":\"0\",\"advertising_id\":\"u\",\"spare_one\":\"\",\"native_id\":\"\"},"
            + "{\"name\":\"google\",\"status\":\"1\",\"advertising_id\":\"ca-app-pub-3940256099942544/1033173712\","
            + "\"spare_one\":\"ca-app-pub-3940256099942544~3347511713\",\"native_id\":\"ca-app-pub-3940256099942544/2247696110\"}]}";
    private final Context app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestServers servers = new TestServers();

    /** What AdsUtil logs as its current network after each step. */
    private static List<String> statuses() {
        return ShadowLog.getLogsForTag("ADSstatus").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /**
     * Waits until the servers have no pending request, then runs the main looper's queued tasks,
     * so the callbacks for the status answer have run before the asserts.
     */
    private static void answered() throws InterruptedException {
        TestServers.await(TestServers::netIdle);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void statusListTurnsNetworksOnAndDisplayWalksThem() throws Exception {
        TestServers.write("advertising_Status.json", ON);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Constructing AdsUtil requests the status list, and answered() lets its reply arrive.
        AdsUtil ads = new AdsUtil(screen);
        answered();
        // facebook (1) then google (2): the last network turned on is current; unity is off
        assertEquals(List.of("1", "1", "2"), statuses());
        // Four calls, each adding one status line, so the log grows from three entries to seven.
        for (int i = 0; i < 4; i++) ads.DisplayAds(screen);
        // google -> unity -> chartBoost -> facebook -> google; no interstitial has loaded, so none opens
        assertEquals(List.of("1", "1", "2", "3", "4", "1", "2"), statuses());
        // getNextStartedActivity returns null when nothing was started, so no interstitial screen
        // opened.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void reportAndIpScreensRequestNativeAdsUnlessBoughtAndBackArrowCloses() throws Exception {
        TestServers.write("advertising_Status.json", ON);
        // Same file name as the default DPreference, so the screens read the buy flag written
        // here.
        DPreference prefs = new DPreference(app, app.getPackageName() + "_preferences");
        for (Class<? extends Activity> type : List.of(NativeAdActivity.class, MapsActivity.class)) {
            for (int buy : new int[] {-1, 1}) {
                prefs.setPrefInt("buy", buy);
                // Cleared each round so the log checks count only this screen's lines.
                ShadowLog.clear();
                Activity screen = Robolectric.buildActivity(type, new Intent(app, type).putExtra("serner", "Japan")).setup().get();
                answered();
                // Audience Network answers a native request (it cannot load its dex on a JVM) after 500 ms
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                String name = type.getSimpleName() + " buy=" + buy;
                assertEquals(name, buy != 1, ShadowLog.getLogsForTag("ADSFacebook").stream()
                        .anyMatch(l -> l.msg.startsWith("Native ad failed to load")));
                // Counted before the click, so the next check sees only what the back arrow adds:
                // one status step when not bought, none when bought.
                int shown = statuses().size();
                screen.findViewById(R.id.im_backAnd).performClick();
                assertTrue(name, screen.isFinishing());
                assertEquals(name, shown + (buy != 1 ? 1 : 0), statuses().size());
            }
        }
    }
}
