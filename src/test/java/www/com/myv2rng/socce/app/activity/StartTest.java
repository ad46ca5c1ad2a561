/*
 * Robolectric tests of the launcher screen LunchAct and of GuideAct. launch() starts LunchAct as
 * the launcher does, waits for the screen it opens and keeps the instance in lunch. A first start
 * opens the guide, marks it seen and imports the subscription written to "subscription.txt" into
 * AngConfigManager's configs. A fetch that fails leaves the stored servers as they were. Later
 * starts open MainActivity, with one "ADSstatus" log unless "buy" is 1, and the guide's subscribe
 * button sends MainActivity a "guid" extra.
 */
package www.com.myv2rng.socce.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import www.com.myv2rng.socce.app.MainActivity;
import www.com.myv2rng.socce.app.R;
import www.com.myv2rng.socce.app.TestServers;
import www.com.myv2rng.socce.app.dto.AngConfig;
import www.com.myv2rng.socce.app.extension._ExtKt;
import www.com.myv2rng.socce.app.util.AngConfigManager;
import www.com.myv2rng.socce.app.util.SpUtil;

/** The launcher and the guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestServers servers = new TestServers();

    /** The LunchAct that launch() started last. */
    private LunchAct lunch;

    /** Starts LunchAct as the launcher does and returns the activity it opens (after its 1 s pause). */
    private Intent launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LunchAct.class);
        // Kept in a field so a test can check whether this instance is finishing.
        lunch = Robolectric.buildActivity(LunchAct.class, main).setup().get();
        // Polls because LunchAct waits before opening the next screen.
        TestServers.await(() -> shadowOf(lunch).peekNextStartedActivity() != null);
        // getNextStartedActivity also removes the intent, so a later launch() sees only what its
        // own LunchAct started.
        return shadowOf(lunch).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstStartImportsTheDefaultSubscriptionAndOpensGuide() throws Exception {
        TestServers.write("subscription.txt", TestServers.link("automatic", "a1", "0", 443) + "\n"
                + TestServers.link("Japan 2", "jp2", "1", 443));

        // isGuidFirst is unset in a fresh test, so the first start goes to the guide.
        assertEquals(GuideAct.class.getName(), target(launch()));
        assertTrue(new SpUtil(app).getBoolean("isGuidFirst", false));
        AngConfig configs = AngConfigManager.INSTANCE.getConfigs();
        // The import finishes asynchronously, so the test waits until both servers are in.
        TestServers.await(() -> configs.getVmess().size() == 2);
        assertEquals(1, configs.getSubItem().size());
        String subId = configs.getSubItem().get(0).getId();
        // The first and third link arguments come back as remarks and isvip, in file order, and
        // both servers carry the one subscription's id, e.g. "Japan 2|1|<subId>".
        assertEquals(List.of("automatic|0|" + subId, "Japan 2|1|" + subId), configs.getVmess().stream()
                .map(v -> v.getRemarks() + "|" + v.getIsvip() + "|" + v.getSubid()).collect(Collectors.toList()));
    }

    @Test
    public void subscriptionThatCannotBeFetchedKeepsTheStoredServers() throws Exception {
        TestServers.write("subscription.txt", TestServers.link("Japan 2", "jp2", "1", 443));
        launch();
        AngConfig configs = AngConfigManager.INSTANCE.getConfigs();
        TestServers.await(() -> configs.getVmess().size() == 1);
        // With the file gone, the second start's fetch fails.
        Files.delete(TestServers.DATA.resolve("subscription.txt"));
        launch(); // its fetch fails well within the second before the next screen opens
        // Runs any main-thread callbacks the failed fetch posted before the stored server is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Japan 2", configs.getVmess().get(0).getRemarks());
        assertEquals(1, configs.getVmess().size());
    }

    @Test
    public void laterStartShowsAdUnlessBoughtThenOpensMain() throws Exception {
        new SpUtil(app).putBoolean("isGuidFirst", true);
        _ExtKt.getDefaultDPreference(app).setPrefInt("buy", 1);
        // Bought, so LunchAct logs no ad.
        assertEquals(MainActivity.class.getName(), target(launch()));
        assertTrue(lunch.isFinishing()); // back from the main screen leaves the app
        assertTrue(ShadowLog.getLogsForTag("ADSstatus").isEmpty());

        _ExtKt.getDefaultDPreference(app).setPrefInt("buy", 0);
        // Not bought: the same start logs exactly one ad.
        assertEquals(MainActivity.class.getName(), target(launch()));
        assertEquals(1, ShadowLog.getLogsForTag("ADSstatus").size());
    }

    @Test
    public void guideButtonsTurnPagesAndLinkOpensMain() {
        GuideAct guide = Robolectric.buildActivity(GuideAct.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.view_pager);
        // Each of these buttons advances the pager one page, from 0 to 1, 2 and 3 in turn.
        int[] next = {R.id.btna, R.id.btnb, R.id.btnc};
        for (int i = 0; i < next.length; i++) {
            guide.findViewById(next[i]).performClick();
            assertEquals(i + 1, pager.getCurrentItem());
        }
        // btnd opens MainActivity without a "guid" extra and closes the guide.
        guide.findViewById(R.id.btnd).performClick();
        Intent intent = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), target(intent));
        assertNull(intent.getStringExtra("guid"));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void guideSubscribeOpensMainThenPurchaseOnce() {
        GuideAct guide = Robolectric.buildActivity(GuideAct.class).setup().get();
        ((ViewPager) guide.findViewById(R.id.view_pager)).setCurrentItem(3, false);
        guide.findViewById(R.id.subscribe).performClick();
        Intent intent = shadowOf(guide).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("guid"));
        assertTrue(guide.isFinishing());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The "guid" extra makes MainActivity open BuyActivity when it is created.
        assertEquals(BuyActivity.class.getName(), target(shadowOf(main.get()).getNextStartedActivity()));
        main.recreate();
        // Recreated with the same intent, MainActivity must not open BuyActivity a second time.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }
}
