/*
 * Holds the fixed texts for the account deletion screen: a heading, the items that will be
 * cleared, and a titled block of notes.
 */
package cn.garretro.mobileapp.config

object DeleteAccountConfig {
    const val headTitle = "注销账号以下信息将被清空且无法找回"
    val clearItems = listOf(
        "交易记录，订单信息",
        "个人资料，隐私信息",
        "优惠券、UP币等",
        "会员权益、积分等",
        "其他记录信息等",
    )

    const val tipsTitle = "充值说明："
    /**
     * Each line already starts with its own number, so the list order must match that numbering.
     */
    val tipsLines = listOf(
        "1、请先保证所有检测报告及文档已查看或下载，账号注销后的历史报告下载、账号余额权益等视作自动放弃。请务必谨慎操作。",
        "2、如您有任何疑问，可通过「我的-联系客服」与我们取得联系。",
    )
}
