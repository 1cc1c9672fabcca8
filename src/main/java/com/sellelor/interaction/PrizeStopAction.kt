/*
 * Handles the end of a prize draw: it closes the start dialog and then tells the local user
 * whether they won. An empty winner list and a lost draw both show the same lose toast. A win
 * shows a non-cancelable congratulation dialog that offers host contact and records a PRIZE_NUM
 * statistic.
 */
package com.sellelor.interaction

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.sellelor.interaction.model.PrizeResult
import com.sellelor.interaction.statistic.StatisticEnum
import com.sellelor.interaction.ui.dialog.IconToast
import com.sellelor.interaction.ui.dialog.ResultDialog
import com.sellelor.interaction.ui.dialog.prize.PrizeStartDialog

internal class PrizeStopAction(private val prizeResult: PrizeResult) : (AppCompatActivity) -> Unit {

    override fun invoke(activity: AppCompatActivity) {
        PrizeStartDialog.instance?.dismiss()
        if (prizeResult.winners.isEmpty()) {
            IconToast.show(activity, activity.getString(R.string.gnet_prize_lose_msg), Toast.LENGTH_SHORT, R.drawable.gnet_img_answer_error)
            return
        }
        // Winners are matched by tempUserId. With no userInfo the comparison is against null, so
        // the user counts as a winner only if some winner's tempUserId is also null.
        val isWinner = prizeResult.winners.any { it.user.tempUserId == RealInteraction.userInfo?.tempUserId }
        if (isWinner) {
            val builder = ResultDialog.Builder()
                    .setImageResource(R.drawable.gnet_img_congratulations)
                    .setTitleMain(activity.getString(R.string.gnet_prize_win_title))
                    .setTitleSecondary(activity.getString(R.string.gnet_prize_win_msg, prizeResult.prizeTitle))
                    .needContactHost(true)
                    .setActionText(RealInteraction.replaceHostRoleNameIfNeeded(activity.getString(R.string.gnet_contact_host)))
            val dialog = builder.build()
            dialog.show(activity.supportFragmentManager, ResultDialog::class.java.simpleName)
            // Set after show, so the dialog cannot be closed by back press or an outside touch.
            dialog.isCancelable = false
            RealInteraction.statistic(StatisticEnum.PRIZE_NUM)
        } else {
            IconToast.show(activity, activity.getString(R.string.gnet_prize_lose_msg), Toast.LENGTH_SHORT, R.drawable.gnet_img_answer_error)
        }
    }
}
