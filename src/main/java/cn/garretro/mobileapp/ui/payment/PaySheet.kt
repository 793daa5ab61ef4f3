/*
 * Shows a bottom-sheet payment dialog for either a check order or a recharge, lets the user pick
 * WeChat or Alipay, obtains payment parameters for that choice and hands them to the matching
 * payment SDK call. State is shared across calls: orderId, the prepared parameters and
 * appliedScene decide whether a confirm can reuse what it has, while confirming and polling stop
 * double submits and duplicate poll chains. The flow is show(), then confirm() to preparePayUrl()
 * to bindPrepared() to openPay() to startPolling(). Each poll tick runs queryOnce(), which ends
 * polling and dismisses the sheet once the server reports payStatus 2. Dismissing the sheet stops
 * polling through its dismiss listener.
 */
package cn.garretro.mobileapp.ui.payment

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import cn.garretro.mobileapp.R
import cn.garretro.mobileapp.config.PlatformConfig
import cn.garretro.mobileapp.databinding.DialogPaySheetBinding
import cn.garretro.mobileapp.network.CheckOrderData
import cn.garretro.mobileapp.network.RetrofitClient
import cn.garretro.mobileapp.network.WxAppPayParams
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.launch

/**
 * 底部支付弹层 + 3 秒轮询支付状态，校验单付款成功后跳 PaySuccessActivity。
 * 支持两种场景：校验下单与充值。
 */
