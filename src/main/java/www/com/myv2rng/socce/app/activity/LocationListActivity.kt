/*
 * Builds a screen listing proxy servers taken from AngConfigManager, measures each one's TCP
 * latency and lets the user sort rows by that latency. onCreate wires the buttons and
 * pull-to-refresh, then initData fills serverList from the stored vmess configs; if there are
 * none, it fetches the first subscription, and importBatchConfig later fills the list on the main
 * thread. serverList keeps config order, so pingData can match row k with vmess[k]. The adapter
 * shows a separate VIP-first list that holds the same AppInfo objects, and sortData reorders that
 * list by ping. Ping coroutines run in tcpingTestScope, which onDestroy cancels.
 */
package www.com.myv2rng.socce.app.activity

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.facebook.ads.InterstitialAd
import com.gyf.immersionbar.ImmersionBar
import com.v2ray.ang.util.Utils

import java.net.URL
import java.util.Comparator
import java.util.stream.Collectors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import www.com.myv2rng.socce.app.R
import www.com.myv2rng.socce.app.dto.AngConfig
import www.com.myv2rng.socce.app.dto.AppInfo
import www.com.myv2rng.socce.app.extension.getAdsUtil
import www.com.myv2rng.socce.app.extension.getDefaultDPreference
import www.com.myv2rng.socce.app.util.AngConfigManager

class LocationListActivity : AppCompatActivity() {

    /**
     * Snapshot from AngConfigManager.getConfigs(), taken again after each import so it reflects
     * the newly stored servers.
     */
    private lateinit var configs: AngConfig
    private var interstitialAd: InterstitialAd? = null

    var mAdapter: LocationListAdapter? = null
    /**
     * Time in epoch milliseconds of the last accepted speed-test tap. Starting at 0 lets the first
     * tap always pass.
     */
    var mLastClickTime : Long = 0
    private var mLastSortClickTime : Long = 0
    /**
     * Its order must match the vmess list index for index, because pingData addresses both lists
     * by the same k.
     */
    var serverList: MutableList<AppInfo> = mutableListOf()
    val TIME_INTERVAL:Int = 2000
    private val SORT_TIME_INTERVAL: Int = 2000
    /**
     * Created on first use and cancelled in onDestroy, so ping jobs end with the screen.
     */
    private val tcpingTestScope by lazy {
        CoroutineScope(Dispatchers.IO)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loction_list)

        ImmersionBar.with(this)
            .reset()
            .fitsSystemWindows(true)
            .statusBarColor(R.color.c_091236)
            .statusBarDarkFont(false)
            .init()

        colorSet()

