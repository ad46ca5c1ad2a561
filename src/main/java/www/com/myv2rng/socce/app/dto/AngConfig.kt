package www.com.myv2rng.socce.app.dto

/**
 * Everything AngConfigManager stores: the subscriptions and the servers imported from them.
 */
data class AngConfig(
    var subItem: ArrayList<SubItemBean> = arrayListOf(),
    var vmess: ArrayList<VmessBean> = arrayListOf()
) {
    /**
     * id gets a random UUID in addSubItem when empty. Servers refer to it through subid.
     */
    data class SubItemBean(
        var id: String = "",
        var remarks: String = "",
        var url: String = ""
    )

    /**
     * One server. addreid is the id of the string resource naming its place; isvip is "0" or "1";
     * testResult is the last tcping text ("NNms").
     */
    data class VmessBean(
        var guid: String = "",
        var address: String = "",
        var port: Int = 0,
        var remarks: String = "",
        var subid: String = "",
        var addreid: Int = 0,
        var isvip: String = "0",
        var name: String = "",
        var testResult: String = ""
    )
}
