/*
 * Shows a list of banner slides in a RecyclerView, one full-size ImageView per slide. Each holder
 * is a bare ImageView built in code, and binding passes that slide's image URL to Glide, which
 * loads into the holder's view.
 */
package cn.garretro.mobileapp.ui.home

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.garretro.mobileapp.config.BannerSlide
import com.bumptech.glide.Glide

internal class BannerAdapter(private val slides: List<BannerSlide>) :
    RecyclerView.Adapter<BannerAdapter.VH>() {
    class VH(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val iv = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
            // Center-crop fills the whole page without letterboxing; the solid background shows
            // while an image loads or when the URL is blank.
            scaleType = ImageView.ScaleType.CENTER_CROP
            setBackgroundColor(0xFFEAF1FF.toInt())
        }
        return VH(iv)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val url = slides[position].imageUrl
        // Blank URLs start no load request; a recycled holder drops its earlier image or load.
        if (url.isNotBlank()) {
            Glide.with(holder.image).load(url).into(holder.image)
        } else {
            Glide.with(holder.image).clear(holder.image)
        }
    }

    override fun getItemCount(): Int = slides.size
}
