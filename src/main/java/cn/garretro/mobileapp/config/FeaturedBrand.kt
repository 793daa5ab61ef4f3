/*
 * Plain data for a large featured card with a two-part title. It has no service key.
 */
package cn.garretro.mobileapp.config

data class FeaturedBrand(
    val titleMain: String,
    val titleAccent: String,
    val subtitle: String,
    val buttonText: String,
    val bgImageUrl: String,
)
