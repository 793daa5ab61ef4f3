/*
 * Derives the status label, colour, rate text, action text and download link shown for a
 * ReportItem, keyed by the tab values "brand", "report" and "reduce". isCompleted is the shared
 * test: brand items read status, other tabs read reportStatus. The label, colour, summary and
 * action text all go through isCompleted, so they agree on completion. Unmapped codes fall back to
 * "-" or grey.
 */
package cn.garretro.mobileapp.util

import cn.garretro.mobileapp.network.ReportItem

object ReportFormatUtil {

    private val reportFlowStatus = mapOf(
        0 to "待检测",
        1 to "检测中",
        2 to "检测完成",
        3 to "制作中",
        4 to "制作失败",
        5 to "制作完成",
        6 to "解析失败",
        7 to "报告失效",
    )
    private val brandCheckStatus = mapOf(
        0 to "等待检测",
        1 to "正在检测",
        2 to "检测完成",
        3 to "检测失败",
        4 to "已退款",
        9 to "报告已删除",
        10 to "报告已生成",
    )

    fun formatTime(value: String?): String {
        if (value.isNullOrBlank()) return "-"
        var text = value.trim()
        if (text.contains("T")) {
            // A T-separated value has its T replaced by a space, and a trailing three-digit
            // fraction, with or without Z, is removed. A lone Z without a fraction stays until the
            // 19-character cut below drops it.
            text = text.replace("T", " ").replace(Regex("\\.\\d{3}Z?$"), "")
        }
        if (text.length > 19) {
            text = text.substring(0, 19)
        }
        return text
    }

    fun getTagLabel(tabKey: String, item: ReportItem): String {
        return when (tabKey) {
            "brand" -> item.checkSystem?.trim()?.takeIf(String::isNotEmpty) ?: "-"
            "report" -> when (item.checkType?.trim()?.lowercase()) {
                "aigc" -> "AIGC查重"
                "normal" -> "普通查重"
                else -> "-"
            }

            "reduce" -> when (item.reduceType?.trim()?.lowercase()) {
                "aigc" -> "AIGC降重"
                "normal" -> "智能降重"
                else -> "-"
            }

            else -> "报告"
        }
    }

    fun isCompleted(item: ReportItem, tabKey: String): Boolean {
        return if (tabKey == "brand") {
            item.status == 2 || item.status == 10
        } else {
            item.reportStatus == 5
        }
    }

    fun getStatusLabel(item: ReportItem, tabKey: String): String {
        if (isCompleted(item, tabKey)) return "已完成"
        return if (tabKey == "brand") {
            brandCheckStatus[item.status] ?: "-"
        } else {
            reportFlowStatus[item.reportStatus] ?: "-"
        }
    }

    fun statusTextColor(item: ReportItem, tabKey: String): Int {
        // Green when the item reads completed (by the same rule as its label), red for
        // reportStatus 6 or 7, grey otherwise.
        if (tabKey == "report" || tabKey == "brand") {
            if (isCompleted(item, tabKey)) return 0xFF00B42A.toInt()
            when (item.reportStatus) {
                6, 7 -> return 0xFFF53F3F.toInt()
            }
        }
        return 0xFF8C96AB.toInt()
    }

    fun getSummaryValue(item: ReportItem, tabKey: String): String {
        if (tabKey == "reduce") return ""
        val rate = item.resultRate?.toDoubleOrNull()
        // A completed item whose rate does not parse shows nothing, and a rate of 12.3 shows as
        // "12.30%".
        return if (isCompleted(item, tabKey) && rate != null) {
            "%.2f%%".format(rate)
        } else {
            ""
        }
    }

    fun hasDownloadUrl(item: ReportItem, tabKey: String): Boolean {
        return if (tabKey == "reduce") {
            !item.docxUrl.isNullOrBlank()
        } else {
            // Either PDF field makes the item downloadable. getDownloadUrl reads pdfUrl2 only for
            // optionIndex 1, so the default index returns an empty string when only pdfUrl2 is
            // set.
            !item.pdfUrl.isNullOrBlank() || !item.pdfUrl2.isNullOrBlank()
        }
    }

    /**
     * Any optionIndex other than 1 selects pdfUrl, and reduce tabs ignore the index altogether.
     */
    fun getDownloadUrl(item: ReportItem, tabKey: String, optionIndex: Int = 0): String {
        return if (tabKey == "reduce") {
            (item.docxUrl ?: "").trim()
        } else {
            (if (optionIndex == 1) item.pdfUrl2 else item.pdfUrl).orEmpty().trim()
        }
    }

    fun getActionText(item: ReportItem, tabKey: String, hasDownload: Boolean): String {
        // A link takes precedence over completion, so the sample and in-progress texts appear only
        // for items without one.
        return when {
            hasDownload -> if (tabKey == "reduce") "下载文档" else "下载报告"
            isCompleted(item, tabKey) -> "查看样例"
            else -> "生成中"
        }
    }
}
