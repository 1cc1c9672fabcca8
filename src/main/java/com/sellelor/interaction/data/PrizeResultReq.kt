/*
 * Request payload carrying only a prize id, as a non-null Long.
 */
package com.sellelor.interaction.data

data class PrizeResultReq(val prizeId :Long)
