/*
 * Shows the vote dialog for a survey when invoked with an activity: it reports an interaction
 * change, publishes the survey to the shared view model, closes any open vote dialog, then shows
 * the vote dialog.
 */
package com.sellelor.interaction

import androidx.appcompat.app.AppCompatActivity

import com.sellelor.interaction.model.SurveyInfo
import com.sellelor.interaction.ui.dialog.vote.InteractionVoteDialogFragment

internal class VoteDialogShower(private val surveyInfo: SurveyInfo) : (AppCompatActivity) -> Unit {
    override fun invoke(activity: AppCompatActivity) {
        RealInteraction.onCurrentInteractionChanged(
            2,
            4
        )
        // Assigning LiveData.value must happen on the main thread.
        RealInteraction.interactionViewModel.voteInfoLiveData.value = surveyInfo
        // Dismisses a vote dialog instance that is already showing; when voteInstance is null
        // nothing is dismissed.
        InteractionVoteDialogFragment.voteInstance?.dismiss()
        RealInteraction.voteDialog.show(
            activity.supportFragmentManager,
            InteractionVoteDialogFragment::class.java.simpleName
        )
    }
}
