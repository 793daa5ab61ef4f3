/*
 * Holds one report record decoded from JSON by Gson; each @SerializedName key matches its property
 * name, the three status fields are Int and the rest are strings.
 */
package cn.garretro.mobileapp.network

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so Kotlin emits a no-argument constructor that Gson uses; keys
 * absent from the JSON leave the property null, and callers must handle null for any field, URLs
 * included.
 */
data class ReportItem(
    @SerializedName("reportNo")  val reportNo: String? = null,
    @SerializedName("recordNo")  val recordNo: String? = null,
    @SerializedName("docId")     val docId: String? = null,
    @SerializedName("docNo")     val docNo: String? = null,
    @SerializedName("title")     val title: String? = null,
    @SerializedName("author")    val author: String? = null,
    @SerializedName("checkType") val checkType: String? = null,
    @SerializedName("reduceType") val reduceType: String? = null,
    @SerializedName("checkSystem") val checkSystem: String? = null,
    @SerializedName("subSystem")  val subSystem: String? = null,
    @SerializedName("reportStatus") val reportStatus: Int? = null,
    @SerializedName("status")    val status: Int? = null,
    @SerializedName("genStatus") val genStatus: Int? = null,
    @SerializedName("resultRate") val resultRate: String? = null,
    @SerializedName("createTime") val createTime: String? = null,
    @SerializedName("genTime")   val genTime: String? = null,
    @SerializedName("education") val education: String? = null,
    @SerializedName("subject")   val subject: String? = null,
    @SerializedName("pdfUrl")    val pdfUrl: String? = null,
    @SerializedName("pdfUrl2")   val pdfUrl2: String? = null,
    @SerializedName("docxUrl")   val docxUrl: String? = null,
)
