package www.com.myv2rng.socce.app.util

import android.content.Context

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.v2ray.ang.util.Utils

import java.util.UUID

import www.com.myv2rng.socce.app.R
import www.com.myv2rng.socce.app.dto.AngConfig
import www.com.myv2rng.socce.app.extension.defaultDPreference

/**
 * Keeps the subscriptions and servers, stored as JSON under PREF_ANG_CONFIG in the default
 * DPreference.
 */
object AngConfigManager {
    const val PREF_ANG_CONFIG = "pref_ang_config"

    /**
     * Place names found in a server's name, each with the string resource that names it. Keys
     * are lowercase without spaces; the first one the name contains wins.
     */
    private val places = linkedMapOf(
        "automatic" to R.string.tv17, "unitedstates" to R.string.tv10, "hongkong" to R.string.tv7,
        "india" to R.string.tv12, "japan" to R.string.tv9, "korea" to R.string.tv15,
        "russia" to R.string.tv13, "singapore" to R.string.tv11, "turkey" to R.string.tv14,
        "china" to R.string.tv8, "argentina" to R.string.tv16
    )

    /**
     * Set by loadConfig. Until then storeConfig writes nothing.
     */
    private var app: Context? = null

    /**
     * Names the Java getter configs(), so it does not clash with getConfigs() below.
     */
    @get:JvmName("configs")
    var configs = AngConfig()
        private set

    fun getConfigs(): AngConfig = configs

    fun loadConfig(context: Context) {
        app = context.applicationContext
        val json = context.defaultDPreference.getPrefString(PREF_ANG_CONFIG, "")
        configs = try {
            // fromJson returns null for an empty string, so a fresh install gets an empty
            // AngConfig.
            Gson().fromJson(json, AngConfig::class.java) ?: AngConfig()
        } catch (e: Exception) {
            AngConfig()
        }
        // Resource ids can change between builds, so the stored ones are found again.
        configs.vmess.forEach { it.addreid = placeRes(it.remarks) }
    }

    private fun storeConfig() {
        app?.defaultDPreference?.setPrefString(PREF_ANG_CONFIG, Gson().toJson(configs))
    }

    /**
     * Appends the subscription when index is -1, else replaces the one at index.
     */
    fun addSubItem(bean: AngConfig.SubItemBean, index: Int) {
        // Servers refer to this id through subid.
        if (bean.id.isEmpty()) bean.id = UUID.randomUUID().toString()
        // index must be -1 or an existing position. Any other value throws
        // IndexOutOfBoundsException.
        if (index == -1) configs.subItem.add(bean) else configs.subItem[index] = bean
        storeConfig()
    }

    /**
     * Reads one "vmess://" share link a line and replaces the servers of subscription subid with
     * them; returns how many it read. Unreadable lines are skipped, and text with none leaves the
     * stored servers as they are. A server with the same name, address and port as one it replaces
     * keeps that one's guid.
     */
    fun importBatchConfig(server: String?, subid: String): Int {
        val added = server.orEmpty().lines().mapNotNull { parseVmess(it.trim(), subid) }
        if (added.isEmpty()) return 0
        // Old servers not yet matched. Each one can be matched only once.
        val old = configs.vmess.filter { it.subid == subid }.toMutableList()
        added.forEach { bean ->
            val prev = old.firstOrNull { it.remarks == bean.remarks && it.address == bean.address && it.port == bean.port }
            bean.guid = prev?.guid ?: UUID.randomUUID().toString()
            // Removed so two identical new lines do not share one guid.
            prev?.let { old.remove(it) }
        }
        // Servers of other subscriptions keep their order, and the new ones go at the end.
        configs.vmess = ArrayList(configs.vmess.filter { it.subid != subid } + added)
        storeConfig()
        return added.size
    }

    private fun parseVmess(line: String, subid: String): AngConfig.VmessBean? {
        if (!line.startsWith("vmess://")) return null
        return try {
            // The text after the 8-character prefix is base64 JSON. Undecodable text gives "",
            // Gson returns null, and json.get then throws into the catch.
            val json = Gson().fromJson(Utils.decode(line.substring(8)), JsonObject::class.java)
            // An absent key or a JSON null reads as "".
            fun str(key: String) = json.get(key)?.takeIf { !it.isJsonNull }?.asString ?: ""
            val bean = AngConfig.VmessBean(
                address = str("add"), port = str("port").toIntOrNull() ?: 0,
                remarks = str("ps"), subid = subid, isvip = if (str("isvip") == "1") "1" else "0",
                name = str("name")
            )
            bean.addreid = placeRes(bean.remarks)
            // A server with no address, or with a port of 0 or below, is dropped.
            if (bean.address.isEmpty() || bean.port <= 0) null else bean
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The string resource naming the place in a server's name, R.string.tv_other when none is known.
     */
    private fun placeRes(name: String): Int {
        // Spaces are removed so "Hong Kong 2" matches "hongkong" and gives R.string.tv7.
        val n = name.lowercase().replace(" ", "")
        return places.entries.firstOrNull { n.contains(it.key) }?.value ?: R.string.tv_other
    }

    fun getIndexViaGuid(guid: String?): Int {
        // Both a null or empty guid and a guid with no match give -1.
        if (guid.isNullOrEmpty()) return -1
        return configs.vmess.indexOfFirst { it.guid == guid }
    }
}
