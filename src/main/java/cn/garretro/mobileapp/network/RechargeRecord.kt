package cn.garretro.mobileapp.network

import com.google.gson.annotations.SerializedName

/** Recharge record list row. */
data class RechargeRecord(
    @SerializedName("id") val id: String? = null,
    @SerializedName("orderId") val orderId: String? = null,
    @SerializedName("orderNo") val orderNo: String? = null,
    @SerializedName("payType") val payType: Int? = null,
    @SerializedName("balance") val balance: Any? = null,
    @SerializedName("createTime") val createTime: String? = null,
)
