/*
 * Drives a two-tab screen where the user either submits a redemption code or browses past
 * redemptions. onCreate wires the toolbar, record list, tab taps and input watcher, then opens the
 * redeem tab. Redeeming and loading records each launch a coroutine on the activity's lifecycle
 * scope. Results appear as toasts, or by refilling the shared items list that the nested adapter
 * reads directly and is then told to redraw. A row's use button sends the user back to the main
 * screen.
 */
package cn.garretro.mobileapp.ui.exchange

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.garretro.mobileapp.MainActivity
import cn.garretro.mobileapp.R
import cn.garretro.mobileapp.databinding.ActivityExchangeBinding
import cn.garretro.mobileapp.network.RedeemRecord
import cn.garretro.mobileapp.network.RetrofitClient
import cn.garretro.mobileapp.util.DisplayFormat
import cn.garretro.mobileapp.util.PageChrome

import kotlinx.coroutines.launch

class ExchangeActivity : AppCompatActivity() {

    private lateinit var binding: ActivityExchangeBinding
    /**
     * Shared with the adapter by reference, so loadRecords must clear and refill this same list
     * instance; assigning a new list here would leave the adapter showing the old one.
     */
    private val items = mutableListOf<RedeemRecord>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExchangeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        PageChrome.applyEdgeToEdgeToolbar(this, binding.toolbarInclude.pageToolbar)
        binding.toolbarInclude.pageToolbar.title = "兑换中心"
        binding.toolbarInclude.pageToolbar.setNavigationOnClickListener { finish() }

        binding.recordList.layoutManager = LinearLayoutManager(this)
        // The adapter gets the same list instance, and every row's use button leads to goHome.
        binding.recordList.adapter = Adapter(items) { goHome() }

        binding.tabRedeem.setOnClickListener { selectTab(0) }
        binding.tabRecords.setOnClickListener { selectTab(1) }
        binding.codeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // Keeps the button disabled while the input is empty or whitespace-only, matching
                // the blank check in redeem.
                binding.redeemBtn.isEnabled = !s.isNullOrBlank()
            }
        })
        binding.redeemBtn.setOnClickListener { redeem() }
        // Starts on the redeem tab, so records are fetched only once the records tab is picked.
        selectTab(0)
    }

    /**
     * Index 0 is the redeem tab and any other value shows records. Each switch to records starts a
     * new fetch, so repeated taps issue repeated requests.
     */
    private fun selectTab(index: Int) {
        val isRedeem = index == 0
        binding.redeemPanel.isVisible = isRedeem
        binding.recordsPanel.isVisible = !isRedeem
        binding.root.setBackgroundColor(Color.parseColor(if (isRedeem) "#FFFFFF" else "#F5F6F8"))
        binding.tabRedeemLabel.setTextColor(Color.parseColor(if (isRedeem) "#333333" else "#999999"))
        binding.tabRecordsLabel.setTextColor(Color.parseColor(if (isRedeem) "#999999" else "#333333"))
        binding.tabRedeemLine.visibility = if (isRedeem) View.VISIBLE else View.INVISIBLE
        binding.tabRecordsLine.visibility = if (isRedeem) View.INVISIBLE else View.VISIBLE
        if (!isRedeem) loadRecords()
    }

    private fun redeem() {
        // Trimmed before sending, so "  ABC " is submitted as "ABC".
        val code = binding.codeInput.text?.toString()?.trim().orEmpty()
        if (code.isEmpty()) return
        // Disabling first stops a second tap from starting another request while this one runs.
        binding.redeemBtn.isEnabled = false
        binding.redeemBtn.text = "兑换中..."
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.service.redeemCoupon(mapOf("cardSecret" to code))
                // Only code 1000 counts as success. Any other code shows the server's msg, or a
                // default text when msg is null.
                if (response.code == 1000) {
                    val result = response.data
                    val amount = DisplayFormat.money(result?.amount)
                    // When the formatter yields "-" for the amount, the toast leaves the amount
                    // out.
                    val message = if (amount == "-") "兑换成功" else "兑换成功 $amount"
                    Toast.makeText(this@ExchangeActivity, message, Toast.LENGTH_SHORT).show()
                    // Clearing the input also fires the watcher, which disables the button until
                    // new text is typed.
                    binding.codeInput.setText("")
                } else {
                    Toast.makeText(this@ExchangeActivity, response.msg ?: "兑换失败", Toast.LENGTH_SHORT).show()
                }
            } catch (_: Exception) {
                Toast.makeText(this@ExchangeActivity, "兑换失败", Toast.LENGTH_SHORT).show()
            } finally {
                // Runs after success, an error response or an exception alike. It restores the
                // label and re-derives the enabled state from the remaining text, which is empty
                // after a success.
                binding.redeemBtn.text = "兑换"
                binding.redeemBtn.isEnabled = !binding.codeInput.text.isNullOrBlank()
            }
        }
    }

    private fun loadRecords() {
        lifecycleScope.launch {
            try {
                // Always requests page 1 with 20 entries, so at most the first 20 records are
                // shown.
                val response = RetrofitClient.service.getRedeemList(1, 20)
                if (response.code == 1000) {
                    items.clear()
                    items.addAll(response.data?.list.orEmpty())
                    binding.recordList.adapter?.notifyDataSetChanged()
                    // The empty marker updates only after a successful response, and it shows when
                    // that response listed nothing.
                    binding.recordsEmpty.isVisible = items.isEmpty()
                }
            } catch (_: Throwable) {
                // failures are ignored; the list keeps its previous contents
            }
        }
    }

    private fun goHome() {
        startActivity(Intent(this, MainActivity::class.java).apply {
            putExtra(MainActivity.EXTRA_TAB, 0)
            // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the back stack is reused
            // and the activities above it are dropped. The extra asks it for tab 0.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        })
        finish()
    }

    private class Adapter(
        private val items: List<RedeemRecord>,
        private val onUse: () -> Unit,
    ) : RecyclerView.Adapter<Adapter.VH>() {

        class VH(view: View) : RecyclerView.ViewHolder(view) {
            val icon: ImageView = view.findViewById(R.id.couponIcon)
            val title: TextView = view.findViewById(R.id.recordTitle)
            val validity: TextView = view.findViewById(R.id.recordValidity)
            val amount: TextView = view.findViewById(R.id.recordAmount)
            val useBtn: TextView = view.findViewById(R.id.useBtn)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_exchange_record, parent, false)
            return VH(view)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val item = items[position]
            holder.icon.setImageResource(R.drawable.coupon_icon)
            holder.title.text = DisplayFormat.redeemTitle(item.amount)
            holder.validity.text = DisplayFormat.validityText(item.invalidTime)
            holder.amount.text = DisplayFormat.amountMain(item.amount)
            // The callback ignores which record was tapped, so every row behaves the same.
            holder.useBtn.setOnClickListener { onUse() }
        }

        override fun getItemCount(): Int = items.size
    }
}
