/*
 * Defines the picker tabs, each with a key and a display title, and which of them are offered on
 * the running Android version.
 */
package cn.garretro.mobileapp.ui.picker

import android.os.Build

enum class DocumentPickerTab(val key: String, val title: String) {
    ALL("all", "全部"),
    WECHAT("wechat", "微信"),
    QQ("qq", "QQ"),
    WPS("wps", "WPS"),
    ;

    companion object {
        /**
         * On API 30 (R) and above only ALL is offered. Earlier versions offer every tab in
         * declaration order.
         */
        fun visibleTabs(): List<DocumentPickerTab> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            listOf(ALL)
        } else {
            entries.toList()
        }
    }
}
