/*
 * Robolectric tests that drive MainActivity through connecting, disconnecting, picking a server
 * and opening other screens. Each test imports two servers through AngConfigManager, marks the
 * second as chosen through the "guid" preference, and builds the activity. The `accepting` socket
 * supplies a port that takes TCP connections, and a closed socket supplies one that refuses them,
 * so a ring click ends with the running value true or false. Results are read from view texts, the
 * "VPN" and "name_id" preferences, and the intents the shadow activity records. setUp resets the
 * billing test state and the running value, and tearDown stops the proxy core and closes the
 * socket.
 */
package www.com.myv2rng.socce.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;

import java.net.ServerSocket;
import java.util.List;

import libcore.ProxyCore;
import me.gecko.dpreference.DPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import www.com.myv2rng.socce.app.activity.BuyActivity;
import www.com.myv2rng.socce.app.activity.FeedBackAct;
import www.com.myv2rng.socce.app.activity.HelpAct;
import www.com.myv2rng.socce.app.activity.LanguageAct;
import www.com.myv2rng.socce.app.activity.LocationListActivity;
import www.com.myv2rng.socce.app.activity.MapsActivity;
import www.com.myv2rng.socce.app.activity.NativeAdActivity;
import www.com.myv2rng.socce.app.activity.PrivacyAct;
import www.com.myv2rng.socce.app.activity.SettingAct;
import www.com.myv2rng.socce.app.activity.TermsAct;
import www.com.myv2rng.socce.app.service.AppVpnService;
import www.com.myv2rng.socce.app.util.AngConfigManager;

