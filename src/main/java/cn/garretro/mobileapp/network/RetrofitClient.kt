/*
 * Builds the app's ApiService: init wires an OkHttp client whose first interceptor adds a bearer
 * token from SessionManager and, after each response, checks the body for code 1002 to call
 * SessionManager.onUnauthorized, followed by a logging interceptor, then hands the client to
 * Retrofit with Gson conversion. init must run before service is read, since api is lateinit.
 */
package cn.garretro.mobileapp.network

import android.content.Context

import cn.garretro.mobileapp.data.SessionManager

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import org.json.JSONObject

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    private lateinit var api: ApiService

    fun init(context: Context) {
        // Debuggable builds log full bodies; other builds log only the request and response lines.
        val isDebug = context.applicationInfo.flags and
                android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE != 0

        val logging = HttpLoggingInterceptor().apply {
            level = when {
                isDebug -> HttpLoggingInterceptor.Level.BODY
                else -> HttpLoggingInterceptor.Level.BASIC
            }
            // Masks the bearer token in logged headers.
            redactHeader("Authorization")
        }

        // 服务端返回 code=1002 时交由 SessionManager 处理登录失效
        val authInterceptor = Interceptor { chain ->
            val token = SessionManager.getToken()
            val request = if (token.isNullOrEmpty()) {
                chain.request()
            } else {
                chain.request().newBuilder()
                    .addHeader("Authorization", "Bearer $token")
                    .build()
            }

            val response = chain.proceed(request)
            handleUnauthorizedIfNeeded(response)
            response
        }

        // The auth interceptor comes first, so the logged request already carries the
        // Authorization header.
        val client = OkHttpClient.Builder()
            .addInterceptor(authInterceptor)
            .addInterceptor(logging)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .build()

        api = Retrofit.Builder()
            .baseUrl(System.getProperty("garretro.api.baseUrl") ?: "https://api.service.example/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    private fun handleUnauthorizedIfNeeded(response: Response) {
        runCatching {
            // peekBody copies at most 64 KiB without consuming the body; a truncated or non-JSON
            // body makes JSONObject throw, and runCatching swallows that.
            val body = response.peekBody(64L * 1024).string()
            if (body.isBlank()) return
            val json = JSONObject(body)
            val code = json.optInt("code", -1)
            if (code == 1002) {
                SessionManager.onUnauthorized()
                return
            }
        }
    }

    val service: ApiService get() = api
}
