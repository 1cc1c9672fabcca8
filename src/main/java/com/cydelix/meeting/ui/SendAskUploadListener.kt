/*
 * Takes the result of the media upload behind a hand-raise question and moves both outcomes onto
 * the UI thread. On failure it hides loading and shows a confirm popup whose reupload button calls
 * sendAsk again with the same askData. On success it passes itself and the download URL to
 * SendAskSuccessRunnable.
 */
package com.cydelix.meeting.ui

import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.cydelix.media.fs.FsUploadListener
import com.cydelix.meeting.handup.HandAskData
import com.cydelix.tangmeeting.R

class SendAskUploadListener(val activity: InMeetingActivity, val askData: HandAskData) : FsUploadListener {
    override fun onFailure(errorCode: Int, msg: String) {
        activity.runOnUiThread {
            activity.hideLoading()
            GNetPopup.Builder(activity)
                    .asConfirm("", activity.getString(R.string.gnet_handup_media_upload_failed),
                            activity.getString(R.string.gnet_dialog_cancel), activity.getString(R.string.gnet_handup_media_reupload), OnConfirmListener {
                        activity.sendAsk(askData)
                    }, null, false).show()
        }
    }

    override fun onSuccess(taskId: Long, downloadUrl: String) {
        activity.runOnUiThread(SendAskSuccessRunnable(this, downloadUrl))
    }

}
