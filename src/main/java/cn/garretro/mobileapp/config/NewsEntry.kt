package cn.garretro.mobileapp.config

/** 新闻条目 */
data class NewsEntry(
    val sectionTitle: String,
    val imageUrl: String,
    val title: String,
    val url: String
)
