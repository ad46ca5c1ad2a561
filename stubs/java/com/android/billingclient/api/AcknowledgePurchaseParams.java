// Stand-in for com.android.billingclient.api.AcknowledgePurchaseParams (billing library 2.x, not served here).
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    private String purchaseToken;
    private String developerPayload;

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            params.developerPayload = developerPayload;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return params;
        }
    }
}
