/*
 * Robolectric tests of the connection report, NativeAdActivity, opened with "Japan" in its
 * "serner" extra. The "VPN" int preference, written before the screen is built, picks the case.
 * With 1 the test expects the success text, a clock that leaves zero_time after one second, and
 * speed readouts. With 2 it expects the failure text and a clock held at zero_time. Time passes
 * only when a test advances the main looper.
 */
package www.com.myv2rng.socce.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import me.gecko.dpreference.DPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import www.com.myv2rng.socce.app.R;
import www.com.myv2rng.socce.app.TestServers;

/** The connection report. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Opened on "<package>_preferences", the file name Android gives default shared preferences;
     * the tests rely on the screen reading "VPN" from it.
     */
    private final DPreference prefs = new DPreference(app, app.getPackageName() + "_preferences");

    @Rule
    public final TestServers servers = new TestServers();

    /**
     * setup() drives the new activity through create, start and resume; the controller is returned
     * so a test can later pause, stop and destroy it.
     */
    private static ActivityController<NativeAdActivity> open() {
        return Robolectric.buildActivity(NativeAdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NativeAdActivity.class).putExtra("serner", "Japan"))
                .setup();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void connectedShowsServerSuccessTickingClockAndSpeeds() {
        prefs.setPrefInt("VPN", 1);
        ActivityController<NativeAdActivity> screen = open();
        NativeAdActivity report = screen.get();
        assertEquals("Japan", text(report, R.id.connect_ads));
        assertEquals("Connection succeeded", text(report, R.id.tv_tag));
        assertEquals(report.getString(R.string.zero_time), text(report, R.id.timers));
        // Runs every main-looper task due within the next second, so a clock that posts itself
        // once a second has ticked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(report, R.id.timers).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(text(report, R.id.net_up).matches("\\d+\\.\\d KB/s"));
        assertTrue(text(report, R.id.net_down).matches("\\d+\\.\\d KB/s"));

        screen.pause().stop().destroy(); // leaving the screen stops its clock
        // Fails if timerRunnable is still queued on timerHandler after destroy.
        assertFalse(report.timerHandler.hasCallbacks(report.timerRunnable));
    }

    @Test
    public void notConnectedShowsFailureAndNoClock() {
        prefs.setPrefInt("VPN", 2);
        Activity report = open().get();
        assertEquals("Connection failed", text(report, R.id.tv_tag));
        // Two seconds would tick a running clock twice, so the unchanged text shows that no clock
        // was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(report.getString(R.string.zero_time), text(report, R.id.timers));
    }
}
