/*
 * Copies a PDF into a GarreTro folder under public Downloads, with a name from uniqueLocalFile;
 * any thrown error also yields null.
 */
package cn.garretro.mobileapp.ui.reports

import android.os.Environment
import java.io.File

// 把 PDF 另存到公共Download目录，返回保存后的路径；失败返回 null
internal fun PdfPreviewActivity.savePdfCopy(src: File): String? {
    return try {
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "GarreTro")
        // Gives null if the folder cannot be created.
        if (!dir.exists() && !dir.mkdirs()) return null
        val dest = uniqueLocalFile(dir, shareDisplayName())
        src.copyTo(dest)
        dest.absolutePath
    } catch (e: Throwable) { null }
}
