/*
 * Wraps the WeChat open SDK for sign-in and reports outcomes through ThirdPartyAuthBus. init and
 * api build and register one shared IWXAPI, lazily if needed. login checks the config and
 * installation, stores the callback as pending, and sends an auth request.
 */
package cn.garretro.mobileapp.auth

import android.content.Context

import cn.garretro.mobileapp.config.AuthConfig

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** 微信开放平台登录。 */
object WeChatAuthHelper {
    @Volatile
    private var api: IWXAPI? = null

    fun init(context: Context) {
        if (!AuthConfig.wechatConfigured()) return
        val app = WXAPIFactory.createWXAPI(context.applicationContext, AuthConfig.WECHAT_APP_ID, true)
        app.registerApp(AuthConfig.WECHAT_APP_ID)
        api = app
    }

    /**
     * If init skipped building the instance, it is created and registered here directly, then
     * cached.
     */
    fun api(context: Context): IWXAPI {
        api?.let { return it }
        init(context)
        return api ?: WXAPIFactory.createWXAPI(context.applicationContext, AuthConfig.WECHAT_APP_ID, true).also {
            it.registerApp(AuthConfig.WECHAT_APP_ID)
            api = it
        }
    }

    fun isInstalled(context: Context): Boolean =
        try {
            api(context).isWXAppInstalled
        } catch (_: Exception) {
            false
        }

    fun login(context: Context, callback: (ThirdPartyAuthBus.Result) -> Unit) {
        if (!AuthConfig.wechatConfigured()) {
            callback(ThirdPartyAuthBus.Result(false, message = "请先配置微信开放平台 AppID"))
            return
        }
        // These early failures call the callback directly and leave the bus untouched, so any
        // earlier pending callback stays in place.
        if (!isInstalled(context)) {
            callback(ThirdPartyAuthBus.Result(false, message = "请先安装微信"))
            return
        }
        ThirdPartyAuthBus.pending = callback
        val req = SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "garretro_wx_login"
        }
        // If sendReq returns false, the pending callback is failed at once; this object never
        // delivers a success itself.
        if (!api(context).sendReq(req)) {
            ThirdPartyAuthBus.deliver(ThirdPartyAuthBus.Result(false, message = "拉起微信失败"))
        }
    }
}
