/*
 * Sets up the app-wide singletons once per process: the session store and network client first,
 * then the WeChat and QQ login helpers, each given this application.
 */
package cn.garretro.mobileapp

import android.app.Application

import cn.garretro.mobileapp.auth.QQAuthHelper
import cn.garretro.mobileapp.auth.WeChatAuthHelper
import cn.garretro.mobileapp.data.SessionManager
import cn.garretro.mobileapp.network.RetrofitClient

class GarreTroApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        SessionManager.init(this)
        RetrofitClient.init(this)
        WeChatAuthHelper.init(this)
        QQAuthHelper.init(this)
    }
}
