/*
 * Mirrors the VPN running state from an Observer onto the main screen. A true value shows the
 * ic_off icon, status text and ring at 200f, stores "VPN" as 1, and starts a thread that opens
 * NativeAdActivity a second later if the ring is still at 200f. A false value shows the ic_dis
 * look, sets the ring to 0f and stores 2. The ring's progress value serves as the signal that
 * onChanged and that thread share.
 */
package www.com.myv2rng.socce.app

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.github.ring.CircleProgress

import www.com.myv2rng.socce.app.activity.NativeAdActivity
import www.com.myv2rng.socce.app.extension.defaultDPreference

internal class VpnStateObserver(private val activity: MainActivity) : Observer<Boolean> {
    override fun onChanged(running: Boolean?) {
        // A null emission changes neither isRunning nor the screen.
        if (running == null) return
        activity.isRunning = running
        if (activity.isRunning) {
            Glide.with(activity).load(activity.resources.getDrawable(R.drawable.ic_off)).into(activity.findViewById<ImageView>(R.id.tv_ti))
            activity.findViewById<TextView>(R.id.tv_t2).let {
                it.text = activity.resources.getString(R.string.con_status2)
                it.setTextColor(activity.resources.getColor(R.color.color_lv))
                // Progress 200f is the marker the delayed thread checks, and the false branch
                // resets it to 0f.
                activity.findViewById<CircleProgress>(R.id.guard_view).let { circleProgress ->  circleProgress.progress = 200f }
                activity.findViewById<CircleProgress>(R.id.guard_view).let { circleProgress ->  circleProgress.ringProgressColor = activity.resources.getColor(R.color.main_color_uncicle) }
                activity.defaultDPreference.setPrefInt("VPN", 1)
            }
            // After a short delay, open the ad screen if the connection is still shown as established
            object : Thread() {
                override fun run() {
                    super.run()
                    // If the state turns false within this second, the ring is back at 0f and no
                    // ad screen opens.
                    sleep(1000)
                    if (activity.findViewById<CircleProgress>(R.id.guard_view).progress == 200f) {
                        val intent = Intent()
                        // The current text of R.id.tv is passed under the "serner" extra.
                        intent.putExtra("serner", activity.findViewById<TextView>(R.id.tv).text.toString())
                        intent.setClass(activity, NativeAdActivity::class.java)
                        activity.startActivity(intent)
                    }
                }
            }.start()
        } else {
            Glide.with(activity).load(activity.resources.getDrawable(R.drawable.ic_dis)).into(activity.findViewById<ImageView>(R.id.tv_ti))
            activity.findViewById<TextView>(R.id.tv_t2).let {
                it.text = activity.resources.getString(R.string.con_status)
                it.setTextColor(activity.resources.getColor(R.color.dis_color))
                activity.findViewById<CircleProgress>(R.id.guard_view).let { circleProgress ->  circleProgress.ringProgressColor = activity.resources.getColor(R.color.main_color_uncicle) }
                activity.findViewById<CircleProgress>(R.id.guard_view).let { circleProgress ->  circleProgress.progress = 0f }
                // "VPN" stays 2 while stopped and 1 while running.
                activity.defaultDPreference.setPrefInt("VPN", 2)
            }
        }
    }
}
