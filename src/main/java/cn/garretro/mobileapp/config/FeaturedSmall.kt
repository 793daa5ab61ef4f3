/*
 * Plain data for a small featured card that is linked to a service key and has a placeholder
 * colour string.
 */
package cn.garretro.mobileapp.config

data class FeaturedSmall(
    val titleMain: String,
    val titleAccent: String,
    val subtitle: String,
    val serviceKey: String,
    val bgImageUrl: String,
    val bgPhColor: String,
)
