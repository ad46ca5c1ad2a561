package www.com.myv2rng.socce.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import www.com.myv2rng.socce.app.activity.LunchAct;
import www.com.myv2rng.socce.app.util.SpUtil;

/** The app reads the ad status list when it starts, so a later start's interstitial finds its network. */
@RunWith(RobolectricTestRunner.class)
public class AdsAtStartTest {
    @Rule
    public final TestServers servers = new TestServers();

    /** Runs before Robolectric starts the app for the test: the ad status server has Unity on. */
    @BeforeClass
    public static void statusList() throws Exception {
        // Runs before Robolectric creates the application, so the file is there when the app reads
        // it at start.
        TestServers.start();
        TestServers.write("advertising_Status.json",
                "{\"dataJson\":[{\"name\":\"unity\",\"status\":\"1\",\"advertising_id\":\"u\",\"spare_one\":\"\",\"native_id\":\"\"}]}");
    }

    @Test
    public void laterStartShowsTheNetworkReadAtAppStart() throws Exception {
        // Set before LunchAct is built, so it takes the later-start path.
        new SpUtil(RuntimeEnvironment.getApplication()).putBoolean("isGuidFirst", true);
        shadowOf(Looper.getMainLooper()).idle(); // the app has started: its answer is in
        LunchAct lunch = Robolectric.buildActivity(LunchAct.class).setup().get();
        // Waits until LunchAct has started its next activity, which comes after the ad step.
        TestServers.await(() -> shadowOf(lunch).peekNextStartedActivity() != null);
        // Unity (3) read at start, then DisplayAds shows Unity's interstitial and moves on to the next network
        assertEquals(List.of("3", "4"),
                ShadowLog.getLogsForTag("ADSstatus").stream().map(l -> l.msg).collect(Collectors.toList()));
    }
}
