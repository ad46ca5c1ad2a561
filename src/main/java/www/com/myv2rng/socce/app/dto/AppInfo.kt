package www.com.myv2rng.socce.app.dto

import android.graphics.drawable.Drawable

/**
 * One row of the server list. ping holds the ping text and placeRes the string resource id of the
 * server's place.
 */
class AppInfo(
    val appName: String,
    var ping: String,
    val appIcon: Drawable,
    val isSystemApp: Boolean,
    val placeRes: Int,
    var guid: String,
    var address: String,
    var port: Int,
    var isvip: String,
    val addname: String
)
