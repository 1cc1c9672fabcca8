/*
 * Shows a result dialog saying that sign-in has ended. The message passes through the host
 * role-name replacement before display, and the dialog has a single acknowledge action.
 */
package com.sellelor.interaction

import androidx.appcompat.app.AppCompatActivity
import com.sellelor.interaction.ui.dialog.ResultDialog

/**
 * 显示签到结束的窗口
 */
object ShowStopSignDialogAction :
    ((AppCompatActivity) -> Unit) {
    override fun invoke(it: AppCompatActivity) {
        ResultDialog.Builder()
            .setImageResource(R.drawable.gnet_img_sign_error)
            .setTitleMain(RealInteraction.replaceHostRoleNameIfNeeded(it.getString(R.string.it_sign_over)))
            .setActionText(it.getString(R.string.get_it))
            .build()
            .show(it.supportFragmentManager, ResultDialog::class.java.simpleName)
    }
}
