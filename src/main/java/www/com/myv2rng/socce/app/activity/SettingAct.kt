/*
 * Restores four checkbox states from SpUtil under the keys "cb_1" to "cb_4" and writes each change
 * back under the same key. The back button finishes the screen, first calling
 * getAdsUtil().DisplayAds unless the stored "buy" value is 1. Because the fourth box is written
 * only in that case, its toggles otherwise revert to the stored state when the screen is rebuilt.
 */
package www.com.myv2rng.socce.app.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_set.*
import www.com.myv2rng.socce.app.R
import www.com.myv2rng.socce.app.extension.getAdsUtil
import www.com.myv2rng.socce.app.extension.getDefaultDPreference
import www.com.myv2rng.socce.app.util.SpUtil

class SettingAct :AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set)
        ImmersionBar.with(this)
            .reset()
            .fitsSystemWindows(true)  //使用该属性,必须指定状态栏颜色
            .statusBarColor(R.color.c_091236)
            .statusBarDarkFont(false)   //状态栏字体为亮色
            .init()

        // A missing "buy" key reads as -1, which takes the DisplayAds branch just as 0 does.
        back.setOnClickListener {
            if (getDefaultDPreference().getPrefInt("buy", -1) == 1) {
                finish()
            } else {
                getAdsUtil().DisplayAds(this)
                finish()
            }
        }
        // All four states are restored before any listener is attached, so these setChecked calls
        // fire no listener and write nothing back.
        cb_1.setChecked(SpUtil(this).getBoolean("cb_1", false))
        cb_2.setChecked(SpUtil(this).getBoolean("cb_2", false))
        cb_3.setChecked(SpUtil(this).getBoolean("cb_3", false))
        cb_4.setChecked(SpUtil(this).getBoolean("cb_4", false))



        // Each toggle writes through a new SpUtil instance, so the stored value follows every
        // change immediately.
        cb_1.setOnCheckedChangeListener { _, isChecked ->

            SpUtil(this).putBoolean("cb_1", isChecked)



        }

        cb_2.setOnCheckedChangeListener { _, isChecked ->
            SpUtil(this).putBoolean("cb_2", isChecked)

        }


        cb_3.setOnCheckedChangeListener { _, isChecked ->
            SpUtil(this).putBoolean("cb_3", isChecked)


        }

        // cb_4 is only saved for a paying user
        cb_4.setOnCheckedChangeListener { _, isChecked ->

            // Saved on each toggle, and only when "buy" is exactly 1.
            if (getDefaultDPreference().getPrefInt("buy", -1) == 1) {
                SpUtil(this).putBoolean("cb_4", isChecked)
            }


            }
    }
}
