/*
 * Holds the recharge constants: preset and default amounts, the allowed range, the coin ratio and
 * the user-facing text.
 */
package cn.garretro.mobileapp.config

/** 充值 */
object RechargeConfig {
    const val AMOUNT_CUSTOM = "custom"
    /**
     * For example, 50 yuan times 100 gives 5000 coins.
     */
    const val YUAN_TO_UP_COIN_RATIO = 100
    const val minAmount = 1
    const val maxAmount = 500
    val amounts = listOf(50, 100, 200, 500)
    const val defaultAmount = 100
    const val noteText = "1元=100U币，充值成功后按兑换比例到账。U币可用于查重、降重等场景抵扣，不支持转赠或提现。"
    const val agreementUrl = "https://h5.app.example/terms/recharge-agreement.html"
}
