/*
 * A dismissible marketing banner with a text line, an underlined "detail" link and a close icon.
 * The host sets the text with setMarketContent and receives clicks through a MarketActionCallBack.
 * A detail click only notifies the host. A close click first hides the banner itself, then reports
 * onClosed.
 */
package com.cydelix.chat.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.cydelix.tangmeeting.R

class MarketingTipLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(
    context, attrs
), View.OnClickListener {

    private lateinit var marketTitleTv: TextView
    private lateinit var marketDetailTv: TextView
    private lateinit var marketCloseIv: ImageView

    private var marketActionCallBack: MarketActionCallBack? = null

    init {
        View.inflate(context, R.layout.gnet_layout_marketing, this)
        initView()
    }

    private fun initView() {
        marketTitleTv = findViewById(R.id.market_title_tv)
        marketDetailTv = findViewById(R.id.market_detail_click_tv)
        marketCloseIv = findViewById(R.id.market_tip_close)
        // Assigning flags replaces all existing paint flags, which is why anti-aliasing is turned
        // back on on the next line.
        marketDetailTv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        marketDetailTv.paint.isAntiAlias = true
        marketDetailTv.isClickable = true
        marketCloseIv.isClickable = true
        marketDetailTv.setOnClickListener(this)
        marketCloseIv.setOnClickListener(this)
    }

    fun setMarketActionCallBack(marketActionCallBack: MarketActionCallBack?) {
        this.marketActionCallBack = marketActionCallBack
    }

    fun setMarketContent(content: CharSequence?) {
        marketTitleTv.setText(content)
    }

    /**
     * Looks the icon up by id on every call and returns null if the layout has no such view.
     */
    fun getMarketIcon(): ImageView? = findViewById(R.id.market_icon)

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.market_detail_click_tv -> {
                marketActionCallBack?.forDetail()
            }
            R.id.market_tip_close -> {
                // The banner hides before notifying, so it is gone even when no callback is set.
                hide()
                marketActionCallBack?.onClosed()
            }
        }
    }

    interface MarketActionCallBack {
        fun forDetail() {}
        /**
         * Has an empty default body, so hosts only have to handle forDetail.
         */
        fun onClosed() {}
    }
}
