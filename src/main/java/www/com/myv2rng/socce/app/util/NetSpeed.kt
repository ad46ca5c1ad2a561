package www.com.myv2rng.socce.app.util

import android.app.Activity
import android.content.Context
import android.net.TrafficStats
import android.os.Handler
import android.os.Message

import java.util.Locale

/**
 * Bytes per second between two readings as "12.3 KB/s"; "0.0 KB/s" when unknown.
 */
internal fun speedText(bytes: Long, lastBytes: Long, millis: Long): String {
    // A falling counter or an interval of 0 gives 0. Example: 51200 bytes in 2000 ms is 25.0 KB/s.
    val kb = if (millis <= 0 || bytes < lastBytes) 0.0 else (bytes - lastBytes) * 1000.0 / millis / 1024
    // Locale.US keeps the decimal separator a dot.
    return String.format(Locale.US, "%.1f KB/s", kb)
}

/**
 * The app's (or, where per-uid counts are unsupported, the device's) sent or received bytes.
 */
internal fun trafficBytes(uid: Int, sent: Boolean): Long {
    val b = if (sent) TrafficStats.getUidTxBytes(uid) else TrafficStats.getUidRxBytes(uid)
    // Falls back to device totals, and to 0 when those are unsupported too.
    if (b != TrafficStats.UNSUPPORTED.toLong()) return b
    val total = if (sent) TrafficStats.getTotalTxBytes() else TrafficStats.getTotalRxBytes()
    return if (total == TrafficStats.UNSUPPORTED.toLong()) 0 else total
}

/**
 * Every second sends the handler message 100 with the upload speed text as obj, until the
 * activity it was given is destroyed.
 */
class NetSpeed(private val context: Context, private val handler: Handler) {
    private val uid = context.applicationInfo.uid
    private var lastBytes = trafficBytes(uid, true)
    private var lastTime = System.currentTimeMillis()

    private val tick = object : Runnable {
        override fun run() {
            // Ends the chain once the activity is destroyed. For any other context it never ends.
            if (context is Activity && context.isDestroyed) return
            val bytes = trafficBytes(uid, true)
            val now = System.currentTimeMillis()
            val text = speedText(bytes, lastBytes, now - lastTime)
            lastBytes = bytes
            lastTime = now
            handler.sendMessage(Message.obtain(handler, 100, text))
            // Rescheduled after sending, so each gap is one second plus the run time.
            handler.postDelayed(this, 1000)
        }
    }

    fun startShowNetSpeed() {
        // Each call starts another chain of ticks, so call it only once.
        handler.postDelayed(tick, 1000)
    }
}
