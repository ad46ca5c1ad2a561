package www.com.myv2rng.socce.app.extension

import android.content.Context

import com.belmetro.gecko.app.unity_ads.AdsUtil

import me.gecko.dpreference.DPreference

import www.com.myv2rng.socce.app.AngApplication

/**
 * The application's shared AdsUtil.
 */
fun getAdsUtil(context: Context): AdsUtil = (context.applicationContext as AngApplication).adsUtil

/**
 * Without this JvmName it would clash on the JVM with the top-level getAdsUtil(Context). The cast
 * throws if the application is not AngApplication.
 */
@JvmName("adsUtilOf")
fun Context.getAdsUtil(): AdsUtil = getAdsUtil(this)

/**
 * The default preferences, the same file NativeAdActivity and MapsActivity open by name.
 */
val Context.defaultDPreference: DPreference
    /**
     * Each read opens a new DPreference over the same file. The JvmNames keep the three accessors'
     * JVM signatures apart.
     */
    @JvmName("defaultDPreferenceOf")
    get() = DPreference(this, packageName + "_preferences")

fun getDefaultDPreference(context: Context): DPreference = context.defaultDPreference

@JvmName("defaultDPreferenceFor")
fun Context.getDefaultDPreference(): DPreference = defaultDPreference
