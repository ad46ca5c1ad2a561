// Stand-in for com.android.billingclient.api.BillingClientStateListener (billing library 2.x, not served here); called on the main thread.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
