package www.com.myv2rng.socce.app

import android.app.Application

import com.belmetro.gecko.app.unity_ads.AdsUtil

import www.com.myv2rng.socce.app.util.AngConfigManager

/**
 * Loads the stored servers before the first screen reads them and holds the app's one AdsUtil.
 */
class AngApplication : Application() {
    /**
     * Created on first use, so the ad status request goes out only once per process.
     */
    val adsUtil by lazy { AdsUtil(this) }

    override fun onCreate() {
        super.onCreate()
        AngConfigManager.loadConfig(this)
    }
}
