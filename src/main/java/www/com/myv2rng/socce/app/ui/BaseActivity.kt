/*
 * Gives the app's activities a shared base. It holds preference key strings as constants and makes
 * the toolbar's home button act like the back action.
 */
package www.com.myv2rng.socce.app.ui

import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {
    companion object {
        /**
         * These are compile-time key names, so code that stores a setting and code that later
         * reads it must use the same string to match.
         */
        const val PREF_ROUTING_MODE = "pref_routing_mode"
        const val PREF_PROXY_SHARING = "pref_proxy_sharing_enabled"
        const val PREF_LOCAL_DNS_ENABLED = "pref_local_dns_enabled"
        const val PREF_REMOTE_DNS = "pref_remote_dns"
        const val PREF_DOMESTIC_DNS = "pref_domestic_dns"
        const val PREF_SNIFFING_ENABLED = "pref_sniffing_enabled"
        const val PREF_FORWARD_IPV6 = "pref_forward_ipv6"
        const val PREF_PER_APP_PROXY = "pref_per_app_proxy"
        const val PREF_PER_APP_PROXY_SET = "pref_per_app_proxy_set"
        const val PREF_BYPASS_APPS = "pref_bypass_apps"
        const val PREF_SPEED_ENABLED = "pref_speed_enabled"
        const val PREF_ROUTING_DOMAIN_STRATEGY = "pref_routing_domain_strategy"
        const val PREF_ROUTING_CUSTOM = "pref_routing_custom"
    }

    /**
     * Only the Up arrow (android.R.id.home) is handled here: it runs the back action and returns
     * true to mark the event consumed, while other items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
