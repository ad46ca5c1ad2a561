package www.com.myv2rng.socce.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import localserver.LocalServers;

import okhttp3.Dispatcher;

import org.junit.rules.ExternalResource;

/**
 * Starts the local replacement servers (stubs/server) once for the test JVM, on the ports and names the
 * code uses (the build maps the hostnames to this machine); each test writes the data files it needs.
 * As a rule, it empties the data directory before and after each test, so an app start finds none.
 */
public final class TestServers extends ExternalResource {
    /**
     * All tests share this directory, and the rule empties it around each test.
     */
    public static final Path DATA = Paths.get(System.getProperty("java.io.tmpdir"), "server-data");
    /** The app's own default subscription (LunchAct), served from subscription.txt. */
    public static final String SUBSCRIPTION_URL = "https://sub.example/api/v1/client/subscribe?token=YOUR_SUBSCRIBE_TOKEN";
    private static boolean started;

    @Override
    protected void before() throws Exception {
        start();
    }

    @Override
    protected void after() {
        try {
            clear();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Starts the servers if needed, lets the requests the app sent when it started (the ad status list) be
     * answered, and empties the data directory.
     */
    public static synchronized void start() throws Exception {
        if (!started) {
            try {
                LocalServers.start(DATA);
            } catch (BindException e) {
                // already started by this JVM's other sandbox class loader
            }
            started = true;
        }
        // Waits at most 500 × 20 ms = 10 s. After that it goes on without failing.
        for (int i = 0; i < 500 && !netIdle(); i++) Thread.sleep(20);
        clear();
    }

    private static void clear() throws IOException {
        Files.createDirectories(DATA);
        try (var files = Files.list(DATA)) {
            // Only top-level entries are deleted. A non-empty subdirectory would make Files.delete
            // throw.
            for (Path p : (Iterable<Path>) files::iterator) Files.delete(p);
        }
    }

    /** No OkGo request is waiting for its answer. */
    public static boolean netIdle() {
        Dispatcher d = OkGo.getOkHttpClient().dispatcher();
        // Both counts matter: a call is queued before it runs.
        return d.runningCallsCount() + d.queuedCallsCount() == 0;
    }

    public static void write(String name, String text) throws IOException {
        Files.writeString(DATA.resolve(name), text);
    }

    /** A share link as the subscription holds it: "vmess://" and base64 of the server's JSON. */
    public static String link(String ps, String name, String isvip, int port) {
        // Values are pasted into the JSON unescaped, so they must not contain quotes or
        // backslashes.
        String json = "{\"ps\":\"" + ps + "\",\"add\":\"127.0.0.1\",\"port\":\"" + port + "\",\"id\":\"" + name
                + "\",\"aid\":\"0\",\"net\":\"tcp\",\"name\":\"" + name + "\",\"isvip\":\"" + isvip + "\"}";
        return "vmess://" + Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the condition holds: network answers arrive from other threads. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The wait is bounded at 10 s.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling runs the posted callbacks before each check, so a reply that already arrived
            // is seen at once.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }
}
