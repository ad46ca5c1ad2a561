// Stand-in for com.chartboost.sdk.Privacy.model.DataUseConsent (Chartboost, not served here): a consent value.
package com.chartboost.sdk.Privacy.model;

public abstract class DataUseConsent {
    private final String consent;

    protected DataUseConsent(String consent) {
        this.consent = consent;
    }

    public String getConsent() {
        return consent;
    }
}
