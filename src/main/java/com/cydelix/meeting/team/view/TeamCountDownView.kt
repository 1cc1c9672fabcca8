/*
 * Shows a team session's remaining time as HH:MM:SS and reports time points to one callback. On
 * attach it works out the remaining milliseconds from the stored TeamTimeParam and runs a
 * one-second CountDownTimer whose ticks feed updateTimer. startTeamEndCountDown replaces that
 * timer with a countdown in seconds. Set the time setting and the callback before attach, because
 * detaching clears the callback and cancels the timer.
 */
package com.cydelix.meeting.team.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.team.bean.TeamTimeParam
import com.cydelix.tangmeeting.R
import kotlin.math.abs

class TeamCountDownView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var countDownTimer: CountDownTimer? = null
    /**
     * Only stopTimer sets this and nothing here clears it, so after stopping, every later
     * updateTimer call is ignored.
     */
    private var timerCancel = false
    private var countDownAfterEnd = false
    private var callback: OnTimePointCallback? = null
    private var teamTimeParam = TeamTimeParam()

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.gnet_layout_team_count_down_view, this)
    }

    fun setTimeSetting(teamTimeParam: TeamTimeParam) {
        this.teamTimeParam = teamTimeParam
    }

    fun setTimerPointCallback(callback: OnTimePointCallback) {
        this.callback = callback
    }

    fun startTeamEndCountDown(countDown: Long) {
        countDownAfterEnd = true
        countDownTimer?.cancel()
        // Seconds become milliseconds here, and onFinish passes true to mark the countdown after
        // the end.
        countDownTimer = object : CountDownTimer(countDown * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                updateTimer(millisUntilFinished / 1000)
            }

            override fun onFinish() {
                callback?.onFinish(true)
            }

        }
        countDownTimer?.start()
    }

    override fun onAttachedToWindow() {
        LogUtil.i(TAG, "onAttachedToWindow -> teamTimeParam: $teamTimeParam")

        // If the team has not started yet, no timer is created.
        if (teamTimeParam.currentTime < teamTimeParam.teamStartTime) return

        // duration is in minutes and the times are in milliseconds: duration 30, start 1000000 and
        // current 1600000 give 1800000 - 600000 = 1200000 ms, which is 20 minutes left.
        val durationInfuture =
            teamTimeParam.duration * 60 * 1000 - (teamTimeParam.currentTime - teamTimeParam.teamStartTime)

        LogUtil.i(TAG, "onAttachedToWindow -> timeInFuture: $durationInfuture")

        countDownTimer = object : CountDownTimer(durationInfuture, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = millisUntilFinished / 1000

                updateTimer(seconds)

                // notifyTime is in minutes and this holds on every tick while the whole remaining
                // minutes equal it, so notifyTime 5 fires from 5:59 down to 5:00.
                if (teamTimeParam.notifyTime > 0 && seconds / 60 == teamTimeParam.notifyTime) {
                    callback?.onNotifyEnd()
                }
            }

            override fun onFinish() {
                callback?.onFinish(false)
            }

        }
        countDownTimer?.start()

        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        // Dropping the callback stops finish or notify events from reaching the listener after
        // detach.
        callback = null
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDetachedFromWindow()
    }

    /**
     * 更新计时器
     *
     * @param expires 组会结束时长，小于0会置为0，单位为秒
     */
    fun updateTimer(expires: Long) {
        if (timerCancel) {
            return
        }
        // Negative input becomes zero, and hours do not wrap, so 3725 shows 01:02:05 and 360000
        // shows 100:00:00.
        val ms = abs(if (expires < 0) 0L else expires)
        val ss = (ms % 60)
        val mi = (ms / 60) % 60
        val hh = (ms / 60) / 60
        val text = StringBuilder().apply {
            append(format(hh))
            append(":")
            append(format(mi))
            append(":")
            append(format(ss))
        }
        findViewById<TextView>(R.id.meeting_timer_tv).text = text
    }

    fun stopTimer() {
        timerCancel = true
        countDownTimer?.cancel()
        findViewById<TextView>(R.id.meeting_timer_tv).text = "00:00:00"
    }

    private fun format(time: Long): String {
        return if (time <= 9) "0$time" else "$time"
    }

    interface OnTimePointCallback {
        fun onFinish(isAfterEnd: Boolean) {}
        fun onNotifyEnd() {}
    }

    companion object {
        private const val TAG = "TeamCountDownView"
    }
}
