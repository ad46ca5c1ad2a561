/*
 * Immutable holder pairing an app name with its logo and icon drawables.
 */
package www.com.myv2rng.socce.app.viewmodel

import android.graphics.drawable.Drawable

data class HeaderList(
        val appName: String,
        val titleLogo: Drawable,
        val appIcon: Drawable
)
