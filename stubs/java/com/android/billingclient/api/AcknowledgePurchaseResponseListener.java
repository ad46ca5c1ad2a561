// Stand-in for com.android.billingclient.api.AcknowledgePurchaseResponseListener (billing library 2.x, not served here); called on the main thread.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
