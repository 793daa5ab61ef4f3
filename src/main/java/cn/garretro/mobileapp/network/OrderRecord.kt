/*
 * Gson model of one order record. orderNo, orderId and id are separate nullable keys.
 */
package cn.garretro.mobileapp.network

import com.google.gson.annotations.SerializedName

data class OrderRecord(
    @SerializedName("orderNo") val orderNo: String? = null,
    @SerializedName("orderId") val orderId: String? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("checkType") val checkType: Int? = null,
    @SerializedName("payType") val payType: Int? = null,
    @SerializedName("payAmount") val payAmount: Any? = null,
    @SerializedName("createTime") val createTime: String? = null,
)
