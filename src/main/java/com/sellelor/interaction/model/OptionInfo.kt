/*
 * Holds one question option: its index, label, optional image and an answer flag that stays
 * mutable.
 */
package com.sellelor.interaction.model

/**
 * 挑选题选项
 */
data class OptionInfo(
        val index: Int,
        val optionName: String,
        val questionImage: String? = "",
        var isAnswer: Int?
) {
    /**
     * A null image prints as 'null' inside quotes.
     */
    override fun toString(): String =
            "OptionInfo(index=$index, optionName='$optionName', questionImage='$questionImage', isAnswer=$isAnswer)"
}
