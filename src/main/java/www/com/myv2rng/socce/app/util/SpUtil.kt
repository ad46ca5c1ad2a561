/*
 * Kept apart from the default DPreference file. Reads hand back the given default for missing
 * keys, and getString also for a stored null; writes use apply.
 */
package www.com.myv2rng.socce.app.util

import android.content.Context

/**
 * Screen settings (language, guide seen, checkboxes) in their own preferences file.
 */
class SpUtil(context: Context) {
    private val sp = context.getSharedPreferences("sp_util", Context.MODE_PRIVATE)

    fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun getString(key: String, def: String): String = sp.getString(key, def) ?: def

    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()
}
