/*
 * Describes an image by name, thumbnail URL, full URL, width and height, which Gson fills from the
 * one-letter JSON keys.
 */
package com.cydelix.meeting.team.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a payload that lacks a key leaves that field null and callers must
 * check before use.
 */
data class TeamImageData(@SerializedName("n")
                         val name: String?,
                         @SerializedName("t")
                         val thumbUrl: String?,
                         @SerializedName("u")
                         val url: String?,
                         @SerializedName("w")
                         val width: Int?,
                         @SerializedName("h")
                         val height: Int?)
