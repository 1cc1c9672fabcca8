/*
 * Waits two seconds, then registers a resume observer. Given an activity, the observer posts the
 * survey and shows the question dialog. Unlike ShowQuestionDialogAction, it sends no
 * interaction-change event.
 */
package com.sellelor.interaction

import androidx.appcompat.app.AppCompatActivity
import com.sellelor.interaction.model.SurveyInfo
import com.sellelor.interaction.ui.dialog.vote.InteractionVoteDialogFragment
import kotlinx.coroutines.delay

/**
 * 显示问卷界面
 */
suspend fun showQuestionRankDialogRoutine(surveyInfo: SurveyInfo?) {
    delay(2000)
    RealInteraction.addInMeetingResumeObserver {
        // A null survey is posted as it is.
        RealInteraction.interactionViewModel.voteInfoLiveData.value = surveyInfo
        InteractionVoteDialogFragment.questionInstance?.dismiss()
        RealInteraction.questionDialog.show(
            it.supportFragmentManager,
            InteractionVoteDialogFragment::class.java.simpleName
        )
    }
}
