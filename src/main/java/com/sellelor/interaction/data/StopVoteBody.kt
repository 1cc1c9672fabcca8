/*
 * Request body holding a survey ID, zero when none is given.
 */
package com.sellelor.interaction.data

data class StopVoteBody(
        val surveyId: Long = 0L
)
