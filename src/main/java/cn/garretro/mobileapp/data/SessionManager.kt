/*
 * Keeps the login token, the user as JSON, and two agreement flags in one private
 * SharedPreferences file. init must run before any other call. Every token read first checks
 * expiry, using the JWT exp claim if it can be decoded, and otherwise the save time plus seven
 * days. An expired token wipes the store but restores the agreement flags. isLoggedIn and getUser
 * both go through getToken, so any of these reads can clear the session. Two helpers mask the user
 * name and account id for display.
 */
package cn.garretro.mobileapp.data

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import cn.garretro.mobileapp.network.UserInfo
import com.google.gson.Gson
import org.json.JSONObject

object SessionManager {

    private const val PREFS = "garretro_session"
    private const val KEY_TOKEN = "token"
    private const val KEY_USER  = "user_info"
    private const val KEY_PRIVACY_AGREED = "privacy_agreed"
    private const val KEY_RECHARGE_AGREED = "recharge_agreed"
    private const val KEY_TOKEN_TIME = "token_time"

    // Token 有效期：7 天
    const val TOKEN_TTL_MS = 7L * 24 * 60 * 60 * 1000

    // 判断过期时提前 60 秒
    private const val EXPIRY_SKEW_MS = 60_000L

    private val gson = Gson()
    /**
     * This is assigned only in init. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    }

    /**
     * The save time is stored next to the token so the seven-day fallback works for tokens without
     * a readable exp.
     */
    fun saveToken(token: String) {
        prefs.edit()
            .putString(KEY_TOKEN, token)
            .putLong(KEY_TOKEN_TIME, System.currentTimeMillis())
            .apply()
    }

    fun getToken(): String? {
        val raw = prefs.getString(KEY_TOKEN, null) ?: return null
        // Because expiry is cleared here, simply reading the token can erase the stored token and
        // user.
        if (isTokenExpired(raw)) {
            // Token 已过期，清除本地状态
            clear()
            return null
        }
        return raw
    }

    fun saveUser(user: UserInfo) {
        prefs.edit().putString(KEY_USER, gson.toJson(user)).apply()
    }

    fun getUser(): UserInfo? {
        // The token is checked first, so an expired session never returns the stored user.
        // Malformed JSON yields null instead of throwing.
        if (!isLoggedIn()) return null
        val json = prefs.getString(KEY_USER, null) ?: return null
        return runCatching { gson.fromJson(json, UserInfo::class.java) }.getOrNull()
    }

    fun isLoggedIn(): Boolean = !getToken().isNullOrEmpty()

    fun onUnauthorized() = clear()

    /**
     * Both flags are read before the clear, because clear removes every key. The puts that follow
     * are applied after the clear in the same in-memory preferences.
     */
    fun clear() {
        // 先读取所有需要保留的标志
        val rechargeAgreed = hasAcceptedRechargeAgreement()
        val privacyAgreed  = hasAcceptedPrivacyAgreement()

        // 全部清除
        prefs.edit().clear().apply()

        // 恢复协议同意状态
        if (rechargeAgreed) setAcceptedRechargeAgreement(true)
        if (privacyAgreed)  setAcceptedPrivacyAgreement(true)
    }

    fun hasAcceptedRechargeAgreement(): Boolean = prefs.getBoolean(KEY_RECHARGE_AGREED, false)

    fun setAcceptedRechargeAgreement(accepted: Boolean) {
        prefs.edit().putBoolean(KEY_RECHARGE_AGREED, accepted).apply()
    }

    fun hasAcceptedPrivacyAgreement(): Boolean = prefs.getBoolean(KEY_PRIVACY_AGREED, false)

    fun setAcceptedPrivacyAgreement(accepted: Boolean) {
        prefs.edit().putBoolean(KEY_PRIVACY_AGREED, accepted).apply()
    }

    fun maskedDisplayName(user: UserInfo?, maxLen: Int = 15): String {
        val name = user?.displayName ?: "用户"
        return if (name.length <= maxLen) name
        else {
            // With the default maxLen of 15, left is 6 and right is 6. A 20-character name
            // therefore becomes its first 6 characters, "***", and its last 6, which is exactly 15
            // characters.
            val left = (maxLen - 2) / 2
            val right = (maxLen - 3) / 2
            name.take(left) + "***" + name.takeLast(right)
        }
    }

    fun maskedAccountId(id: String?): String {
        val u = id ?: ""
        if (u.isEmpty()) return "--"
        // For ids of 1 to 6 characters only the head is shown, so "abcde" becomes "abc*****".
        // Longer ids also keep the last 3, so "abcdefghij" becomes "abc*****hij".
        if (u.length <= 6) return u.take(3) + "*****"
        return u.take(3) + "*****" + u.takeLast(3)
    }

    private fun isTokenExpired(token: String): Boolean {
        val expMs = jwtExpMs(token)
        val now = System.currentTimeMillis()
        // When exp is present the token counts as expired 60 s early. For example, exp 1000 s
        // means expired from 940000 ms onward.
        return if (expMs != null) now >= expMs - EXPIRY_SKEW_MS
        else {
            val savedAt = prefs.getLong(KEY_TOKEN_TIME, 0L)
            // If no save time is stored, the token is treated as already expired.
            if (savedAt <= 0L) true
            else (now - savedAt) >= TOKEN_TTL_MS
        }
    }

    private fun jwtExpMs(token: String): Long? {
        val parts = token.split('.')
        if (parts.size < 2) return null
        return runCatching {
            // This restores the Base64 padding that JWT segments drop. A 22-character segment gets
            // two "=", and a length divisible by 4 gets none.
            val padded = parts[1] + "=".repeat((4 - parts[1].length % 4) % 4)
            val payload = String(Base64.decode(padded, Base64.URL_SAFE or Base64.NO_WRAP))
            val json = JSONObject(payload)
            // A missing or non-positive exp returns null, and so does any decode or JSON failure.
            // Either case sends the caller to the save-time fallback.
            val expSec = json.optLong("exp", 0L)
            if (expSec <= 0L) null else expSec * 1000L
        }.getOrNull()
    }
}
