/*
 * Receives WeChat pay callbacks. onCreate and onNewIntent send the intent through handle to the
 * SDK API, which calls onReq or onResp on this activity. Payment outcomes are only shown as short
 * toasts and are not forwarded anywhere, and both callbacks close the activity.
 */
package cn.garretro.mobileapp.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import cn.garretro.mobileapp.auth.WeChatAuthHelper

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * 微信支付回调入口。
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        try {
            // If dispatching the intent throws, the exception message (or a fallback) is shown as
            // a toast and the activity closes.
            WeChatAuthHelper.api(this).handleIntent(intent, this)
        } catch (e: Exception) {
            Toast.makeText(this, e.message ?: "微信支付回调失败", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        // Only pay responses show a toast. Any other type closes without feedback.
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Success is silent and cancel has its own text. Other codes show errStr when it is
            // non-blank, otherwise a generic failure text.
            when (resp.errCode) {
                // 支付成功时不提示
                BaseResp.ErrCode.ERR_OK -> {}
                BaseResp.ErrCode.ERR_USER_CANCEL -> Toast.makeText(this, "已取消支付", Toast.LENGTH_SHORT).show()
                else -> Toast.makeText(
                    this,
                    resp.errStr?.takeIf { it.isNotBlank() } ?: "支付失败",
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }
        finish()
    }
}
