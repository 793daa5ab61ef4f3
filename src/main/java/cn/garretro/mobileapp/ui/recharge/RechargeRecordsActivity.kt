/*
 * Shows the user's recharge records as a paged list, loaded ten at a time, and lets the user tap a
 * row to copy its order number. The activity owns the mutable items list and the paging flags.
 * load fetches one page inside lifecycleScope, then replaces or appends items, sets the adapter's
 * four display flags and refreshes the list. The scroll listener asks for the next page once the
 * last row is visible during a downward scroll. Adapter holds the same items list by reference, so
 * it shows what load has added as soon as notifyDataSetChanged runs.
 */
package cn.garretro.mobileapp.ui.recharge

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.garretro.mobileapp.R
import cn.garretro.mobileapp.databinding.ActivitySimpleListBinding
import cn.garretro.mobileapp.network.RechargeRecord
import cn.garretro.mobileapp.network.RetrofitClient
import cn.garretro.mobileapp.util.DisplayFormat
import cn.garretro.mobileapp.util.PageChrome
import kotlinx.coroutines.launch

class RechargeRecordsActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySimpleListBinding

    /**
     * Shared by reference with the adapter. Only load changes it, from coroutines in
     * lifecycleScope.
     */
    private val items = mutableListOf<RechargeRecord>()
    /**
     * Last page that loaded successfully. A failed next-page request leaves it unchanged, so the
     * next scroll asks for the same page again.
     */
    private var pageNo = 1
    /**
     * Set for the whole request, so scroll events cannot start overlapping loads.
     */
    private var loading = false
    private var hasMore = true
    /**
     * Both the order text and the copy button of a row call this with that row's record.
     */
    private val adapter = Adapter(items) {
        copyOrder(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySimpleListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.setBackgroundColor(0xFFF5F6F8.toInt())
        PageChrome.applyEdgeToEdgeToolbar(this, binding.toolbarInclude.pageToolbar)
        binding.toolbarInclude.pageToolbar.title = "充值记录"
        binding.toolbarInclude.pageToolbar.setNavigationOnClickListener { finish() }
        binding.listView.setBackgroundColor(0xFFF5F6F8.toInt())
        binding.listView.clipToPadding = false
        binding.listView.setPadding(dp(12), dp(12), dp(12), dp(12))
        binding.listView.layoutManager = LinearLayoutManager(this)
        binding.listView.adapter = adapter
        binding.listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls can trigger paging, and only when no request is running
                // and more pages are expected.
                if (dy <= 0 || loading || !hasMore) return
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisible = layoutManager.findLastVisibleItemPosition()
                // Example: with 20 items loaded and pageNo 2, making position 19 or the footer at
                // 20 visible requests page 3.
                if (lastVisible >= items.size - 1) {
                    load(reset = false)
                }
            }
        })
        load(reset = true)
    }

    private fun load(reset: Boolean) {
        if (loading) return
        if (!reset && !hasMore) return
        loading = true
        // With no rows, the list collapses into the single empty row showing a spinner. Otherwise
        // the existing rows stay and a loading footer is appended below them.
        if (items.isEmpty()) {
            adapter.loadingEmpty = true
            adapter.empty = true
            adapter.showLoadingFooter = false
            adapter.showFooter = false
        } else {
            adapter.loadingEmpty = false
            adapter.empty = false
            adapter.showLoadingFooter = true
            adapter.showFooter = false
        }
        adapter.notifyDataSetChanged()
        val next = if (reset) 1 else pageNo + 1
        lifecycleScope.launch {
            try {
                // The first argument is always 1. next is the page number and 10 is the page size,
                // which the fallback in hasMore also uses.
                val response = RetrofitClient.service.getBalanceRecords(1, next, 10)
                if (response.code == 1000) {
                    // The list is cleared only after a successful reply, so a refresh keeps the
                    // old rows on screen until new ones arrive.
                    if (reset) items.clear()
                    val list = response.data?.list ?: emptyList()
                    items.addAll(list)
                    pageNo = next
                    val total = response.data?.total
                    // Example: total 23 gives hasMore false once items reaches 23 after the third
                    // page. Without a positive total, a full page of 10 keeps paging open, while a
                    // page of 7 ends it.
                    hasMore = if (total != null && total > 0) items.size < total else list.size >= 10
                } else {
                    // A failed next-page reply shows nothing and keeps hasMore, so a later scroll
                    // retries it.
                    if (reset) {
                        items.clear()
                        hasMore = false
                        Toast.makeText(this@RechargeRecordsActivity, response.msg ?: "获取充值记录失败", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (_: Exception) {
                if (reset) {
                    items.clear()
                    hasMore = false
                    Toast.makeText(this@RechargeRecordsActivity, "获取充值记录失败", Toast.LENGTH_SHORT).show()
                }
            } finally {
                // This runs after a failed request too, so loading is always cleared and the
                // spinner or loading footer is replaced.
                loading = false
                adapter.loadingEmpty = false
                adapter.showLoadingFooter = false
                adapter.empty = items.isEmpty()
                // The "no more" footer appears only when there are rows and paging has ended. An
                // empty result shows the empty row instead.
                adapter.showFooter = items.isNotEmpty() && !hasMore
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun copyOrder(item: RechargeRecord) {
        // Takes the first non-null of id, orderId and orderNo. A blank value or "-" counts as
        // missing, and "-" is also the placeholder the adapter displays.
        val order = item.id ?: item.orderId ?: item.orderNo
        if (order.isNullOrBlank() || order == "-") {
            Toast.makeText(this, "暂无订单号", Toast.LENGTH_SHORT).show()
            return
        }
        val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("orderNo", order))
        Toast.makeText(this, "已复制订单号", Toast.LENGTH_SHORT).show()
    }

    /**
     * Converts dp to pixels and truncates the result. For example, 12 at density 2.75 gives 33.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    private class Adapter(
        private val items: List<RechargeRecord>,
        private val onCopy: (RechargeRecord) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        companion object {
            private const val TYPE_ITEM = 0
            private const val TYPE_EMPTY = 1
            private const val TYPE_FOOTER = 2
            private const val TYPE_LOADING = 3
        }

        var empty: Boolean = false
        var loadingEmpty: Boolean = false
        var showFooter: Boolean = false
        var showLoadingFooter: Boolean = false

        class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
            val payType: TextView = view.findViewById(R.id.payTypeTag)
            val time: TextView = view.findViewById(R.id.timeText)
            val amount: TextView = view.findViewById(R.id.amountMain)
            val orderNo: TextView = view.findViewById(R.id.orderNo)
            val copy: View = view.findViewById(R.id.copyBtn)
        }

        class EmptyHolder(view: View, val progress: View, val text: TextView) : RecyclerView.ViewHolder(view)
        class TextHolder(view: View) : RecyclerView.ViewHolder(view)

        // When empty is set, the only position, 0, is the empty row. Otherwise position items.size
        // is the extra footer, and the loading footer is checked before the end footer.
        override fun getItemViewType(position: Int): Int = when {
            empty -> TYPE_EMPTY
            showLoadingFooter && position == items.size -> TYPE_LOADING
            showFooter && position == items.size -> TYPE_FOOTER
            else -> TYPE_ITEM
        }

        // Example: 10 items with the loading footer give 11. When empty is set, the count is 1
        // whatever the list holds.
        override fun getItemCount(): Int = if (empty) 1 else items.size + (if (showFooter || showLoadingFooter) 1 else 0)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                TYPE_FOOTER -> TextHolder(
                    inflater.inflate(android.R.layout.simple_list_item_1, parent, false).apply {
                        findViewById<TextView>(android.R.id.text1).apply {
                            text = "没有更多了~"
                            gravity = Gravity.CENTER
                            setTextColor(0xFFB0B4BE.toInt())
                            textSize = 10f
                            setBackgroundColor(0xFFF5F6F8.toInt())
                        }
                    }
                )
                TYPE_EMPTY -> (
                    FrameLayout(parent.context).apply {
                        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        setBackgroundColor(0xFFF5F6F8.toInt())
                        val progress = ProgressBar(parent.context).apply {
                            val size = (32 * parent.resources.displayMetrics.density).toInt()
                            layoutParams = FrameLayout.LayoutParams(size, size).apply {
                                gravity = Gravity.CENTER_HORIZONTAL
                                topMargin = (60 * parent.resources.displayMetrics.density).toInt()
                            }
                            isIndeterminate = true
                        }
                        addView(progress)
                        addView(TextView(parent.context).apply {
                            text = "没有任何充值记录～"
                            gravity = Gravity.CENTER
                            setTextColor(0xFF999999.toInt())
                            textSize = 12f
                            setPadding(0, (60 * parent.resources.displayMetrics.density).toInt(), 0, 0)
                        })
                    }.let {
                        // Child indexes follow the addView order: 0 is the spinner and 1 is the
                        // message.
                        EmptyHolder(it, it.getChildAt(0), it.getChildAt(1) as TextView)
                    }
                )
                TYPE_LOADING -> TextHolder(
                    inflater.inflate(R.layout.item_list_loading, parent, false)
                )
                else -> ItemHolder(
                    inflater.inflate(R.layout.item_recharge_record, parent, false)
                )
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is EmptyHolder) {
                // loadingEmpty switches this row between the spinner and the "no records" text. It
                // never shows both.
                holder.progress.visibility = if (loadingEmpty) View.VISIBLE else View.GONE
                holder.text.visibility = if (loadingEmpty) View.GONE else View.VISIBLE
                return
            }
            // Footer and loading rows have static content and need no binding.
            if (holder !is ItemHolder) return
            val item = items[position]
            holder.payType.text = DisplayFormat.rechargePayType(item.payType)
            holder.time.text = DisplayFormat.dateTime(item.createTime)
            holder.amount.text = DisplayFormat.amountMain(item.balance)
            // Uses the same order fallback as copyOrder, with "-" as the placeholder when all
            // three fields are null.
            val order = item.id ?: item.orderId ?: item.orderNo ?: "-"
            holder.orderNo.text = order
            // Listeners are set again on every bind, so a recycled row copies the record it
            // currently shows.
            holder.orderNo.setOnClickListener { onCopy(item) }
            holder.copy.setOnClickListener { onCopy(item) }
        }
    }

}
