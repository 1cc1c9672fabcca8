/*
 * Holds a live conference's identifiers, name and host ID, with empty or zero defaults so any
 * field can be omitted.
 */
package com.sellelor.interaction.model

/**
 * 实时会议信息
 * @param conferenceId  会议ID
 * @param customerCode 企业码
 * @param confName 会议名称
 */
data class RealConfInfo(
    val tempConfId: String = "",
    val conferenceId: String = "",
    val customerCode: String = "",
    val confName: String = "",
    val hostId: Long = 0L
) {
    /**
     * Quotes string fields, so empty values print as ''.
     */
    override fun toString(): String {
        return "RealConfInfo(tempConfId='$tempConfId', conferenceId='$conferenceId', customerCode='$customerCode', confName='$confName', hostId=$hostId)"
    }
}
