/*
 * Closes every interaction dialog that currently has a live instance: packet rain, packet list,
 * question, vote, prize start, result, sign and intercept. Each lookup is null-safe, so a dialog
 * with no instance is skipped without error.
 */
package com.sellelor.interaction

import androidx.appcompat.app.AppCompatActivity
import com.sellelor.interaction.ui.dialog.ResultDialog
import com.sellelor.interaction.ui.dialog.prize.PrizeStartDialog
import com.sellelor.interaction.ui.dialog.redpacket.PacketRainDialog
import com.sellelor.interaction.ui.dialog.redpacket.RedPacketListDialogFragment
import com.sellelor.interaction.ui.dialog.sign.SignDialog
import com.sellelor.interaction.ui.dialog.vote.InteractionVoteDialogFragment

internal object DismissAllDialogAction : (AppCompatActivity) -> Unit {

    override fun invoke(it: AppCompatActivity) {
        PacketRainDialog.getInstance()?.dismiss()
        RedPacketListDialogFragment.getInstance()?.dismiss()
        InteractionVoteDialogFragment.getQuestionInstance()?.dismiss()
        InteractionVoteDialogFragment.getVoteInstance()?.dismiss()
        PrizeStartDialog.getInstance()?.dismiss()

        ResultDialog.getInstance()?.dismiss()
        (SignDialog.getInstance())?.dismiss()
        // The intercept dialog is held only weakly, so a collected dialog yields null and is
        // skipped.
        RealInteraction.interceptDialog?.get()?.dismiss()
    }
}
