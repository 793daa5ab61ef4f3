package cn.garretro.mobileapp.network

import com.google.gson.annotations.SerializedName

/**
 * Check order: payStatus 1 unpaid, 2 paid, 3 failed; payType 3 is the balance.
 */
data class CheckOrderData(
    @SerializedName("orderId") val orderId: String? = null,
    @SerializedName("payStatus") val payStatus: Int? = null,
    @SerializedName("payType") val payType: Int? = null,
    @SerializedName("payTotalMoney") val payTotalMoney: String? = null,
    @SerializedName("payCodeUrl") val payCodeUrl: String? = null,
    @SerializedName("payPayload") val payPayload: PayPayload? = null,
) {
    /** Prefers `payCodeUrl` inside [payPayload] data, falling back to the top-level [payCodeUrl]. */
    fun resolvedPayCodeUrl(): String =
        payPayload?.data?.get("payCodeUrl")?.toString()?.trim().orEmpty()
            .ifBlank { payCodeUrl?.trim().orEmpty() }

    fun resolvedOrderStr(): String = payPayload.orderStr()

    fun resolvedWxAppPay(): WxAppPayParams = payPayload.wxAppPay()
}
