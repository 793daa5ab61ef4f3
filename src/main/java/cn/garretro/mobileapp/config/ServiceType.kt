/*
 * Maps a service key string to everything the app derives from it: an integer order type, display
 * titles, the reports tab, button and upload hints, and form tips. A key is a brand key if it is
 * exactly "brand" or starts with "brand-". A key that matches nothing gets the plain paper-check
 * values. Report-reduce keys pair with the plain reduce keys through baseReduceKey and
 * reportReduceKey, and isReduce accepts both kinds.
 */
package cn.garretro.mobileapp.config

object ServiceType {
    const val CHECK_PAPER = "check-paper"
    const val AIGC_PAPER = "aigc-paper"
    const val CHECK_REDUCE = "check-reduce"
    const val AIGC_REDUCE = "aigc-reduce"
    const val CHECK_REDUCE_REPORT = "check-reduce-report"
    const val AIGC_REDUCE_REPORT = "aigc-reduce-report"
    const val BRAND = "brand"

    /**
     * A null key gives false, because the safe call yields null and null is not equal to true.
     */
    fun isBrand(key: String?) = key == BRAND || key?.startsWith("brand-") == true

    /**
     * Brand keys of any suffix share code 10, so "brand-daya" gives 10, while an unknown key such
     * as "foo" gives 1.
     */
    fun orderType(key: String): Int = when (key) {
        AIGC_PAPER -> 2
        CHECK_REDUCE -> 3
        AIGC_REDUCE -> 4
        CHECK_REDUCE_REPORT -> 6
        AIGC_REDUCE_REPORT -> 7
        else -> if (isBrand(key)) 10 else 1
    }

    fun title(key: String): String = when (key) {
        CHECK_PAPER -> "论文查重"
        AIGC_PAPER -> "AIGC查重"
        CHECK_REDUCE -> "智能降重"
        AIGC_REDUCE -> "AIGC降重"
        CHECK_REDUCE_REPORT -> "智能降重"
        AIGC_REDUCE_REPORT -> "AIGC降重"
        else -> if (isBrand(key)) "权威查重" else "论文查重"
    }

    /**
     * Both plain and report variants are listed, so every key for which isReportReduce is true is
     * also a reduce key.
     */
    fun isReduce(key: String) = key in listOf(CHECK_REDUCE, AIGC_REDUCE, CHECK_REDUCE_REPORT, AIGC_REDUCE_REPORT)

    fun isReportReduce(key: String) = key == CHECK_REDUCE_REPORT || key == AIGC_REDUCE_REPORT

    fun baseReduceKey(key: String): String = when (key) {
        CHECK_REDUCE_REPORT -> CHECK_REDUCE
        AIGC_REDUCE_REPORT -> AIGC_REDUCE
        else -> key
    }

    /**
     * The key is normalised first, so both "aigc-reduce" and "aigc-reduce-report" give
     * "aigc-reduce-report". Non-reduce keys come back unchanged.
     */
    fun reportReduceKey(key: String): String = when (baseReduceKey(key)) {
        AIGC_REDUCE -> AIGC_REDUCE_REPORT
        CHECK_REDUCE -> CHECK_REDUCE_REPORT
        else -> key
    }

    /**
     * The brand check runs first. This order does not matter in practice, since no brand key is
     * also in the reduce list.
     */
    fun reportsTab(key: String): String = when {
        isBrand(key) -> "brand"
        isReduce(key) -> "reduce"
        else -> "report"
    }

    fun paySuccessDesc(key: String): String =
        if (isReduce(key)) "正在降重出具文档中" else "正在检测出具报告中"

    fun submitButtonText(key: String): String =
        if (isReduce(key)) "提交降重" else "提交查重"

    /**
     * Only report-reduce uploads take a pdf report. Every other service, including plain reduce,
     * takes doc/docx.
     */
    fun uploadFileHint(key: String): String =
        if (isReportReduce(key)) "pdf" else "doc/docx"

    /**
     * Only the four listed brand suffixes have their own tip. Any other "brand-" key falls to the
     * else branch and shows the plain paper-check tip.
     */
    fun formTip(key: String): String = when (key) {
        BRAND -> "知网个人查重 | 高校首选学术不端检测系统，出具官网可验真报告"
        BRAND + "-zhiwang" -> "知网个人查重 | 高校首选学术不端检测系统，出具官网可验真报告"
        BRAND + "-wanfang" -> "万方数据查重 | 多系统可选，覆盖期刊与学位论文资源"
        BRAND + "-weipu" -> "维普检测系统 | VPCS合作，提供专业论文检测与分析报告"
        BRAND + "-daya" -> "大雅相似度分析 | 超星大雅，提供文本相似度分析报告"
        CHECK_PAPER -> "论文查重 | 与海量文献库比对，生成查重率与相似度分析报告"
        AIGC_PAPER -> "AIGC查重 | 识别文本疑似由AI生成的概率，出具AIGC专项检测报告"
        CHECK_REDUCE -> "文档降重 | 上传论文原文，结合上下文语境降低重复率"
        AIGC_REDUCE -> "文档降重 | 上传论文原文，降低文本中的AI生成痕迹"
        CHECK_REDUCE_REPORT -> "报告降重 | 上传查重报告，针对标红内容进行精准降重"
        AIGC_REDUCE_REPORT -> "报告降重 | 上传AIGC报告，针对疑似AI内容进行精准降重"
        else -> "论文查重 | 与海量文献库比对，生成查重率与相似度分析报告"
    }
}
