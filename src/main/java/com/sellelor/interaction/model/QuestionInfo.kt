/*
 * Holds one question with its scoring counts, answer value, creation date and options. Each
 * OptionInfo carries its own index and answer flag, and every field here is required and non-null.
 */
package com.sellelor.interaction.model

import java.util.Date

/**
 * <pre>
 *
 * 挑选题信息
 *
 *
</pre> *
 */
data class QuestionInfo(
    val questionId: Int,
    val questionTitle: String,
    val questionType: Int,
    val score: Int,
    val rightCount: Int,
    val rightRate: Int,
    val answerCount: Int,
    val multiple: Int,
    val answerValue: String,
    val createDate: Date,
    val optionList: List<OptionInfo>
) {
    /**
     * Lists every field, nesting each option's own toString output.
     */
    override fun toString(): String =
            "QuestionInfo(questionId=$questionId, questionTitle='$questionTitle', questionType=$questionType, score=$score, rightCount=$rightCount, rightRate=$rightRate, answerCount=$answerCount, multiple=$multiple, answerValue='$answerValue', createDate=$createDate, optionList=$optionList)"

}
