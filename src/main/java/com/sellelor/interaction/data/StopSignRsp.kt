/*
 * Carries a finished sign-in's ID, signed and unsigned counts, and rate.
 */
package com.sellelor.interaction.data

data class StopSignRsp(
        val signId: String,// 签到ID
        val signCount: Long, // 签到个数
        val unSignCount: Long, // 未签个数
        val signRate: Int // 签到率
)
