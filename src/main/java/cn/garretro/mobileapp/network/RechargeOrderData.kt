package cn.garretro.mobileapp.network

import com.google.gson.annotations.SerializedName

/**
 * Recharge order: order id, pay page URL, unified [PayPayload].
 */
data class RechargeOrderData(
    @SerializedName("orderId") val orderId: String? = null,
    @SerializedName("payStatus") val payStatus: Int? = null,
    @SerializedName("payCodeUrl") val payCodeUrl: String? = null,
    @SerializedName("payPayload") val payPayload: PayPayload? = null,
) {
    /** Prefers `payCodeUrl` inside [payPayload] data, falling back to the top-level [payCodeUrl]. */
    fun resolvedPayCodeUrl(): String {
        // toString accepts non-string JSON values; a blank payload value falls back to the
        // top-level field.
        val fromPayload = payPayload?.data?.get("payCodeUrl")?.toString()?.trim().orEmpty()
        if (fromPayload.isNotBlank()) return fromPayload
        // Returns an empty string, never null, when neither source has a value.
        return payCodeUrl?.trim().orEmpty()
    }

    /** Order string from [payPayload]. WeChat: use [resolvedWxAppPay] for SDK fields. */
    fun resolvedOrderStr(): String = payPayload.orderStr()

    fun resolvedWxAppPay(): WxAppPayParams = payPayload.wxAppPay()
}