        findViewById<ImageView>(R.id.speed_test).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Example: a tap 1500 ms after the last accepted one is ignored, while a tap at
                // 2000 ms or later pings again and resets the timer.
                if (System.currentTimeMillis() - mLastClickTime >= TIME_INTERVAL) {
                    findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setRefreshing(true)
                    // Hides the spinner after a fixed 2 s on a background thread, so sleep never
                    // blocks the UI. The hide time does not depend on when the pings finish.
                    object : Thread() {
                        override fun run() {
                            super.run()
                            sleep(2000)
                            runOnUiThread { findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setRefreshing(false) }
                        }
                    }.start()
                    pingData()
                    mLastClickTime = System.currentTimeMillis()
                }
            }
        })

        findViewById<ImageView>(R.id.back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // A stored "buy" value of 1 skips the ad, and a missing key reads as -1, so the ad
                // shows. Both branches close the screen.
                if (getDefaultDPreference().getPrefInt("buy", -1) != 1) {
                    getAdsUtil().DisplayAds(this@LocationListActivity)
                    finish()
                } else {
                    finish()
                }
            }
        })

        findViewById<ImageView>(R.id.next).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Uses its own timestamp, so a sort tap is throttled separately from a speed-test
                // tap.
                if (System.currentTimeMillis() - mLastSortClickTime >= SORT_TIME_INTERVAL) {
                    sortData()
                    mLastSortClickTime = System.currentTimeMillis()
                }
            }
        })

        // initData builds the adapter before any pings run. doRefreshPing only installs the
        // pull-to-refresh listener.
        initData()
        doRefreshPing()

        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            .setProgressBackgroundColorSchemeColor(resources.getColor(R.color.icons))
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setColorSchemeResources(
            R.color.c_f3344a,
            R.color.iCo_6d6,
            R.color.iCo_219,
            R.color.iColor
        )
    }

    /**
     * Depends on initData having set mAdapter. It runs entirely on the UI thread, so the spinner
     * is turned on and off in the same pass.
     */
    fun sortData() {
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setRefreshing(true)
        // This sorts the adapter's own list, not serverList, so later index-based writes in
        // pingData still address serverList order.
        bubbleSort(mAdapter!!.datas)
        for (index in 0 until mAdapter!!.datas.size) {
            // Logs the new order with each row's name and ping so the sort result can be checked.
            Log.e("TAG", mAdapter!!.datas[index].appName +"sortData: "+ mAdapter!!.datas[index].ping)
        }
        mAdapter!!.notifyDataSetChanged()
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setRefreshing(false)
    }

    // Sorts by ping result ("NNms"), leaving the first entry in place; rows not pinged yet go last
    private fun bubbleSort(bubbleArray: MutableList<AppInfo>) {
        // Any exception is swallowed, which can leave the list partly sorted.
        try {
            var temp: AppInfo
            // Index 0 is never compared. Example with rows 1..3 = "80ms", "" and "30ms" (size 4):
            // pass i=1 swaps the unparsed "" past "30ms", pass i=2 swaps 80 and 30, and the result
            // is 30ms, 80ms, "".
            for (i in 1 until bubbleArray.size) {
                for (j in 1 until bubbleArray.size - i) {
                    if ((bubbleArray[j].ping.replace("ms", "").toIntOrNull() ?: Int.MAX_VALUE) > (bubbleArray[j + 1].ping.replace("ms", "").toIntOrNull() ?: Int.MAX_VALUE)) {
                        temp = bubbleArray[j]
                        bubbleArray[j] = bubbleArray[j + 1]
                        bubbleArray[j + 1] = temp
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onBackPressed() {
        // Only the system back path sets RESULT_OK. The toolbar back button finishes without
        // setting a result.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    private fun initData() {
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setRefreshing(true)
        // Starts from a fresh empty list, so rows from any earlier call are not carried over.
        serverList= mutableListOf()
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // 设置layoutManager
        findViewById<RecyclerView>(R.id.recycler_view).setLayoutManager(linearLayoutManager)
        // With no item animator, the notifyItemChanged calls from pingData redraw rows without a
        // change animation.
        findViewById<RecyclerView>(R.id.recycler_view).itemAnimator = null
        val itemAnimator: RecyclerView.ItemAnimator? =
            findViewById<RecyclerView>(R.id.recycler_view).itemAnimator
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        // Created before any rows exist. Its datas is replaced once servers are loaded.
        mAdapter = LocationListAdapter(
            this, R.layout.location_ltem, serverList, getDefaultDPreference()
        )
        // 设置adapter
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter

        configs= AngConfigManager.getConfigs()
        // Stored configs are shown straight away. Otherwise the else branch keeps the spinner
        // running while a subscription is downloaded.
        if(configs.vmess.size>0) {
            configs.vmess.forEach {
                // Adds one row per stored vmess entry in the same order, which keeps row k matched
                // with vmess[k].
                serverList.add(AppInfo(it.remarks, "", resources.getDrawable(R.drawable.ic_dun),true, it.addreid, it.guid, it.address, it.port,it.isvip,it.name))
            }
            // The adapter gets a new list, so serverList keeps insertion order while datas shows
            // VIP entries first. Booleans order false before true, and reversed() puts true on
            // top. The stream sort is stable, so ties keep insertion order.
            mAdapter!!.datas = serverList.stream().sorted(Comparator.comparing(AppInfo::isvip).reversed()).collect(Collectors.toList())
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setRefreshing(false)
            Log.e("xxxx","3333333333333")
        }else{
            Log.e("xxxx","1111111")
            saveServer()
        }
        // It runs straight after a subscription fetch starts, so at that point serverList may still
        // be empty and no ping is launched.
        pingData()
    }

    /**
     * Returns as soon as the download is launched. importBatchConfig later fills the list and
     * stops the spinner.
     */
    fun saveServer() {
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setRefreshing(true)
        importConfigViaSub()
    }

    fun importBatchConfig(
        server: String?,
        subid: String = ""
    ) {
        // New rows are appended to serverList, and existing rows are not cleared. Calling this
        // again with the same data adds those entries again.
        AngConfigManager.importBatchConfig(server, subid)
        // Reads back the stored configs after the import.
        configs = AngConfigManager.getConfigs()
        if (configs.vmess.size > 0) {
            // On the initData path serverList is still empty here, so appending every stored entry
            // again gives row k = vmess[k].
            for (i in 0 until (AngConfigManager.getConfigs().vmess.size)) {
                serverList.add(AppInfo(AngConfigManager.getConfigs().vmess[i].remarks, "", resources.getDrawable(R.drawable.ic_dun),true, AngConfigManager.getConfigs().vmess[i].addreid, AngConfigManager.getConfigs().vmess[i].guid, AngConfigManager.getConfigs().vmess[i].address,AngConfigManager.getConfigs().vmess[i].port, AngConfigManager.getConfigs().vmess[i].isvip, AngConfigManager.getConfigs().vmess[i].name))
            }
            mAdapter!!.datas = serverList.stream().sorted(Comparator.comparing(AppInfo::isvip).reversed()).collect(Collectors.toList())
        }
        // Runs even when the import produced no servers, so the spinner never stays on here.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setRefreshing(false)
    }

    /**
     * Only registers the listener. Pings start when the user pulls down.
     */
    fun doRefreshPing() {
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Shows the same fixed 2 s spinner as the speed-test button, but a pull is not
                // throttled.
                findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setRefreshing(true)
                object : Thread() {
                    override fun run() {
                        super.run()
                        sleep(2000)
                        runOnUiThread { findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setRefreshing(false) }
                    }
                }.start()
                pingData()
            }
        })
    }

    /**
     * Starts one IO coroutine per row and does not wait for them. Each coroutine writes its own
     * row, then asks the main thread to redraw it.
     */
    fun pingData() {
        try {
            if (serverList.size > 0) {
                for (k in 0 until serverList.size) {
                    tcpingTestScope.launch {
                        // The index k addresses both the stored vmess list and serverList. When
                        // there are fewer configs than rows, the coroutine returns and that row
                        // keeps its old result.
                        val bean = AngConfigManager.getConfigs().vmess.getOrNull(k) ?: return@launch
                        // Runs on an IO thread because it goes over the network. The result is
                        // also stored on the config bean.
                        bean.testResult = Utils.tcping(serverList[k].address,serverList[k].port)
                        // bubbleSort later parses this ping text. The adapter's sorted copy holds
                        // these same AppInfo objects, so the value shows up there too.
                        serverList[k].ping = bean.testResult
                        launch(Dispatchers.Main) {
                            // Redraws the row where the adapter's sorted copy shows this server.
                            mAdapter!!.notifyItemChanged(mAdapter!!.datas.indexOf(serverList[k]))
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onDestroy() {
        // Cancelling stops pending pings, so they do not post adapter updates after the screen is
        // gone.
        tcpingTestScope.cancel()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Makes three labels act as exclusive tabs. The tapped one turns green and the other two turn
     * white; only text colour changes.
     */
    fun colorSet(){
        findViewById<TextView>(R.id.a_1).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<TextView>(R.id.a_1).setTextColor(Color.parseColor("#00D08C"))
                findViewById<TextView>(R.id.a_2).setTextColor(Color.parseColor("#ffffff"))
                findViewById<TextView>(R.id.a_3).setTextColor(Color.parseColor("#ffffff"))
            }
        })
        findViewById<TextView>(R.id.a_2).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<TextView>(R.id.a_1).setTextColor(Color.parseColor("#ffffff"))
                findViewById<TextView>(R.id.a_2).setTextColor(Color.parseColor("#00D08C"))
                findViewById<TextView>(R.id.a_3).setTextColor(Color.parseColor("#ffffff"))
            }
        })
        findViewById<TextView>(R.id.a_3).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<TextView>(R.id.a_1).setTextColor(Color.parseColor("#ffffff"))
                findViewById<TextView>(R.id.a_2).setTextColor(Color.parseColor("#ffffff"))
                findViewById<TextView>(R.id.a_3).setTextColor(Color.parseColor("#00D08C"))
            }
        })
    }



    /**
     * Uses only the first subscription. An empty subItem list makes [0] throw, which the catch
     * turns into spinner off and false. A true result only means the download was launched.
     */
    fun importConfigViaSub(): Boolean {
        try {
            val id = AngConfigManager.getConfigs().subItem[0].id
            val url = AngConfigManager.getConfigs().subItem[0].url
            // Runs in GlobalScope, so this download is separate from tcpingTestScope and onDestroy
            // does not cancel it.
            GlobalScope.launch(Dispatchers.IO) {
                var result = try {
                    // A failed download gives an empty string, which is still passed on to decode
                    // and import.
                    URL(url).readText(Charsets.UTF_8)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                // Moves to the main thread because importBatchConfig touches views and the
                // adapter.
                launch(Dispatchers.Main) {
                    importBatchConfig(Utils.decode(result), id)
                }
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setRefreshing(false)
            return false
        }
    }

    /**
     * Downloads every subscription whose id, remarks and url are all non-empty and whose url
     * passes Utils.isValidUrl, with one coroutine each. Results go to importBatchConfig2, and true
     * only means the loop finished launching.
     */
    fun importConfigViaSub2(): Boolean {
        try {
            // Only importBatchConfig2 turns this spinner off, and only when an import stores at
            // least one server.
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setRefreshing(true)
            for(i in 0 until (AngConfigManager.getConfigs().subItem.size)) {
                if (!(TextUtils.isEmpty(AngConfigManager.getConfigs().subItem.get(i).id)
                    || TextUtils.isEmpty(AngConfigManager.getConfigs().subItem.get(i).remarks)
                    || TextUtils.isEmpty(AngConfigManager.getConfigs().subItem.get(i).url))
                ){
                    val id = AngConfigManager.getConfigs().subItem[i].id
                    val url = AngConfigManager.getConfigs().subItem[i].url

                    if (!Utils.isValidUrl(url)) {
                        continue
                    }
                    GlobalScope.launch(Dispatchers.IO) {

                        var result = try {
                            URL(url).readText(Charsets.UTF_8)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }
                        launch(Dispatchers.Main) {
                            importBatchConfig2(Utils.decode(result), id)
                        }
                    }

                }
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()

            return false
        }
    }
    /**
     * Updates existing rows in place instead of appending. For each stored config, the row at the
     * same index is refreshed only when its addname equals the config name. The adapter list is
     * then rebuilt VIP-first.
     */
    private fun importBatchConfig2(server: String?, subid: String = "") {
        // The number of imported servers decides whether the rows are refreshed. At zero, nothing
        // on screen changes.
        val count = AngConfigManager.importBatchConfig(server, subid)
        if (count > 0) {
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setRefreshing(false)
            Log.e("xxx","222")
            if(serverList.size > 0) {
                AngConfigManager.getConfigs().vmess.forEachIndexed { index, bean ->
                    if (serverList[index].addname==bean.name){
                        // Copies connection details and VIP status onto the row. Its displayed
                        // name and ping stay as they were.
                        serverList[index].guid =bean.guid
                        serverList[index].address =bean.address
                        serverList[index].port =bean.port
                        serverList[index].isvip =bean.isvip
                    }
                }
                mAdapter!!.datas = serverList.stream().sorted(Comparator.comparing(AppInfo::isvip).reversed()).collect(Collectors.toList())
                findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setRefreshing(false)
            }

        }
    }
}
