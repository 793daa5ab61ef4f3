/*
 * Runs the account top-up screen: it shows the balance, four fixed-amount cells plus a
 * custom-amount cell, and holds payment back until the recharge agreement is accepted. A tap on
 * any cell goes through selectAmount, which stores the choice in selectedAmount and calls
 * applySelection to redraw highlights and the custom preview. The agreed flag is read from
 * SessionManager in onCreate, set by the agree button, and checked by pay before resolveAmount
 * turns the selection into a yuan figure for PaySheet. loadBalance runs from onCreate, on every
 * resume and from the payment callback.
 */
package cn.garretro.mobileapp.ui.recharge

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewOutlineProvider
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import cn.garretro.mobileapp.R
import cn.garretro.mobileapp.config.RechargeConfig
import cn.garretro.mobileapp.data.SessionManager
import cn.garretro.mobileapp.databinding.ActivityRechargeBinding
import cn.garretro.mobileapp.network.RetrofitClient
import cn.garretro.mobileapp.ui.payment.PaySheet
import cn.garretro.mobileapp.ui.web.WebViewActivity
import cn.garretro.mobileapp.util.DisplayFormat
import cn.garretro.mobileapp.util.PageChrome

import kotlinx.coroutines.launch

class RechargeActivity : AppCompatActivity() {

    private lateinit var binding: ActivityRechargeBinding
    /**
     * applySelection compares this value with each fixed cell's tag by equality, so a fixed amount
     * must be stored as the same Int that bindAmount puts in the tag.
     */
    private var selectedAmount: Any = RechargeConfig.defaultAmount // Int or AMOUNT_CUSTOM
    /**
     * Mirrors the persisted consent; refreshPayBtn picks the button drawable from it, and pay will
     * not proceed while it is false.
     */
    private var agreed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRechargeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        PageChrome.applyEdgeToEdgeToolbar(this, binding.toolbarInclude.pageToolbar)
        binding.toolbarInclude.pageToolbar.title = "账户充值"
        binding.toolbarInclude.pageToolbar.setNavigationOnClickListener { finish() }
        // Clipping to the background's outline makes the card's children follow the background
        // drawable's shape.
        binding.balanceCard.clipToOutline = true
        binding.balanceCard.outlineProvider = ViewOutlineProvider.BACKGROUND

        binding.accountLabel.text = "U币账户 NO." + SessionManager.maskedAccountId(SessionManager.getUser()?.accountId)
        bindAmount(binding.cell50.root, binding.cell50.amountMain, binding.cell50.amountDesc, 50)
        bindAmount(binding.cell100.root, binding.cell100.amountMain, binding.cell100.amountDesc, 100)
        bindAmount(binding.cell200.root, binding.cell200.amountMain, binding.cell200.amountDesc, 200)
        bindAmount(binding.cell500.root, binding.cell500.amountMain, binding.cell500.amountDesc, 500)

        binding.cellCustom.setOnClickListener { selectAmount(RechargeConfig.AMOUNT_CUSTOM) }

