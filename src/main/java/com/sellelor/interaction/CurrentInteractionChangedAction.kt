/*
 * Maps the current interaction's bizType and action to an entry icon and reports it, with the
 * third-type icon URL and the action, through RealInteraction.callback. An unmatched pair also
 * releases the questionnaire screen.
 */
package com.sellelor.interaction

import com.sellelor.interaction.model.ActionType
import com.sellelor.interaction.ui.QuestionnaireActivity

internal object CurrentInteractionChangedAction : (Int, Int) -> Unit {

    override fun invoke(bizType: Int, action: Int) {
        // Entry icon for the current interaction; null for prizes, -1 when nothing matches
        val iconRes = when {
            (2 == bizType && action == ActionType.START_VOTE) -> R.drawable.gnet_interaction_vote
            (1 == bizType && action == ActionType.START_QUESTION) -> R.drawable.gnet_interaction_question
            (128 == bizType && action in listOf(
                ActionType.THIRD_START, ActionType.THIRD_END
            )) -> null
            // Questionnaire and exam branches test the action alone, so bizType is ignored here;
            // for example, bizType 2 with action 22 gets the questionnaire icon, while bizType 2
            // with action 3 falls to -1.
            action in listOf(
                ActionType.START_QUESTIONNAIRE,
                ActionType.SUBMIT_QUESTIONNAIRE,
                ActionType.STOP_QUESTIONNAIRE,
                ActionType.RELEASE_QUESTIONNAIRE
            ) -> R.drawable.gnet_interaction_ic_questionnaire
            action in listOf(
                ActionType.START_EXAMINATION,
                ActionType.SUBMIT_EXAMINATION,
                ActionType.STOP_EXAMINATION,
                ActionType.RELEASE_EXAMINATION
            ) -> R.drawable.gnet_interaction_ic_exmination
            else -> {
                QuestionnaireActivity.release()
                -1
            }
        }
        // When callback is null, no report is made.
        RealInteraction.callback?.onCurrentInteractionChanged(iconRes, RealInteraction.thirdTypeIconUrl, action)
    }
}
