package cn.garretro.mobileapp.ui.reports

import java.io.File

// 下载 PDF 文件，供预览使用
internal fun PdfPreviewActivity.downloadPdfFile(url: String): File? = download(url)
