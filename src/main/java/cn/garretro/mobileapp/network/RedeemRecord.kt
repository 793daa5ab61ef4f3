/*
 * Gson-mapped redeem record row; absent JSON keys leave fields null.
 */
package cn.garretro.mobileapp.network

import com.google.gson.annotations.SerializedName

/**
 * Card number arrives as card_no or cardNo, each in its own field.
 */
data class RedeemRecord(
    @SerializedName("card_no") val cardNoSnake: String? = null,
    @SerializedName("cardNo") val cardNo: String? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("amount") val amount: Any? = null,
    @SerializedName("invalidTime") val invalidTime: String? = null,
    @SerializedName("redeemTime") val redeemTime: String? = null,
)
