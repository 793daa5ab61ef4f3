/*
 * Shows a payment-success screen for one order and sends the user back into MainActivity. The
 * service key and order id arrive as intent extras, and the key picks both the description text
 * and the reports sub-tab to open. Every exit, including the toolbar's navigation button, starts
 * MainActivity on a chosen tab and finishes this screen.
 */
package cn.garretro.mobileapp.ui.payment

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cn.garretro.mobileapp.MainActivity
import cn.garretro.mobileapp.config.ServiceType
import cn.garretro.mobileapp.databinding.ActivityPaySuccessBinding
import cn.garretro.mobileapp.util.PageChrome

class PaySuccessActivity : AppCompatActivity() {
    companion object {
        const val EXTRA_SERVICE_KEY = "service_key"
        const val EXTRA_ORDER_ID = "order_id"
    }

    private lateinit var binding: ActivityPaySuccessBinding
    private var serviceKey = ServiceType.CHECK_PAPER

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaySuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)
        PageChrome.applyEdgeToEdgeToolbar(this, binding.toolbarInclude.pageToolbar)

        // A missing service key falls back to CHECK_PAPER, the same value the field starts with.
        serviceKey = intent.getStringExtra(EXTRA_SERVICE_KEY) ?: ServiceType.CHECK_PAPER
        val orderId = intent.getStringExtra(EXTRA_ORDER_ID).orEmpty()

        binding.toolbarInclude.pageToolbar.title = "支付成功"
        binding.toolbarInclude.pageToolbar.setNavigationOnClickListener { openMain(0) }
        binding.successDesc.text = ServiceType.paySuccessDesc(serviceKey)
        binding.orderIdText.text = "订单编号：$orderId"
        binding.goReportsBtn.setOnClickListener { openMain(1, ServiceType.reportsTab(serviceKey)) }
        binding.goHomeBtn.setOnClickListener { openMain(0) }
    }

    /**
     * Home exits pass tab 0 and the reports button passes 1. A null or empty reportsTab adds no
     * extra. CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and delivers the
     * extras through onNewIntent, so no second copy is stacked.
     */
    private fun openMain(tab: Int, reportsTab: String? = null) {
        Intent(this, MainActivity::class.java).apply {
            putExtra(MainActivity.EXTRA_TAB, tab)
            if (!reportsTab.isNullOrEmpty()) putExtra(MainActivity.EXTRA_REPORTS_TAB, reportsTab)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }.also {
            startActivity(it)
            finish()
        }
    }
}
