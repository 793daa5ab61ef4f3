package cn.garretro.mobileapp.config

/** 服务分组 */
data class ServiceGroup(
    val title: String,
    val subtitle: String,
    val serviceKey: String
)
