package www.com.myv2rng.socce.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import www.com.myv2rng.socce.app.activity.GuideAct;
import www.com.myv2rng.socce.app.activity.LunchAct;
import www.com.myv2rng.socce.app.util.AngConfigManager;

/**
 * The start (README): runs the app under Robolectric as the launcher would, from a fresh install, with the
 * local replacement servers and a small demo data set; follows each screen to the main one and prints what
 * it shows. Not a test: surefire runs it only when named (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a common phone screen, so the whole menu shows
public class AppStart {

    /** The servers' data, in place before Robolectric starts the app. */
    @BeforeClass
    public static void servers() throws Exception {
        // Started before Robolectric creates the application, so the data is in place when the app
        // reads it.
        TestServers.start();
        TestServers.write("subscription.txt", String.join("\n",
                TestServers.link("Japan 1", "jp1", "0", 443),
                TestServers.link("United States VIP", "us1", "1", 443)));
        TestServers.write("advertising_Status.json",
                "{\"dataJson\":[{\"name\":\"unity\",\"status\":\"1\",\"advertising_id\":\"demo\",\"spare_one\":\"\",\"native_id\":\"\"}]}");
        TestServers.write("ipapi.json", "{\"127.0.0.1\":{\"country\":\"Demoland\",\"countryCode\":\"DL\","
                + "\"regionName\":\"Loopback\",\"city\":\"Localhost\",\"lat\":48.2,\"lon\":16.4,\"query\":\"127.0.0.1\"}}");
    }

    @Test
    public void start() throws Exception {
        // The application reads the ad status on its own, so the test waits for that before
        // launching.
        TestServers.await(() -> !ShadowLog.getLogsForTag("ADSstatus").isEmpty());
        System.out.println("ad status read at app start: " + ShadowLog.getLogsForTag("ADSstatus").get(0).msg);
        System.out.println("== First start");
        show(follow());
        System.out.println("== Second start (guide already seen)");
        // The second run starts from what the first one stored.
        show(follow());
    }

    /** Launches LunchAct as the launcher intent does and follows each started activity to MainActivity. */
    private static Activity follow() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LunchAct.class);
        // Log count before this run, so only the ad steps it adds are reported.
        int ads = ShadowLog.getLogsForTag("ADSstatus").size();
        while (true) {
            // Each next intent names its activity by class.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("started " + type.getSimpleName());
            if (activity instanceof LunchAct) {
                // Waits until the servers from subscription.txt are loaded.
                TestServers.await(() -> !AngConfigManager.INSTANCE.getConfigs().getVmess().isEmpty());
                System.out.println("  servers: " + AngConfigManager.INSTANCE.getConfigs().getVmess().size());
            }
            if (activity instanceof MainActivity) return activity;
            if (activity instanceof GuideAct) {
                // As a user: the three "next" buttons, then the link on the last page.
                for (int id : new int[] {R.id.btna, R.id.btnb, R.id.btnc, R.id.btnd}) {
                    activity.findViewById(id).performClick();
                }
            }
            // Waits until the screen has started its next activity.
            TestServers.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            if (ShadowLog.getLogsForTag("ADSstatus").size() > ads) {
                System.out.println("  interstitial path: AdsUtil.DisplayAds ran, ad status "
                        + ShadowLog.getLogsForTag("ADSstatus").get(ads).msg);
            }
            // Unlike the peek above, this consumes the intent.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Prints the visible texts of the screen. */
    private static void show(Activity activity) {
        // Runs pending main-thread work so the screen shows its final texts.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("MainActivity shows:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Prints only shown, non-empty texts. Views without an id print as "-".
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            System.out.println("  " + (id.isEmpty() ? "-" : id) + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
