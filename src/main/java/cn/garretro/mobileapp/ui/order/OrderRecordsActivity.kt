/*
 * Shows the user's order records as a paged list, fetching ten records per request and appending
 * the next page when the user scrolls to the last record. The activity owns the record list, the
 * page number and the loading and hasMore flags, and load() updates them inside a lifecycle
 * coroutine. The nested adapter reads that same list plus two footer fields that refreshFooter()
 * derives from the flags, so refreshFooter() must run before each adapter notification. Each card
 * can copy its order number to the clipboard or hand control back to MainActivity on tab 1.
 */
package cn.garretro.mobileapp.ui.order

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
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
import cn.garretro.mobileapp.databinding.ActivityOrderRecordsBinding
import cn.garretro.mobileapp.network.OrderRecord
import cn.garretro.mobileapp.network.RetrofitClient
import cn.garretro.mobileapp.util.DisplayFormat
import cn.garretro.mobileapp.util.PageChrome
import kotlinx.coroutines.launch

class OrderRecordsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityOrderRecordsBinding
    /**
     * Blocks overlapping requests; it is set before the coroutine starts and cleared only in its
     * finally block.
     */
    private var loading = false
    /**
     * The adapter holds this same list, so every change to it must be followed by
     * notifyDataSetChanged().
     */
    private val items = mutableListOf<OrderRecord>()
    /**
     * Last page that loaded with code 1000; it does not move when a request fails, so the next
     * scroll retries the same page.
     */
    private var pageNo = 1
    private var hasMore = true
    /**
     * Built before onCreate runs; the lambdas only reach the activity when a card is clicked.
     */
    private val adapter = Adapter(items, { orderNo -> copyOrder(orderNo) }, { openReports() })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderRecordsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        PageChrome.applyEdgeToEdgeToolbar(this, binding.toolbarInclude.pageToolbar)
        binding.toolbarInclude.pageToolbar.title = "订单记录"
        binding.toolbarInclude.pageToolbar.setNavigationOnClickListener { finish() }

        binding.listView.layoutManager = LinearLayoutManager(this)
        binding.listView.adapter = adapter
        binding.listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls count, and only while idle with further pages expected.
                if (dy <= 0 || loading || !hasMore) return
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // The footer sits at position items.size, so reaching the last record is enough:
                // with 10 records, a last visible position of 9 requests page 2.
                if (layoutManager.findLastVisibleItemPosition() >= items.size - 1) load(false)
            }
        })

        load(true)
    }

    private fun load(reset: Boolean) {
        // A reset ignores hasMore so a refresh always runs, but it still waits for any request in
        // flight.
        if (loading || (!reset && !hasMore)) return
        loading = true
        // The full-screen spinner is used only when nothing is listed yet; later pages show the
        // footer spinner instead.
        if (reset && items.isEmpty()) {
            binding.emptyText.isVisible = false
            binding.loadingView.isVisible = true
        }
        refreshFooter()
        // Makes the loading footer row appear under the existing records.
        if (items.isNotEmpty()) {
            adapter.notifyDataSetChanged()
        }
        val nextPage = if (reset) 1 else pageNo + 1
        lifecycleScope.launch {
            try {
                val resp = RetrofitClient.service.getOrderList(nextPage, 10)
                if (resp.code == 1000) {
                    if (reset) items.clear()
                    val pageItems = resp.data?.list ?: emptyList()
                    items.addAll(pageItems)
                    pageNo = nextPage
                    // With a total of 23, page 2 leaves 20 records (20 < 23, more to come) and
                    // page 3 brings 23, which ends paging.
                    val total = resp.data?.total
                    // Prefer the server's total; otherwise a short page means the end was reached
                    hasMore = if (total != null && total > 0) items.size < total else pageItems.size >= 10
                } else if (reset) {
                    items.clear()
                    hasMore = false
                    Toast.makeText(this@OrderRecordsActivity, resp.msg ?: "获取订单记录失败", Toast.LENGTH_SHORT).show()
                }
            } catch (_: Exception) {
                if (reset) {
                    items.clear()
                    hasMore = false
                    Toast.makeText(this@OrderRecordsActivity, "获取订单记录失败", Toast.LENGTH_SHORT).show()
                }
            } finally {
                // Runs after success, error code or exception, so the spinner, empty text and
                // footer always match the final state.
                loading = false
                binding.loadingView.isVisible = false
                binding.emptyText.text = "没有任何订单记录～"
                binding.emptyText.isVisible = items.isEmpty()
                refreshFooter()
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun refreshFooter() {
        // The loading row is shown only below existing records and only while another page is
        // expected.
        adapter.showLoadingFooter = items.isNotEmpty() && loading && hasMore
        // The end text needs a non-empty list with nothing loading and no pages left; when neither
        // footer applies, the adapter adds no extra row.
        adapter.footerText = if (items.isNotEmpty() && !adapter.showLoadingFooter && !hasMore) "没有更多了~" else null
    }

    private fun copyOrder(orderNo: String) {
        // "-" is the value the adapter substitutes for a missing or blank number.
        if (orderNo.isBlank() || orderNo == "-") {
            Toast.makeText(this, "暂无订单号", Toast.LENGTH_SHORT).show()
            return
        }
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("orderNo", orderNo)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this, "已复制订单号", Toast.LENGTH_SHORT).show()
    }

    private fun openReports() {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra(MainActivity.EXTRA_TAB, 1)
        // An existing MainActivity in the task is brought to the front with the activities above
        // it cleared, and it receives this intent instead of being recreated.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
        finish()
    }

    private class Adapter(
        private val items: List<OrderRecord>,
        private val onCopy: (String) -> Unit,
        private val onViewResult: () -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        companion object {
            private const val TYPE_ITEM = 0
            private const val TYPE_FOOTER = 1
            private const val TYPE_LOADING = 2
        }

        var footerText: String? = null
        var showLoadingFooter: Boolean = false

        override fun getItemViewType(position: Int): Int {
            // The loading row is checked first, so it takes precedence if both footer states were
            // ever set.
            if (position == items.size && showLoadingFooter) return TYPE_LOADING
            return if (footerText != null && position == items.size) TYPE_FOOTER else TYPE_ITEM
        }

        /**
         * At most one footer row is added after the records.
         */
        override fun getItemCount(): Int = items.size + if (footerText != null || showLoadingFooter) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            if (viewType == TYPE_LOADING) {
                return FooterHolder(inflater.inflate(R.layout.item_list_loading, parent, false))
            }
            if (viewType == TYPE_FOOTER) {
                val view = TextView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    gravity = Gravity.CENTER
                    setTextColor(0xFFB0B4BE.toInt())
                    textSize = 10f
                    // Converts 8dp to pixels for the top and bottom padding.
                    val p = (8 * resources.displayMetrics.density).toInt()
                    setPadding(0, p, 0, p)
                }
                return FooterHolder(view)
            }
            return ItemHolder(inflater.inflate(R.layout.item_order_card, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Both footer kinds use FooterHolder; the as? cast sets text only when the footer view
            // is a TextView.
            if (holder is FooterHolder) {
                (holder.itemView as? TextView)?.text = footerText
                return
            }
            val h = holder as ItemHolder
            val order = items[position]
            // The same "-" is passed to the copy callback, so copyOrder can refuse it.
            val orderNo = order.orderNo?.takeIf { it.isNotBlank() } ?: "-"
            h.type.text = DisplayFormat.orderCheckType(order.checkType)
            h.amount.text = DisplayFormat.money(order.payAmount)
            h.orderNo.text = orderNo
            h.payType.text = DisplayFormat.orderPayType(order.payType)
            h.time.text = DisplayFormat.dateTime(order.createTime)
            // Holders are recycled, so the listeners are replaced on every bind so that they
            // capture the current order number.
            h.copyIcon.setOnClickListener { onCopy(orderNo) }
            h.viewResult.setOnClickListener { onViewResult() }
        }

        private class FooterHolder(view: View) : RecyclerView.ViewHolder(view)

        /**
         * Looks up the card's views once per holder rather than on every bind.
         */
        private class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
            val type: TextView = view.findViewById(R.id.orderType)
            val amount: TextView = view.findViewById(R.id.orderAmount)
            val orderNo: TextView = view.findViewById(R.id.orderNo)
            val copyIcon: ImageView = view.findViewById(R.id.copyIcon)
            val payType: TextView = view.findViewById(R.id.orderPayType)
            val time: TextView = view.findViewById(R.id.orderTime)
            val viewResult: TextView = view.findViewById(R.id.viewResultBtn)
        }
    }
}
