/*
 * Binds image messages: it sizes a rounded image view from the image's reported dimensions, loads
 * the image URL into it with a placeholder, and forwards taps to the click listener.
 */
package com.cydelix.meeting.team.adapter

import android.widget.FrameLayout
import com.sellelor.common.utils.setNoDoubleClickListener
import com.sellelor.imageloader.ImageLoader
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.cydelix.common.utils.getDp
import com.cydelix.meeting.team.bean.TeamImageData
import com.cydelix.meeting.team.bean.TeamMessage
import com.cydelix.tangmeeting.R

class TeamMessageImageContentBinder : TeamMessageContentViewBinder() {

  override fun getLayoutId(): Int {
    return R.layout.gnet_dialog_team_msg_image_item
  }

  override fun bindView(
    container: FrameLayout, message: TeamMessage, clickListener: TeamMessageContentViewClickListener
  ) {
    val iv = findView(container, R.id.iv_image) as ShapeableImageView
    val imageData = message.data as TeamImageData
    // Missing dimensions become 0, which makeImageViewSize turns into a minimum-size square.
    val sizes = makeImageViewSize(imageData.width ?: 0, imageData.height ?: 0)
    // Width and height are set on every bind because a recycled holder may have last shown an
    // image of a different size.
    iv.layoutParams = iv.layoutParams.apply {
      width = sizes[0]
      height = sizes[1]
    }
    iv.shapeAppearanceModel =
      ShapeAppearanceModel.builder().setAllCornerSizes(4.getDp().toFloat()).build()
    ImageLoader.with(iv.context).load(imageData.url)
      .placeHolder(R.drawable.picture_image_placeholder).centerCrop().into(iv)

    iv.setNoDoubleClickListener {
      clickListener.onImageMessageClick(imageData)
    }
  }
}
