/*
 * Opens a PrizeStartDialog for this prize's id on the supplied activity, using the dialog class's
 * simple name as the fragment tag.
 */
package com.sellelor.interaction

import androidx.appcompat.app.AppCompatActivity
import com.sellelor.interaction.model.PrizeInfo
import com.sellelor.interaction.ui.dialog.prize.PrizeStartDialog

internal class PrizeStartAction(private val prizeInfo: PrizeInfo) : (AppCompatActivity) -> Unit {

    override fun invoke(it: AppCompatActivity) {
        PrizeStartDialog.newInstance(prizeInfo.prizeId)
                .show(it.supportFragmentManager, PrizeStartDialog::class.java.simpleName)
    }
}
