// Stand-in for com.chartboost.sdk.Model.CBError (Chartboost, not served here).
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError { }
}
