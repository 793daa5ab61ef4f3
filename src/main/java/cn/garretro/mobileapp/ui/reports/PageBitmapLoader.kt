/*
 * Renders one page for a holder, shows it only while it is still wanted, and recycles it
 * otherwise.
 */
package cn.garretro.mobileapp.ui.reports

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

// onBindViewHolder 中渲染单页位图的协程体；持有者已换位或协程已取消时回收位图
internal suspend fun CoroutineScope.loadPageBitmap(
    adapter: PdfPreviewActivity.PageAdapter,
    position: Int,
    pageWidth: Int,
    holder: PdfPreviewActivity.PageAdapter.Holder
) {
    val bmp = adapter.render(position, pageWidth)
    if (isActive && bmp != null) {
        // The holder may have been rebound to another page while rendering ran.
        if (holder.bindingAdapterPosition == position) {
            holder.image.setImageBitmap(bmp)
        } else {
            bmp.recycle()
        }
    } else bmp?.recycle()
}
