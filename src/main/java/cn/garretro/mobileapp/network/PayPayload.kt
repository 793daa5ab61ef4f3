/*
 * Gson-parsed payment payload: a mode string and a loosely typed data map.
 */
package cn.garretro.mobileapp.network

import com.google.gson.annotations.SerializedName

data class PayPayload(
    @SerializedName("mode") val mode: String? = null,
    @SerializedName("data") val data: Map<String, Any?>? = null,
)
