/*
 * Ends a questionnaire on screen. It clears the temporary answers, closes the question dialog,
 * cancels any pending delayed question-dialog job and shows a question-over toast.
 */
package com.sellelor.interaction

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.sellelor.interaction.ui.dialog.IconToast
import com.sellelor.interaction.ui.dialog.vote.InteractionVoteDialogFragment

/**
 * 显示问卷结束的Toast并清空答案
 */
object ShowStopQuestionDialogAction :
    ((AppCompatActivity) -> Unit) {
    override fun invoke(it: AppCompatActivity) {
        // 清空答案记录
        RealInteraction.interactionViewModel.answerTempInfoLiveData.value?.clear()
        // 关闭对话框
        InteractionVoteDialogFragment.questionInstance?.dismiss()
        RealInteraction.delayQuestionDialogJob?.cancel()
        IconToast.show(it, it.getString(R.string.question_over), Toast.LENGTH_SHORT, null)
    }
}
