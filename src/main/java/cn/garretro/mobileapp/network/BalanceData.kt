package cn.garretro.mobileapp.network

import com.google.gson.annotations.SerializedName

/** Account balance in yuan; Gson reads a JSON number here as Double. */
data class BalanceData(
    @SerializedName("balance") val balance: Any? = null,
) {
    /** The balance with two decimals; a missing or non-numeric value gives "0.00". */
    fun amountText(): String =
        String.format("%.2f", balance?.toString()?.trim()?.toDoubleOrNull() ?: 0.0)
}
