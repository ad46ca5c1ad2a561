// Stand-in for com.tapjoy.TJPlacement (Tapjoy, not served here): has no content, requests and shows nothing.
package com.tapjoy;

public class TJPlacement {
    public boolean isContentAvailable() {
        return false;
    }

    public boolean isContentReady() {
        return false;
    }

    public void requestContent() {
    }

    public void showContent() {
    }
}
