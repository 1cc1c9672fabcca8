/*
 * Base for vote question pages: it finds the question in the shared view model from the position
 * passed in the arguments. On pause it stores the subclass's current result so that a later page
 * can restore it. Subclasses supply the type, the choice state, the correctness check and the
 * Answer.
 */
package com.sellelor.interaction.ui.dialog.vote

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.model.Answer
import com.sellelor.interaction.model.QuestionInfo
import com.sellelor.interaction.vm.InteractionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

/**
 * Delegating to MainScope gives each page a coroutine scope on the main dispatcher, which
 * onDestroy cancels.
 */
abstract class IVoteFragment : Fragment(), CoroutineScope by MainScope() {
    protected var questionId = -1
    protected var isShowAnswer = false
    protected lateinit var questionInfo: QuestionInfo
    protected lateinit var interactionViewModel: InteractionViewModel

    companion object {
        const val QUESTION_ID = "QUESTION_ID"
        const val IS_SHOW_ANSWER = "IS_SHOW_ANSWER"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        interactionViewModel = RealInteraction.interactionViewModel
        val argument = arguments
        argument?.let {
            questionId = argument.getInt(QUESTION_ID, -1)
            isShowAnswer = argument.getBoolean(IS_SHOW_ANSWER, false)
            // questionId indexes questionList by position. questionInfo is set only when the
            // arguments and the vote data are both present, and reading it otherwise throws
            // because it is lateinit.
            interactionViewModel.voteInfoLiveData.value?.let { surveyInfo -> questionInfo = surveyInfo.questionList[questionId] }
        }
    }

    abstract fun getQuestionType(): Int

    abstract fun isMultiChoose(): Boolean

    abstract fun isChose(): Boolean

    abstract fun isRight(): Boolean

    /**
     * All or nothing: the full question score when right, otherwise 0.
     */
    open fun getScore(): Int {
        return if(isRight()) questionInfo.score else 0
    }

    abstract fun getResult(): Answer

    open fun setAnswerView() {

    }

    override fun onPause() {
        super.onPause()
        // The map is keyed by the question's own id, not its position, and nothing is stored when
        // the map is null.
        interactionViewModel.answerTempInfoLiveData.value?.put(questionInfo.questionId, getResult())
    }

    override fun onDestroy() {
        super.onDestroy()
        if(isActive) this.cancel()
    }
}
