// Stand-in for com.android.billingclient.api.AcknowledgePurchaseParams (billing library 2.x, not served here).
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        /**
         * Ignored in this stub, unlike the real builder, which keeps the token for
         * acknowledgePurchase.
         */
        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return params;
        }
    }
}
