package cn.garretro.mobileapp.network

import com.google.gson.annotations.SerializedName

/** 兑换返回的 `amount` */
data class RedeemResult(
    @SerializedName("amount") val amount: Any? = null,
)
