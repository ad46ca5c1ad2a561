/*
 * Each start first tears down any running core and tunnel. It then either ends the service for
 * "stop", or looks up the server by guid and starts it on a new thread. The companion LiveData is
 * shared by all instances and set with postValue, so that thread can report.
 */
package www.com.myv2rng.socce.app.service

import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor

import androidx.lifecycle.MutableLiveData

import java.net.InetAddress

import libcore.ProxyCore

import www.com.myv2rng.socce.app.util.AngConfigManager

/**
 * Tunnels through the server whose guid the start intent carries; the action "stop" ends it.
 * [running] follows the proxy core: true once it is connected, false when it fails or stops.
 */
class AppVpnService : VpnService() {
    companion object {
        val running = MutableLiveData<Boolean>()
    }

    private var tunnel: ParcelFileDescriptor? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        stopCore()
        if (intent?.action == "stop") {
            running.postValue(false)
            stopSelf()
            return START_NOT_STICKY
        }
        // A missing or empty guid gives index -1 and a null bean. The thread's bean!! then throws,
        // and the catch reports false.
        val bean = AngConfigManager.configs.vmess.getOrNull(AngConfigManager.getIndexViaGuid(intent?.getStringExtra("guid")))
        Thread {
            try {
                ProxyCore.start(bean!!.address, bean.port)
                tunnel = Builder().addAddress(InetAddress.getByName("10.0.0.2"), 32)
                    .addRoute(InetAddress.getByName("0.0.0.0"), 0)
                    .setSession(bean.remarks).establish()
                running.postValue(true)
            } catch (e: Exception) {
                e.printStackTrace()
                stopCore()
                running.postValue(false)
                // stopSelf(startId) keeps the service alive if a newer start arrived in the
                // meantime.
                stopSelf(startId)
            }
        }.start()
        return START_NOT_STICKY
    }

    private fun stopCore() {
        ProxyCore.stop()
        tunnel?.close()
        tunnel = null
    }

    override fun onDestroy() {
        stopCore()
        running.postValue(false)
        super.onDestroy()
    }
}
