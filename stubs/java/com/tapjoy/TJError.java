// Stand-in for com.tapjoy.TJError (Tapjoy, not served here).
package com.tapjoy;

public class TJError {
}