/** The main screen connects, disconnects, picks a server and leads to every screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Uses the preference store named after the package plus "_preferences", where the assertions
     * find the "VPN", "guid" and "name_id" values the activity writes.
     */
    private final DPreference prefs = new DPreference(app, app.getPackageName() + "_preferences");
    /**
     * Port 0 lets the OS choose a free port; accept() is never called, but the listen backlog
     * still completes TCP handshakes, so connections to this port succeed.
     */
    private final ServerSocket accepting = open();
    private MainActivity main;

    /**
     * Turns the checked exception into an AssertionError so the socket can be opened in a field
     * initializer.
     */
    private static ServerSocket open() {
        try {
            return new ServerSocket(0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Rule
    public final TestServers servers = new TestServers();

    @Before
    public void setUp() throws Exception {
        BillingClient.resetTest();
        // Clears the running value so ring(true) cannot be satisfied by a true left over from an
        // earlier test.
        AppVpnService.Companion.getRunning().setValue(null);
    }

    @After
    public void tearDown() throws Exception {
        // Stops the proxy core so it does not carry into the next test, then releases the
        // accepting port.
        ProxyCore.stop();
        accepting.close();
    }

    /** Stores the servers (first: automatic, second: Japan 1 on the given port) and opens the main screen. */
    private void start(int japanPort) {
        // Index 0 is "automatic" on the accepting port and index 1 is "Japan 1" on the port under
        // test, both under the subscription id "s1".
        AngConfigManager.INSTANCE.importBatchConfig(TestServers.link("automatic", "auto", "0", accepting.getLocalPort())
                + "\n" + TestServers.link("Japan 1", "jp1", "0", japanPort), "s1");
        // Storing index 1's guid makes Japan 1 the chosen server before the activity is created,
        // which is why the first test expects "Japan" in tv.
        prefs.setPrefString("guid", AngConfigManager.INSTANCE.getConfigs().getVmess().get(1).getGuid());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks the ring, runs the service intent it starts (after consent when asked) until the state is reported. */
    private void ring(boolean expected) throws Exception {
        main.findViewById(R.id.guard_view).performClick();
        // This is null when no consent screen was launched; otherwise the consent is answered with
        // RESULT_OK, as the user would.
        ShadowActivity.IntentForResult consent = shadowOf(main).getNextStartedActivityForResult();
        if (consent != null) shadowOf(main).receiveResult(consent.intent, Activity.RESULT_OK, null);
        // Drops the launches seen so far, so later peeks and waits see only what starts after the
        // connection attempt.
        shadowOf(main).clearNextStartedActivities();
        Intent i = shadowOf(main).getNextStartedService();
        // Robolectric does not run services on its own, so the captured intent is used to build
        // AppVpnService and call onCreate and then onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(AppVpnService.class, i).create().startCommand(0, 1);
        // Comparing through Boolean.valueOf(expected).equals also covers a running value that is
        // still null.
        TestServers.await(() -> Boolean.valueOf(expected).equals(AppVpnService.Companion.getRunning().getValue()));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private String started() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void connectingToAcceptingServerShowsConnectedAndOpensReport() throws Exception {
        start(accepting.getLocalPort());
        assertEquals("Japan", text(R.id.tv));
        ring(true);
        assertEquals(main.getString(R.string.con_status2), text(R.id.tv_t2));
        assertEquals(1, prefs.getPrefInt("VPN", -1));
        // Nothing is launched right away; the report screen only appears later, which is why it is
        // awaited below.
        assertNull(shadowOf(main).peekNextStartedActivity());
        Intent[] report = new Intent[1];
        // The one-element array lets the lambda keep the intent it found while polling the main
        // looper.
        TestServers.await(() -> (report[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(NativeAdActivity.class.getName(), report[0].getComponent().getClassName());
        assertEquals("Japan", report[0].getStringExtra("serner"));
    }

    @Test
    public void connectingToRefusingServerShowsDisconnected() throws Exception {
        // Binding and then closing leaves a port with no listener, so the connection is refused
        // and ring waits for false.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        start(closed.getLocalPort());
        ring(false);
        assertEquals(main.getString(R.string.con_status), text(R.id.tv_t2));
        // The "VPN" preference is 2 after a failed or ended connection and 1 after a successful
        // one.
        assertEquals(2, prefs.getPrefInt("VPN", -1));
    }

    @Test
    public void disconnectingReturnsToDisconnected() throws Exception {
        start(accepting.getLocalPort());
        ring(true);
        ring(false);
        assertEquals(main.getString(R.string.con_status), text(R.id.tv_t2));
        assertEquals(2, prefs.getPrefInt("VPN", -1));
        // Waiting and then running the main looper lets any report launch that was posted fire;
        // none may appear once disconnected.
        Thread.sleep(1300);
        shadowOf(main.getMainLooper()).idle();
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    /**
     * Taps the server label, checks that the list screen opened for a result, and answers with
     * result code 4 and the same extras LocationListActivity returns in ServersTest.
     */
    private void pick(String vip, String remarks, String nameId, String guid) {
        main.findViewById(R.id.tv).performClick();
        ShadowActivity.IntentForResult list = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LocationListActivity.class.getName(), list.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(list.intent, 4, new Intent().putExtra("data", guid).putExtra("remarks", remarks)
                .putExtra("position", 0).putExtra("name_id", nameId).putExtra("vip", vip));
    }

    @Test
    public void vipPickAsksToBuyFreePickIsKeptAcrossStarts() throws Exception {
        start(accepting.getLocalPort());
        pick("1", "US VIP", "us1", "g-us");
        // A VIP pick by a user who is not VIP opens a dialog instead of switching servers.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.vip_close).performClick();
        assertFalse(dialog.isShowing());
        // Closing the dialog leaves the earlier choice in place.
        assertEquals("Japan", text(R.id.tv));

        pick("1", "US VIP", "us1", "g-us");
        ShadowDialog.getLatestDialog().findViewById(R.id.vip_buy).performClick();
        assertEquals(BuyActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent
                .getComponent().getClassName());

        String auto = AngConfigManager.INSTANCE.getConfigs().getVmess().get(0).getGuid();
        pick("0", "automatic", "auto", auto);
        // A free pick is applied at once and stored under "name_id".
        assertEquals("auto", prefs.getPrefString("name_id", ""));
        assertEquals("automatic", text(R.id.tv));
        // A fresh activity reads the stored choice; for "automatic" it shows the string tv17
        // rather than the remarks.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(main.getString(R.string.tv17), text(R.id.tv));
    }

    @Test
    public void eachMenuRowOpensItsScreen() {
        start(accepting.getLocalPort());
        List<Class<?>> screens = List.of(SettingAct.class, LanguageAct.class, HelpAct.class, FeedBackAct.class,
                MapsActivity.class, PrivacyAct.class, TermsAct.class);
        RecyclerView menu = main.findViewById(R.id.recycler_view);
        // A RecyclerView only creates view holders during layout; the 10000-pixel height makes
        // room for all seven rows, since findViewHolderForAdapterPosition returns null for a row
        // that was not laid out.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 10000);
        assertEquals(screens.size(), menu.getAdapter().getItemCount());
        for (int row = 0; row < screens.size(); row++) {
            menu.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_cl).performClick();
            Intent i = shadowOf(main).getNextStartedActivity();
            assertEquals(screens.get(row).getName(), i.getComponent().getClassName());
            // The maps row also passes the stored server guid as "uid".
            if (screens.get(row) == MapsActivity.class) {
                assertEquals(prefs.getPrefString("guid", ""), i.getStringExtra("uid"));
            }
        }
    }

    @Test
    public void offersOpenPurchaseAndItsResultSwitchesToVip() {
        start(accepting.getLocalPort());
        ShadowActivity.IntentForResult buy = null;
        // Each offer view opens BuyActivity for a result; only the last captured request is
        // answered.
        for (int id : new int[] {R.id.cl_star, R.id.next, R.id.header_bg_lay}) {
            main.findViewById(id).performClick();
            buy = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(BuyActivity.class.getName(), buy.intent.getComponent().getClassName());
        }
        // Before any purchase result the star offer is still shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.cl_star).getVisibility());
        // Code 8 is the result BuyActivity sets after a granted purchase in PurchaseTest.
        shadowOf(main).receiveResult(buy.intent, 8, null);
        assertEquals("Vip", text(R.id.vpn));
        assertTrue(main.isVip());
        // After the switch to VIP, none of the four offer and navigation views is visible.
        for (int id : new int[] {R.id.cl_star, R.id.nav_group, R.id.next, R.id.header_bg_lay}) {
            assertTrue(main.findViewById(id).getVisibility() != View.VISIBLE);
        }
    }
}
