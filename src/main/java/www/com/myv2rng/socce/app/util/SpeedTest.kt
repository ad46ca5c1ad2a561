package www.com.myv2rng.socce.app.util

/**
 * Download speed of a uid since the previous call ("0.0 KB/s" on the first).
 */
object SpeedTest {
    /**
     * -1 means no reading yet, so the first call reports 0.0 KB/s.
     */
    private var lastBytes = -1L
    private var lastTime = 0L

    @JvmStatic
    @Synchronized
    fun getNetSpeed(uid: Int): String {
        val bytes = trafficBytes(uid, false)
        val now = System.currentTimeMillis()
        val text = if (lastBytes < 0) speedText(0, 0, 0) else speedText(bytes, lastBytes, now - lastTime)
        lastBytes = bytes
        lastTime = now
        return text
    }
}
