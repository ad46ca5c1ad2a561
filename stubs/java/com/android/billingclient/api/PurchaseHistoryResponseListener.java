// Stand-in for com.android.billingclient.api.PurchaseHistoryResponseListener (billing library 2.x, not served here); called on the main thread.
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList);
}
