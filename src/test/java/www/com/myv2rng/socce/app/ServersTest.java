package www.com.myv2rng.socce.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.gecko.dpreference.DPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import www.com.myv2rng.socce.app.activity.LocationListActivity;
import www.com.myv2rng.socce.app.activity.LunchAct;
import www.com.myv2rng.socce.app.dto.AngConfig;
import www.com.myv2rng.socce.app.util.AngConfigManager;

/** The subscription of four servers, LunchAct's import and the server list. */
@RunWith(RobolectricTestRunner.class)
public class ServersTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Index 0 is automatic, 1 is Japan and 2 is United States.
     */
    private final ServerSocket[] open = new ServerSocket[3];

    @Rule
    public final TestServers servers = new TestServers();

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < open.length; i++) open[i] = new ServerSocket(0);
        // The TestServers rule empties the data directory before @Before runs, so the subscription
        // has to be written again for every test.
        TestServers.write("subscription.txt", subscription(closedPort()));
    }

    @After
    public void tearDown() throws Exception {
        for (ServerSocket s : open) s.close();
    }

    /** "automatic" and Japan free, United States and Singapore VIP; Singapore refuses TCP. */
    private String subscription(int singapore) {
        return TestServers.link("automatic", "auto1", "0", open[0].getLocalPort()) + "\n"
                + TestServers.link("Japan", "jp1", "0", open[1].getLocalPort()) + "\n"
                + TestServers.link("United States", "us1", "1", open[2].getLocalPort()) + "\n"
                + TestServers.link("Singapore", "sg1", "1", singapore);
    }

    /**
     * try-with-resources closes the socket right away, leaving a port with no listener.
     */
    private static int closedPort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private static List<AngConfig.VmessBean> servers() {
        return AngConfigManager.INSTANCE.getConfigs().getVmess();
    }

    /** Each laid-out row of rv as its texts and the icon's tag joined by "|". */
    static List<String> rows(RecyclerView rv, int... ids) {
        // Children exist only after measure and layout, and getChildCount counts only the rows
        // laid out in the 3000-pixel height.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 3000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                View v = rv.getChildAt(i).findViewById(id);
                // TextViews give their text and any other view gives its tag; for the icon the tag
                // is a mipmap id, as the list test expects.
                row.append(row.length() == 0 ? "" : "|").append(v instanceof TextView ? ((TextView) v).getText() : v.getTag());
            }
            out.add(row.toString());
        }
        return out;
    }

    private static List<String> pings(LocationListActivity a) {
        return rows(a.findViewById(R.id.recycler_view), R.id.ping);
    }

    /** Starts the list over the stored servers and waits for the pings it runs on start. */
    private LocationListActivity startList() throws Exception {
        // Imports under the subscription id "local", with Singapore on another freshly closed
        // port.
        AngConfigManager.INSTANCE.importBatchConfig(subscription(closedPort()), "local");
        LocationListActivity a = Robolectric.buildActivity(LocationListActivity.class).setup().get();
        // "-?\\d+ms" also accepts "-1ms", so the wait ends once all four pings are done, whether
        // they succeeded or failed.
        TestServers.await(() -> pings(a).size() == 4 && pings(a).stream().allMatch(p -> p.matches("-?\\d+ms")));
        return a;
    }

    @Test
    public void startImportsSubscriptionAndSecondStartKeepsFour() throws Exception {
        Robolectric.buildActivity(LunchAct.class).setup();
        // LunchAct imports in the background, so the test waits for four stored servers.
        TestServers.await(() -> servers().size() == 4);
        // Singapore moves to a new port to show that the second import updated the stored servers.
        int moved = closedPort();
        TestServers.write("subscription.txt", subscription(moved));
        AngConfigManager.INSTANCE.loadConfig(ctx); // what the application does on its next start
        Robolectric.buildActivity(LunchAct.class).setup();
        TestServers.await(() -> servers().stream().anyMatch(s -> s.getPort() == moved));
        // The second import updates the entries in place instead of adding a second copy of each.
        assertEquals(4, servers().size());
    }

    @Test
    public void listShowsVipFirstWithLabelsFlagsAndNames() throws Exception {
        LocationListActivity a = startList();
        // VIP rows come first: 0 United States, 1 Singapore, 2 automatic, 3 Japan; the status
        // comes from isvip ("1" gives "VIP", "0" gives "Free").
        assertEquals(List.of("United States|VIP|" + R.mipmap.america, "Singapore|VIP|" + R.mipmap.singapore,
                        "automatic|Free|" + R.mipmap.auto, "Japan|Free|" + R.mipmap.japan),
                rows(a.findViewById(R.id.recycler_view), R.id.item_tv, R.id.status, R.id.icon));
    }

    @Test
    public void refreshPingsEveryServerAgain() throws Exception {
        LocationListActivity a = startList();
        // Row 3 is Japan, which still accepts connections.
        assertTrue(pings(a).get(3).matches("\\d+ms"));
        open[1].close(); // Japan goes down
        a.findViewById(R.id.speed_test).performClick();
        // After the refresh, the closed Japan socket shows "-1ms".
        TestServers.await(() -> pings(a).get(3).equals("-1ms"));
        assertEquals("-1ms", pings(a).get(1)); // Singapore, which refuses
        assertTrue(pings(a).get(0).matches("\\d+ms") && pings(a).get(2).matches("\\d+ms"));
    }

    @Test
    public void speedTestAndPullStopTheSpinnerWithoutCrashing() throws Exception {
        LocationListActivity a = startList();
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipe_refresh_layout);
        // The refresh listener is a private field, so reflection reads it to fire a
        // pull-to-refresh without a touch gesture.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // A crash on a background thread is recorded instead of ending the run, and the earlier
        // handler is put back in finally.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            a.findViewById(R.id.speed_test).performClick();
            ((SwipeRefreshLayout.OnRefreshListener) pull.get(swipe)).onRefresh();
            // Gives the two refreshes time to run before waiting for the spinner to stop.
            Thread.sleep(2500);
            TestServers.await(() -> !swipe.isRefreshing());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(List.of(), crashes);
    }

    @Test
    public void sortOrdersByPingAfterTheFirst() throws Exception {
        open[1].close(); // Japan refuses from the start: [US, Singapore -1, automatic, Japan -1]
        LocationListActivity a = startList();
        // After United States, the pings -1 (Singapore), positive (automatic) and -1 (Japan) sort
        // in ascending order, so Singapore and Japan come before automatic.
        a.findViewById(R.id.next).performClick();
        List<String> names = rows(a.findViewById(R.id.recycler_view), R.id.item_tv);
        assertEquals(List.of("United States", "Singapore", "Japan", "automatic"), names);
    }

    @Test
    public void pickReturnsTheServerAndStoresItsPlace() throws Exception {
        LocationListActivity a = startList();
        ((RecyclerView) a.findViewById(R.id.recycler_view)).getChildAt(3).performClick();
        Intent data = shadowOf(a).getResultIntent();
        assertEquals(4, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        assertEquals(servers().get(1).getGuid(), data.getStringExtra("data"));
        assertEquals("Japan", data.getStringExtra("remarks"));
        // "position" is the row in the sorted list, not the index in storage.
        assertEquals(3, data.getIntExtra("position", -1));
        assertEquals("jp1", data.getStringExtra("name_id"));
        assertEquals("0", data.getStringExtra("vip"));
        // "adderid" stores the resource id of the string tv9 for the picked place.
        assertEquals(R.string.tv9, new DPreference(ctx, ctx.getPackageName() + "_preferences").getPrefInt("adderid", -1));
    }

    @Test
    public void listWithNoStoredServerImportsTheSubscription() throws Exception {
        // Registers only the subscription URL with no stored servers, so the list has to import
        // the subscription itself.
        AngConfig.SubItemBean sub = new AngConfig.SubItemBean();
        sub.setUrl(TestServers.SUBSCRIPTION_URL);
        AngConfigManager.INSTANCE.addSubItem(sub, -1);
        LocationListActivity a = Robolectric.buildActivity(LocationListActivity.class).setup().get();
        TestServers.await(() -> rows(a.findViewById(R.id.recycler_view), R.id.item_tv).size() == 4);
        assertEquals("United States", rows(a.findViewById(R.id.recycler_view), R.id.item_tv).get(0));
        assertEquals(4, servers().size());
    }
}
