/*
 * Shows a static help screen with a dark status bar, and the back icon is its only control.
 * Tapping the icon closes the activity. Before closing, it calls DisplayAds on the ads utility
 * unless the "buy" preference equals 1. A missing value reads as -1, so it also leads to the ad.
 */
package www.com.myv2rng.socce.app.activity

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import www.com.myv2rng.socce.app.R
import www.com.myv2rng.socce.app.extension.getAdsUtil
import www.com.myv2rng.socce.app.extension.getDefaultDPreference

class HelpAct : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
        ImmersionBar.with(this)
            .reset()
            .fitsSystemWindows(true)
            .statusBarColor(R.color.c_091236)
            .statusBarDarkFont(false)
            .init()

        this.findViewById<ImageView>(R.id.back).setOnClickListener {

            if(getDefaultDPreference(this@HelpAct).getPrefInt("buy", -1) == 1){

                finish()
            }else{
                getAdsUtil(this).DisplayAds(this)
                finish()
            }

        }




    }
}
