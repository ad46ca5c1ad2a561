/*
 * Three request codes start screens from here: 1 for VPN consent, 2 for the server list and 3 for
 * the purchase screen. onActivityResult acts on result codes 8 and 4, not on request codes 2 or 3.
 * The server pick lives in the default DPreference under "guid" and "name_id": onActivityResult
 * writes it, and chosenServer reads it back for onResume, startVpn and the IP menu item. The
 * tunnel runs in AppVpnService, which this screen only starts with a guid or with the "stop"
 * action.
 */
package www.com.myv2rng.socce.app

import android.app.Activity
import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener
import com.gyf.immersionbar.ImmersionBar
import com.liys.dialoglib.LDialog

import org.jetbrains.anko.startActivity

import www.com.myv2rng.socce.app.activity.BuyActivity
import www.com.myv2rng.socce.app.activity.FeedBackAct
import www.com.myv2rng.socce.app.activity.HeaderListAdapter
import www.com.myv2rng.socce.app.activity.HelpAct
import www.com.myv2rng.socce.app.activity.LanguageAct
import www.com.myv2rng.socce.app.activity.LocationListActivity
import www.com.myv2rng.socce.app.activity.MapsActivity
import www.com.myv2rng.socce.app.activity.PrivacyAct
import www.com.myv2rng.socce.app.activity.SettingAct
import www.com.myv2rng.socce.app.activity.TermsAct
import www.com.myv2rng.socce.app.dto.AngConfig
import www.com.myv2rng.socce.app.extension.defaultDPreference
import www.com.myv2rng.socce.app.service.AppVpnService
import www.com.myv2rng.socce.app.ui.BaseActivity
import www.com.myv2rng.socce.app.util.AngConfigManager
import www.com.myv2rng.socce.app.viewmodel.HeaderList

/**
 * Main screen: the chosen server, the connection ring, the Vip offer and the menu to every other
 * screen. The shown connection state comes from AppVpnService.running, not from the ring.
 */
class MainActivity : BaseActivity() {
    /**
     * Read by the ring click to choose between stopping and starting, and by onActivityResult to
     * decide whether a new pick restarts the tunnel.
     */
    var isRunning = false
    var isVip = false
    var mBillingClient: BillingClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        ImmersionBar.with(this)
            .reset()
            .fitsSystemWindows(true)
            .statusBarColor(R.color.c_091236)
            .statusBarDarkFont(false)
            .init()

        // Purchase updates that arrive through this client are dropped by the empty listener.
        mBillingClient = BillingClient.newBuilder(this).setListener(PurchasesUpdatedListener { _, _ -> })
            .enablePendingPurchases().build()
        // onResume runs right after onCreate and connects again with ResumeBillingListener, so
        // both listeners are handed a connection when the screen first shows.
        mBillingClient!!.startConnection(CreateBillingListener(this))
        // Tied to this activity's lifecycle: changes are delivered only while the screen is
        // started, and the observer is removed when the screen is destroyed.
        AppVpnService.running.observe(this, VpnStateObserver(this))

