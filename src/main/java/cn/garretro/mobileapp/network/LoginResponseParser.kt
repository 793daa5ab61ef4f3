/*
 * Gets a result code, a message and a token out of a login response, reading the JSON body first
 * and the HTTP headers second. parse runs the flow, tokenFromHeaders checks Authorization and then
 * Set-Cookie, and normalizeToken trims any token it finds. A body that is not valid JSON does not
 * throw: it yields code -1, no message, and only header tokens.
 */
package cn.garretro.mobileapp.network

import okhttp3.Headers
import org.json.JSONObject

/** Parses backend login body + headers. */
object LoginResponseParser {
    data class Result(
        val code: Int,
        val msg: String?,
        val token: String?,
        val rawBody: String
    )

    fun parse(body: String?, headers: Headers?): Result {
        val raw = body ?: ""
        val root = try {
            JSONObject(raw)
        } catch (_: Throwable) {
            null
        }
        /**
         * When the root is null because the JSON failed to parse, or the code key is missing, the
         * result is -1.
         */
        val code = root?.optInt("code", -1) ?: -1
        /**
         * optString can return the text "null" for a JSON null, so that text is dropped just like
         * a blank one.
         */
        val msg = root?.optString("msg")?.takeIf { it.isNotBlank() && it != "null" }
        val dataEl = root?.opt("data")
        var tokenFromBody: String? = null
        when (dataEl) {
            is JSONObject -> {
                tokenFromBody = dataEl.optString("token").takeIf { it.isNotBlank() }
            }
            is String -> {
                // A string in data counts as the token unless it is blank or is the literal text
                // true or false.
                if (dataEl.isNotBlank() && dataEl != "true" && dataEl != "false") {
                    tokenFromBody = dataEl
                }
            }
            else -> Unit
        }
        // Fall back to the response headers when the body carries no token
        val token = tokenFromBody
            ?.takeIf { it.isNotBlank() }
            ?: headers?.let { tokenFromHeaders(it) }
        val normalized = normalizeToken(token)
        return Result(code, msg, normalized, raw)
    }

    fun tokenFromHeaders(headers: Headers): String? {
        // If the Authorization header becomes null after normalizing (for example just "Bearer"),
        // the Set-Cookie scan still runs.
        headers["Authorization"]?.let { normalizeToken(it) }?.let { return it }
        for (i in 0 until headers.size) {
            if (!headers.name(i).equals("Set-Cookie", ignoreCase = true)) continue
            // Only the name=value part before the first ';' is used, so "Authorization=Bearer abc;
            // Path=/" yields "abc".
            val pair = headers.value(i).substringBefore(';').trim()
            val eq = pair.indexOf('=')
            // eq <= 0 skips a cookie that has no '=' or has an empty name.
            if (eq <= 0) continue
            val key = pair.substring(0, eq).trim()
            val value = pair.substring(eq + 1).trim()
            if (key.equals("Authorization", ignoreCase = true) && value.isNotBlank()) {
                return normalizeToken(value)
            }
        }
        return null
    }

    fun normalizeToken(raw: String?): String? {
        if (raw.isNullOrBlank()) return null
        var t = raw.trim()
        // Strip any number of leading "Bearer" prefixes
        while (t.length >= 6 && t.regionMatches(0, "Bearer", 0, 6, ignoreCase = true)) {
            t = t.substring(6).trim()
        }
        return t.takeIf { it.isNotBlank() }
    }
}
