package cn.garretro.mobileapp.config

/** 服务项 */
data class ProfileService(
    val key: String,
    val label: String,
    val iconUrl: String
)
