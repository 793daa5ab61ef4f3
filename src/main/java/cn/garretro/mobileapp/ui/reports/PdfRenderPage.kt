package cn.garretro.mobileapp.ui.reports

import android.graphics.Bitmap

// 渲染指定页面，返回位图
internal suspend fun PdfPreviewActivity.renderPageForLoad(pageIndex: Int, pageWidth: Int): Bitmap? =
    renderPage(pageIndex, pageWidth)