class PaySheet private constructor(
    private val activity: AppCompatActivity,
    private val kind: Kind,
    private val amount: String,
    private val serviceKey: String,
    private val fileId: String?,
    private val checkType: Int,
    private val subSid: String?,
    private val rechargeAmount: Double,
    private val onRechargePaid: (() -> Unit)?,
) {
    /**
     * Chooses which create and query endpoints are used and what happens on success: a success
     * screen for CHECK, a toast and the onRechargePaid callback for RECHARGE.
     */
    private enum class Kind { CHECK, RECHARGE }

    /**
     * Seeded by showCheck or set by bindPrepared, which only overwrites it with a non-blank id;
     * queryOnce skips its request while this is null.
     */
    private var orderId: String? = null
    private var payUrl: String = ""
    private var orderStr: String = ""
    private var wxPay: WxAppPayParams = WxAppPayParams()
    private var selectedScene: String = PlatformConfig.PAY_SCENE_WX
    /**
     * Scene the stored parameters were fetched for; it starts empty, so payReady fails until
     * bindPrepared runs, and showCheck does not set it, so a check order's first confirm still
     * requests fresh parameters.
     */
    private var appliedScene: String = ""
    private var confirming: Boolean = false
    /**
     * Bound to the main looper so poll ticks run on the UI thread; stopPolling clears everything
     * queued on it.
     */
    private val pollHandler = Handler(Looper.getMainLooper())
    private var polling = false

    fun show() {
        val binding = DialogPaySheetBinding.inflate(activity.layoutInflater)
        val dialog = BottomSheetDialog(activity, R.style.ThemeOverlay_GarreTro_BottomSheet)
        dialog.setContentView(binding.root)
        // The container is made transparent so the inflated layout's own background shows, and the
        // sheet opens fully expanded with dragging off, so it cannot be swiped down; backBtn
        // dismisses it.
        dialog.setOnShowListener {
            val sheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            sheet?.background = ColorDrawable(Color.TRANSPARENT)
            sheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                behavior.isFitToContents = true
                behavior.skipCollapsed = true
                behavior.isDraggable = false
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        // Without this, ticks already queued would keep querying after the sheet closes.
        dialog.setOnDismissListener { stopPolling() }

        binding.amountText.text = formatAmount(amount)

        // Each show starts on WeChat regardless of an earlier choice.
        selectedScene = PlatformConfig.PAY_SCENE_WX
        bindSelection(binding)

        binding.backBtn.setOnClickListener { dialog.dismiss() }
        binding.alipayRow.setOnClickListener {
            selectedScene = PlatformConfig.PAY_SCENE_ALI
            bindSelection(binding)
        }
        binding.wechatRow.setOnClickListener {
            selectedScene = PlatformConfig.PAY_SCENE_WX
            bindSelection(binding)
        }
        binding.confirmBtn.setOnClickListener {
            confirm(binding, dialog)
        }

        dialog.show()
        // A check order that arrives with an id starts polling at once, so a payment finished
        // outside the sheet is still detected; recharge has no id yet and waits for confirm.
        if (kind == Kind.CHECK && !orderId.isNullOrBlank()) {
            startPolling(dialog)
        }
    }

    private fun bindSelection(binding: DialogPaySheetBinding) {
        val wechat = selectedScene == PlatformConfig.PAY_SCENE_WX
        binding.wechatCheck.visibility = if (wechat) View.VISIBLE else View.GONE
        binding.alipayCheck.visibility = if (wechat) View.GONE else View.VISIBLE
    }

    private fun confirm(binding: DialogPaySheetBinding, dialog: BottomSheetDialog) {
        // Ignores taps while a previous confirm coroutine is still running or the activity is
        // finishing.
        if (confirming || activity.isFinishing) return
        confirming = true
        binding.confirmBtn.isEnabled = false
        activity.lifecycleScope.launch {
            try {
                if (!preparePayUrl()) return@launch
                openPay()
                if (!polling) startPolling(dialog)
            } finally {
                confirming = false
                if (dialog.isShowing) binding.confirmBtn.isEnabled = true
            }
        }
    }

    /**
     * 当前支付方式已有可用的预下单参数时直接复用，否则向服务端按所选 payScene 创建订单。
     */
    private suspend fun preparePayUrl(): Boolean {
        return when (kind) {
            Kind.CHECK -> {
                if (payReady()) return true
                val fid = fileId.orEmpty()
                if (fid.isBlank()) {
                    toast("订单无效")
                    false
                } else {
                    val body = mutableMapOf<String, Any>(
                        "fileId" to fid,
                        "type" to checkType,
                        "payScene" to selectedScene,
                    )
                    // subSid is sent only when present and non-blank.
                    subSid?.takeIf { it.isNotBlank() }?.let { body["subSid"] = it }
                    // Any network or parsing failure becomes a toast and a false result instead of
                    // propagating.
                    val resp = try {
                        RetrofitClient.service.createCheckOrder(body)
                    } catch (_: Throwable) {
                        toast("创建支付订单失败")
                        return false
                    }
                    // Only code 1000 with data counts as success, and bindPrepared's validation
                    // result becomes the return value.
                    if (resp.code == 1000 && resp.data != null) {
                        bindPrepared(
                            resp.data.orderId,
                            resp.data.resolvedPayCodeUrl(),
                            resp.data.resolvedOrderStr(),
                            resp.data.resolvedWxAppPay(),
                        )
                    } else {
                        toast(resp.msg ?: "创建支付订单失败")
                        false
                    }
                }
            }
            Kind.RECHARGE -> {
                if (payReady()) return true
                val resp = try {
                    // The raw Double is sent, not the two-decimal display string.
                    RetrofitClient.service.createRechargeOrder(
                        mapOf("rechargeAmount" to rechargeAmount, "payScene" to selectedScene),
                    )
                } catch (_: Throwable) {
                    toast("创建充值订单失败")
                    return false
                }
                if (resp.code == 1000 && resp.data != null) {
                    bindPrepared(
                        resp.data.orderId,
                        resp.data.resolvedPayCodeUrl(),
                        resp.data.resolvedOrderStr(),
                        resp.data.resolvedWxAppPay(),
                    )
                } else {
                    toast(resp.msg ?: "创建充值订单失败")
                    false
                }
            }
        }
    }

    private fun payReady(): Boolean {
        // Example: parameters fetched for WeChat, then the user taps Alipay, so appliedScene
        // differs from selectedScene, this returns false and a new order is created for Alipay.
        if (orderId.isNullOrBlank() || appliedScene != selectedScene) return false
        return when (selectedScene) {
            PlatformConfig.PAY_SCENE_ALI -> orderStr.isNotBlank()
            PlatformConfig.PAY_SCENE_WX -> wxPay.isComplete()
            else -> payUrl.isNotBlank()
        }
    }

    /**
     * Stores every kind of parameter from the response, records the scene, then checks only the
     * field that scene needs; a blank orderId keeps the earlier id.
     */
    private fun bindPrepared(orderId: String?, payCodeUrl: String, aliOrderStr: String, wxPayParams: WxAppPayParams): Boolean {
        if (!orderId.isNullOrBlank()) {
            this.orderId = orderId
        }
        payUrl = payCodeUrl
        orderStr = aliOrderStr
        wxPay = wxPayParams
        appliedScene = selectedScene
        if (appliedScene == PlatformConfig.PAY_SCENE_ALI) {
            if (orderStr.isBlank()) {
                toast("未获取到支付宝订单信息，请重试")
                return false
            }
            return true
        }
        // selectedScene equals appliedScene here, since it was just assigned.
        if (selectedScene == PlatformConfig.PAY_SCENE_WX) {
            if (!wxPay.isComplete()) {
                toast("未获取到微信支付参数，请重试")
                return false
            }
            return true
        }
        // Any other scene relies on the pay code URL.
        if (payUrl.isBlank()) {
            toast(if (kind == Kind.RECHARGE) "未获取到支付信息，请重试" else "支付链接暂不可用")
            return false
        }
        return true
    }

    private fun openPay() {
        when (selectedScene) {
            PlatformConfig.PAY_SCENE_ALI -> {
                if (orderStr.isBlank()) {
                    toast("未获取到支付宝订单信息，请重试")
                    return
                }
                // Status "4000" and "6002" show the SDK memo or a default text, and "6001" shows a
                // cancel notice; other statuses show nothing, so success is only confirmed by
                // polling.
                AlipayPay.start(activity, orderStr) { status, memo ->
                    when (status) {
                        "4000", "6002" -> {
                            toast(memo.ifBlank { "支付失败" })
                        }
                        "6001" -> {
                            toast("已取消支付")
                        }
                    }
                }
            }
            PlatformConfig.PAY_SCENE_WX -> {
                // No result callback is taken here; a WeChat payment is detected by polling.
                WeChatPay.start(activity, wxPay)
            }
            else -> toast("支付链接暂不可用")
        }
    }

    private fun startPolling(dialog: BottomSheetDialog) {
        if (polling) return
        polling = true
        // The first tick runs immediately, then one every 3000 ms. The chain ends without
        // rescheduling once polling is off, the sheet is no longer showing or its activity is gone.
        val tick = object : Runnable {
            override fun run() {
                if (!polling) return
                if (!dialog.isShowing || activity.isDestroyed) return
                // queryOnce only launches a coroutine, so the next tick is scheduled without
                // waiting for the reply, and slow replies can overlap.
                queryOnce(dialog)
                pollHandler.postDelayed(this, 3000)
            }
        }
        pollHandler.post(tick)
    }

    private fun stopPolling() {
        polling = false
        pollHandler.removeCallbacksAndMessages(null)
    }

    private fun queryOnce(dialog: BottomSheetDialog) {
        // With no order id the tick does nothing, but the chain keeps rescheduling.
        val oid = orderId ?: return
        activity.lifecycleScope.launch {
            if (kind == Kind.RECHARGE) {
                val resp = try {
                    RetrofitClient.service.queryRechargeOrder(oid)
                } catch (_: Throwable) {
                    return@launch
                }
                // payStatus 2 is treated as paid; request failures and other statuses wait
                // silently for the next tick.
                if (resp.code == 1000 && resp.data?.payStatus == 2) {
                    stopPolling()
                    toast("充值成功")
                    onRechargePaid?.invoke()
                    dialog.dismiss()
                }
                return@launch
            }
            val resp = try {
                RetrofitClient.service.queryCheckOrder(mapOf("orderId" to oid))
            } catch (_: Throwable) {
                return@launch
            }
            // The sheet closes before PaySuccessActivity opens, carrying the order id and
            // serviceKey.
            if (resp.code == 1000 && resp.data?.payStatus == 2) {
                stopPolling()
                dialog.dismiss()
                activity.startActivity(
                    Intent(activity, PaySuccessActivity::class.java)
                        .putExtra(PaySuccessActivity.EXTRA_ORDER_ID, oid)
                        .putExtra(PaySuccessActivity.EXTRA_SERVICE_KEY, serviceKey),
                )
            }
        }
    }

    private fun formatAmount(raw: String): String {
        // Example: "￥12.5元" strips to "12.5", parses to 12.5 and becomes "¥ 12.50 元"; unparsable
        // text such as "abc" is shown as is, and blank text shows "0.00".
        val n = raw.replace("¥", "").replace("￥", "").replace("元", "").trim().toDoubleOrNull()
        val body = n?.let { String.format("%.2f", it) } ?: raw.ifBlank { "0.00" }
        return "¥ $body 元"
    }

    private fun toast(msg: String) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /** 校验下单后继续支付 */
        fun showCheck(
            activity: AppCompatActivity,
            order: CheckOrderData,
            serviceKey: String,
            fileId: String?,
            type: Int,
            subSid: String?,
        ) {
            // Seeds the order id, pay URL and Alipay order string from the existing order; WeChat
            // parameters are not seeded, so choosing WeChat creates an order first. The amount
            // falls back to "0.00".
            PaySheet(
                activity, Kind.CHECK, order.payTotalMoney ?: "0.00",
                serviceKey, fileId, type, subSid, 0.0, null,
            ).apply {
                orderId = order.orderId
                payUrl = order.resolvedPayCodeUrl()
                orderStr = order.resolvedOrderStr()
            }.show()
        }

        /** 充值支付，金额由调用方提供 */
        fun showRecharge(activity: AppCompatActivity, amount: Double, onPaid: () -> Unit) {
            // The amount is formatted to two decimals for display only, while the raw Double goes
            // to the recharge request.
            PaySheet(
                activity, Kind.RECHARGE, String.format("%.2f", amount), "", null, 0, null,
                amount, onPaid,
            ).show()
        }
    }
}
