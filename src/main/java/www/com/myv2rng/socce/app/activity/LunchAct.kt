/*
 * Works as a launch screen. When first created, it makes sure a subscription entry exists,
 * downloads the first entry in the background and imports the decoded contents. It also applies a
 * stored language code before it inflates its layout. Each time the screen resumes, a stored flag
 * picks the route: the guide screen (which also sets the flag), or the main screen after one
 * second. Before the main screen, ads are shown unless the "buy" preference equals 1.
 */
package www.com.myv2rng.socce.app.activity

import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.v2ray.ang.util.Utils
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity
import www.com.myv2rng.socce.app.MainActivity
import www.com.myv2rng.socce.app.R
import www.com.myv2rng.socce.app.dto.AngConfig
import www.com.myv2rng.socce.app.extension.getAdsUtil
import www.com.myv2rng.socce.app.extension.getDefaultDPreference
import www.com.myv2rng.socce.app.util.AngConfigManager
import www.com.myv2rng.socce.app.util.SpUtil

class LunchAct : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A second copy launched into an existing task closes at once, so setup and navigation run
        // only in the root instance.
        if (!isTaskRoot) {
            finish()
            return
        }
        saveServer()
        // With no stored value the code defaults to "1" (US English); codes outside "1" to "7"
        // leave the configuration unchanged.
        val language = SpUtil(this).getString("lu_status","1")
        when(language){
            "1"->changeAppLanguage(Locale.US)
            "2"->changeAppLanguage(Locale("es"))
            "3"->changeAppLanguage(Locale("pt"))
            "4"->changeAppLanguage(Locale.FRANCE)
            "5"->changeAppLanguage(Locale("in"))
            "6"->changeAppLanguage(Locale("ar"))
            "7"->changeAppLanguage(Locale("TW"))
        }
        // The locale is updated before inflation, so the layout's resources load under the chosen
        // language.
        setContentView(R.layout.activity_lunch)
    }

    private fun startLunch(){
        Thread {
            // The one-second pause runs on this thread, so the main thread is not blocked before
            // the next screen opens.
            Thread.sleep(1000)
            runOnUiThread {
                startActivity<GuideAct>()
                // This screen is not finished here, so coming back from the guide resumes it and
                // onResume then sees the flag set and heads to main.
                SpUtil(this).putBoolean("isGuidFirst",true)
            }
        }.start()
    }

    private fun startMain(){
        Thread {
            Thread.sleep(1000)
            runOnUiThread {
                startActivity<MainActivity>()
                // The splash leaves the back stack, so back from the main screen leaves the app.
                finish()
            }
        }.start()
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on every return to this screen, so this check repeats each time.
        val isFirst = SpUtil(this).getBoolean("isGuidFirst",false)
        if (isFirst){//is GuidFirst
            if(getDefaultDPreference(this).getPrefInt("buy", -1)==1){
                startMain()
            }else{
                getAdsUtil(this).DisplayAds(this)
                startMain()
            }
        }else{
            startLunch()
        }

    }

    fun changeAppLanguage(locale: Locale?){
        val dm = resources.displayMetrics
        val configuration = resources.configuration
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            if (locale != null) {
                // Locale("TW") stores its language lowercased as "tw", so code "7" lands here and
                // becomes Locale.TAIWAN.
                if(locale.language == "tw"){
                    configuration.setLocale(Locale.TAIWAN)
                }else{
                    configuration.locale = locale
                }
            }
        }
        else {
            if (locale != null) {
                if(locale.language=="tw"){
                    configuration.setLocale(Locale.TAIWAN)
                }else{
                    configuration.locale = locale
                }
            }
        }
        resources.updateConfiguration(configuration, dm)
    }

    private fun saveServer() {
        val bean = AngConfig.SubItemBean()
        bean.remarks = "remarks"
        bean.url = "https://sub.example/api/v1/client/subscribe?token=YOUR_SUBSCRIBE_TOKEN"
        // After either branch at least one entry exists, and only the entry at index 0 is fetched.
        if (AngConfigManager.configs.subItem.size > 0) {
            importConfigViaSub()
        }else {

            AngConfigManager.addSubItem(bean, -1)
            importConfigViaSub()
        }
    }


    private fun importConfigViaSub() {
        try {
            val subid = AngConfigManager.configs.subItem[0].id
            val suburl = AngConfigManager.configs.subItem[0].url
            // The id and URL are read before launching, so the coroutine uses the values as of
            // this call.
            GlobalScope.launch(Dispatchers.IO) {
                val result = try {
                    // A failed download prints its stack trace and yields an empty string, which
                    // is still passed on to decode and import.
                    String(URL(suburl).readBytes())
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                launch(Dispatchers.Main) {
                    importBatchConfig(Utils.decode(result), subid)
                }
            }
        } catch (e: Exception) {
        }
    }


    fun importBatchConfig(server: String?, subid: String = "") {
        AngConfigManager.importBatchConfig(server, subid)
    }
}
