/*
 * Shows feedback attachments as thumbnails in a list that always ends with an add slot. Adding or
 * removing an item redraws the whole list, and taps on a thumbnail or its delete icon go to the
 * adapter's child click handling.
 */
package com.sellelor.log.feedback

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sellelor.log.R
import com.sellelor.log.feedback.bean.AttachBean

class FeedbackAttachAdapter : BaseQuickAdapter<AttachBean, BaseViewHolder>(R.layout.log_layout_feedback_attach_item) {
    // One extra slot for the "add attachment" item
    override fun getItemCount(): Int {
        return data.size + 1
    }

    override fun addData(data: AttachBean) {
        mData.add(data)

        notifyDataSetChanged()
        // Scrolls to the add slot, which is now last, so the adapter must already be attached to a
        // RecyclerView.
        recyclerView.smoothScrollToPosition(itemCount - 1)
    }

    override fun remove(position: Int) {
        mData.removeAt(position)
        notifyDataSetChanged()
    }

    /**
     * Puts every position, the add slot included, on one layout type so that convert binds them
     * all.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun convert(helper: BaseViewHolder, item: AttachBean?) {
        val attachItem = helper.getView<ImageView>(R.id.feedback_attach_item_iv)

        // A null item is the trailing add slot, which shows the add icon and hides delete.
        if (item == null) {
            Glide.with(mContext).load(R.drawable.log_ic_attach_add).dontAnimate().centerCrop().into(attachItem)
            helper.setVisible(R.id.feedback_attach_item_delete, false)
        } else {
            helper.setVisible(R.id.feedback_attach_item_delete, true)
            val path = if (item.isNetFile()) item.path else "file://" + item.path
            Glide.with(mContext).load(path).dontAnimate().centerCrop().into(attachItem)
        }

        helper.addOnClickListener(R.id.feedback_attach_item_iv).addOnClickListener(R.id.feedback_attach_item_delete)
    }
}
