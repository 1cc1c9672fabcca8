/*
 * Holds one sign-in record as IInteractionData; only serverTime can be reassigned after
 * construction.
 */
package com.sellelor.interaction.model

import java.util.Date

data class SignInfo(
    val conferenceId: String,
    val createDate: Date,
    val creator: Creator,
    val customerCode: String,
    val duration: Int,
    val endDate: Date,
  var   serverTime:Long,
    val signCount: Int,
    val signId: Long,
    val signRate: Int,
    val signState: Int,
    val tempConfId: String,
    val title: String,
    val unSignCount: Int
) : IInteractionData {

    override fun toString(): String {
        // Replaces the generated text, wrapping string and Date values in single quotes;
        // serverTime is a constructor property, so reassigning it also changes equals and
        // hashCode.
        return "SignInfo(conferenceId='$conferenceId', createDate='$createDate', creator=$creator, customerCode='$customerCode', duration=$duration, endDate='$endDate', serverTime=$serverTime, signCount=$signCount, signId=$signId, signRate=$signRate, signState=$signState, tempConfId='$tempConfId', title='$title', unSignCount=$unSignCount)"
    }
}
