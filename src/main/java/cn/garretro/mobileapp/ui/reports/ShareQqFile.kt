package cn.garretro.mobileapp.ui.reports

import java.io.File

// 分享到QQ时使用的文件副本
internal fun PdfPreviewActivity.shareQqFile(src: File): File? = copyForShare(src)
