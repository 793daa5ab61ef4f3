package cn.garretro.mobileapp.network

import com.google.gson.annotations.SerializedName

/** Fee estimate of calculateFee: cost in yuan and the pricing unit text. */
data class ChargeData(
    @SerializedName("cost") val cost: String? = null,
    @SerializedName("pricingUnit") val pricingUnit: String? = null,
)
