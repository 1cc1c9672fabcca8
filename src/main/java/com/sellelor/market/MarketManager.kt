package com.sellelor.market

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.sellelor.market.bean.MeetingMarketInfo
import com.sellelor.market.config.MarketConfiguration

/**
 * The market module: for a host in a meeting room with a time limit it shows, in the meeting's view, how long the
 * room is left (from showDelay on, counting down each second), and opens the room buy page.
 */
object MarketManager {
    private val handler = Handler(Looper.getMainLooper())
    var config: MarketConfiguration? = null
        private set
    private var tokenProvider: ITokenProvider? = null
    var marketInfo: MeetingMarketInfo? = null
        private set
    private var tipView: TextView? = null
    private var expireAt = 0L

    fun init(context: Context, config: MarketConfiguration, token: ITokenProvider) {
        this.config = config
        this.tokenProvider = token
    }

    fun onMeetingAttached(info: MeetingMarketInfo, view: ViewGroup?) {
        releaseTimer()
        marketInfo = info
        if (view == null || info.expireInSeconds <= 0) return
        expireAt = System.currentTimeMillis() + info.expireInSeconds * 1000
        handler.postDelayed({ showTip(view) }, maxOf(0L, info.showDelay) * 1000)
    }

    private fun showTip(view: ViewGroup) {
        val tip = tipView ?: TextView(view.context).also { tipView = it; view.addView(it) }
        val left = (expireAt - System.currentTimeMillis()) / 1000
        tip.text = if (left > 0) String.format("%02d:%02d", left / 60, left % 60) else "00:00"
        if (left > 0) handler.postDelayed({ showTip(view) }, 1000)
    }

    fun releaseTimer() {
        handler.removeCallbacksAndMessages(null)
        tipView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        tipView = null
    }

    fun onFloat() = releaseTimer()

    fun onMeetingDetached() {
        releaseTimer()
        marketInfo = null
    }

    fun applySelfRoom(activity: Activity) {
        val url = marketInfo?.buyUrl ?: config?.roomBuyUrl ?: return
        val uri = Uri.parse(url).buildUpon()
            .appendQueryParameter("userId", config?.userId?.toString().orEmpty())
            .appendQueryParameter("token", tokenProvider?.getToken().orEmpty())
            .build()
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
