/*
 * Suspends until renderMutex is free, so opening the renderer never overlaps other work holding
 * that lock.
 */
package cn.garretro.mobileapp.ui.reports

import kotlinx.coroutines.sync.withLock
import java.io.File

// 在 renderMutex 锁内打开文件渲染器
internal suspend fun PdfPreviewActivity.openRendererWithLock(file: File): Boolean {
    return renderMutex.withLock { openRendererLocked(file) }
}
