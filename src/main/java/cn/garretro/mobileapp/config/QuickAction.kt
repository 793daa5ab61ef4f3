package cn.garretro.mobileapp.config

/** 快捷操作卡片 */
data class QuickAction(
    val title: String,
    val subtitle: String,
    val buttonText: String,
    val serviceKey: String,
    val iconUrl: String
)
