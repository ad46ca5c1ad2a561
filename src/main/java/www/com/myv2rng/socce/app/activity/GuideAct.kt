/*
 * Runs a four-page onboarding pager and then hands off to MainActivity. initView inflates the four
 * page layouts, appends them to mViewList in order and gives that list to GuideAdapter, so pager
 * index 0 to 3 follows the order of the add calls. The buttons on pages one to three move the
 * pager forward by one page with animation. Page four has two exits, and both of them start
 * MainActivity and finish this activity.
 */
package www.com.myv2rng.socce.app.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import org.jetbrains.anko.startActivity
import www.com.myv2rng.socce.app.MainActivity
import www.com.myv2rng.socce.app.R

class GuideAct : AppCompatActivity() {
    /**
     * Page source for the adapter; the hard-coded setCurrentItem targets 1, 2 and 3 below rely on
     * it holding exactly these four views in this order.
     */
    private val mViewList = ArrayList<View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        initView()
    }

    private fun initView() {
        val inflater: LayoutInflater = LayoutInflater.from(this)
        val pageOne = inflater.inflate(R.layout.view_guide_one, null)
        val pageTwo = inflater.inflate(R.layout.view_guide_two, null)
        val pageThree =  inflater.inflate(R.layout.view_guide_three, null)
        val pageFour =  inflater.inflate(R.layout.view_guide_four, null)
        mViewList.add(pageOne)
        mViewList.add(pageTwo)
        mViewList.add(pageThree)
        mViewList.add(pageFour)
        //设置ViewPager的适配器
        findViewById<ViewPager>(R.id.view_pager).adapter = GuideAdapter(mViewList)

        pageOne.findViewById<Button>(R.id.btna).setOnClickListener{
            findViewById<ViewPager>(R.id.view_pager).setCurrentItem(1,true)
        }
        pageTwo.findViewById<Button>(R.id.btnb).setOnClickListener {
            findViewById<ViewPager>(R.id.view_pager).setCurrentItem(2,true)
        }
        pageThree.findViewById<Button>(R.id.btnc).setOnClickListener{
            findViewById<ViewPager>(R.id.view_pager).setCurrentItem(3,true)
        }

        pageFour.findViewById<TextView>(R.id.btnd).setOnClickListener {
            startActivity<MainActivity>()
            finish()
        }


        pageFour.findViewById<Button>(R.id.subscribe).setOnClickListener {
            // The only difference from the btnd exit is the "guid" extra set to "1", and finish()
            // keeps the guide out of the back stack on both paths.
            startActivity(Intent(this,MainActivity::class.java).putExtra("guid","1"))
            finish()
        }
    }


}
