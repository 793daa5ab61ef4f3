/*
 * Holds login-type codes and third-party app ids as compile-time constants, with two checks for
 * whether an id is set.
 */
package cn.garretro.mobileapp.config

object AuthConfig {
    const val LOGIN_TYPE_WX_APP = 3
    const val LOGIN_TYPE_QQ_APP = 11
    const val LOGIN_TYPE_HUAWEI = 8

    const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"

    const val QQ_APP_ID = "YOUR_QQ_APP_ID"

    /**
     * This is true when the id contains any non-whitespace character. It does not check the id's
     * format.
     */
    fun wechatConfigured(): Boolean = WECHAT_APP_ID.isNotBlank()

    fun qqConfigured(): Boolean = QQ_APP_ID.isNotBlank()

    const val HUAWEI_CLIENT_ID = "YOUR_HUAWEI_CLIENT_ID"
}
