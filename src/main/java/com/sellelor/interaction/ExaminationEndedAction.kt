/*
 * Releases the questionnaire screen and shows a short examination-ended toast. The activity
 * argument is unused, and the text comes from RealInteraction.context, so it is null when that
 * context is absent.
 */
package com.sellelor.interaction

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.sellelor.interaction.ui.QuestionnaireActivity
import com.sellelor.interaction.ui.dialog.IconToast

internal object ExaminationEndedAction : (AppCompatActivity) -> Unit {

    override fun invoke(it: AppCompatActivity) {
        QuestionnaireActivity.release()
        IconToast.show(
            RealInteraction.context,
            RealInteraction.context?.getString(R.string.examination_ended),
            Toast.LENGTH_SHORT,
            null
        )
    }
}
