/*
 * Shows the sign-in dialog for a sign event and works out how much of its duration has already
 * passed, so the countdown starts part way through.
 */
package com.sellelor.interaction

import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.TimeUtils
import com.sellelor.common.utils.LogUtil
import com.sellelor.interaction.model.SignInfo
import com.sellelor.interaction.ui.dialog.ResultDialog
import com.sellelor.interaction.ui.dialog.sign.SignDialog

/**
 * 显示签到弹窗
 */
class ShowSignDialogAction(private val signInfo: SignInfo) :
    ((AppCompatActivity) -> Unit) {
    override fun invoke(it: AppCompatActivity) {
        RealInteraction.signViewModel.currentSignId = signInfo.signId
        ResultDialog.instance?.dismiss()
        SignDialog.instance?.dismiss()

        // A server time of zero means none was supplied, so the device clock is used instead.
        val serverTime = if (signInfo.serverTime == 0L) {
            System.currentTimeMillis()
        } else {
            signInfo.serverTime
        }
        // With unit 1, TimeUtils.getTimeSpan gives the gap in milliseconds: server 10,000 and
        // creation 4,000 give 6,000. If the creation time is later than the server time, the gap
        // is clamped to zero.
        var passedTime =
            TimeUtils.getTimeSpan(serverTime, signInfo.createDate.time, 1)

        if (passedTime < 0) {
            passedTime = 0
        }

        // If the arrival of the sign event was recorded, the time spent since then is added. For
        // example, an arrival 3,000 ms ago turns 6,000 into 9,000.
        if (RealInteraction.signReachTime != 0L) {
            passedTime += System.currentTimeMillis() - RealInteraction.signReachTime
        }
        // 重置最开始收到签到的时间
        RealInteraction.signReachTime = 0L
        LogUtil.i(
            "Interaction",
            "passedTime: $passedTime, createTime: ${signInfo.createDate.time}, serverTime: ${signInfo.serverTime}"
        )
        SignDialog.Builder()
            .setTitleMain(signInfo.title)
            .setActionText(it.getString(R.string.it_title_sign))
            .setTimeDuation(signInfo.duration)
            .setPassedTime(passedTime)
            .build()
            .show(
                it.supportFragmentManager,
                SignDialog::class.java.simpleName
            )
    }
}
