package cn.garretro.mobileapp.network

import com.google.gson.annotations.SerializedName

/**
 * Upload result; title and author come from the document when it carries them, and resultRatio
 * (a fraction, e.g. 0.18) only from report uploads.
 */
data class UploadFileData(
    @SerializedName("fileId") val fileId: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("author") val author: String? = null,
    @SerializedName("resultRatio") val resultRatio: Any? = null,
)
