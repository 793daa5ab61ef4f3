/*
 * Shows a list of report items as cards in a RecyclerView, followed by one footer tip row. The
 * footer sits at position items.size, so getItemCount adds one row for a non-empty list, and
 * getItemViewType picks the tip layout only for that extra position. Each card's labels, colours,
 * action text and download state come from ReportFormatUtil, keyed by tabKey. ReportDemo supplies
 * the footer text and decides which cards show the demo watermark. Taps on an enabled download
 * button go back to the caller through onDownload.
 */
package cn.garretro.mobileapp.ui.reports

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.garretro.mobileapp.R
import cn.garretro.mobileapp.config.ReportDemo
import cn.garretro.mobileapp.network.ReportItem
import cn.garretro.mobileapp.util.ReportFormatUtil

/**
 * tabKey selects how each card is formatted. The value "reduce" makes the tag green, hides the
 * summary value and leaves report numbers out of titles.
 */
internal class ReportAdapter(
    private val items: List<ReportItem>,
    private val tabKey: String,
    private val onDownload: (ReportItem) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * With 3 items, positions 0 to 2 are cards and position 3 is the tip.
     */
    override fun getItemViewType(position: Int): Int =
        if (position == items.size) TYPE_TIP else TYPE_CARD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_TIP) {
            TipVH(inflater.inflate(R.layout.item_report_tip, parent, false))
        } else {
            CardVH(inflater.inflate(R.layout.item_report, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TipVH) {
            holder.tip.text = ReportDemo.footerTip(items)
            return
        }
        // Past the tip check, only card holders are bound, so items[position] stays within range.
        if (holder !is CardVH) return
        val item = items[position]
        val hasUrl = ReportFormatUtil.hasDownloadUrl(item, tabKey)
        holder.demoWatermark.visibility =
            if (ReportDemo.isDemoItem(item)) View.VISIBLE else View.GONE

        holder.tag.text = ReportFormatUtil.getTagLabel(tabKey, item)
        val reduceTab = tabKey == "reduce"
        holder.tag.setTextColor(
            if (reduceTab) 0xFF00B42A.toInt() else 0xFF134CFF.toInt()
        )
        holder.tag.setBackgroundResource(
            if (reduceTab) R.drawable.bg_report_tag_green else R.drawable.bg_report_tag
        )
        holder.title.text = reportTitle(item)
        holder.status.text = ReportFormatUtil.getStatusLabel(item, tabKey)
        holder.status.setTextColor(ReportFormatUtil.statusTextColor(item, tabKey))
        bindSummaryValue(holder.summaryValue, ReportFormatUtil.getSummaryValue(item, tabKey))
        // INVISIBLE, unlike GONE, keeps the summary's space in the layout on the reduce tab.
        holder.summaryValue.visibility = if (reduceTab) View.INVISIBLE else View.VISIBLE
        // createTime is used first; genTime is used only when createTime is null.
        holder.time.text = ReportFormatUtil.formatTime(item.createTime ?: item.genTime)
        holder.download.text = ReportFormatUtil.getActionText(item, tabKey, hasUrl)
        holder.download.setBackgroundResource(
            if (hasUrl) R.drawable.bg_report_btn else R.drawable.bg_report_btn_disabled
        )
        holder.download.isClickable = hasUrl
        // The listener is replaced on every bind, so a recycled view always calls back with its
        // current item. The hasUrl check stops a button without a URL from calling onDownload.
        holder.download.setOnClickListener { if (hasUrl) onDownload(item) }

        // 非最后一条报告卡片下方留间距
        val lp = holder.itemView.layoutParams as? ViewGroup.MarginLayoutParams
        if (lp != null) {
            // Converts 10dp to pixels; at density 3.0 this is 30px. The last card gets 0 because
            // the tip row follows it.
            val bottomMargin = if (position == items.lastIndex) 0 else (10 * holder.itemView.resources.displayMetrics.density).toInt()
            // Layout params are reassigned only when the margin changes, which avoids requesting a
            // new layout on every bind.
            if (lp.bottomMargin != bottomMargin) {
                lp.bottomMargin = bottomMargin
                holder.itemView.layoutParams = lp
            }
        }
    }

    /** reduce 页不展示编号，缺失时横线占位 */
    private fun reportTitle(item: ReportItem): String {
        // A null or blank title becomes empty here and falls through to the fallbacks.
        val t = item.title?.trim().orEmpty()
        if (t.isNotEmpty()) return t
        if (tabKey == "reduce") return "-"
        // Uses the first non-blank value after trimming: reportNo, then docId, then "-".
        return item.reportNo?.trim()?.takeIf { it.isNotEmpty() }
            ?: item.docId?.trim()?.takeIf { it.isNotEmpty() }
            ?: "-"
    }

    /** 百分比值：橙色、数字大、% 小；其他值：深色加粗 */
    private fun bindSummaryValue(tv: TextView, value: String) {
        // Resets the typeface and size on each bind, because a recycled TextView may still carry
        // values from an earlier card.
        tv.typeface = Typeface.DEFAULT
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        // The length check needs at least one character before "%", so a lone "%" takes the plain
        // branch. For "85%", numEnd is 2: "85" is bold at 14dp, "%" is 10dp, and the whole string
        // is orange.
        if (value.endsWith("%") && value.length >= 2) {
            val numEnd = value.length - 1
            val sp = SpannableString(value)
            sp.setSpan(
                ForegroundColorSpan(0xFFFF6B00.toInt()),
                0,
                value.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            sp.setSpan(StyleSpan(Typeface.BOLD), 0, numEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            sp.setSpan(
                AbsoluteSizeSpan(14, true),
                0,
                numEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            sp.setSpan(
                AbsoluteSizeSpan(10, true),
                numEnd,
                value.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            tv.text = sp
        } else {
            val sp = SpannableString(value)
            sp.setSpan(
                ForegroundColorSpan(0xFF121319.toInt()),
                0,
                value.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            sp.setSpan(StyleSpan(Typeface.BOLD), 0, value.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            sp.setSpan(
                AbsoluteSizeSpan(14, true),
                0,
                value.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            tv.text = sp
        }
    }

    /**
     * An empty list shows no rows at all, not even the tip.
     */
    override fun getItemCount(): Int = if (items.isEmpty()) 0 else items.size + 1

    class CardVH(view: View) : RecyclerView.ViewHolder(view) {
        val tag: TextView = view.findViewById(R.id.reportTag)
        val title: TextView = view.findViewById(R.id.reportTitle)
        val status: TextView = view.findViewById(R.id.reportStatus)
        val summaryValue: TextView = view.findViewById(R.id.reportSummaryValue)
        val time: TextView = view.findViewById(R.id.reportTime)
        val download: TextView = view.findViewById(R.id.downloadBtn)
        val demoWatermark: TextView = view.findViewById(R.id.demoWatermark)
    }

    class TipVH(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The root of the tip layout must itself be a TextView; otherwise this cast throws a
         * ClassCastException.
         */
        val tip: TextView = view as TextView
    }

    companion object {
        private const val TYPE_CARD = 0
        private const val TYPE_TIP = 1
    }
}
