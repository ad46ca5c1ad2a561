// Stand-in for com.tapjoy.Tapjoy (Tapjoy, not served here): never connected.
package com.tapjoy;

public class Tapjoy {
    public static boolean isConnected() {
        return false;
    }
}
