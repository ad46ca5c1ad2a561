/*
 * Maps a location label to a flag image resource by comparing it with localized string resources
 * and fixed lowercase names; getWord returns its input unchanged.
 */
package www.com.myv2rng.socce.app.util

import android.content.Context

import www.com.myv2rng.socce.app.R

/**
 * Localized labels are read from mc on every call, so matching follows that context's language.
 * Literal names must match exactly, case included: "brazil" gives R.mipmap.brazil, but "Brazil"
 * gives R.mipmap.moren.
 */
fun setCityImg(city: String, mc: Context): Int {
    // Branches are tested from top to bottom, and the first equal one is returned.
    return when (city) {
        mc.getString(R.string.tv17) -> R.mipmap.auto//自动
        mc.getString(R.string.tv10) -> R.mipmap.america//美国
        "australia" -> R.mipmap.australia//澳大利亚
        "brazil" -> R.mipmap.brazil//巴西
        "canada" -> R.mipmap.canada//加拿大
        "france" -> R.mipmap.france//法国
        "germany" -> R.mipmap.germany//德国
        mc.getString(R.string.tv7) -> R.mipmap.hongkong//香港
        mc.getString(R.string.tv12) -> R.mipmap.india//印度
        "israel" -> R.mipmap.israel//以色列
        "italy" -> R.mipmap.italy//意大利
        mc.getString(R.string.tv9) -> R.mipmap.japan//日本
        mc.getString(R.string.tv15) -> R.mipmap.korea//韩国
        "netherlands" -> R.mipmap.netherlands//荷兰
        mc.getString(R.string.tv13) -> R.mipmap.russia//俄罗斯
        mc.getString(R.string.tv11) -> R.mipmap.singapore//新加坡
        "spain" -> R.mipmap.spain//西班牙
        mc.getString(R.string.tv14) -> R.mipmap.turkey//土耳其
        "ukraine" -> R.mipmap.ukraine//乌克兰
        "unitedkingdom" -> R.mipmap.unitedkingdom//英国
        mc.getString(R.string.tv10) -> R.mipmap.unitedstates//美国
        mc.getString(R.string.tv8) -> R.mipmap.china//中国
        mc.getString(R.string.tv16) -> R.mipmap.agt//阿根廷
        else -> R.mipmap.moren
    }
}

fun getWord(word: String): String {
    return word
}
