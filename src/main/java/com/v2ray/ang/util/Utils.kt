package com.v2ray.ang.util

import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI
import java.nio.ByteBuffer
import java.util.Base64

object Utils {

    /**
     * Decodes base64, standard or URL-safe, padded or not, into UTF-8 text; "" when the text is
     * not base64 of UTF-8 text.
     */
    fun decode(text: String?): String {
        // Line breaks are stripped and URL-safe characters mapped to standard ones. Trailing
        // padding is dropped here and added again below.
        val t = text.orEmpty().trim().replace("\r", "").replace("\n", "")
            .replace('-', '+').replace('_', '/').trimEnd('=')
        if (t.isEmpty()) return ""
        return try {
            // Pads to a multiple of 4: a 10-character body gets two "=" added.
            val bytes = Base64.getDecoder().decode(t + "=".repeat((4 - t.length % 4) % 4))
            // This strict decoder throws on invalid UTF-8 rather than inserting replacement
            // characters, so such bytes give "".
            Charsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString()
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Times one TCP connect (3 s timeout): "NNms", or "-1ms" when it fails.
     */
    fun tcping(address: String, port: Int): String {
        return try {
            val start = System.currentTimeMillis()
            // use closes the socket whether or not connect succeeds.
            Socket().use { it.connect(InetSocketAddress(address, port), 3000) }
            "${System.currentTimeMillis() - start}ms"
        } catch (e: Exception) {
            "-1ms"
        }
    }

    /**
     * True for http and https URLs with a host.
     */
    fun isValidUrl(url: String?): Boolean {
        return try {
            // A bare host name has no scheme, so it is rejected.
            val uri = URI(url.orEmpty().trim())
            (uri.scheme?.lowercase() == "http" || uri.scheme?.lowercase() == "https") && !uri.host.isNullOrEmpty()
        } catch (e: Exception) {
            false
        }
    }
}
