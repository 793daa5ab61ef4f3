/*
 * Gson model for one check system as the backend returns it; every field is nullable and defaults
 * to null, so missing JSON keys stay null.
 */
package cn.garretro.mobileapp.network

import com.google.gson.annotations.SerializedName

/**
 * Each system can carry its own nested list of CheckSubSystem entries.
 */
data class CheckSystem(
    @SerializedName("code") val code: String? = null,
    @SerializedName("fullName") val fullName: String? = null,
    @SerializedName("shortName") val shortName: String? = null,
    @SerializedName("logo") val logo: String? = null,
    @SerializedName("tags") val tags: String? = null,
    @SerializedName("brandId") val brandId: String? = null,
    @SerializedName("subSystems") val subSystems: List<CheckSubSystem>? = null,
)
