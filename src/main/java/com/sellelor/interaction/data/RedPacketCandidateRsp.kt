/*
 * Response envelope with statue, a non-null PacketCandidateResult, msg, request_id and timestamp.
 */
package com.sellelor.interaction.data

data class RedPacketCandidateRsp(
        val statue: Int,
        val result: PacketCandidateResult,
        val msg: String,
        val request_id: String,
        val timestamp: Long)
