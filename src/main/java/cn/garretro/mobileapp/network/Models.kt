/*
 * Extension helpers read string fields from a PayPayload's data map. Each value is trimmed, and a
 * missing payload, a missing key or a null entry all become "".
 */
package cn.garretro.mobileapp.network

internal fun PayPayload?.orderStr(): String =
    this?.data?.get("orderStr")?.toString()?.trim().orEmpty()

private fun wxAppPayField(payload: PayPayload?, key: String): String =
    payload?.data?.get(key)?.toString()?.trim().orEmpty()

/** 从支付下单返回的 data 中读取微信 App 支付参数，生成 [WxAppPayParams]。 */
internal fun PayPayload?.wxAppPay(): WxAppPayParams = WxAppPayParams(
    appId = wxAppPayField(this, "appId"),
    partnerId = wxAppPayField(this, "partnerId"),
    prepayId = wxAppPayField(this, "prepayId"),
    packageValue = wxAppPayField(this, "package").ifBlank { "Sign=WXPay" },
    nonceStr = wxAppPayField(this, "nonceStr"),
    timeStamp = wxAppPayField(this, "timeStamp"),
    sign = wxAppPayField(this, "sign"),
)
