// Stand-in for the proxy core native library (not served here): only the members this app calls.
package libcore;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Holds one connection to the chosen server: start fails when the server does not accept TCP.
 */
public final class ProxyCore {
    private static Socket socket;

    public static void start(String address, int port) throws IOException {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(address, port), 5000);
        } catch (IOException | RuntimeException e) {
            s.close();
            throw e;
        }
        synchronized (ProxyCore.class) {
            stop();
            socket = s;
        }
    }

    public static synchronized void stop() {
        if (socket == null) return;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        socket = null;
    }
}
