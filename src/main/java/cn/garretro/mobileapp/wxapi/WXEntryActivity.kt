/*
 * Receives WeChat SDK callbacks and turns a login (send-auth) response into a ThirdPartyAuthBus
 * Result. onCreate and onNewIntent both pass the intent to the API from WeChatAuthHelper, and
 * handleIntent then calls back onReq or onResp on this activity. Both of those callbacks close the
 * activity.
 */
package cn.garretro.mobileapp.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import cn.garretro.mobileapp.auth.ThirdPartyAuthBus
import cn.garretro.mobileapp.auth.WeChatAuthHelper

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * 微信开放平台回调入口。
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // If handleIntent throws, a failure carrying the exception message (or a fallback
            // text) is still sent on the bus, so a waiting login flow gets an answer before the
            // activity closes.
            WeChatAuthHelper.api(this).handleIntent(intent, this)
        } catch (e: Exception) {
            ThirdPartyAuthBus.deliver(ThirdPartyAuthBus.Result(ok = false, message = e.message ?: "微信回调失败"))
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see the newest callback.
        setIntent(intent)
        WeChatAuthHelper.api(this).handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        // Only send-auth responses produce a bus result. Other response types just fall through to
        // finish.
        if (resp?.type == ConstantsAPI.COMMAND_SENDAUTH) {
            val authResp = resp as? SendAuth.Resp
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    // A null or blank code counts as a failure even when errCode is ERR_OK.
                    val code = authResp?.code?.takeIf { it.isNotBlank() }
                    if (code != null) {
                        ThirdPartyAuthBus.deliver(ThirdPartyAuthBus.Result(ok = true, code = code))
                    } else {
                        ThirdPartyAuthBus.deliver(ThirdPartyAuthBus.Result(ok = false, message = "未获取到授权码"))
                    }
                }
                // Each known error code maps to a fixed message. Any other code is embedded in the
                // text, so -5 gives "微信登录失败(-5)".
                BaseResp.ErrCode.ERR_USER_CANCEL ->
                    ThirdPartyAuthBus.deliver(ThirdPartyAuthBus.Result(ok = false, message = "已取消微信登录"))
                BaseResp.ErrCode.ERR_AUTH_DENIED ->
                    ThirdPartyAuthBus.deliver(ThirdPartyAuthBus.Result(ok = false, message = "微信授权被拒绝"))
                else ->
                    ThirdPartyAuthBus.deliver(
                        ThirdPartyAuthBus.Result(ok = false, message = "微信登录失败(${resp.errCode})"),
                    )
            }
        }
        // Runs for every response type, including ones that deliver nothing.
        finish()
    }
}
