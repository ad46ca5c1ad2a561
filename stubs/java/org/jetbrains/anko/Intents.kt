// Stand-in for org.jetbrains.anko (not served here): only startActivity, which this app calls.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.io.Serializable

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    for ((key, value) in params) {
        // A Parcelable that is not Serializable throws here, while Anko accepts it.
        intent.putExtra(key, value as Serializable?)
    }
    startActivity(intent)
}
