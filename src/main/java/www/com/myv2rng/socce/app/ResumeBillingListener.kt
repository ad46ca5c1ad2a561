/*
 * Re-checks the user's subscription after the billing client connects and applies the result to
 * the main screen. Setup completion triggers a query of subscription purchase history. The newest
 * record's purchase token is then posted with OkGo, and the reply body decides isVip, the "buy"
 * preference and the visibility of promotional views. Its body matches CreateBillingListener line
 * for line, so any change to the verification or UI rules must be made in both.
 */
package www.com.myv2rng.socce.app

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchaseHistoryRecord
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import java.util.Comparator

import www.com.myv2rng.socce.app.extension.defaultDPreference

/**
 * Writes the outcome directly into the given MainActivity's fields, preferences and views.
 */
class ResumeBillingListener(private val activity: MainActivity) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Throws NullPointerException if mBillingClient is still null when setup finishes. The
        // outer billingResult goes unread because the lambda's parameter shadows it.
        activity.mBillingClient!!.queryPurchaseHistoryAsync(
            BillingClient.SkuType.SUBS
        ) { billingResult, list ->
            if (billingResult != null && list != null) {
                // With no history, nothing is changed and no request is sent.
                if (list.size <= 0) {
                    return@queryPurchaseHistoryAsync
                }
                // Verify the most recent subscription purchase with the server
                val optionalHistoryRecord =
                    list.stream().sorted(Comparator.comparing<PurchaseHistoryRecord, Long> {
                        // The reversed comparator orders records by purchaseTime, newest first.
                        // Purchases at 50 and 80 come out as 80, 50, so the 80 record is verified.
                        it.purchaseTime
                    }.reversed()).findFirst()
                // The list is known to be non-empty, so get always finds a record.
                val purchaseHistoryRecord: PurchaseHistoryRecord = optionalHistoryRecord.get()
                // Only the token of the newest record is sent. Older records are ignored even if
                // they would qualify.
                val purchaseToken = purchaseHistoryRecord.purchaseToken
                val webhook =
                    "https://webhook.service.example/webhook/checksub.php?orderToken=$purchaseToken"
                OkGo.post<String>(webhook)
                    .execute(object : StringCallback() {
                        override fun onSuccess(response: Response<String>?) {
                            // A null response leaves the previous VIP state and screen as they
                            // were.
                            if (response != null) {
                                // The comparison is exact string equality, so a body like "1 " or
                                // "10" does not count as VIP.
                                activity.isVip =
                                    (response.body() == "1" || response.body() == "2" || response.body() == "4" || response.body() == "7" || response.body() == "8" || response.body() == "9")
                                if (activity.isVip) {
                                    // "buy" becomes 1 here and 2 in the else branch.
                                    activity.defaultDPreference.setPrefInt("buy", 1)
                                    activity.findViewById<ConstraintLayout>(R.id.cl_star)
                                        .let { it.visibility = View.INVISIBLE }
                                    activity.findViewById<Group>(R.id.nav_group)
                                        .let { it.visibility = View.GONE }
                                    activity.findViewById<ImageView>(R.id.next)
                                        .let { it.visibility = View.INVISIBLE }
                                    activity.findViewById<LinearLayout>(R.id.header_bg_lay)
                                        .let { it.visibility = View.GONE }
                                    activity.findViewById<TextView>(R.id.vpn)
                                        .let { it.text = "Vip" }
                                } else {
                                    // The non-VIP path shows the star panel, next arrow, nav group
                                    // and header again.
                                    activity.defaultDPreference.setPrefInt("buy", 2)
                                    activity.findViewById<ConstraintLayout>(R.id.cl_star)
                                        .let { it.visibility = View.VISIBLE }
                                    activity.findViewById<ImageView>(R.id.next)
                                        .let { it.visibility = View.VISIBLE }
                                    activity.findViewById<Group>(R.id.nav_group)
                                        .let { it.visibility = View.VISIBLE }
                                    activity.findViewById<LinearLayout>(R.id.header_bg_lay)
                                        .let { it.visibility = View.VISIBLE }
                                    activity.findViewById<TextView>(R.id.vpn)
                                        .let { it.text = "GeckoVPN" }
                                }
                            }
                        }
                    })
            }
        }
    }

    /**
     * Losing the connection changes nothing that this listener set.
     */
    override fun onBillingServiceDisconnected() {

    }

}
