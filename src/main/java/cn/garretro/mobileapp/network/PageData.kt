/*
 * Generic Gson page wrapper that holds an item list plus a total count.
 */
package cn.garretro.mobileapp.network

import com.google.gson.annotations.SerializedName

data class PageData<T>(
    @SerializedName("list") val list: List<T>? = null,
    @SerializedName("total") val total: Int? = null,
)
