/*
 * Shows a payment screen for an order passed in as JSON through the intent, and detects when that
 * order has been paid. The shared fields order and payCodeUrl are set in onCreate and replaced by
 * changeChannel; openPayment and queryOnce read them. Payment is detected by a main-looper poll
 * every 3 seconds plus on-demand checks from the confirm button. Both kinds of check go through
 * queryOnce, which stops polling and hands off to goSuccess when it sees status 2. onDestroy stops
 * any polling still running.
 */
package cn.garretro.mobileapp.ui.payment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import cn.garretro.mobileapp.config.PlatformConfig
import cn.garretro.mobileapp.config.ServiceType
import cn.garretro.mobileapp.databinding.ActivityPaymentBinding
import cn.garretro.mobileapp.network.CheckOrderData
import cn.garretro.mobileapp.network.RetrofitClient
import cn.garretro.mobileapp.util.PageChrome
import com.google.gson.Gson
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class PaymentActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPaymentBinding
    private lateinit var order: CheckOrderData
    private var polling = false
    private var serviceKey: String = ServiceType.CHECK_PAPER
    private var payCodeUrl: String = ""
    private val pollHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        PageChrome.applyEdgeToEdgeToolbar(this, binding.toolbarInclude.pageToolbar)

        // Finishing and returning here leaves the lateinit order unset, but nothing after this
        // point runs, so polling never starts.
        val orderJson = intent.getStringExtra(EXTRA_ORDER) ?: run { finish(); return }
        order = Gson().fromJson(orderJson, CheckOrderData::class.java)
        // serviceKey is only forwarded to the success page.
        serviceKey = intent.getStringExtra(EXTRA_SERVICE_KEY) ?: ServiceType.CHECK_PAPER
        payCodeUrl = order.resolvedPayCodeUrl()

        binding.toolbarInclude.pageToolbar.title = "支付"
        binding.toolbarInclude.pageToolbar.setNavigationOnClickListener { finish() }

        // A null payTotalMoney is shown as "0.00".
        binding.amountText.text = "应付金额：¥ ${order.payTotalMoney ?: "0.00"}"

        binding.openPayBtn.setOnClickListener { openPayment() }
        binding.confirmPaidBtn.setOnClickListener { queryOnce(manual = true) }
        binding.cancelPayBtn.setOnClickListener { finish() }
        // Any checked button other than alipayRadio maps to PAY_SCENE.
        binding.payMethodGroup.setOnCheckedChangeListener { _, checkedId ->
            changeChannel(if (checkedId == binding.alipayRadio.id) PlatformConfig.PAY_SCENE_ALI else PlatformConfig.PAY_SCENE)
        }

        startPolling()
    }

    private fun changeChannel(channelCode: String) {
        // The ALI scene makes no server call, so order and payCodeUrl keep their previous values.
        if (channelCode == PlatformConfig.PAY_SCENE_ALI) {
            Toast.makeText(this, "请返回后使用支付宝支付", Toast.LENGTH_SHORT).show()
            return
        }
        val orderId = order.orderId ?: return
        lifecycleScope.launch {
            // Failures and non-1000 responses are dropped silently and leave the current order and
            // link in place.
            runCatching {
                val response = RetrofitClient.service.changeCheckPayOrder(
                    mapOf("orderId" to orderId, "payScene" to channelCode)
                )
                if (response.code == 1000 && response.data != null) {
                    order = response.data
                    payCodeUrl = order.resolvedPayCodeUrl()
                }
            }
        }
    }

    private fun openPayment() {
        // A blank link gets a toast instead of an ACTION_VIEW intent with an empty Uri.
        if (payCodeUrl.isBlank()) {
            Toast.makeText(this, "支付链接暂不可用", Toast.LENGTH_SHORT).show()
            return
        }
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(payCodeUrl)))
    }

    private fun startPolling() {
        // Without this guard a second call would post a second self-rescheduling runnable and
        // double the query rate.
        if (polling) return
        polling = true
        pollHandler.post(object : Runnable {
            override fun run() {
                // A run after stopPolling neither queries nor reschedules.
                if (!polling) return
                queryOnce(manual = false)
                // The next run is scheduled without waiting for this query, so a response slower
                // than 3 s overlaps the next query.
                pollHandler.postDelayed(this, 3000L)
            }
        })
    }

    private fun stopPolling() {
        polling = false
        // The null token clears every pending callback on this handler, which only ever carries
        // the poll runnable.
        pollHandler.removeCallbacksAndMessages(null)
    }

    private fun queryOnce(manual: Boolean) {
        val orderId = order.orderId ?: return
        // lifecycleScope cancels this coroutine on destroy, and runCatching then catches the
        // CancellationException.
        lifecycleScope.launch {
            runCatching {
                val response = RetrofitClient.service.queryCheckOrder(mapOf("orderId" to orderId))
                val status = response.data?.payStatus
                // With code 1000 and status 2 the page is left; status 3, or any other result,
                // only toasts when manual is true.
                if (response.code == 1000 && status == 2) {
                    stopPolling()
                    goSuccess(orderId)
                } else if (manual && status == 3) {
                    Toast.makeText(this@PaymentActivity, "支付失败，请重新支付", Toast.LENGTH_SHORT).show()
                } else if (manual) {
                    Toast.makeText(this@PaymentActivity, "暂未查询到支付结果", Toast.LENGTH_SHORT).show()
                }
            }.onFailure {
                // Cancellation from leaving the screen is not reported as a failed query.
                if (manual && it !is CancellationException) {
                    Toast.makeText(this@PaymentActivity, "查询失败，请重试", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun goSuccess(orderId: String) {
        // Queries already in flight may each see the paid status; only the first opens the page.
        if (isFinishing) return
        startActivity(Intent(this, PaySuccessActivity::class.java).apply {
            putExtra(PaySuccessActivity.EXTRA_ORDER_ID, orderId)
            putExtra(PaySuccessActivity.EXTRA_SERVICE_KEY, serviceKey)
            // CLEAR_TOP reuses an existing PaySuccessActivity in the task and closes whatever sits
            // above it.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        })
        finish()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onDestroy() {
        // Polling stops before super.onDestroy so no further run queues a query for a finished
        // activity.
        stopPolling()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_ORDER = "order_json"
        const val EXTRA_SERVICE_KEY = "service_key"
    }
}
