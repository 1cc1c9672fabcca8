/*
 * Shows a short loading screen that joins a transferred meeting, then opens the in-meeting screen
 * once the meeting info arrives. launch stores the caller's callbacks in companion fields and
 * packs every argument into intent extras. initData reads the extras back and calls joinByUUID.
 * dataObserver then chains the steps: a true joinResult fetches the meeting info and VIP list, and
 * a successful meetingInfoHandle opens InMeetingActivity, finishes this screen and calls success.
 * Any failed step finishes the activity, the view model having called failed, and the lifecycle
 * overrides wrap the base calls in tracing hooks.
 */
package com.cydelix.ready.ui

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import androidx.lifecycle.Observer
import com.sellelor.common.base.BaseMvmActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.utils.DateUtil
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.utils.helper.StatusBarHelper
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.cydelix.common.dialog.LoadingDialog
import com.cydelix.meeting.bean.PhoneCallBean
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.ready.vm.TransferMeetingViewModel
import com.cydelix.tangmeeting.R
import java.util.Date

@InMeeting
class TransferMeetingActivity : BaseMvmActivity() {

    /**
     * ViewModel
     */
    @BindViewModel
    lateinit var transferViewModel: TransferMeetingViewModel

    /**
     * 会议ID
     */
    lateinit var uuid: String

    /**
     * 被转移的会议是否我的会议
     */
    var isHost = false

    /**
     * Read from the "hostId" extra; it stays 0 when that extra is absent or was put as null.
     */
    var hostId :Long = 0

    var hostName :String = ""

    var joinerId :Long = 0

    /**
     * lateinit, so it must not be read before initData assigns it; a missing extra becomes an
     * empty string.
     */
    lateinit var joinerName :String


    /**
     * Null when the extra is missing or is not an ArrayList; it is passed on to InMeetingActivity
     * only when non-null.
     */
    var phoneCallInfoList : ArrayList<PhoneCallBean>? = null

    /**
     * 是否自动录制
     */
    var isAutoRec = false

    /**
     * 是否显示视频
     */
    var isShowVideo = true

    /**
     * 是否显示音频
     */
    var isShowAudio = true

    /**
     * The tracing span opens before super.onCreate and the create-end hook runs last, so the span
     * brackets all of the setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        // Android 8.0 rejects a fixed orientation on translucent activities
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        StatusBarHelper.setStatusBarLightMode(this)
        // finish applies the same fade pair, so both entering and leaving fade.
        overridePendingTransition(R.anim.gnet_fade_in, R.anim.gnet_fade_out)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun getLayoutId() = R.layout.gnet_activity_ready_meeting

    override fun initWidows() {
        StatusBarHelper.translucent(this, ResUtils.getColor(this, R.color.gnet_transparent))
    }

    override fun initData() {
        // Missing extras fall back to these defaults: isHost true, video and audio shown,
        // auto-record off.
        uuid = intent.getStringExtra("uuid") ?: ""
        isHost = intent.getBooleanExtra("isHost", true)

        hostId = intent.getLongExtra("hostId", 0)
        hostName = intent.getStringExtra("hostName") ?: ""
        joinerId = intent.getLongExtra("joinerId", 0)
        joinerName = intent.getStringExtra("joinerName") ?: ""

        phoneCallInfoList = intent.getSerializableExtra("phoneCallInfoList") as? ArrayList<PhoneCallBean>
        isAutoRec = intent.getBooleanExtra("isAutoRec", false)
        isShowVideo = intent.getBooleanExtra("isShowVideo", true)
        isShowAudio = intent.getBooleanExtra("isShowAudio", true)

        // Fills gnet_meeting_title with hostName and the current date formatted as yyyy/MM/dd.
        val title = getString(R.string.gnet_meeting_title, hostName?:"",DateUtil.getDateTime("yyyy/MM/dd", Date(System.currentTimeMillis())))
        // Starts the join; its outcome arrives through joinResult, which dataObserver watches.
        transferViewModel.joinByUUID(title, uuid,hostId,hostName,joinerId,joinerName,isHost)
    }

    override fun dataObserver() {
        // Only reached after joinResult was true and getMeetingInfo was requested.
        transferViewModel.meetingInfoHandle.observe(this, Observer {
            if(it.success){
                startActivity(Intent(this, InMeetingActivity::class.java).apply {
                    putExtra("isVoiceOpen", isShowAudio)
                    putExtra("cameraForceOpen", isShowVideo)
                    // The inner it is the list, not the observed result; when the list is null,
                    // InMeetingActivity gets no phone-call extra.
                    phoneCallInfoList?.let {
                        putExtra("phoneCallInfoList", it)
                    }
                })
                // finish runs before success, so this screen is already closing when the caller's
                // callback runs.
                finish()
                success()
            }else{
                finish()
            }
        })

        // A false result ends the flow here, and neither meeting info nor VIPs are requested.
        transferViewModel.joinResult.observe(this, Observer {
            if(it){
                transferViewModel.getMeetingInfo(hostName)
                transferViewModel.getConferenceVips()
            }else{
                finish()
            }
        })
    }

    /**
     * Lazy, so showLoading and hideLoading share one LoadingDialog instance; hideLoading dismisses
     * it only while it is shown.
     */
    private val loadingDialog by lazy { LoadingDialog(this) }
    override fun showLoading() {
        GNetPopup.Builder(this)
                .hasShadowBg(false)
                .asCustom(loadingDialog)
                .show()
    }

    override fun hideLoading() {
        if (loadingDialog.isShow) {
            loadingDialog.dismiss()
        }
    }


    /**
     * Every exit, including both observer branches, goes through here and gets the fade animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.gnet_fade_in, R.anim.gnet_fade_out)
    }

    /**
     * The key event is reported to the tracing hook, then handled by the base class unchanged.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

    override fun onDestroy() {
        if (isFinishing) {
            success = {}
            failed = { _, _ -> }
        }
        super.onDestroy()
    }

    companion object {
        /**
         * 日志tag
         */
        const val TAG = "ReadyMeetingActivity2"

        /**
         * Process-wide field that each launch overwrites; it carries the caller's lambda across
         * the activity start, since lambdas are not put in the intent.
         */
        var success: () -> Unit = {}

        var failed: (code :Long, msg :String) -> Unit = { code,msg ->

        }

        /**
         * Callbacks are stored before startActivity, so they are already in place when the new
         * activity's observers fire.
         */
        fun launch(
                context: Context,
                uuid: String,
                isHost: Boolean,
                hostId :Long?,
                hostName :String?,
                joinerId :Long,
                joinerName :String,
                phoneCallInfoList: ArrayList<PhoneCallBean>,
                isAutoRec: Boolean,
                isShowVideo: Boolean,
                isShowAudio: Boolean,
                success: () -> Unit,
                failed: (code :Long, msg :String) -> Unit
        ) {
            TransferMeetingActivity.success = success
            TransferMeetingActivity.failed = failed
            context.startActivity(Intent(context, TransferMeetingActivity::class.java).apply {
                putExtra("uuid", uuid)
                putExtra("isHost", isHost)
                // hostId and hostName may be null; initData reads them back as 0 and an empty
                // string.
                putExtra("hostId", hostId)
                putExtra("hostName", hostName)
                putExtra("joinerId", joinerId)
                putExtra("joinerName", joinerName)
                putExtra("phoneCallInfoList", phoneCallInfoList)
                putExtra("isAutoRec", isAutoRec)
                putExtra("isShowVideo", isShowVideo)
                putExtra("isShowAudio", isShowAudio)
            })
        }
    }
}
