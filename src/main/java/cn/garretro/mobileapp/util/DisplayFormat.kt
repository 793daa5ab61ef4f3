/*
 * Turns raw values into display strings. The amount formatters accept any value whose toString
 * parses as a Double and return "-" for anything else. redeemTitle and validityText build on
 * amountMain and dateTime, and dateTime defers to ReportFormatUtil.formatTime, so a change in
 * either spreads to both.
 */
package cn.garretro.mobileapp.util

import cn.garretro.mobileapp.config.RechargeConfig

object DisplayFormat {

    fun money(value: Any?): String {
        val amount = value?.toString()?.toDoubleOrNull() ?: return "-"
        return "￥${"%.2f".format(amount)}"
    }

    fun amountMain(value: Any?): String {
        val amount = value?.toString()?.toDoubleOrNull() ?: return "-"
        // Whole amounts drop the decimals, so 12.0 gives "12" while 12.5 gives "12.50".
        return if (amount == amount.toLong().toDouble()) {
            amount.toLong().toString()
        } else {
            "%.2f".format(amount)
        }
    }

    fun redeemTitle(value: Any?): String {
        val amount = amountMain(value)
        return if (amount == "-") "余额兑换券" else "${amount}元余额券"
    }

    fun validityText(value: String?): String {
        val text = dateTime(value)
        if (text == "-" || text.isBlank()) return "有效期未知"
        // Only a leading four-two-two digit group separated by dashes is rewritten with dots; any
        // time part stays as formatted.
        return "有效期至${text.replace(Regex("^(\\d{4})-(\\d{2})-(\\d{2})"), "$1.$2.$3")}"
    }

    fun orderCheckType(type: Int?): String = when (type) {
        1 -> "查重检测"
        2 -> "AIGC查重"
        3 -> "智能降重"
        4 -> "AIGC降重"
        5 -> "双引擎查重"
        6 -> "查重报告降重"
        7 -> "AIGC报告降重"
        10 -> "品牌查重"
        else -> "-"
    }

    fun orderPayType(type: Int?): String = when (type) {
        1 -> "微信支付"
        2 -> "支付宝支付"
        3 -> "余额支付"
        else -> "-"
    }

    fun rechargePayType(type: Int?): String = when (type) {
        1 -> "微信支付"
        2 -> "支付宝支付"
        3 -> "券码兑换"
        else -> "-"
    }

    fun dateTime(value: String?): String = ReportFormatUtil.formatTime(value)

    /**
     * Math.rint rounds half to even before the Int conversion, so a product of exactly 2.5 gives
     * 2, not 3.
     */
    fun upCoinFromYuan(yuan: Double): Int = Math.rint(yuan * RechargeConfig.YUAN_TO_UP_COIN_RATIO).toInt()
}
