package www.com.myv2rng.socce.app

import android.app.Application

import com.belmetro.gecko.app.unity_ads.AdsUtil

import www.com.myv2rng.socce.app.util.AngConfigManager

/**
 * Loads the stored servers before the first screen reads them and holds the app's one AdsUtil.
 */
class AngApplication : Application() {
    /**
     * Made when the app starts, so the ad status list is read before the first screen shows an ad.
     */
    lateinit var adsUtil: AdsUtil
        /**
         * Set only in onCreate. Reading it before then throws.
         */
        private set

    override fun onCreate() {
        super.onCreate()
        // Loaded before AdsUtil is made and before any activity reads AngConfigManager.configs.
        AngConfigManager.loadConfig(this)
        adsUtil = AdsUtil(this)
    }
}
