/*
 * Shows the red-packet list dialog on the given activity. It first dismisses any instance already
 * open, so one copy is shown under the class-name tag.
 */
package com.sellelor.interaction

import androidx.appcompat.app.AppCompatActivity
import com.sellelor.interaction.ui.dialog.redpacket.RedPacketListDialogFragment

/**
 * 显示单聊红包的对话框
 */
object ShowSinglePacketDialogAction :
    ((AppCompatActivity) -> Unit) {
    override fun invoke(it: AppCompatActivity) {
        RedPacketListDialogFragment.instance?.dismiss()
        RealInteraction.packetListDialog.show(
            it.supportFragmentManager,
            RedPacketListDialogFragment::class.java.simpleName
        )
    }
}
