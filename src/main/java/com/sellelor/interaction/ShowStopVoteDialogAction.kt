/*
 * Ends a vote on screen. It clears temporary answers, closes the vote dialog and cancels any
 * delayed question-dialog job. It then shows a vote-over toast only to users with no recorded
 * answer for this survey.
 */
package com.sellelor.interaction

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.sellelor.interaction.model.SurveyInfo
import com.sellelor.interaction.ui.dialog.IconToast
import com.sellelor.interaction.ui.dialog.vote.InteractionVoteDialogFragment

/**
 * 显示投票结束弹窗
 */
class ShowStopVoteDialogAction(private val surveyInfo: SurveyInfo) :
    ((AppCompatActivity) -> Unit) {
    override fun invoke(it: AppCompatActivity) {
        // 清空答案记录
        RealInteraction.interactionViewModel.answerTempInfoLiveData.value?.clear()
        // 关闭对话框
        InteractionVoteDialogFragment.voteInstance?.dismiss()
        // A missing answer map counts as not voted, so the toast is shown.
        val hasVoted =
            RealInteraction.interactionViewModel.answerRspMapLiveData.value?.containsKey(surveyInfo.surveyId)
                ?: false
        RealInteraction.delayQuestionDialogJob?.cancel()
        if (!hasVoted) {
            IconToast.show(it, it.getString(R.string.vote_over), Toast.LENGTH_SHORT, null)
        }
    }
}
