/*
 * Runs a subscription purchase screen: an auto-scrolling banner strip, three plan choices (week,
 * month, year), and Google Play Billing code that loads prices, starts checkout and acknowledges
 * finished subscriptions. onCreate connects the BillingClient, queries the three subscription
 * SKUs, fills the price labels and caches each SkuDetails in stringSkuDetailsHashMap. The plan
 * buttons copy one cached entry into skuDetails, and the buy button passes that entry to
 * launchBillingFlow. Play reports the outcome to onPurchasesUpdated, which logs to Firebase and
 * Facebook analytics, acknowledges through handlePurchase, saves the purchase token and writes the
 * "buy" preference that the close button and the remote subscription check also use.
 */
package www.com.myv2rng.socce.app.activity

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.bumptech.glide.Glide
import com.facebook.ads.InterstitialAd
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import de.hdodenhof.circleimageview.CircleImageView

import java.math.BigDecimal

import org.jetbrains.anko.startActivity

import www.com.myv2rng.socce.app.R
import www.com.myv2rng.socce.app.extension.getAdsUtil
import www.com.myv2rng.socce.app.extension.getDefaultDPreference
import www.com.myv2rng.socce.app.viewmodel.HeaderList

/**
 * Registered as the BillingClient's PurchasesUpdatedListener in onCreate, so every purchase
 * started by launchBillingFlow comes back through onPurchasesUpdated on this instance.
 */
class BuyActivity : AppCompatActivity(), PurchasesUpdatedListener {

    /**
     * Created and connected in onCreate; methods that use it with !! assume onCreate has already
     * run.
     */
    private var mBillingClient: BillingClient? = null
    var mFirebaseAnalytics: FirebaseAnalytics? = null
    var appEventsLogger: AppEventsLogger? = null

    /**
     * The SKU the buy button will purchase; it stays null until the SKU query returns the year
     * plan or a plan button picks a cached entry.
     */
    private var skuDetails: SkuDetails? = null
    private val bannerlist: MutableList<Int> = ArrayList()
    private var interstitialAd: InterstitialAd? = null

    /**
     * Set from the remote subscription check's response body; it decides whether "buy" becomes 1
     * or 2.
     */
    private var isVip = false


    private var mLayoutManager: LinearLayoutManager? = null
    private var oldItem = 0
    /**
     * The no-argument Handler binds to the looper of the creating thread, here the main thread, so
     * scrollRunnable can touch views directly.
     */
    private val mHandler: Handler = Handler()
    /**
     * Removing before posting keeps a single scroll loop: it cancels the post left by onCreate or
     * an earlier resume, so the loop never runs twice and doubles the speed.
     */
    override fun onResume() {
        super.onResume()
        mHandler.removeCallbacks(scrollRunnable)
        mHandler.post(scrollRunnable)
    }

    /**
     * Replaced by the list from querySkuDetailsAsync; only its size is checked before the title
     * loop.
     */
    private var queriedSkuDetails: List<SkuDetails>? = ArrayList()

    // Keeps the banner list scrolling sideways, re-posting itself every 10 ms
    val scrollRunnable: Runnable = object : Runnable {
        // The first run comes from a post made in onCreate, so it happens after onCreate has
        // returned and mLayoutManager has been assigned; the !! below depends on that order.
        override fun run() {
            findViewById<RecyclerView>(R.id.view_pager_banner).scrollBy(3, 0)
            // At 3 px per 10 ms the strip moves about 300 px per second; oldItem records the first
            // visible position once it moves past position 0.
            val first = mLayoutManager!!.findFirstVisibleItemPosition()
            if (first != oldItem && first > 0) {
                oldItem = first
            }
            mHandler.postDelayed(this, 10)
        }
    }

