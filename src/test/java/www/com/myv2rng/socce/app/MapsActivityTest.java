package www.com.myv2rng.socce.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import www.com.myv2rng.socce.app.activity.MapsActivity;

/** MapsActivity: this device's address and its place, looked up through the two local servers. */
@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {
    @Rule
    public final TestServers servers = new TestServers();

    private static MapsActivity start() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MapsActivity.class).putExtra("uid", "0");
        return Robolectric.buildActivity(MapsActivity.class, i).setup().get();
    }

    private static List<String> rows(MapsActivity a) {
        return ServersTest.rows(a.findViewById(R.id.rv), R.id.title_tv, R.id.ip_tv);
    }

    @Test
    public void listsThePlaceOfThisAddressAndBackCloses() throws Exception {
        TestServers.write("ipapi.json", "{\"127.0.0.1\":{\"query\":\"127.0.0.1\",\"lat\":48.85,\"lon\":2.35,\"country\":\"France\","
                + "\"region\":\"IDF\",\"regionName\":\"Ile-de-France\",\"city\":\"Paris\"}}");
        MapsActivity a = start();
        // The answers arrive on network threads, so the main looper is run until all six rows are
        // present.
        TestServers.await(() -> rows(a).size() == 6);
        assertEquals(List.of("IP|127.0.0.1", "Latitude|48.85", "Longitude|2.35", "Country|France", "Region|IDF", "City|Paris"),
                rows(a));
        a.findViewById(R.id.im_backAnd).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void addressReplyWithoutAnObjectListsNothingAndDoesNotCrash() throws Exception {
        TestServers.write("cityjson.txt", "var returnCitySN = unknown;");
        MapsActivity a = start();
        // Waits until no OkGo request is pending, then runs the main looper once more so every
        // answer has been handled before the empty list is checked.
        TestServers.await(TestServers::netIdle);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rows(a).isEmpty());
    }
}
