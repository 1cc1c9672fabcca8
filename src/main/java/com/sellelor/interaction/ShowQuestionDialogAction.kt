/*
 * Opens the question dialog for one survey on the given activity. It first signals the interaction
 * change and posts the survey to the view model, then shows the dialog.
 */
package com.sellelor.interaction

import androidx.appcompat.app.AppCompatActivity
import com.sellelor.interaction.model.SurveyInfo
import com.sellelor.interaction.ui.dialog.vote.InteractionVoteDialogFragment

class ShowQuestionDialogAction(private val surveyInfo: SurveyInfo) :
    ((AppCompatActivity) -> Unit) {
    override fun invoke(activity: AppCompatActivity) {
        // InteractionVoteDialogFragment的互动显示后需要抛出事件让功能层设置为全局互动
        RealInteraction.onCurrentInteractionChanged(1, 1)
        RealInteraction.interactionViewModel.voteInfoLiveData.value = surveyInfo
        // Dismisses any question dialog already showing before the dialog is shown again under the
        // class-name tag.
        InteractionVoteDialogFragment.questionInstance?.dismiss()
        RealInteraction.questionDialog.show(
            activity.supportFragmentManager,
            InteractionVoteDialogFragment::class.java.simpleName
        )
    }
}
