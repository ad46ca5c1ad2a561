// Stand-in for com.android.billingclient.api.PurchasesUpdatedListener (billing library 2.x, not served here); called on the main thread.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
