package www.com.myv2rng.socce.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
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

/** Jobs 1 and 2: the launcher and the guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void servers() throws Exception {
        TestServers.start();
    }

    /** Starts LunchAct as the launcher does and returns the activity it opens (after its 1 s pause). */
    private Intent launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LunchAct.class);
        LunchAct lunch = Robolectric.buildActivity(LunchAct.class, main).setup().get();
        TestServers.await(() -> shadowOf(lunch).peekNextStartedActivity() != null);
        return shadowOf(lunch).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstStartImportsStoredSubscriptionAndOpensGuide() throws Exception {
        TestServers.write("subscription.txt", TestServers.link("automatic", "a1", "0", 443) + "\n"
                + TestServers.link("Japan 2", "jp2", "1", 443));
        AngConfig.SubItemBean sub = new AngConfig.SubItemBean();
        sub.setUrl(TestServers.SUBSCRIPTION_URL);
        AngConfigManager.INSTANCE.addSubItem(sub, -1);

        assertEquals(GuideAct.class.getName(), target(launch()));
        assertTrue(new SpUtil(app).getBoolean("isGuidFirst", false));
        AngConfig configs = AngConfigManager.INSTANCE.getConfigs();
        TestServers.await(() -> configs.getVmess().size() == 2);
        assertEquals(1, configs.getSubItem().size());
        assertEquals("Japan 2", configs.getVmess().get(1).getRemarks());
        assertEquals(sub.getId(), configs.getVmess().get(1).getSubid());
    }

    @Test
    public void defaultSubscriptionAddedWhenNone() throws Exception {
        launch();
        AngConfig configs = AngConfigManager.INSTANCE.getConfigs();
        assertEquals(1, configs.getSubItem().size());
        assertTrue(configs.getSubItem().get(0).getUrl().startsWith("https://sub.example/"));
    }

    @Test
    public void laterStartShowsAdUnlessBoughtThenOpensMain() throws Exception {
        new SpUtil(app).putBoolean("isGuidFirst", true);
        _ExtKt.getDefaultDPreference(app).setPrefInt("buy", 1);
        assertEquals(MainActivity.class.getName(), target(launch()));
        assertTrue(ShadowLog.getLogsForTag("ADSstatus").isEmpty());

        _ExtKt.getDefaultDPreference(app).setPrefInt("buy", 0);
        assertEquals(MainActivity.class.getName(), target(launch()));
        assertEquals(1, ShadowLog.getLogsForTag("ADSstatus").size());
    }

    @Test
    public void guideButtonsTurnPagesAndLinkOpensMain() {
        GuideAct guide = Robolectric.buildActivity(GuideAct.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.view_pager);
        int[] next = {R.id.btna, R.id.btnb, R.id.btnc};
        for (int i = 0; i < next.length; i++) {
            guide.findViewById(next[i]).performClick();
            assertEquals(i + 1, pager.getCurrentItem());
        }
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
        assertEquals(BuyActivity.class.getName(), target(shadowOf(main.get()).getNextStartedActivity()));
        main.recreate();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }
}
