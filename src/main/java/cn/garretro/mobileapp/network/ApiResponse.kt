package cn.garretro.mobileapp.network

import com.google.gson.annotations.SerializedName

/**
 * Envelope of every backend reply: code 1000 is success, 1002 means the login has lapsed.
 */
data class ApiResponse<out T>(
    @SerializedName("code") val code: Int = -1,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("data") val data: T? = null,
)
