package www.com.myv2rng.socce.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import localserver.LocalServers;

/**
 * Starts the local replacement servers (stubs/server) once for the test JVM, on the ports and names the
 * code uses (the build maps the hostnames to this machine); each test writes the data files it needs.
 */
public final class TestServers {
    public static final Path DATA = Paths.get(System.getProperty("java.io.tmpdir"), "server-data");
    /** The subscription URL a test stores, served from subscription.txt. */
    public static final String SUBSCRIPTION_URL = "http://127.0.0.1/sub";
    private static boolean started;

    private TestServers() {
    }

    /** Starts the servers if needed and empties the data directory. */
    public static synchronized void start() throws Exception {
        Files.createDirectories(DATA);
        try (var files = Files.list(DATA)) {
            for (Path p : (Iterable<Path>) files::iterator) Files.delete(p);
        }
        if (started) return;
        try {
            LocalServers.start(DATA);
        } catch (BindException e) {
            // already started by this JVM's other sandbox class loader
        }
        started = true;
    }

    public static void write(String name, String text) throws IOException {
        Files.writeString(DATA.resolve(name), text);
    }

    /** A share link as the subscription holds it: "vmess://" and base64 of the server's JSON. */
    public static String link(String ps, String name, String isvip, int port) {
        String json = "{\"ps\":\"" + ps + "\",\"add\":\"127.0.0.1\",\"port\":\"" + port + "\",\"id\":\"" + name
                + "\",\"aid\":\"0\",\"net\":\"tcp\",\"name\":\"" + name + "\",\"isvip\":\"" + isvip + "\"}";
        return "vmess://" + Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the condition holds: network answers arrive from other threads. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }
}
