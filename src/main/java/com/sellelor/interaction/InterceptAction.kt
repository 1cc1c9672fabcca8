/*
 * Shows a StartDialog with the given content through RealInteraction.context and stores it weakly
 * as the intercept dialog, which the dismiss actions later close. The dialog is built with
 * OpenInteractionAction and a callback that passes the current model's bizType and action to
 * afterIntercept.
 */
package com.sellelor.interaction

import androidx.appcompat.app.AppCompatActivity
import com.sellelor.interaction.model.InteractionModel
import com.sellelor.interaction.model.SurveyInfo
import com.sellelor.interaction.ui.dialog.exam.StartDialog
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

internal class InterceptAction(
        private val content: Ref.ObjectRef<String>,
        private val afterIntercept: (Int?, Int?) -> Unit
) : (AppCompatActivity) -> Unit {

    override fun invoke(it: AppCompatActivity) {
        RealInteraction.context?.run {
            // A null content element falls back to an empty string.
            val startDialog = StartDialog.Builder().setContent(content.element ?: "")
                    .build(OpenInteractionAction) {
                        RealInteraction.currentInteractionModel?.run {
                            afterIntercept(bizType, action)
                        }
                    }
            RealInteraction.interceptDialog = WeakReference(startDialog)
            // Requires the current model to carry SurveyInfo content, because its surveyId becomes
            // the fragment tag.
            startDialog.show(
                    supportFragmentManager,
                    (RealInteraction.currentInteractionModel as InteractionModel<SurveyInfo>).content.surveyId.toString()
            )
        }
    }
}
