/*
 * Starts an Alipay payment for a server-issued order string and reports the outcome to a callback
 * on the UI thread. A thrown error becomes status 4000 with its message or a fallback text;
 * otherwise resultStatus and memo come from the result map, empty when missing.
 */
package cn.garretro.mobileapp.ui.payment

import android.app.Activity
import com.alipay.sdk.app.PayTask

/** 支付宝移动支付 */
object AlipayPay {

    /**
     * @param orderStr 服务端返回的完整 APP SDK 调起串
     * @param onResult resultStatus、附带 memo（拉起失败时为 4000 与错误信息）
     */
    fun start(activity: Activity, orderStr: String, onResult: (resultStatus: String, memo: String) -> Unit) {
        // payV2 blocks until the payment flow ends, so it runs on its own thread.
        Thread {
            val payResult = runCatching {
                PayTask(activity).payV2(orderStr, true)
            }
            payResult.onFailure { e ->
                activity.runOnUiThread { onResult.invoke("4000", e.message ?: "拉起支付宝失败") }
            }.onSuccess { result ->
                val status = result["resultStatus"] ?: ""
                val memo = result["memo"] ?: ""
                activity.runOnUiThread {
                    onResult.invoke(status, memo)
                }
            }
        }.start()
    }
}
