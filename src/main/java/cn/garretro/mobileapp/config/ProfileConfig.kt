/*
 * Holds static profile-page data: a fixed list of service entries with bundled asset icons, plus
 * contact details and icon paths.
 */
package cn.garretro.mobileapp.config

/** 个人中心配置 */
object ProfileConfig {
    /**
     * All four keys are distinct, so a key identifies one entry.
     */
    val services = listOf(
        ProfileService("exchange", "兑换中心", "file:///android_asset/profile/service-exchange.png"),
        ProfileService("orders", "订单记录", "file:///android_asset/profile/service-orders.png"),
        ProfileService("about", "关于我们", "file:///android_asset/profile/service-about.png"),
        ProfileService("contact", "联系客服", "file:///android_asset/profile/service-contact.png")
    )

    const val contactPhone = "13800000000"
    const val contactQQ = "123456789"
    const val contactEmail = "service@support.example"
    const val avatarUrl = "file:///android_asset/profile/avatar.png"
    const val copyIconUrl = "file:///android_asset/profile/copy.png"
}
