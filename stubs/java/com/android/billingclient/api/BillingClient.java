// Stand-in for com.android.billingclient.api.BillingClient (billing library 2.x, not served here). It answers unpaid:
// setup OK, empty purchase history, no products, and a billing flow that ends with USER_CANCELED and no purchase.
// Only a test's own call to the static setTest* hooks changes that. Every answer arrives on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public @interface SkuType {
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }

    private static int testSetupResult;
    private static List<SkuDetails> testSkuDetails;
    private static List<PurchaseHistoryRecord> testHistory;
    private static List<Purchase> testPurchases;

    static {
        resetTest();
    }

    /** Test hook: the response code that the next startConnection reports (default OK). */
    public static void setTestSetupResult(int responseCode) {
        testSetupResult = responseCode;
    }

    /** Test hook: the products that Play "has"; querySkuDetailsAsync answers those whose sku was asked for. */
    public static void setTestSkuDetails(List<SkuDetails> skuDetails) {
        testSkuDetails = new ArrayList<>(skuDetails);
    }

    /** Test hook: what queryPurchaseHistoryAsync answers. */
    public static void setTestPurchaseHistory(List<PurchaseHistoryRecord> history) {
        testHistory = new ArrayList<>(history);
    }

    /** Test hook: the purchases a billing flow ends with (OK); with none the flow ends USER_CANCELED. */
    public static void setTestPurchases(List<Purchase> purchases) {
        testPurchases = new ArrayList<>(purchases);
    }

    /** Back to unpaid. */
    public static void resetTest() {
        testSetupResult = BillingResponseCode.OK;
        testSkuDetails = new ArrayList<>();
        testHistory = new ArrayList<>();
        testPurchases = new ArrayList<>();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    private int state() {
        return ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        int code = testSetupResult;
        main.post(() -> {
            ready = code == BillingResponseCode.OK;
            stateListener.onBillingSetupFinished(result(code));
        });
    }

    /**
     * The sku type is ignored.
     */
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener l) {
        List<PurchaseHistoryRecord> history = new ArrayList<>(testHistory);
        main.post(() -> l.onPurchaseHistoryResponse(result(state()), ready ? history : null));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails d : testSkuDetails) {
            if (params.getSkusList().contains(d.getSku())) found.add(d);
        }
        main.post(() -> l.onSkuDetailsResponse(result(state()), ready ? found : null));
    }

    /**
     * No purchase screen appears; the outcome goes straight to the purchases listener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED);
        List<Purchase> bought = testPurchases.isEmpty() ? null : new ArrayList<>(testPurchases);
        main.post(() -> listener.onPurchasesUpdated(
                result(bought == null ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK), bought));
        return result(BillingResponseCode.OK);
    }

    /**
     * The params are ignored; any call while connected reports OK.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        main.post(() -> l.onAcknowledgePurchaseResponse(result(state())));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * This builds without enablePendingPurchases, which the 2.x library requires and throws
         * without.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
