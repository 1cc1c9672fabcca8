/*
 * Holds Gson-mapped IP entry lists under the "En-us" and "Zh-cn" JSON keys.
 */
package com.cydelix.sdk

import com.google.gson.annotations.SerializedName

data class AyakaInfo(
        @SerializedName("En-us")
        val En_Us: List<IpInfo>?,
        @SerializedName("Zh-cn")
        val Zh_Cn: List<IpInfo>?
)
