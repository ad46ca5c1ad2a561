// Stand-in for com.chartboost.sdk.Libraries.CBLogging (Chartboost, not served here).
package com.chartboost.sdk.Libraries;

public class CBLogging {
    public enum Level { ALL }
}
