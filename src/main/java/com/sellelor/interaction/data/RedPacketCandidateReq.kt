/*
 * Request payload carrying only a customer code, as a non-null string.
 */
package com.sellelor.interaction.data

data class RedPacketCandidateReq(val customerCode: String)
