package cn.garretro.mobileapp.ui.reports

import java.io.File

// 下载 DOCX 文件，供预览使用
internal fun PdfPreviewActivity.downloadDocxFile(url: String): File? = download(url)
