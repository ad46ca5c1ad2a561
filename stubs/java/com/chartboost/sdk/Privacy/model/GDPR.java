// Stand-in for com.chartboost.sdk.Privacy.model.GDPR (Chartboost, not served here).
package com.chartboost.sdk.Privacy.model;

public class GDPR extends DataUseConsent {
    public enum GDPR_CONSENT {
        NON_BEHAVIORAL("0"), BEHAVIORAL("1");

        private final String value;

        GDPR_CONSENT(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public GDPR(GDPR_CONSENT consent) {
        super(consent.getValue());
    }
}
