/*
 * Starts an app payment through the WeChat SDK from server-supplied parameters. Incomplete
 * parameters or a missing WeChat install each get a toast and return early, before any request is
 * built. Otherwise the fields are copied one-to-one into a PayReq and sent through the API object
 * from WeChatAuthHelper. A false return from sendReq gets a toast; nothing about the payment
 * outcome is returned to the caller.
 */
package cn.garretro.mobileapp.ui.payment

import android.app.Activity
import android.widget.Toast
import cn.garretro.mobileapp.auth.WeChatAuthHelper
import cn.garretro.mobileapp.network.WxAppPayParams
import com.tencent.mm.opensdk.modelpay.PayReq

object WeChatPay {
    fun start(activity: Activity, params: WxAppPayParams) {
        if (!params.isComplete()) {
            Toast.makeText(activity, "未获取到微信支付参数，请重试", Toast.LENGTH_SHORT).show()
            return
        }
        if (!WeChatAuthHelper.isInstalled(activity)) {
            Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show()
            return
        }
        val req = PayReq().apply {
            appId = params.appId
            partnerId = params.partnerId
            prepayId = params.prepayId
            packageValue = params.packageValue
            nonceStr = params.nonceStr
            timeStamp = params.timeStamp
            sign = params.sign
        }
        if (!WeChatAuthHelper.api(activity).sendReq(req)) {
            Toast.makeText(activity, "拉起微信失败", Toast.LENGTH_SHORT).show()
        }
    }
}