        findViewById<View>(R.id.guard_view).setOnClickListener {
            if (isRunning) {
                // With "stop", the service tears down the core and tunnel, posts false and stops
                // itself.
                startService(Intent(this, AppVpnService::class.java).setAction("stop"))
            } else {
                // A non-null intent asks the user for VPN consent first; the answer comes back
                // to onActivityResult with request code 1.
                val consent = VpnService.prepare(this)
                // A null result means consent was already given, so the service starts at once.
                if (consent != null) startActivityForResult(consent, 1) else startVpn()
            }
        }
        findViewById<View>(R.id.tv).setOnClickListener {
            // The reply is matched by result code 4 in onActivityResult, whatever the request
            // code.
            startActivityForResult(Intent(this, LocationListActivity::class.java), 2)
        }
        // The star, the next arrow and the header all open the same purchase screen.
        findViewById<View>(R.id.cl_star).setOnClickListener { openBuy() }
        findViewById<View>(R.id.next).setOnClickListener { openBuy() }
        findViewById<View>(R.id.header_bg_lay).setOnClickListener { openBuy() }
        // GuideAct's subscribe button sends guid "1": the purchase screen opens once.
        if (savedInstanceState == null && intent.getStringExtra("guid") == "1") openBuy()
        initMenu()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the first show of the screen connects twice.
        mBillingClient!!.startConnection(ResumeBillingListener(this))
        // addreid is a string resource id, so the place name follows the app's language. With no
        // stored servers the text is left as it is.
        chosenServer()?.let { findViewById<TextView>(R.id.tv).text = getString(it.addreid) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If the user refuses consent, nothing starts.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) startVpn()
        // BuyActivity returns 8 after a purchase.
        if (resultCode == 8) {
            // Checked whatever the request code, so any screen returning 8 hides the offer views.
            isVip = true
            findViewById<View>(R.id.cl_star).visibility = View.INVISIBLE
            findViewById<View>(R.id.nav_group).visibility = View.GONE
            findViewById<View>(R.id.next).visibility = View.INVISIBLE
            findViewById<View>(R.id.header_bg_lay).visibility = View.GONE
            findViewById<TextView>(R.id.vpn).text = "Vip"
        }
        // LocationListActivity returns 4 with the picked server.
        if (resultCode != 4 || data == null) return
        // "buy" defaults to -1 when it was never written, and only 1 counts as bought. Example:
        // with vip "1" and no "buy" stored, the dialog shows and the pick is not kept.
        if (data.getStringExtra("vip") == "1" && defaultDPreference.getPrefInt("buy", -1) != 1) {
            LDialog.newInstance(this, R.layout.dialog_vip)
                .setOnClickListener(DismissDialogListener, R.id.vip_close)
                .setOnClickListener(LDialog.DialogOnClickListener { _, dialog ->
                    dialog.dismiss()
                    openBuy()
                }, R.id.vip_buy)
                .show()
            // The earlier pick stays stored and shown.
            return
        }
        // These two keys are what chosenServer reads back. The "data" extra carries the server's
        // guid.
        defaultDPreference.setPrefString("name_id", data.getStringExtra("name_id") ?: "")
        defaultDPreference.setPrefString("guid", data.getStringExtra("data") ?: "")
        findViewById<TextView>(R.id.tv).text = data.getStringExtra("remarks")
        // Starting the service again moves the running tunnel to the new server.
        if (isRunning) startVpn()
    }

    /**
     * The stored pick (by guid, else by name, as guids may change on a new import), else the first
     * stored server.
     */
    private fun chosenServer(): AngConfig.VmessBean? {
        val vmess = AngConfigManager.configs.vmess
        // Example: a stored guid that no longer exists makes getIndexViaGuid return -1.
        // getOrNull(-1) is null, so the name match is tried, then the first server. An empty list
        // gives null.
        return vmess.getOrNull(AngConfigManager.getIndexViaGuid(defaultDPreference.getPrefString("guid", "")))
            ?: vmess.firstOrNull { it.name == defaultDPreference.getPrefString("name_id", "") }
            ?: vmess.firstOrNull()
    }

    private fun startVpn() {
        // With no servers the guid extra is null. The service then finds no server and posts
        // false.
        startService(Intent(this, AppVpnService::class.java).putExtra("guid", chosenServer()?.guid))
    }

    private fun openBuy() {
        // Request code 3 is never checked; the purchase shows up as result code 8.
        startActivityForResult(Intent(this, BuyActivity::class.java), 3)
    }

    private fun initMenu() {
        // names and icons are paired by index and both hold seven entries. The when in the click
        // listener relies on the same order.
        val names = intArrayOf(R.string.settings, R.string.language, R.string.help, R.string.feedback,
            R.string.ip_info, R.string.ts_pp, R.string.ts_tv)
        val icons = intArrayOf(android.R.drawable.ic_menu_preferences, android.R.drawable.ic_menu_sort_alphabetically,
            android.R.drawable.ic_menu_help, android.R.drawable.ic_menu_send, android.R.drawable.ic_menu_mapmode,
            android.R.drawable.ic_menu_info_details, android.R.drawable.ic_menu_agenda)
        val items = names.indices.map {
            // Every row gets the same trailing play icon.
            HeaderList(getString(names[it]), resources.getDrawable(icons[it]), resources.getDrawable(android.R.drawable.ic_media_play))
        }
        val adapter = HeaderListAdapter(this, R.layout.item_header_list, items, defaultDPreference)
        adapter.setOnItemChildClickListener { _, _, position ->
            when (position) {
                0 -> startActivity<SettingAct>()
                1 -> startActivity<LanguageAct>()
                2 -> startActivity<HelpAct>()
                3 -> startActivity<FeedBackAct>()
                // The guid goes out under the key "uid" and is null when no server is stored.
                4 -> startActivity<MapsActivity>("uid" to chosenServer()?.guid)
                5 -> startActivity<PrivacyAct>()
                6 -> startActivity<TermsAct>()
            }
        }
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
    }
}
