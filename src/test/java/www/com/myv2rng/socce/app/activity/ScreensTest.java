/*
 * Robolectric tests of the settings, language, help, feedback, privacy and terms screens. Purchase
 * state is the "buy" int in the default DPreference, set by buy(), and each ad shown is counted as
 * one ShadowLog entry tagged "ADSstatus". Stored choices are checked on a second instance of a
 * screen, which can only show them if they were saved, or read straight from SpUtil. The language
 * test follows the restart through LunchAct into MainActivity.
 */
package www.com.myv2rng.socce.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import www.com.myv2rng.socce.app.MainActivity;
import www.com.myv2rng.socce.app.R;
import www.com.myv2rng.socce.app.TestServers;
import www.com.myv2rng.socce.app.extension._ExtKt;
import www.com.myv2rng.socce.app.util.SpUtil;

/** Settings, language, help, feedback, privacy and terms. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestServers servers = new TestServers();

    private void buy(int value) {
        // 1 marks the app as bought and 0 as not, as the tests below read it.
        _ExtKt.getDefaultDPreference(app).setPrefInt("buy", value);
    }

    private static int ads() {
        // ShadowLog keeps entries for the whole test, so tests that build several screens compare
        // against a count taken before.
        return ShadowLog.getLogsForTag("ADSstatus").size();
    }

    private static boolean checked(Activity a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    @Test
    public void settingsSurviveReopening() {
        int[] boxes = {R.id.cb_1, R.id.cb_2, R.id.cb_3};
        SettingAct set = Robolectric.buildActivity(SettingAct.class).setup().get();
        for (int id : boxes) set.findViewById(id).performClick();
        // A new instance has no view state of its own, so its boxes can only be checked if
        // SettingAct saved the clicks.
        SettingAct again = Robolectric.buildActivity(SettingAct.class).setup().get();
        for (int id : boxes) assertTrue(checked(again, id));
        assertFalse(checked(again, R.id.cb_4));
    }

    @Test
    public void fourthBoxSavedOnlyWhenBoughtAndBackStillCloses() {
        SettingAct set = Robolectric.buildActivity(SettingAct.class).setup().get();
        // Without a purchase the click on cb_4 must not be saved, yet the back arrow still closes
        // the screen after one ad.
        set.findViewById(R.id.cb_4).performClick();
        set.findViewById(R.id.back).performClick();
        assertTrue(set.isFinishing());
        assertEquals(1, ads());
        assertFalse(new SpUtil(app).getBoolean("cb_4", false));

        // Once bought, the same click is saved even when the screen is left with the system back.
        buy(1);
        set = Robolectric.buildActivity(SettingAct.class).setup().get();
        set.findViewById(R.id.cb_4).performClick();
        set.onBackPressed(); // the system back
        assertTrue(checked(Robolectric.buildActivity(SettingAct.class).setup().get(), R.id.cb_4));
    }

    @Test
    public void languageRowStoresCodeAndRestartsIntoMainScreenInThatLanguage() throws Exception {
        // Stored code "3" must show cb_33 ticked and cb_11 clear.
        new SpUtil(app).putString("lu_status", "3");
        new SpUtil(app).putBoolean("isGuidFirst", true); // the guide was seen, so the restart leads to the main screen
        LanguageAct lang = Robolectric.buildActivity(LanguageAct.class).setup().get();
        assertTrue(checked(lang, R.id.cb_33));
        assertFalse(checked(lang, R.id.cb_11));

        // Row lt22 stores code "2" and restarts the app from LunchAct in a fresh task; the flags
        // are compared exactly, so any extra flag fails.
        lang.findViewById(R.id.lt22).performClick();
        assertEquals("2", new SpUtil(app).getString("lu_status", ""));
        assertTrue(lang.isFinishing());
        Intent restart = shadowOf(lang).getNextStartedActivity();
        assertEquals(LunchAct.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());

        RuntimeEnvironment.setQualifiers("en-rUS"); // the system language, as in a new process
        LunchAct lunch = Robolectric.buildActivity(LunchAct.class, restart).setup().get();
        // The qualifiers were just reset to en-US, so Spanish here means LunchAct applied the
        // stored code "2" itself.
        assertEquals(new Locale("es"), lunch.getResources().getConfiguration().locale);
        // LunchAct opens the next screen only after a delay, so the test polls instead of checking
        // at once.
        TestServers.await(() -> shadowOf(lunch).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(lunch).getNextStartedActivity()).setup().get();
        assertEquals("Desconectado", ((TextView) main.findViewById(R.id.tv_t2)).getText().toString());
    }

    @Test
    public void feedbackSubmitClosesUnlessBought() {
        // Not bought: submit closes the feedback screen after one ad.
        FeedBackAct feed = Robolectric.buildActivity(FeedBackAct.class).setup().get();
        feed.findViewById(R.id.submit).performClick();
        assertTrue(feed.isFinishing());
        assertEquals(1, ads());

        // Bought: submit keeps the screen open and shows a "success" toast.
        buy(1);
        feed = Robolectric.buildActivity(FeedBackAct.class).setup().get();
        feed.findViewById(R.id.submit).performClick();
        assertFalse(feed.isFinishing());
        assertEquals("success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyAndTermsLoadTheirPageUnderTheirTitle() {
        Activity privacy = Robolectric.buildActivity(PrivacyAct.class).setup().get();
        Activity terms = Robolectric.buildActivity(TermsAct.class).setup().get();
        assertPage(privacy, R.id.title_tv_pv, R.string.ts_pp, R.id.pri_webview, "<h2>Processing of your data</h2>");
        assertPage(terms, R.id.title_tv_ts, R.string.ts_tv, R.id.ter_webview, "<h2>Limitation of liability</h2>");
    }

    /**
     * Checks the title against its string resource, and that the web view's last
     * loadDataWithBaseURL call got a whole HTML document containing the given heading, as
     * text/html.
     */
    private static void assertPage(Activity a, int title, int text, int web, String heading) {
        assertEquals(a.getString(text), ((TextView) a.findViewById(title)).getText().toString());
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) a.findViewById(web)).getLastLoadDataWithBaseURL();
        assertTrue(page.data.startsWith("<html>") && page.data.endsWith("</body></html>") && page.data.contains(heading));
        assertEquals("text/html", page.mimeType);
    }

    @Test
    public void backArrowsShowAdUnlessBoughtThenClose() {
        List<Class<? extends Activity>> screens = List.of(SettingAct.class, LanguageAct.class, HelpAct.class,
                FeedBackAct.class, PrivacyAct.class, TermsAct.class);
        // Runs every screen unbought and then bought; each back arrow must finish its screen, and
        // it adds one ad log only in the unbought pass.
        for (int bought : new int[] {0, 1}) {
            buy(bought);
            for (Class<? extends Activity> screen : screens) {
                // ads() keeps growing across the loop, so each screen is judged by its own
                // increase.
                int before = ads();
                ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup();
                c.get().findViewById(R.id.back).performClick();
                assertTrue(screen.getSimpleName(), c.get().isFinishing());
                assertEquals(screen.getSimpleName(), before + (bought == 1 ? 0 : 1), ads());
                c.pause().stop().destroy();
            }
        }
    }
}