    /**
     * Called by the billing library after launchBillingFlow. A non-empty list is handled only when
     * the code is OK, and a non-empty list with any other code does nothing; an empty or null list
     * sends the response code to log() for analytics.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult?, purchases: MutableList<Purchase>?) {
        // Checking the list first means billingResult!! is reached only when the list is
        // non-empty.
        if (null != purchases && purchases.size > 0) {
            // Each purchase is logged, acknowledged and checked, and one PURCHASED entry is enough
            // to flag the whole batch.
            if (billingResult!!.responseCode == BillingResponseCode.OK) {
                var purchased = false
                for (purchase in purchases) {
                    val bundle = Bundle()
                    bundle.putString("orderId", purchase.orderId)
                    bundle.putString("packageName", purchase.packageName)
                    bundle.putString("productId", purchase.sku)
                    bundle.putString("purchaseTime", purchase.purchaseTime.toString())
                    bundle.putString("purchaseToken", purchase.purchaseToken)
                    bundle.putString("purchaseState", purchase.purchaseState.toString())
                    bundle.putString("developerPayload", purchase.developerPayload)
                    bundle.putString("autoRenewing", purchase.isAutoRenewing.toString())
                    bundle.putString("acknowledged", purchase.isAcknowledged.toString())
                    if (mFirebaseAnalytics != null && appEventsLogger != null) {
                        mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle)
                        appEventsLogger!!.logEvent(AppEventsConstants.EVENT_NAME_SUBSCRIBE, bundle)
                    }
                    // Pending purchases pass through here too, but handlePurchase acts only on the
                    // PURCHASED state.
                    handlePurchase(purchase)
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        purchased = true
                    }
                }

                // Result code 8 and "buy" = 1 are set only when some purchase reached PURCHASED,
                // so the caller can tell a completed subscription from a pending one.
                if (purchased) {
                    getDefaultDPreference().setPrefInt("buy",1)
                    setResult(8)
                }
                // The screen closes after any OK batch, whether or not a purchase completed.
                finish()
            }
        }else{
            // Each response code maps to its own integer for log(), and OK or unknown codes log
            // nothing, so the analytics event "code" carries one value per failure kind.
            if (billingResult != null) {
                when(billingResult.responseCode) {
                    BillingResponseCode.BILLING_UNAVAILABLE -> {
                        log(3)
                    }
                    BillingResponseCode.FEATURE_NOT_SUPPORTED -> {
                        log(-2)
                    }
                    BillingResponseCode.ITEM_NOT_OWNED -> {
                        log(8)
                    }
                    BillingResponseCode.ITEM_UNAVAILABLE -> {
                        log(4)
                    }
                    BillingResponseCode.SERVICE_TIMEOUT -> {
                        log(-3)
                    }
                    BillingResponseCode.SERVICE_UNAVAILABLE -> {
                        log(2)
                    }
                    BillingResponseCode.OK -> {
                        //Nothing
                    }
                    BillingResponseCode.USER_CANCELED -> {
                        log(1)
                    }
                    BillingResponseCode.DEVELOPER_ERROR -> {
                        log(5)
                    }
                    BillingResponseCode.ERROR -> {
                        log(6)
                    }
                    BillingResponseCode.SERVICE_DISCONNECTED -> {
                        log(-1)
                    }
                    else->{

                    }
                }
            }


        }
    }

    /**
     * Acknowledges a PURCHASED, not yet acknowledged purchase. Pending or already acknowledged
     * purchases are skipped, so calling this again for the same purchase sends no second
     * acknowledgement.
     */
    fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            // Play Billing expects subscriptions to be acknowledged; the request uses the purchase
            // token and passes the developer payload along.
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .setDeveloperPayload(purchase.developerPayload).build()
                // The result arrives later in the listener, after onPurchasesUpdated has already
                // called finish().
                mBillingClient!!.acknowledgePurchase(
                    acknowledgePurchaseParams,
                    object : AcknowledgePurchaseResponseListener {
                        // The analytics fields come from the Purchase captured before
                        // acknowledgement, so "acknowledged" is logged as false even on success.
                        override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
                            if (billingResult.responseCode == BillingResponseCode.OK){
                                val bundle = Bundle()
                                bundle.putString("orderId", purchase.orderId)
                                bundle.putString("packageName", purchase.packageName)
                                bundle.putString("productId", purchase.sku)
                                bundle.putString("purchaseTime", purchase.purchaseTime.toString())
                                bundle.putString("purchaseToken", purchase.purchaseToken)
                                bundle.putString("purchaseState", purchase.purchaseState.toString())
                                bundle.putString("developerPayload", purchase.developerPayload)
                                bundle.putString("autoRenewing", purchase.isAutoRenewing.toString())
                                bundle.putString("acknowledged", purchase.isAcknowledged.toString())
                                bundle.putString("responseCode", billingResult.responseCode.toString())
                                // Both loggers are created in onCreate before the BillingClient,
                                // so they are set by the time this callback runs.
                                mFirebaseAnalytics!!.logEvent("confirm purchase", bundle)
                                appEventsLogger!!.logEvent("confirm purchase", bundle)
                                // This saved token lets the remote check use it later instead of
                                // querying purchase history.
                                getDefaultDPreference().setPrefString("token",purchase.purchaseToken)
                            }else{
                                // Failed acknowledgements use the same code-to-integer mapping as
                                // onPurchasesUpdated.
                                when(billingResult.responseCode) {
                                    BillingResponseCode.BILLING_UNAVAILABLE -> {
                                        log(3)
                                    }
                                    BillingResponseCode.FEATURE_NOT_SUPPORTED -> {
                                        log(-2)
                                    }
                                    BillingResponseCode.ITEM_NOT_OWNED -> {
                                        log(8)
                                    }
                                    BillingResponseCode.ITEM_UNAVAILABLE -> {
                                        log(4)
                                    }
                                    BillingResponseCode.SERVICE_TIMEOUT -> {
                                        log(-3)
                                    }
                                    BillingResponseCode.SERVICE_UNAVAILABLE -> {
                                        log(2)
                                    }
                                    BillingResponseCode.OK -> {
                                        //Nothing
                                    }
                                    BillingResponseCode.USER_CANCELED -> {
                                        log(1)
                                    }
                                    BillingResponseCode.DEVELOPER_ERROR -> {
                                        log(5)
                                    }
                                    BillingResponseCode.ERROR -> {
                                        log(6)
                                    }
                                    BillingResponseCode.SERVICE_DISCONNECTED -> {
                                        log(-1)
                                    }
                                    else->{

                                    }
                                }
                            }
                        }
                    })
            }
        }
    }




    /**
     * Order matters: the loggers are created before the BillingClient so billing callbacks can use
     * them with !!, and stringSkuDetailsHashMap is a property set at construction, so it exists
     * before any callback writes to it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy)

        // Draws the status bar over the layout on KitKat and later; older versions keep the normal
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
        }


        // Starts the banner loop early; onResume later cancels this pending post and re-posts it,
        // so only one loop runs.
        mHandler.postDelayed(scrollRunnable, 10)


        findViewById<TextView>(R.id.ts_rp).setOnClickListener {


            // With no token saved by handlePurchase, the latest subscription in Play's purchase
            // history is looked up instead.
            if (getDefaultDPreference().getPrefString("token","")==""){
                mBillingClient!!.startConnection(object : BillingClientStateListener {

                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        // Uses a second startConnection on the same client; it queries only
                        // subscription history and ignores the setup result code.
                        mBillingClient!!.queryPurchaseHistoryAsync(
                            BillingClient.SkuType.SUBS
                        ) { billingResult: BillingResult?, list: List<PurchaseHistoryRecord?>? ->

                            if (billingResult != null) {
                                if (list != null){

                                    // Sorting by purchaseTime descending and taking the first
                                    // gives the most recent record; for times 100 and 250 the 250
                                    // record is used.
                                    val get= list.sortedByDescending { it!!.purchaseTime }.first()

                                    // Sends the purchase token to a remote endpoint as a query
                                    // parameter; the response body decides VIP status.
                                    OkGo.post<String>("https://subscriptions.example/webhook/checksub.php?orderToken=${get!!.purchaseToken}")
                                        .execute(object : StringCallback() {
                                            override fun onSuccess(response: Response<String>?) {
                                                response?.let {
                                                    // VIP is true only for a body that exactly equals
                                                    // one of six fixed code strings; any other body,
                                                    // including an empty one, stores "buy" = 2.
                                                    isVip= response.body() == "1" || response.body() == "2" || response.body() == "4" || response.body() == "7" || response.body() == "8" || response.body() == "9"
                                                    if (isVip) {
                                                        getDefaultDPreference().setPrefInt("buy",1)

                                                    } else {
                                                        getDefaultDPreference().setPrefInt("buy",2)
                                                    }
                                                    Log.d("xxxxx",response.body())
                                                }

                                            }
                                        })
                                }

                            }
                        }

                    }

                    override fun onBillingServiceDisconnected() {

                    }
                })
            }else{
                // With a token saved earlier, the same remote check runs on that token without
                // asking Play.
                OkGo.post<String>("https://subscriptions.example/webhook/checksub.php?orderToken=${getDefaultDPreference().getPrefString("token","")}")
                    .execute(object : StringCallback() {
                        override fun onSuccess(response: Response<String>?) {
                            response?.let {
                                isVip= response.body() == "1" || response.body() == "2" || response.body() == "4" || response.body() == "7" || response.body() == "8" || response.body() == "9"
                                if (isVip) {
                                    getDefaultDPreference().setPrefInt("buy",1)

                                } else {
                                    getDefaultDPreference().setPrefInt("buy",2)
                                }
                                Log.d("xxxxx",response.body())
                            }
                        }
                    })
                // The toast appears as soon as the request is sent, before any response arrives.
                Toast.makeText(this,resources.getString(R.string.ce_share_2),Toast.LENGTH_SHORT).show()
            }




        }

        // Six banner entries reuse four images, banner1 and banner2 appearing twice, each paired
        // with the same back icon.
        val list: MutableList<HeaderList> = ArrayList()
        list.add(HeaderList(getString(R.string.tv6), resources.getDrawable(R.mipmap.banner1),resources.getDrawable(R.drawable.ic_back)))
        list.add(HeaderList(getString(R.string.tv1), resources.getDrawable(R.mipmap.banner2),resources.getDrawable(R.drawable.ic_back)))
        list.add(HeaderList(getString(R.string.tv2), resources.getDrawable(R.mipmap.banner3),resources.getDrawable(R.drawable.ic_back)))
        list.add(HeaderList(getString(R.string.tv3), resources.getDrawable(R.mipmap.banner4),resources.getDrawable(R.drawable.ic_back)))
        list.add(HeaderList(getString(R.string.tv4), resources.getDrawable(R.mipmap.banner1),resources.getDrawable(R.drawable.ic_back)))
        list.add(HeaderList(getString(R.string.tv5), resources.getDrawable(R.mipmap.banner2),resources.getDrawable(R.drawable.ic_back)))


        // A horizontal LinearLayoutManager lets scrollBy(3, 0) in scrollRunnable move the strip
        // sideways.
        mLayoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.view_pager_banner).layoutManager = mLayoutManager
        val adapter = RecyAdapter(this,list)
        findViewById<RecyclerView>(R.id.view_pager_banner).adapter = adapter
        findViewById<TextView>(R.id.ts_pp).setOnClickListener {
            startActivity<PrivacyAct>()
        }
        // Registers a handler for ts_rp that shows only a fixed confirmation toast.
        findViewById<TextView>(R.id.ts_rp).setOnClickListener {
            Toast.makeText(this,"Buy information successful Update",Toast.LENGTH_SHORT).show()
        }
        findViewById<TextView>(R.id.ts_tv).setOnClickListener {
            startActivity<TermsAct>()
        }


        // Both loggers must exist before any billing callback that dereferences them.
        appEventsLogger = AppEventsLogger.newLogger(this)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        findViewById<TextView>(R.id.you_1).setOnClickListener {
            chooseWeekPlan()
        }
        findViewById<TextView>(R.id.you_2).setOnClickListener {
            chooseMonthPlan()
        }
        findViewById<TextView>(R.id.you_3).setOnClickListener {
            chooseYearPlan()
        }

        // Sets the initial look to the year plan: iv3 and you_3 get the selected color and shape
        // and only iv_check_3 shows, matching chooseYearPlan and the year SKU later placed in
        // skuDetails.
        Glide.with(this).load(getDrawable(R.color.c_344189)).into(findViewById<CircleImageView>(R.id.iv2))
        Glide.with(this).load(getDrawable(R.color.c_344189)).into(findViewById<CircleImageView>(R.id.iv1))
        Glide.with(this).load(getDrawable(R.color.c_00D08C)).into(findViewById<CircleImageView>(R.id.iv3))

        findViewById<TextView>(R.id.you_1).background=getDrawable(R.drawable.buy_btn_shape_1)
        findViewById<TextView>(R.id.you_2).background=getDrawable(R.drawable.buy_btn_shape_1)
        findViewById<TextView>(R.id.you_3).background=getDrawable(R.drawable.buy_btn_shape)

        findViewById<CircleImageView>(R.id.iv_check_3).visibility=View.VISIBLE
        findViewById<CircleImageView>(R.id.iv_check_2).visibility=View.GONE
        findViewById<CircleImageView>(R.id.iv_check).visibility=View.GONE


        // A user already flagged "buy" = 1 leaves with no ad; anyone else, including the default
        // -1, sees getAdsUtil().DisplayAds before the screen closes.
        this.findViewById<ImageView>(R.id.colse).setOnClickListener {
            if(getDefaultDPreference().getPrefInt("buy",-1) == 1){
                finish()
            }else{
                getAdsUtil().DisplayAds(this)
                finish()
            }

        }



        // enablePendingPurchases lets the library return purchases in the PENDING state, which
        // handlePurchase then leaves unacknowledged.
        mBillingClient = BillingClient.newBuilder(this)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        // On a successful connection the three subscription SKUs are queried; any other setup code
        // is only logged and shown in a toast, so the prices stay blank and skuDetails stays null.
        mBillingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.

                    val skuList =
                        ArrayList<String>()
                    // These product IDs must match the subscriptions set up in the Play Console,
                    // or the query returns no details for them.
                    skuList.add("1month")
                    skuList.add("1weekly")
                    skuList.add("1year")
                    val params = SkuDetailsParams.newBuilder()
                    params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)
                    mBillingClient!!.querySkuDetailsAsync(
                        params.build()
                    ) { billingResult, skuDetailsList ->
                        if (skuDetailsList != null) {
                            // Results are matched by their full store title, not by SKU ID, so a
                            // title changed in the store leaves that plan out of the map, and its
                            // button then sets skuDetails to null.
                            queriedSkuDetails = skuDetailsList

                            if (queriedSkuDetails != null) {
                                if (queriedSkuDetails!!.size > 0) {
                                    for (skuDetail in skuDetailsList) {
                                        if (skuDetail.title.equals("1 week (GeckoVPN - Fast VPN app for privacy & security)")) {
                                            // Micros become a two-decimal price with HALF_UP
                                            // rounding: 2990000 gives 2.99.
                                            val price =
                                                BigDecimal.valueOf(skuDetail.priceAmountMicros)
                                                    .divide(BigDecimal.valueOf(1000000), 2,BigDecimal.ROUND_HALF_UP)
                                                    .toString()
                                            findViewById<TextView>(R.id.week_money).text =
                                                "$price ${skuDetail.priceCurrencyCode}"
                                            stringSkuDetailsHashMap["week"] = skuDetail
                                            // This writes the weekly wording into tv_month
                                            // whenever the week SKU is found.
                                            findViewById<TextView>(R.id.tv_month).text =
                                                "Only $price ${skuDetail.priceCurrencyCode}/weekly after 3 day trial"
                                        } else if (skuDetail.title.equals("1year (GeckoVPN - Fast VPN app for privacy & security)")) {
                                            // A yearly price shown per month: 59990000 micros /
                                            // 12000000 = 4.99916, rounded to 5.00.
                                            val priceYear =
                                                BigDecimal.valueOf(skuDetail.priceAmountMicros)
                                                    .divide(BigDecimal.valueOf(12000000), 2,BigDecimal.ROUND_HALF_UP)
                                                    .toString()

                                            // Divides by one million, so this is the full yearly
                                            // amount, such as 59.99.
                                            val priceWeek =
                                                BigDecimal.valueOf(skuDetail.priceAmountMicros)
                                                    .divide(BigDecimal.valueOf(1000000), 2,BigDecimal.ROUND_HALF_UP)
                                                    .toString()

                                            findViewById<TextView>(R.id.tod_tv_4).text =
                                                "$priceYear ${skuDetail.priceCurrencyCode} /${getString(R.string.nat_4)}"

                                            findViewById<TextView>(R.id.week_money_3).text =
                                                "$priceWeek ${skuDetail.priceCurrencyCode}"

                                            stringSkuDetailsHashMap["year"] = skuDetail

                                            // The year SKU becomes the default purchase target,
                                            // matching the year plan marked as selected in
                                            // onCreate.
                                            this@BuyActivity.skuDetails = skuDetail
                                        } else if (skuDetail.title.equals("1 month (GeckoVPN - Fast VPN app for privacy & security)")) {
                                            val price =
                                                BigDecimal.valueOf(skuDetail.priceAmountMicros)
                                                    .divide(BigDecimal.valueOf(4000000), 2,BigDecimal.ROUND_HALF_UP)
                                                    .toString()

                                            // The full monthly amount, shown in week_money_2.
                                            val priceWeek =
                                                BigDecimal.valueOf(skuDetail.priceAmountMicros)
                                                    .divide(BigDecimal.valueOf(1000000), 2,BigDecimal.ROUND_HALF_UP)
                                                    .toString()
                                            stringSkuDetailsHashMap["month"] = skuDetail
                                            findViewById<TextView>(R.id.week_money_2).text =
                                                "$priceWeek ${skuDetail.priceCurrencyCode}"
                                        }
                                    }
                                }
                            }
                        }
                    }

                } else {
                    // Handle any other error codes.
                    val bundle = Bundle()
                    // The response code is part of the event name, so code 3 is logged as
                    // "BillingResponse 3"; the Facebook logger is flushed so the event is sent
                    // right away.
                    mFirebaseAnalytics!!.logEvent("BillingResponse " + billingResult.responseCode, bundle)
                    appEventsLogger!!.logEvent("BillingResponse " + billingResult.responseCode)
                    appEventsLogger!!.flush()
                    Toast.makeText(this@BuyActivity, "Billing Not Supported! ", Toast.LENGTH_SHORT)
                        .show()
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })

        // Needs Play services and a chosen SKU; when skuDetails is still null, because the query
        // failed or has not returned, tapping does nothing.
        findViewById<TextView>(R.id.btn_buy).setOnClickListener {

            val googleApiAvailability = GoogleApiAvailability.getInstance()
            val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this)


            if (resultCode == ConnectionResult.SUCCESS) {

                if(skuDetails != null){
                    val billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails!!)
                        .build()

                    // launchBillingFlow opens Play's purchase sheet; its result arrives later in
                    // onPurchasesUpdated, and the price logged here is Play's formatted price
                    // string.
                    mBillingClient?.let {
                        mBillingClient!!.launchBillingFlow(this, billingFlowParams)
                        val bundle = Bundle()
                        bundle.putString("price", skuDetails!!.price)
                        mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, bundle)
                        appEventsLogger!!.logEvent("fb_mobile_initiated_checkout", bundle)
                    }
                }


            } else {
                // When Play services are missing or out of date, it tries to make them available
                // and shows Google's error dialog with request code 200 if the user can resolve
                // the error.
                googleApiAvailability.makeGooglePlayServicesAvailable(this)
                if (googleApiAvailability.isUserResolvableError(resultCode)) {
                    googleApiAvailability.getErrorDialog(this, resultCode, 200).show()
                }
            }
        }
    }

    /**
     * Keys "week", "month" and "year" are filled only by the SKU query callback; the choose*Plan
     * methods read them.
     */
    var stringSkuDetailsHashMap: HashMap<String, SkuDetails> = HashMap()



    /**
     * Marks the week plan as selected in color, button shape and check mark, then targets the
     * cached week SKU; when the query has not stored it, skuDetails becomes null and tv_month
     * keeps its old text.
     */
    fun chooseWeekPlan(){
        Glide.with(this).load(getDrawable(R.color.c_00D08C)).into(findViewById<CircleImageView>(R.id.iv1))
        findViewById<TextView>(R.id.you_1).background=getDrawable(R.drawable.buy_btn_shape)
        findViewById<TextView>(R.id.you_2).background=getDrawable(R.drawable.buy_btn_shape_1)
        findViewById<TextView>(R.id.you_3).background=getDrawable(R.drawable.buy_btn_shape_1)

        Glide.with(this).load(getDrawable(R.color.c_344189)).into(findViewById<CircleImageView>(R.id.iv2))
        Glide.with(this).load(getDrawable(R.color.c_344189)).into(findViewById<CircleImageView>(R.id.iv3))


        findViewById<CircleImageView>(R.id.iv_check_3).visibility=View.INVISIBLE
        findViewById<CircleImageView>(R.id.iv_check_2).visibility=View.GONE
        findViewById<CircleImageView>(R.id.iv_check).visibility=View.VISIBLE
        skuDetails = stringSkuDetailsHashMap["week"]
        if (skuDetails!=null){
            // Same conversion as in the query callback: 2990000 micros gives 2.99 per week.
            val price = BigDecimal.valueOf(skuDetails!!.priceAmountMicros)
                .divide(BigDecimal.valueOf(1000000), 2,BigDecimal.ROUND_HALF_UP)
                .toString()
            findViewById<TextView>(R.id.tv_month).text =
                "Only $price ${skuDetails!!.priceCurrencyCode}/weekly after 3 day trial"
        }

    }
    /**
     * Marks the month plan as selected and targets the cached month SKU, showing a weekly figure
     * derived from the monthly price.
     */
    fun chooseMonthPlan(){
        Glide.with(this).load(getDrawable(R.color.c_00D08C)).into(findViewById<CircleImageView>(R.id.iv2))

        Glide.with(this).load(getDrawable(R.color.c_344189)).into(findViewById<CircleImageView>(R.id.iv1))
        Glide.with(this).load(getDrawable(R.color.c_344189)).into(findViewById<CircleImageView>(R.id.iv3))


        findViewById<CircleImageView>(R.id.iv_check_3).visibility=View.INVISIBLE
        findViewById<CircleImageView>(R.id.iv_check_2).visibility=View.VISIBLE
        findViewById<CircleImageView>(R.id.iv_check).visibility=View.GONE



        findViewById<TextView>(R.id.you_1).background=getDrawable(R.drawable.buy_btn_shape_1)
        findViewById<TextView>(R.id.you_2).background=getDrawable(R.drawable.buy_btn_shape)
        findViewById<TextView>(R.id.you_3).background=getDrawable(R.drawable.buy_btn_shape_1)
        skuDetails = stringSkuDetailsHashMap["month"]
        if (skuDetails!=null){
            // Treats a month as four weeks: 9990000 micros / 4000000 = 2.4975, rounded HALF_UP to
            // 2.50.
            val price = BigDecimal.valueOf(skuDetails!!.priceAmountMicros)
                .divide(BigDecimal.valueOf(4000000), 2,BigDecimal.ROUND_HALF_UP)
                .toString()
            findViewById<TextView>(R.id.tv_month).text =
                "Only $price ${skuDetails!!.priceCurrencyCode}/weekly after 3 day trial"
        }
    }
    /**
     * Marks the year plan as selected and targets the cached year SKU, the same state onCreate
     * starts with.
     */
    fun chooseYearPlan(){
        Glide.with(this).load(getDrawable(R.color.c_344189)).into(findViewById<CircleImageView>(R.id.iv2))

        Glide.with(this).load(getDrawable(R.color.c_344189)).into(findViewById<CircleImageView>(R.id.iv1))
        Glide.with(this).load(getDrawable(R.color.c_00D08C)).into(findViewById<CircleImageView>(R.id.iv3))

        findViewById<TextView>(R.id.you_1).background=getDrawable(R.drawable.buy_btn_shape_1)
        findViewById<TextView>(R.id.you_2).background=getDrawable(R.drawable.buy_btn_shape_1)
        findViewById<TextView>(R.id.you_3).background=getDrawable(R.drawable.buy_btn_shape)

        findViewById<CircleImageView>(R.id.iv_check_3).visibility=View.VISIBLE
        findViewById<CircleImageView>(R.id.iv_check_2).visibility=View.GONE
        findViewById<CircleImageView>(R.id.iv_check).visibility=View.GONE

        skuDetails = stringSkuDetailsHashMap["year"]

        if (skuDetails!=null){
            // Treats a year as 52 weeks: 59990000 micros / 52000000 = 1.1536, rounded to 1.15.
            val price = BigDecimal.valueOf(skuDetails!!.priceAmountMicros)
                .divide(BigDecimal.valueOf(52000000), 2,BigDecimal.ROUND_HALF_UP)
                .toString()
            findViewById<TextView>(R.id.tv_month).text =
                "Only $price ${skuDetails!!.priceCurrencyCode}/weekly after 3 day trial"
        }
    }


    /**
     * Does the same as the buy button's handler, but logs the Facebook event "fb_mobile_purchase"
     * instead of an initiated-checkout event.
     */
    fun launchBillingFlow() {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this)
        if (resultCode == ConnectionResult.SUCCESS) {
            if(skuDetails != null){
                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails!!)
                    .build()
                mBillingClient?.let {
                    mBillingClient!!.launchBillingFlow(this, billingFlowParams)
                    val bundle = Bundle()
                    bundle.putString("price", skuDetails!!.price)
                    mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, bundle)
                    appEventsLogger!!.logEvent("fb_mobile_purchase", bundle)
                }
            }


        } else {
            googleApiAvailability.makeGooglePlayServicesAvailable(this)
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                googleApiAvailability.getErrorDialog(this, resultCode, 200).show()
            }
        }
    }


    /**
     * Sends the integer code in one "code" event to both analytics services and flushes the
     * Facebook logger; before onCreate creates the loggers, the call logs nothing.
     */
    private fun log(code: Int) {
        val bundle = Bundle()
        bundle.putString("code", code.toString())
        if (mFirebaseAnalytics != null && appEventsLogger != null) {
            mFirebaseAnalytics!!.logEvent("code", bundle)
            appEventsLogger!!.logEvent("code", bundle)
            appEventsLogger!!.flush()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Stops the scroll loop while the screen is hidden; onResume starts it again.
     */
    override fun onStop() {
        super.onStop()
        mHandler.removeCallbacks(scrollRunnable)
    }
}
