package cn.garretro.mobileapp.network

import com.google.gson.annotations.SerializedName

/** Sub-system of a [CheckSystem]; price is Any?, so a JSON number reads as Double. */
data class CheckSubSystem(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("price") val price: Any? = null,
    @SerializedName("priceUnitDesc") val priceUnitDesc: String? = null,
)
