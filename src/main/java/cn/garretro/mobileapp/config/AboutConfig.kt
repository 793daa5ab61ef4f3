/*
 * Defines the fixed entries of an about menu as one immutable list, built once on first access to
 * the object. Each entry carries a type string. "webview" entries supply a page URL and title. The
 * "delete" entry leaves both fields at their empty defaults.
 */
package cn.garretro.mobileapp.config

object AboutConfig {
    /**
     * One menu entry. The key, label and type are required, while url and title default to empty
     * strings.
     */
    data class Item(
        val key: String,
        val label: String,
        val type: String,
        val url: String = "",
        val title: String = "",
    )

    /**
     * The list keeps its declared order: three webview pages, then the delete entry.
     */
    val items = listOf(
        Item(
            key = "privacy",
            label = "个人信息保护政策",
            type = "webview",
            url = "https://h5.sample.example/terms/privacy-policy.html",
            title = "个人信息保护政策",
        ),
        Item(
            key = "user-agreement",
            label = "用户服务协议",
            type = "webview",
            url = "https://h5.sample.example/terms/user-agreement.html",
            title = "用户服务协议",
        ),
        Item(
            key = "up-coin",
            label = "UP币规则说明",
            type = "webview",
            url = "https://h5.sample.example/terms/recharge-agreement.html",
            title = "UP币规则说明",
        ),
        Item(
            key = "delete-account",
            label = "注销账号",
            type = "delete",
        ),
    )
}
