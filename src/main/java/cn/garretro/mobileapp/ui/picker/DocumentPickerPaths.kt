/*
 * Maps each picker tab to the folders under primary external storage where its files are searched,
 * and to the source label attached to documents found there. The ALL tab uses the storage root
 * itself, and every other tab lists several candidate folders. DocumentScanner walks each listed
 * folder and skips any that are absent or unreadable.
 */
package cn.garretro.mobileapp.ui.picker

import android.os.Environment
import java.io.File

internal object DocumentPickerPaths {
    /**
     * This is a getter, so the storage root is read again on each access rather than cached.
     */
    private val sdcard: File get() = Environment.getExternalStorageDirectory()

    /**
     * Paths are relative to the storage root and are not checked for existence here.
     */
    fun rootsFor(tab: DocumentPickerTab): List<File> = when (tab) {
        DocumentPickerTab.ALL -> listOf(sdcard)
        DocumentPickerTab.WECHAT -> listOf(
            File(sdcard, "Android/data/com.tencent.mm/MicroMsg/Download"),
            File(sdcard, "tencent/MicroMsg/Download"),
            File(sdcard, "Download/WeiXin"),
            File(sdcard, "Download/WeChat"),
        )

        DocumentPickerTab.QQ -> listOf(
            File(sdcard, "Android/data/com.tencent.mobileqq/Tencent/QQfile_recv"),
            File(sdcard, "Android/data/com.tencent.mobileqq/files/Tencent/QQfile_recv"),
            File(sdcard, "Tencent/QQfile_recv"),
            File(sdcard, "Download/QQ"),
        )

        DocumentPickerTab.WPS -> listOf(
            File(sdcard, "Android/data/cn.wps.moffice_eng/files"),
            File(sdcard, "Android/data/com.kingsoft.moffice_pro/files"),
            File(sdcard, "Documents/WPS Cloud Files"),
            File(sdcard, "kingsoft/moffice/document"),
            File(sdcard, "WPS Office"),
        )
    }

    /**
     * The returned string becomes PickedDocument.sourceLabel. MediaStore results and the ALL tab's
     * folder walk both use the ALL label.
     */
    fun sourceLabel(tab: DocumentPickerTab): String = when (tab) {
        DocumentPickerTab.ALL -> "本地"
        DocumentPickerTab.WECHAT -> "微信"
        DocumentPickerTab.QQ -> "QQ"
        DocumentPickerTab.WPS -> "WPS"
    }
}
