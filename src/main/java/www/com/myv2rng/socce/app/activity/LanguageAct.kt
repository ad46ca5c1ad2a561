/*
 * Lets the user pick one of seven app languages, stored as the string codes "1" to "7" under
 * "lu_status" through SpUtil. On creation, the stored code decides which checkbox is checked. The
 * checkboxes are made unclickable, so tapping one does not toggle it and selection goes only
 * through the row listeners. Each row click saves its code, finishes this screen and calls
 * changeAppLanguage, which applies the locale to the resources and restarts LunchAct in a fresh
 * task. The back icon closes the screen after calling DisplayAds, unless "buy" is 1.
 */
package www.com.myv2rng.socce.app.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import java.util.Locale
import www.com.myv2rng.socce.app.R
import www.com.myv2rng.socce.app.extension.getAdsUtil
import www.com.myv2rng.socce.app.extension.getDefaultDPreference
import www.com.myv2rng.socce.app.util.SpUtil

class LanguageAct : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language)
        ImmersionBar.with(this)
            .reset()
            .fitsSystemWindows(true)
            .statusBarColor(R.color.c_091236)
            .statusBarDarkFont(false)
            .init()

        this.findViewById<ImageView>(R.id.back).setOnClickListener {

            if(getDefaultDPreference(this@LanguageAct).getPrefInt("buy", -1) == 1){

            }else{
                getAdsUtil(this).DisplayAds(this)
            }

            finish()

        }

        // With nothing stored the default "1" checks cb_11, and a code outside "1" to "7" matches
        // no branch, so no checkbox is checked here.
        val language = SpUtil(this).getString("lu_status", "1")

        when(language){
            "1"->{
                this.findViewById<CheckBox>(R.id.cb_11).isChecked = true
            }
            "2"->{
                this.findViewById<CheckBox>(R.id.cb_22).isChecked = true
            }
            "3"->{
                this.findViewById<CheckBox>(R.id.cb_33).isChecked = true
            }
            "4"->{
                this.findViewById<CheckBox>(R.id.cb_44).isChecked = true
            }
            "5"->{
                this.findViewById<CheckBox>(R.id.cb_55).isChecked = true
            }

            "6"->{
                this.findViewById<CheckBox>(R.id.cb_66).isChecked = true
            }
            "7"->{
                // Code "7" pairs with cb_88 and with the lt8 row below, not with a cb_77.
                this.findViewById<CheckBox>(R.id.cb_88).isChecked = true
            }

        }

        this.findViewById<CheckBox>(R.id.cb_11).isClickable = false
        this.findViewById<CheckBox>(R.id.cb_22).isClickable = false
        this.findViewById<CheckBox>(R.id.cb_33).isClickable = false
        this.findViewById<CheckBox>(R.id.cb_44).isClickable = false
        this.findViewById<CheckBox>(R.id.cb_55).isClickable = false

        this.findViewById<CheckBox>(R.id.cb_66).isClickable = false
        this.findViewById<CheckBox>(R.id.cb_88).isClickable = false
        this.findViewById<LinearLayout>(R.id.lt11).setOnClickListener {
            SpUtil(this).putString("lu_status", "1")
            finish()
            // finish() only marks the activity for closing, so the locale change after it still
            // runs on this instance.
            changeAppLanguage(Locale.US)
        }
        this.findViewById<LinearLayout>(R.id.lt22).setOnClickListener {
            SpUtil(this).putString("lu_status", "2")
            finish()
            changeAppLanguage(Locale("es"))
        }
        this.findViewById<LinearLayout>(R.id.lt33).setOnClickListener {
            SpUtil(this).putString("lu_status", "3")
            finish()
            changeAppLanguage(Locale("pt"))
        }
        this.findViewById<LinearLayout>(R.id.lt44).setOnClickListener {
            SpUtil(this).putString("lu_status", "4")
            finish()
            changeAppLanguage(Locale.FRANCE)
        }
        this.findViewById<LinearLayout>(R.id.lt5).setOnClickListener {
            SpUtil(this).putString("lu_status", "5")
            finish()
            changeAppLanguage(Locale("in"))
        }

        this.findViewById<LinearLayout>(R.id.lt6).setOnClickListener {
            SpUtil(this).putString("lu_status", "6")
            finish()
            changeAppLanguage(Locale("ar"))
        }
        this.findViewById<LinearLayout>(R.id.lt8).setOnClickListener {
            SpUtil(this).putString("lu_status", "7")
            finish()
            // Locale lowercases its language, so Locale("TW") has language "tw". That is the value
            // changeAppLanguage tests before swapping in Locale.TAIWAN.
            changeAppLanguage(Locale("TW"))
        }

    }


    /**
     * Both sides of the SDK check follow the same rule. A language of "tw" is replaced by
     * Locale.TAIWAN through setLocale, any other locale is assigned to config.locale, and null
     * leaves the configuration as it is. updateConfiguration then applies the result to this
     * context's resources. LunchAct is started with NEW_TASK and CLEAR_TASK, so the existing
     * task's activities are removed and the app starts again from LunchAct.
     */
    fun changeAppLanguage(locale: Locale?) {
        val dm: DisplayMetrics = resources.displayMetrics
        val config = resources.configuration
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (locale != null) {
                if (locale.language == "tw") {
                    config.setLocale(Locale.TAIWAN)
                } else {
                    config.locale = locale
                }
            }
        } else {
            if (locale != null) {
                if (locale.language == "tw") {
                    config.setLocale(Locale.TAIWAN)
                } else {
                    config.locale = locale
                }
            }
        }
        resources.updateConfiguration(config, dm)
        val intent = Intent(this, LunchAct::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        this.startActivity(intent)
    }
}
