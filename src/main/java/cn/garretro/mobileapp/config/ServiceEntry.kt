package cn.garretro.mobileapp.config

/** 服务入口 */
data class ServiceEntry(
    val key: String,
    val title: String,
    val subtitle: String,
    val iconUrl: String,
    val iconPhColor: String
)
