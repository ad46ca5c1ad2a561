// Stand-in for com.android.billingclient.api.SkuDetailsResponseListener (billing library 2.x, not served here); called on the main thread.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
