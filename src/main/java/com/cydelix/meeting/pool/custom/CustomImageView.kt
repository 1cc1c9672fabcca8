/*
 * Shows a view instance's custom image inside a media view, loaded with Glide. A tap opens the
 * instance's hyperlink with a view intent, or is reported as a single tap when there is no http
 * link. A link badge marks linked images of one instance type. Loading reruns on every attach to a
 * window and does nothing unless the instance carries custom data.
 */
package com.cydelix.meeting.pool.custom

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView

import androidx.constraintlayout.utils.widget.ImageFilterView

import com.bumptech.glide.Glide
import com.cydelix.data.CustomData
import com.cydelix.meeting.pool.BaseMediaView
import com.cydelix.meeting.pool.ViewType
import com.cydelix.tangmeeting.R

class CustomImageView : BaseMediaView {

    private lateinit var customImageView: ImageView

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun init(context: Context) {
        super.init(context)
        // customImageView is lateinit, so this lookup must happen before startLoad reaches the
        // setup methods.
        customImageView = findViewById(R.id.custom_image)
    }

    override fun provideContentLayout(): Int = R.layout.gnet_layout_custom_image

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startLoad()
    }

    override fun startLoad() {
        super.startLoad()
        val customData = viewInstance?.customData?.customData
        if (customData != null) {
            setupImage(customData)
            setupClick(customData)
            setupLinkImage(customData)
        }
    }

    private fun setupImage(customData: CustomData) {
        // Only image values starting with http are loaded. Any other value leaves the view showing
        // its previous content.
        if (customData.image.startsWith("http")) {
            Glide.with(this)
                .load(customData.image)
                .into(customImageView)
        }
    }

    private fun setupClick(customData: CustomData) {
        // The listener is replaced on every load, so a changed hyperlink takes effect the next
        // time the view is attached.
        if (customData.hyperlink.startsWith("http")) {
            customImageView.setOnClickListener {
                val uri = Uri.parse(customData.hyperlink)
                context.startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        } else {
            customImageView.setOnClickListener {
                notifySingleTapEvent()
            }
        }
    }

    private fun setupLinkImage(customData: CustomData) {
        findViewById<ImageFilterView>(R.id.custom_image_link).run {
            // The badge is visible only for instance type 10 with an http hyperlink. Every other
            // case sets it to GONE, so it takes no space.
            visibility = if (viewInstance?.type == ViewType.CUSTOM_IMAGE && customData.hyperlink.startsWith("http")) {
                VISIBLE
            } else {
                GONE
            }
        }
    }

    /**
     * Pull gestures have no effect on this view.
     */
    override fun onPullUp() {

    }

    override fun onPullDown() {

    }

}
