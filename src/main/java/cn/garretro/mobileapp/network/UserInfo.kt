package cn.garretro.mobileapp.network

import com.google.gson.annotations.SerializedName

/** Logged-in user as saved by SessionManager. */
data class UserInfo(
    @SerializedName("accountId") val accountId: String? = null,
    @SerializedName("displayName") val displayName: String? = null,
)
