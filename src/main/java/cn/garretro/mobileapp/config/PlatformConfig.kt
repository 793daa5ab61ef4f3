/*
 * Holds compile-time constants for the version, payment scene codes and recharge payment label.
 */
package cn.garretro.mobileapp.config

/** 平台版本、支付场景与充值支付方式文案 */
object PlatformConfig {
    const val VERSION = "1.0.1"
    const val RECHARGE_PAY_LABEL = "微信"
    const val PAY_SCENE_WX = "WX_APP"
    const val PAY_SCENE_ALI = "ALI_APP"
    const val PAY_SCENE = "PC_NATIVE"
}
