package cn.garretro.mobileapp.network

/** WeChat App pay request fields, read from a pay payload by [wxAppPay]. */
data class WxAppPayParams(
    val appId: String = "",
    val partnerId: String = "",
    val prepayId: String = "",
    val packageValue: String = "",
    val nonceStr: String = "",
    val timeStamp: String = "",
    val sign: String = "",
) {
    /** True when every field the SDK needs is present. */
    fun isComplete(): Boolean =
        listOf(appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign).none { it.isBlank() }
}
