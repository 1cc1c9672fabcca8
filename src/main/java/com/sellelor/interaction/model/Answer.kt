package com.sellelor.interaction.model

/**
 * Description:Answer
 *
 */
data class Answer(val questionId: Int, val score: Int, val right: Int, val answerIndex: List<Int>)
