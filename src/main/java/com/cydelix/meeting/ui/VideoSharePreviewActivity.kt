/*
 * Shows a full-screen video-share preview that is started with a tip text and a user id. initData
 * hands the id to the view model and wires the preview view's listener. The preview surface goes
 * to the view model for rendering, and the share action starts sharing and closes this screen.
 * Preview starts only after the listener is attached.
 */
package com.cydelix.meeting.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.sellelor.common.base.BaseMvmActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.utils.helper.StatusBarHelper
import com.cydelix.meeting.view.VideoSharePreView
import com.cydelix.meeting.vm.VideoShareViewModel
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.cydelix.tangmeeting.R

@InMeeting
class VideoSharePreviewActivity: BaseMvmActivity() {

    @BindViewModel
    lateinit var videoShareViewModel: VideoShareViewModel

    companion object{

        private const val TIP = "tip"
        private const val FROM_USER = "from_user"

        @JvmStatic
        fun start(context: Context, tip: String, fromUser:Long){
            val intent = Intent(context, VideoSharePreviewActivity::class.java)
            intent.putExtra(TIP, tip)
            intent.putExtra(FROM_USER,fromUser)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_video_preview

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // A fade is applied on entry here and again in onPause, so leaving the screen fades as
        // well.
        overridePendingTransition(R.anim.gnet_fade_in,R.anim.gnet_fade_out)
    }

    override fun initWidows() {
        StatusBarHelper.translucent(this, ResUtils.getColor(this,R.color.gnet_transparent))
    }

    override fun initData() {
        val tip = intent.getStringExtra(TIP)
        // When the extra is absent this is -1, which is passed to setFromUser unchanged.
        val fromUser = intent.getLongExtra(FROM_USER,-1)
        videoShareViewModel.setFromUser(fromUser)
        // The listener is attached before startPreview at the end of this method, so any callback
        // the view raises already reaches the view model.
        findViewById<VideoSharePreView>(R.id.share_preview).setVideoShareListener(object :
            VideoSharePreView.VideoShareListener {
            override fun startPreview(glSurfaceView: TangGLSurfaceView) {
                videoShareViewModel.startPreView(glSurfaceView) { }
            }

            override fun startShare() {
                videoShareViewModel.startVideoShare()
                // The screen closes as soon as sharing is requested; the share itself is left to
                // the view model.
                finish()
            }
        })

        findViewById<VideoSharePreView>(R.id.share_preview).startPreview(tip)
    }

    override fun onPause() {
        super.onPause()
        overridePendingTransition(R.anim.gnet_fade_in,R.anim.gnet_fade_out)
    }


}
