/*
 * Checks whether a red packet dialog is showing and, only then, empties the packet list and wait
 * queue, closes both packet dialogs and shows the new-interaction tip. The wrapped block runs
 * afterwards in every case.
 */
package com.sellelor.interaction

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.sellelor.interaction.ui.dialog.IconToast
import com.sellelor.interaction.ui.dialog.redpacket.PacketRainDialog
import com.sellelor.interaction.ui.dialog.redpacket.RedPacketListDialogFragment

internal class DismissPacketDialogAction(private val block: () -> Unit) : (AppCompatActivity) -> Unit {

    override fun invoke(it: AppCompatActivity) {
        if (RealInteraction.isDialogShowing(PacketRainDialog.getInstance()) || RealInteraction.isDialogShowing(
                RedPacketListDialogFragment.getInstance()
            )
        ) {
            // Both lists are emptied in place; if a live-data value is null, that clear is
            // skipped.
            RealInteraction.packetViewModel.packetListLiveData.value?.clear()
            RealInteraction.packetViewModel.packetWaitQueueLiveData.value?.clear()
            PacketRainDialog.getInstance()?.dismiss()
            RedPacketListDialogFragment.getInstance()?.dismiss()
            IconToast.show(
                RealInteraction.context,
                RealInteraction.context?.getString(R.string.new_interaction_tip)
                    ?.let { tip -> RealInteraction.replaceHostRoleNameIfNeeded(tip) },
                Toast.LENGTH_SHORT,
                null
            )
        }
        // Runs whether or not any packet dialog was showing.
        block()
    }
}
