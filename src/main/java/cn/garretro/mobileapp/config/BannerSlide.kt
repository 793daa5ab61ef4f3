/*
 * Plain data for one carousel slide. The alt text defaults to empty.
 */
package cn.garretro.mobileapp.config

data class BannerSlide(
    val key: String,
    val imageUrl: String,
    val alt: String = "",
)
