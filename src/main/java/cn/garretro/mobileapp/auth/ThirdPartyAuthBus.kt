/*
 * Holds a single login callback; deliver clears it before invoking it, so each stored callback
 * runs at most once.
 */
package cn.garretro.mobileapp.auth

/** 第三方登录结果的一次性回调中转。 */
object ThirdPartyAuthBus {
    data class Result(
        val ok: Boolean,
        val code: String? = null,
        val message: String? = null,
    )

    @Volatile
    var pending: ((Result) -> Unit)? = null

    fun deliver(result: Result) {
        val cb = pending
        pending = null
        cb?.invoke(result)
    }
}
