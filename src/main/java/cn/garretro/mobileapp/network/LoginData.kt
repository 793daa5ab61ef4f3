/*
 * Gson model for login data holding token, user id and username, all nullable.
 */
package cn.garretro.mobileapp.network

import com.google.gson.annotations.SerializedName

data class LoginData(
    @SerializedName("token") val token: String? = null,
    @SerializedName("userId") val userId: String? = null,
    @SerializedName("username") val username: String? = null,
)
