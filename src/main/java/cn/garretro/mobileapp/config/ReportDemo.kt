/*
 * Supplies a sample report for an empty report tab. Callers detect the sample by its report
 * number, which decides the footer tip. ensureCheckList adds the sample, and footerTip later
 * recognises it through isDemoOnlyList.
 */
package cn.garretro.mobileapp.config

import cn.garretro.mobileapp.network.ReportItem

/** 无提交报告时展示样例报告占位 */
object ReportDemo {
    const val DEMO_REPORT_NO = "DEMO-CHECK-001"

    /** 样例报告 PDF 链接 */
    const val SIMPLE_PDF_URL = "https://p1.app.example/report/demo/simple-report.pdf"
    const val DETAIL_PDF_URL = "https://p1.app.example/report/demo/detail-report.pdf"

    const val DEMO_FOOTER_TIP = "暂无提交检测的报告，以上数据为样例报告仅供参考查看"
    const val NORMAL_FOOTER_TIP = "查重报告及降重文档在生成后30天内有效，请及时下载。"

    /** 样例报告卡片 */
    fun checkReportItem(): ReportItem = ReportItem(
        reportNo = DEMO_REPORT_NO,
        resultRate = "70.9",
        title = "新型德尔塔病毒预防措施论述",
        author = "张三；李四；王麻子",
        checkType = "normal",
        createTime = "2026-09-20 23:12:06",
        pdfUrl = SIMPLE_PDF_URL.takeIf { it.isNotBlank() },
        pdfUrl2 = DETAIL_PDF_URL.takeIf { it.isNotBlank() },
        reportStatus = 5
    )

    /**
     * Matches on reportNo alone, so any item with the same number counts as the sample.
     */
    fun isDemoItem(item: ReportItem): Boolean = item.reportNo == DEMO_REPORT_NO

    /**
     * True only for a one-item list holding the sample. An empty list, or a sample mixed with real
     * reports, gives false.
     */
    fun isDemoOnlyList(list: List<ReportItem>): Boolean =
        list.size == 1 && isDemoItem(list[0])

    fun footerTip(list: List<ReportItem>): String =
        if (isDemoOnlyList(list)) DEMO_FOOTER_TIP else NORMAL_FOOTER_TIP

    /** 报告列表为空时补一条样例报告 */
    fun ensureCheckList(tabKey: String, list: List<ReportItem>): List<ReportItem> =
        if (tabKey == "report" && list.isEmpty()) {
            listOf(checkReportItem())
        } else {
            list
        }
}
