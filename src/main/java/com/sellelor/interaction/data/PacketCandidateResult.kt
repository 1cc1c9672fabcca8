/*
 * Pairs a customer code with a mutable list of user ids.
 */
package com.sellelor.interaction.data

data class PacketCandidateResult(val customerCode: String, val userIds: MutableList<Long>)
