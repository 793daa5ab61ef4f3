/*
 * Runs Huawei account sign-in and reports the outcome through ThirdPartyAuthBus. login stores the
 * caller's callback as the bus's pending callback, tries a silent sign-in, and falls back to the
 * sign-in activity if that fails. The host activity must pass that activity's result data to
 * handleActivityResult. Both paths end in deliverAccount or a failure Result, so the pending
 * callback is resolved once.
 */
package cn.garretro.mobileapp.auth

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.huawei.hms.api.HuaweiApiAvailability
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.huawei.hms.support.account.result.AuthAccount
import com.huawei.hms.support.account.service.AccountAuthService

/**
 * 华为帐号登录：先静默登录，失败时拉起华为帐号登录页。
 */
object HuaweiAuthHelper {

    /**
     * Passed to startActivityForResult, so the host can tell which activity result belongs to
     * handleActivityResult.
     */
    const val REQUEST_CODE = 8890

    private const val STATUS_SIGN_IN_CANCELLED = 2012

    private var service: AccountAuthService? = null

    /**
     * Any Throwable from the check yields false, and only a status of 0 counts as available.
     */
    fun isAvailable(context: Context): Boolean {
        return try {
            HuaweiApiAvailability.getInstance()
                .isHuaweiMobileServicesAvailable(context) == 0
        } catch (_: Throwable) {
            false
        }
    }

    fun login(activity: Activity, callback: (ThirdPartyAuthBus.Result) -> Unit) {
        ThirdPartyAuthBus.pending = callback
        val options = AccountAuthParamsHelper(
            AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM
        )
            .setAuthorizationCode()
            .createParams()

        val authService = AccountAuthManager.getService(activity, options)
        service = authService

        // If silent sign-in fails, the sign-in screen is launched. If even that cannot start, a
        // failure is delivered at once so the pending callback is not left waiting.
        authService.silentSignIn()
            .addOnSuccessListener { account -> deliverAccount(account) }
            .addOnFailureListener {
                try {
                    activity.startActivityForResult(authService.signInIntent, REQUEST_CODE)
                } catch (e: Exception) {
                    ThirdPartyAuthBus.deliver(
                        ThirdPartyAuthBus.Result(false, message = e.message ?: "拉起华为账号登录失败")
                    )
                }
            }
    }

    fun handleActivityResult(data: Intent?) {
        val task = AccountAuthManager.parseAuthResultFromIntent(data)
        task.addOnSuccessListener { account -> deliverAccount(account) }
            .addOnFailureListener { e ->
                val msg = when ((e as? ApiException)?.statusCode) {
                    STATUS_SIGN_IN_CANCELLED -> "已取消华为账号登录"
                    else -> e.message?.takeIf { it.isNotBlank() } ?: "华为账号登录失败"
                }
                ThirdPartyAuthBus.deliver(ThirdPartyAuthBus.Result(false, message = msg))
            }
    }

    /**
     * A sign-in that yields no non-blank authorization code is reported as a failure, because that
     * code is what a successful Result carries.
     */
    private fun deliverAccount(account: AuthAccount) {
        val code = account.authorizationCode
        if (code.isNullOrBlank()) {
            ThirdPartyAuthBus.deliver(
                ThirdPartyAuthBus.Result(false, message = "未获取到华为授权码")
            )
            return
        }
        ThirdPartyAuthBus.deliver(ThirdPartyAuthBus.Result(true, code = code))
    }
}
