// Stand-in for com.chartboost.sdk.Privacy.model.CCPA (Chartboost, not served here).
package com.chartboost.sdk.Privacy.model;

public class CCPA extends DataUseConsent {
    public enum CCPA_CONSENT {
        OPT_IN_SALE("1NN-");

        private final String value;

        CCPA_CONSENT(String value) {
            this.value = value;
        }
    }

    public CCPA(CCPA_CONSENT consent) {
        super(consent.value);
    }
}
