/*
 * Tests BuyActivity, and MainActivity's purchase check, against test hooks on BillingClient that
 * preset products, purchases, setup result and purchase history. A shadow makes
 * GoogleApiAvailability report success so the code that needs it runs. Each test presets billing
 * data, builds the activity, and runs the main looper so callbacks posted to it have finished
 * before views are read. Results come from price and plan views, the "buy" and "token"
 * preferences, the result code and finishing state, toasts and logs. The last test serves an
 * answer per token and checks how MainActivity looks for each answer.
 */
package www.com.myv2rng.socce.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.facebook.internal.FacebookInitProvider;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.List;

import me.gecko.dpreference.DPreference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import www.com.myv2rng.socce.app.activity.BuyActivity;
import www.com.myv2rng.socce.app.activity.PrivacyAct;
import www.com.myv2rng.socce.app.activity.TermsAct;

/** The purchase screen, a purchase, and the purchase check that switches the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PurchaseTest.PlayServicesAvailable.class)
public class PurchaseTest {
    /** Google Play services are present (Robolectric has none; its play-services shadows stop at 4.13). */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesAvailable {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /**
     * Appended to every test product title, giving titles such as "1 week" followed by the app
     * name in parentheses.
     */
    private static final String APP = " (GeckoVPN - Fast VPN app for privacy & security)";
    private final Context app = RuntimeEnvironment.getApplication();
    private final DPreference prefs = new DPreference(app, app.getPackageName() + "_preferences");

    @Rule
    public final TestServers servers = new TestServers();

    @Before
    public void setUp() throws Exception {
        BillingClient.resetTest();
        // Android creates the manifest's providers at start; Robolectric leaves that to the test
        Robolectric.setupContentProvider(FacebookInitProvider.class);
    }

    private static SkuDetails sku(String id, String title, long micros) throws Exception {
        // "price" is only "$", so the "3.49 USD" shown must come from price_amount_micros divided
        // by 1,000,000 (3_490_000 gives 3.49) and the currency code.
        return new SkuDetails("{\"productId\":\"" + id + "\",\"title\":\"" + title + APP + "\",\"price\":\"$\","
                + "\"price_amount_micros\":" + micros + ",\"price_currency_code\":\"USD\"}");
    }

    private static void products() throws Exception {
        // The three plans cost 3.49, 7.99 and 35.88 USD.
        BillingClient.setTestSkuDetails(List.of(sku("1weekly", "1 week", 3_490_000),
                sku("1month", "1 month", 7_990_000), sku("1year", "1year", 35_880_000)));
    }

    private static BuyActivity open() {
        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
        // Runs the billing callbacks posted to the main looper so the prices are filled in before
        // the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return buy;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void byDefaultShowsNoPriceBuysNothingAndLinksOpenPages() {
        BuyActivity buy = open();
        // Without products, all four price texts stay empty.
        for (int id : new int[] {R.id.week_money, R.id.week_money_2, R.id.week_money_3, R.id.tod_tv_4}) {
            assertEquals("", text(buy, id));
        }
        click(buy, R.id.btn_buy);
        assertFalse(buy.isFinishing());
        // -1 is the default, so the "buy" key was never written.
        assertEquals(-1, prefs.getPrefInt("buy", -1));
        click(buy, R.id.ts_pp);
        assertEquals(PrivacyAct.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
        click(buy, R.id.ts_tv);
        assertEquals(TermsAct.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
        click(buy, R.id.colse);
        assertTrue(buy.isFinishing());
        // Exactly one entry is logged under the "ADSstatus" tag during this run.
        assertEquals(1, ShadowLog.getLogsForTag("ADSstatus").size());
    }

    @Test
    public void productsShowPricesAndEachPlanTapSelectsIt() throws Exception {
        products();
        BuyActivity buy = open();
        assertEquals("3.49 USD", text(buy, R.id.week_money));
        assertEquals("7.99 USD", text(buy, R.id.week_money_2));
        assertEquals("35.88 USD", text(buy, R.id.week_money_3));
        // 35.88 / 12 = 2.99, the yearly price per month, shown with the "/year" label the screen
        // uses.
        assertEquals("2.99 USD /year", text(buy, R.id.tod_tv_4));
        int[] plans = {R.id.you_1, R.id.you_2, R.id.you_3};
        int[] checks = {R.id.iv_check, R.id.iv_check_2, R.id.iv_check_3};
        // Worked: 7.99 / 4 = 1.9975, shown as "2.00"; 35.88 / 52 = 0.69.
        String[] weekly = {"3.49", "2.00", "0.69"}; // a week; a month over 4 weeks; a year over 52
        for (int p = 0; p < 3; p++) {
            click(buy, plans[p]);
            for (int c = 0; c < 3; c++) {
                // Only the tapped plan's check mark is visible; the other two are hidden.
                assertEquals(c == p, buy.findViewById(checks[c]).getVisibility() == View.VISIBLE);
            }
            assertEquals("Only " + weekly[p] + " USD/weekly after 3 day trial", text(buy, R.id.tv_month));
        }
    }

    @Test
    public void grantedPurchaseStoresBuyAndTokenAndReturns8() throws Exception {
        products();
        BillingClient.setTestPurchases(List.of(new Purchase("{\"productId\":\"1weekly\",\"purchaseState\":1,"
                + "\"purchaseToken\":\"tok-w\",\"orderId\":\"GPA.1\"}", "sig")));
        BuyActivity buy = open();
        click(buy, R.id.you_1);
        click(buy, R.id.btn_buy);
        assertEquals(1, prefs.getPrefInt("buy", -1));
        // Result code 8 is what MainScreenTest feeds back to the main screen as a purchase.
        assertEquals(8, shadowOf(buy).getResultCode());
        assertTrue(buy.isFinishing());
        // The purchase token is kept under "token".
        assertEquals("tok-w", prefs.getPrefString("token", ""));
    }

    @Test
    public void failedSetupSaysNotSupportedAndListsNothing() throws Exception {
        // Setup reports BILLING_UNAVAILABLE, so the products set next are never shown.
        BillingClient.setTestSetupResult(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);
        products();
        BuyActivity buy = open();
        assertEquals("Billing Not Supported! ", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(buy, R.id.week_money));
    }

    @Test
    public void historyCheckSwitchesMainBetweenVipAndRegular() throws Exception {
        // Maps each purchase token to the answer the check server gives: "1" for the VIP token,
        // "3" for the lapsed one.
        TestServers.write("checksub.properties", "tok-vip=1\ntok-lapsed=3\n");
        for (String answer : new String[] {"1", "3"}) {
            String token = answer.equals("1") ? "tok-vip" : "tok-lapsed";
            BillingClient.setTestPurchaseHistory(List.of(new PurchaseHistoryRecord(
                    "{\"purchaseToken\":\"" + token + "\",\"purchaseTime\":5}", "sig")));
            // Resetting "buy" first means the wait below can only end on this round's answer.
            prefs.setPrefInt("buy", -1);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Answer "1" is stored as buy 1 (VIP) and answer "3" as buy 2 (regular).
            int stored = answer.equals("1") ? 1 : 2;
            // both listeners (create and resume) check; wait for both answers
            TestServers.await(() -> prefs.getPrefInt("buy", -1) == stored && TestServers.netIdle());
            shadowOf(Looper.getMainLooper()).idle();
            boolean vip = stored == 1;
            assertEquals(vip ? "Vip" : "GeckoVPN", text(main, R.id.vpn));
            assertEquals(vip, main.isVip());
            // The offer and navigation views are shown only to a regular user.
            for (int id : new int[] {R.id.cl_star, R.id.nav_group, R.id.next, R.id.header_bg_lay}) {
                assertEquals(!vip, main.findViewById(id).getVisibility() == View.VISIBLE);
            }
        }
    }
}