        // Clearing the field in selectAmount also fires this watcher, but selectedAmount has
        // already changed by then, so the guard skips the refresh.
        binding.customAmountInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (selectedAmount == RechargeConfig.AMOUNT_CUSTOM) refreshCustomDesc()
            }
        })

        binding.recordsLink.setOnClickListener {
            startActivity(Intent(this, RechargeRecordsActivity::class.java))
        }
        binding.payBtn.setOnClickListener { pay() }
        binding.disagreeBtn.setOnClickListener { finish() }
        // Consent is persisted before the mask is hidden, so later launches read it back as true
        // at the check below.
        binding.agreeBtn.setOnClickListener {
            SessionManager.setAcceptedRechargeAgreement(true)
            agreed = true
            binding.agreementMask.visibility = View.GONE
            refreshPayBtn()
        }

        binding.agreementBody.text = agreementText()
        binding.agreementBody.setOnClickListener { openAgreement() }
        binding.upCoinRuleLink.setOnClickListener { openAgreement("UP币规则协议") }

        agreed = SessionManager.hasAcceptedRechargeAgreement()
        if (!agreed) binding.agreementMask.visibility = View.VISIBLE
        refreshPayBtn()

        // Runs once so the default amount's cell is highlighted and the custom views match the
        // default selection.
        applySelection()
        loadBalance()
    }

    /**
     * Keeps the balance card current whenever the screen returns to the foreground, including
     * after the records or agreement pages close.
     */
    override fun onResume() {
        super.onResume()
        loadBalance()
    }

    private fun bindAmount(root: View, main: TextView, desc: TextView, amount: Int) {
        main.text = "$amount 元"
        // With a ratio of 10, for example, the 50 cell would read 500 U币.
        desc.text = "到账 ${amount * RechargeConfig.YUAN_TO_UP_COIN_RATIO} U币"
        root.setOnClickListener { selectAmount(amount) }
        root.tag = amount
    }

    /**
     * Switching to a fixed amount empties and unfocuses the custom field so no stale custom value
     * remains. Choosing custom keeps any typed text and opens the keyboard after the redraw.
     */
    private fun selectAmount(amount: Any) {
        selectedAmount = amount
        if (amount != RechargeConfig.AMOUNT_CUSTOM) {
            binding.customAmountInput.setText("")
            binding.customAmountInput.clearFocus()
        }
        applySelection()
        if (amount == RechargeConfig.AMOUNT_CUSTOM) showCustomKeyboard()
    }

    private fun showCustomKeyboard() {
        // Posting defers focus and showSoftInput until the view's queue runs, after applySelection
        // has made the editing views visible.
        binding.customAmountInput.post {
            binding.customAmountInput.requestFocus()
            getSystemService(InputMethodManager::class.java)?.showSoftInput(
                binding.customAmountInput,
                InputMethodManager.SHOW_IMPLICIT,
            )
        }
    }

    private fun applySelection() {
        listOf(binding.cell50.root, binding.cell100.root, binding.cell200.root, binding.cell500.root).forEach {
            it.isSelected = it.tag == selectedAmount
        }
        val custom = selectedAmount == RechargeConfig.AMOUNT_CUSTOM
        binding.cellCustom.isSelected = custom
        // Exactly one of customIdle and customEditing is visible, depending on whether custom is
        // selected.
        binding.customIdle.visibility = if (custom) View.GONE else View.VISIBLE
        binding.customEditing.visibility = if (custom) View.VISIBLE else View.GONE
        refreshCustomDesc()
    }

    private fun refreshCustomDesc() {
        if (selectedAmount != RechargeConfig.AMOUNT_CUSTOM) {
            binding.customDesc.text = "自定义充值金额"
            return
        }
        // Text that does not parse, such as an empty field or a lone ".", yields null and falls
        // back to the placeholder text.
        val v = binding.customAmountInput.text?.toString()?.toDoubleOrNull()
        // Must use the same 1–500 range as resolveAmount, or the preview would disagree with what
        // pay accepts.
        binding.customDesc.text = if (v != null && v >= RechargeConfig.minAmount && v <= RechargeConfig.maxAmount) {
            "到账 ${DisplayFormat.upCoinFromYuan(v)} U币"
        } else {
            "自定义充值金额"
        }
    }

    /**
     * Only the drawable changes. The click listener stays active, and pay checks agreed itself.
     */
    private fun refreshPayBtn() {
        binding.payBtn.setBackgroundResource(
            if (agreed) R.drawable.bg_recharge_pay else R.drawable.bg_recharge_pay_disabled
        )
    }

    private fun agreementText(): CharSequence {
        val text = "为优化产品服务、保障您的账户权益，我们对《GarreTro 充值协议》进行了更新完善。您可点击【查看完整协议】查阅协议全文，在本页面完成充值即代表您已阅读并同意协议全部条款。"
        // Offsets 47 and 55 below are character positions in this sentence; any edit before or
        // inside 【查看完整协议】 must shift them.
        val spannable = SpannableString(text)
        // Highlights "【查看完整协议】"
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor("#8B4513")),
            47,
            55,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        return spannable
    }

    /**
     * The agreement body uses the default title. The rule link passes its own title but opens the
     * same page.
     */
    private fun openAgreement(title: String = "充值协议") {
        startActivity(
            Intent(this, WebViewActivity::class.java).apply {
                putExtra(WebViewActivity.EXTRA_URL, "https://h5.recharge.example/terms/recharge-agreement.html")
                putExtra(WebViewActivity.EXTRA_TITLE, title)
            },
        )
    }

    /**
     * Because the coroutine is tied to lifecycleScope, it is cancelled when the activity is
     * destroyed. runCatching absorbs request failures and leaves the previous balance text in
     * place. Only code 1000 updates the card, and a missing or unparsable amount is shown as 0.
     */
    private fun loadBalance() {
        lifecycleScope.launch {
            runCatching {
                val res = RetrofitClient.service.getBalance()
                if (res.code == 1000) {
                    val yuan = res.data?.amountText()?.toDoubleOrNull() ?: 0.0
                    val coins = DisplayFormat.upCoinFromYuan(yuan)
                    binding.balanceMain.text = coins.toString()
                    // For example, a yuan value of 12.5 is shown as ¥12.50 next to its converted
                    // coin count.
                    binding.balanceSub.text = "等价 ¥${String.format("%.2f", yuan)} ≈ $coins UP币"
                }
            }
        }
    }

    /**
     * An unparsable or out-of-range custom entry gives null, which pay turns into a toast. A fixed
     * selection is converted through Number.
     */
    private fun resolveAmount(): Double? {
        if (selectedAmount == RechargeConfig.AMOUNT_CUSTOM) {
            val v = binding.customAmountInput.text?.toString()?.toDoubleOrNull()
            if (v == null || v < RechargeConfig.minAmount || v > RechargeConfig.maxAmount) return null
            return v
        }
        return (selectedAmount as? Number)?.toDouble()
    }

    /**
     * Order matters. Consent is checked first and re-shows the mask, then the amount is validated.
     * Only then does the payment sheet open, with a callback that reloads the balance when
     * PaySheet invokes it.
     */
    private fun pay() {
        if (!agreed) {
            binding.agreementMask.visibility = View.VISIBLE
            return
        }
        val amount = resolveAmount()
        if (amount == null) {
            Toast.makeText(this, "请输入 1～500 之间的金额", Toast.LENGTH_SHORT).show()
            return
        }
        PaySheet.showRecharge(this, amount) { loadBalance() }
    }
}
