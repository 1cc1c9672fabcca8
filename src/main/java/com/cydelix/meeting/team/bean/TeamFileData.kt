/*
 * Describes a shared file by name, URL and size, which Gson reads from the short JSON keys n, u
 * and s.
 */
package com.cydelix.meeting.team.bean

import com.google.gson.annotations.SerializedName

data class TeamFileData(@SerializedName("n")
                        val name: String?,
                        @SerializedName("u")
                        val url: String?,
                        @SerializedName("s")
                        val size: Int?)
