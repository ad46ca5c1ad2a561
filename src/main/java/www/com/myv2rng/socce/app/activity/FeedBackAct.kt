/*
 * Shows a feedback screen with a dark status bar, where both buttons behave according to the
 * stored "buy" integer preference. When that value is 1, submit only shows a "success" toast and
 * leaves the screen open, and back simply closes it. For any other value, including the -1 default
 * when nothing is stored, both buttons call DisplayAds on the ads utility and then close the
 * activity.
 */
package www.com.myv2rng.socce.app.activity

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import www.com.myv2rng.socce.app.R
import www.com.myv2rng.socce.app.extension.getAdsUtil
import www.com.myv2rng.socce.app.extension.getDefaultDPreference

class FeedBackAct : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_back)
        ImmersionBar.with(this)
            .reset()
            .fitsSystemWindows(true)
            .statusBarColor(R.color.c_091236)
            .statusBarDarkFont(false)
            .init()

        findViewById<Button>(R.id.submit).setOnClickListener{

            // The preference is read again on every tap rather than once in onCreate, so a change
            // to "buy" made elsewhere applies from the next click.
            if(getDefaultDPreference(this@FeedBackAct).getPrefInt("buy", -1) == 1){
                Toast.makeText(this, "success", Toast.LENGTH_SHORT).show()
            }else{
                getAdsUtil(this).DisplayAds(this)
                finish()
            }


        }
        findViewById<ImageView>(R.id.back).setOnClickListener {
            if(getDefaultDPreference(this@FeedBackAct).getPrefInt("buy", -1) == 1){
                finish()
            }else{
                getAdsUtil(this).DisplayAds(this)
                finish()
            }

        }


    }
}
