/*
 * Wraps the Tencent SDK for QQ sign-in and forwards its outcome to ThirdPartyAuthBus. init builds
 * the shared Tencent instance only when AuthConfig reports QQ as configured, and api builds it
 * lazily if it is still missing. login checks the config and installation, registers the callback
 * as pending, and starts the SDK login with this object as the listener. The host must pass its
 * activity results to handleActivityResult, which routes them to onComplete, onError or onCancel.
 */
package cn.garretro.mobileapp.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build

import cn.garretro.mobileapp.config.AuthConfig

import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import org.json.JSONObject

/** QQ 互联登录。 */
object QQAuthHelper : IUiListener {
    private const val SCOPE = "get_user_info"

    @Volatile
    private var api: Tencent? = null

    /**
     * The authority is derived from the package name; for example, package a.b gives
     * a.b.fileprovider.
     */
    fun fileProviderAuthority(context: Context): String =
        "${context.packageName}.fileprovider"

    fun init(context: Context) {
        if (!AuthConfig.qqConfigured()) return
        val appContext = context.applicationContext
        // Marks permission as granted, with the device model, before the instance is created;
        // login repeats this before each attempt.
        Tencent.setIsPermissionGranted(true, Build.MODEL)
        api = Tencent.createInstance(
            AuthConfig.QQ_APP_ID,
            appContext,
            fileProviderAuthority(appContext)
        )
    }

    /**
     * Returns the cached instance if there is one, otherwise retries init. If init returned early,
     * it creates an instance directly and caches it.
     */
    private fun api(context: Context): Tencent {
        api?.let { return it }
        init(context)
        return api ?: Tencent.createInstance(
            AuthConfig.QQ_APP_ID,
            context.applicationContext,
            fileProviderAuthority(context)
        ).also { api = it }
    }

    fun isInstalled(context: Context): Boolean =
        try {
            api(context).isQQInstalled(context)
        } catch (_: Exception) {
            false
        }

    fun login(activity: Activity, callback: (ThirdPartyAuthBus.Result) -> Unit) {
        // These early failures call the callback directly without touching the bus, so any earlier
        // pending callback stays in place.
        if (!AuthConfig.qqConfigured()) {
            callback(ThirdPartyAuthBus.Result(false, message = "请先配置 QQ 互联 AppID"))
            return
        }
        if (!isInstalled(activity)) {
            callback(ThirdPartyAuthBus.Result(false, message = "请先安装QQ"))
            return
        }
        Tencent.setIsPermissionGranted(true, Build.MODEL)
        ThirdPartyAuthBus.pending = callback
        val ret = api(activity).login(activity, SCOPE, this)
        // A negative return means the SDK did not start a login, so the pending callback is failed
        // right away.
        if (ret < 0) {
            ThirdPartyAuthBus.deliver(ThirdPartyAuthBus.Result(false, message = "拉起QQ失败"))
        }
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Tencent.onActivityResultData(requestCode, resultCode, data, this)
    }

    /**
     * Takes access_token from the JSON response and falls back to the instance's stored token when
     * the field is missing or blank. The token is delivered as the Result code.
     */
    override fun onComplete(response: Any?) {
        val json = response as? JSONObject
        val token = json?.optString("access_token").orEmpty()
            .ifBlank { api?.accessToken }
        if (token.isNullOrBlank()) {
            ThirdPartyAuthBus.deliver(
                ThirdPartyAuthBus.Result(false, message = "未获取到 QQ 授权")
            )
        } else {
            ThirdPartyAuthBus.deliver(ThirdPartyAuthBus.Result(true, code = token))
        }
    }

    override fun onError(error: UiError?) {
        val msg = error?.errorMessage?.takeIf { it.isNotBlank() } ?: "QQ 登录失败"
        ThirdPartyAuthBus.deliver(ThirdPartyAuthBus.Result(false, message = msg))
    }

    override fun onCancel() {
        ThirdPartyAuthBus.deliver(ThirdPartyAuthBus.Result(false, message = "已取消 QQ 登录"))
    }

    /**
     * Warnings are ignored and leave the pending callback in place.
     */
    override fun onWarning(code: Int) {}
}
