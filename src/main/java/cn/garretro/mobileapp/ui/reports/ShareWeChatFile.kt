package cn.garretro.mobileapp.ui.reports

import java.io.File

// 分享到微信时使用的文件副本
internal fun PdfPreviewActivity.shareWeChatFile(src: File): File? = copyForShare(src)
