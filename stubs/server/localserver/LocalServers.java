// Local replacement for the servers that can't be had: the ad status list, the subscription (sub.example), the subscription check (checksub.php) and the IP lookups (pv.sohu.com/cityjson, ip-api.com/json).
package localserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.conscrypt.Conscrypt;

/**
 * Data files (read on each request) in the directory given to {@link #start}:
 * advertising_Status.json (served as is), subscription.txt (share links, one a line; served as base64),
 * ipapi.json (object: ip -> place with IpBean's fields), checksub.properties (orderToken=status code),
 * cityjson.txt (served as is in place of the caller's address, when present).
 */
public class LocalServers {
    private final Path dir;

    private LocalServers(Path dir) {
        this.dir = dir;
    }

    public static void start(Path dataDir) throws Exception {
        LocalServers s = new LocalServers(dataDir);
        HttpServer http = HttpServer.create(new InetSocketAddress(80), 0);
        http.createContext("/", s::serveHttp);
        http.start();
        String keystore = System.getProperty("localservers.keystore");
        // Without the localservers.keystore property only the plain HTTP routes run, so
        // subscription and checksub requests get no answer here.
        if (keystore != null) {
            char[] password = "changeit".toCharArray();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(KeyStore.getInstance(Paths.get(keystore).toFile(), password), password);
            SSLContext ssl = SSLContext.getInstance("TLS", Conscrypt.newProvider()); // the TLS the app gets under Robolectric
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/webhook/checksub.php", s::serveCheck);
            https.createContext("/api/v1/client/subscribe", s::serveSubscription);
            https.start();
        }
    }

    private void serveHttp(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/advertising_Status.php")) {
            Path file = dir.resolve("advertising_Status.json");
            if (Files.exists(file)) send(ex, 200, Files.readString(file), "application/json");
            else send(ex, 404, "not found", "text/plain");
        } else if (path.equals("/cityjson")) {
            Path file = dir.resolve("cityjson.txt");
            String ip = ex.getRemoteAddress().getAddress().getHostAddress();
            // Only cip is filled here; the sohu service also sends cid and cname.
            JsonObject city = new JsonObject();
            city.addProperty("cip", ip);
            send(ex, 200, Files.exists(file) ? Files.readString(file) : "var returnCitySN = " + city + ";", "text/html");
        } else if (path.startsWith("/json/")) {
            JsonObject place = lookup(path.substring("/json/".length()));
            // An ip missing from ipapi.json gives an empty object here, while ip-api.com answers
            // every query with a status field.
            send(ex, 200, place == null ? "{}" : place.toString(), "application/json");
        } else {
            send(ex, 404, "not found", "text/plain");
        }
    }

    /** The place stored for ip in ipapi.json, or null. */
    private JsonObject lookup(String ip) throws IOException {
        Path file = dir.resolve("ipapi.json");
        if (!Files.exists(file)) return null;
        JsonObject table = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        return table.has(ip) ? table.getAsJsonObject(ip) : null;
    }

    private void serveSubscription(HttpExchange ex) throws IOException {
        Path file = dir.resolve("subscription.txt");
        if (Files.exists(file)) send(ex, 200, Base64.getEncoder().encodeToString(Files.readAllBytes(file)), "text/plain");
        else send(ex, 404, "not found", "text/plain");
    }

    private void serveCheck(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        String token = "";
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("orderToken=")) token = URLDecoder.decode(pair.substring(11), StandardCharsets.UTF_8);
        }
        Properties codes = new Properties();
        Path file = dir.resolve("checksub.properties");
        if (Files.exists(file)) {
            try (Reader in = Files.newBufferedReader(file)) {
                codes.load(in);
            }
        }
        send(ex, 200, codes.getProperty(token, "").trim(), "text/plain");
    }

    private static void send(HttpExchange ex, int code, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
