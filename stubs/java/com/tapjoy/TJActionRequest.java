// Stand-in for com.tapjoy.TJActionRequest (Tapjoy, not served here).
package com.tapjoy;

public interface TJActionRequest {
}
