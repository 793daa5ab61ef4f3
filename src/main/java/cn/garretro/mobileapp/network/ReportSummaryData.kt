/*
 * Carries report counts whose JSON values may be numbers or strings, and countOf turns any such
 * value into an Int.
 */
package cn.garretro.mobileapp.network

import com.google.gson.annotations.SerializedName

/** 各报告类型统计数量 */
data class ReportSummaryData(
    @SerializedName("checkReport")  val checkReport: Any? = null,
    @SerializedName("reduceReport") val reduceReport: Any? = null,
    @SerializedName("brandReport")  val brandReport: Any? = null,
    @SerializedName("genPaper")     val genPaper: Any? = null,
) {
    /**
     * Strings are trimmed and parsed, so " 12.7" gives 12 by truncation; null, unparsable text,
     * NaN and infinities all give 0.
     */
    fun countOf(value: Any?): Int {
        val doubleValue = when (value) {
            null -> return 0
            is Number -> value.toDouble()
            else -> value.toString().trim().toDoubleOrNull() ?: return 0
        }
        // 非有限值或 0 均视为 0
        return if (doubleValue.isInfinite() || doubleValue.isNaN() || doubleValue == 0.0) 0 else doubleValue.toInt()
    }
}
