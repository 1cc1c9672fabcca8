/*
 * In-meeting screen built on BaseInMeetingActivity that streams microphone audio to speech
 * recognition and reports recording state over the app's socket. afterInject reads meeting ids
 * from meetingHelp and installs an audio record callback that fills _recBuffer. While unmuted,
 * each full copy goes to resample, which converts it from 48000 to 16000 on a serial background
 * queue and sends it through app. Mute changes and socket online messages send aliNlsOpen or
 * aliNlsClose. Conference record events drive check, which keeps recordStatusEnum and sends
 * recordChange events. An optional traffic overlay refreshes each second, and onDestroy undoes the
 * callback, tasks, socket listener, timer and bus registration.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.leo.commontools.CommonTools;
import com.leo.commontools.TimeUtils;
import com.leo.commontools.UUID;
import com.leo.utils.SrcDesUtil;
import com.leo.zoomhelper.activities.BaseInMeetingActivity;
import com.leo.zoomhelper.enums.RecognizerTypeEnum;
import com.leo.zoomhelper.enums.RecordStatusEnum;
import com.leo.zoomhelper.enums.SocketEventEnum;
import com.leo.zoomhelper.model.SocketModel;
import com.leo.zoomhelper.resample.SSRC;
import com.squareup.otto.Subscribe;
import com.aldemex.smart.vvmeeting.MyApplication;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.dao.UserPO;
import com.aldemex.smart.vvmeeting.listener.OttoBus;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.aldemex.smart.vvmeeting.rest.MyBackgroundTask;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler;
import com.aldemex.smart.vvmeeting.rest.MyRestClient;
import com.aldemex.smart.vvmeeting.ui.InMeetingInfoBottomSheet;
import com.aldemex.smart.vvmeeting.utils.MeetingHelp;
import com.zhangke.websocket.SimpleListener;
import com.zhangke.websocket.SocketListener;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ShareOptionType;
import com.belrozo.videobox.utils.meeting.ZmMeetingUtils;
import com.belrozo.videobox.view.ShareTip;
import com.belrozo.videobox.view.video.VideoView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;
import org.webrtc.voiceengine.AudioDeviceAndroid;

@EActivity
public class InMeetingActivity extends BaseInMeetingActivity {

    @Pref
    public MyPref_ pref;
    @App
    public MyApplication app;
    @Bean
    public OttoBus ottoBus;
    @SystemService
    public ClipboardManager clipboardManager;
    @Bean
    public MeetingHelp meetingHelp;
    @Bean
    public MyErrorHandler myErrorHandler;
    @Bean
    public MyBackgroundTask myBackgroundTask;
    @RestService
    public MyRestClient myRestClient;

    @ViewById
    public View confView;
    @ViewById
    public VideoView videoView;

    /**
     * Both views are found inside confView by afterView, and updateTitleBar uses
     * mTxtMeetingNumber.
     */
    public TextView mTxtMeetingNumber;
    public TextView txtMyScreenName;
    /**
     * Created in initData and added to app; onDestroy removes it.
     */
    public SocketListener socketListener;

    /**
     * meetingNo, meetingUid and ttMeetingUid come from meetingHelp in afterInject and go into the
     * SocketModels built by muteAudio, onMessage and check.
     */
    public String meetingNo;
    public String meetingUid;
    public String ttMeetingUid;
    public UserPO userPO;
    /**
     * Holds the stored user's token when a user token is saved, else the value from
     * UUID.getWIFI_MAC_ADDRESS.
     */
    public String userId;
    //录制状态标志
    public RecordStatusEnum recordStatusEnum = RecordStatusEnum.none;

    /**
     * Holds 1920 * 5 = 9600 bytes of recorded PCM. Once it is full, the next callback chunk
     * dispatches it, and refilling starts from position 0.
     */
    public ByteBuffer _recBuffer = ByteBuffer.allocate(1920 * 5);
    /**
     * Holds the latest record token from a recordChange message, and check attaches it to outgoing
     * record events.
     */
    public String token;
    public RecognizerTypeEnum recognizerType = RecognizerTypeEnum.ALI_SOCKET;
    /**
     * Starts true, so no audio is resampled until a mute update reports the microphone as live.
     */
    public boolean isMute = true;

    @AfterInject
    public void afterInject(){
        // Runs after injection, so meetingHelp, pref and app are ready here.
        meetingNo = meetingHelp.getMeetingNo();
        meetingUid = meetingHelp.getMeetingUid();
        ttMeetingUid = meetingHelp.getTtMeetingUid();
        // The callback is only installed when isOutZoom is false, and onDestroy clears it under
        // the same test.
        if(!meetingHelp.isOutZoom()) {
            AudioDeviceAndroid.callbackRecord = (data) -> {
                // A callback chunk larger than the space left would overflow put. The chunk that
                // arrives when the buffer is full is stored after the buffer is rewound.
                if (_recBuffer.hasRemaining()) {
                    _recBuffer.put(data);
                } else {
                    // 发送录音数据到阿里实时语音识别
                    byte[] pcm = _recBuffer.array().clone();
                    if (!isMute) {
                        // While muted, the full buffer is dropped rather than queued.
                        resample(pcm);
                    }
                    // rewind moves the position to 0 and leaves the limit at capacity, so the
                    // triggering chunk goes to the start and overwrites the old bytes as the
                    // buffer fills.
                    _recBuffer.rewind();
                    _recBuffer.put(data);
                }
            };
        }
        // A non-empty user token means a logged-in user, whose PO token becomes userId.
        if(!StringUtils.isEmpty(pref.userToken().get())) {
            userPO = app.getUserPO();
            userId = userPO.getToken();
        } else {
            userId = UUID.getWIFI_MAC_ADDRESS(getApplication());
        }
        // Registered here and unregistered at the end of onDestroy.
        ottoBus.register(this);
    }
    @AfterViews
    public void afterView(){
        mTxtMeetingNumber = confView.findViewById(R.id.txtMeetingNumber);
        txtMyScreenName = confView.findViewById(R.id.txtMyScreenName);
    }
    private void copyURL(){
        // The share text uses the name, number, topic and a join link. The password parameter,
        // encrypted with SrcDesUtil, is added only when the password is neither null nor empty.
        String copyValue = getString(R.string.share_content,meetingHelp.getName(),meetingNo,meetingHelp.getTopic(),
                meetingHelp.getMeetingPassword()==null||"".equals(meetingHelp.getMeetingPassword())?String.format("https://meet.example/vvMeeting.html?num=%1s",meetingNo)
                        :String.format("https://meet.example/vvMeeting.html?num=%1s&password=%2s",meetingNo, SrcDesUtil.encryptData(meetingHelp.getMeetingPassword())));
        // Replaces the clipboard content with a clip that has no label.
        ClipData clipData = ClipData.newPlainText(null,copyValue);
        clipboardManager.setPrimaryClip(clipData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The REST error handler is set before the base onCreate runs.
        myRestClient.setRestErrorHandler(myErrorHandler);
        super.onCreate(savedInstanceState);
        // The overlay is built here, but it is attached in onPostCreate.
        if(pref.openTraffic().get()) {
            initFloatView();
        }
    }

    @Override
    public void onMeetingConnected() {
        // Reached from onConfStatusChanged when the status is CONF_STATUS_CONNECTED.
        super.onMeetingConnected();
        // The socket listener and the join-link copy are skipped when isOutZoom is true.
        if(!meetingHelp.isOutZoom()){
            initData();
            if(meetingHelp.share()) {
                ShareTip.selectShareType(ShareOptionType.SHARE_SCREEN);
            }
        }
    }

    private void initData(){
        socketListener = new SimpleListener() {
            @Override
            public <T> void onMessage(String text, T data) {
                // Only SocketModel payloads are passed on; any other data is ignored.
                if (data instanceof SocketModel) {
                    InMeetingActivity.this.onMessage((SocketModel) data);
                }
            }
        };
        app.addListener(socketListener);
        // The link is copied only when a setting model exists and copyJoinUrl is exactly 1; a null
        // at either step skips it.
        if(app.getSettingModel() != null && app.getSettingModel().getCopyJoinUrl() != null && app.getSettingModel().getCopyJoinUrl() == 1){
            copyURL();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if(pref.openTraffic().get()) {
            // Pins the overlay to the top end corner, 60dp down and 10dp in from the end, with dp
            // converted to pixels.
            FrameLayout.LayoutParams marginParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            marginParams.gravity = Gravity.END | Gravity.TOP;
            marginParams.topMargin = CommonTools.pxFromDp(this, 60);
            marginParams.setMarginEnd(CommonTools.pxFromDp(this, 10));
            mContentContainer.addView(mFloatView, marginParams);
        }
    }

    public FrameLayout mContentContainer;
    public View mFloatView;
    private void initFloatView(){

        //取顶层布局第一个子布局中的第二个子视图作为流量悬浮窗的容器
        ViewGroup topView = (ViewGroup) getWindow().getDecorView();
        ViewGroup contentContainer = (ViewGroup) topView.getChildAt(0);
        // The child at index 1 of the decor's first child is taken as the container and cast to
        // FrameLayout, so onPostCreate can set margins on the overlay.
        mContentContainer = (FrameLayout) contentContainer.getChildAt(1);
        LayoutInflater inflater = LayoutInflater.from(getBaseContext());
        // Inflated with no parent, so its layout params come from addView in onPostCreate.
        mFloatView = inflater.inflate(R.layout.float_traffic, null);
        doInFloatView(mFloatView);


    }
    public TextView txt_up;
    public TextView txt_down;
    private void doInFloatView(View v) {
        txt_up = v.findViewById(R.id.txt_up);
        txt_down = v.findViewById(R.id.txt_down);
        trafficTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                setBytes();

            }
        };
        // The first tick comes after 1000 ms, then one every 1000 ms on the timer's own thread;
        // setBytes moves the text update to the main thread.
        trafficTimer.schedule(timerTask,1000  ,  1000);
    }

    /**
     * Cancelled in onDestroy when an overlay was made.
     */
    public Timer trafficTimer;
    /**
     * REUSE runs the body directly when already on the main thread, and otherwise posts it.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void setBytes(){
        txt_up.setText(app.getUpTxBytes());
        txt_down.setText(app.getDownRxBytes());
    }

    // id 用于在 onDestroy 中取消任务，serial 使任务串行执行
    @Background(id = "resample", serial = "resample")
    public void resample(byte[] pcm) {
        // Converts one buffer copy from 48000 to 16000 through SSRC, collects the output in
        // memory, and sends the bytes only for the ALI_SOCKET recognizer.
        ByteArrayInputStream bais = new ByteArrayInputStream(pcm);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            new SSRC(bais, baos, 48000, 16000, 2, 2,
                    1, Integer.MAX_VALUE, 0, 0, true);
            byte[] bytes = baos.toByteArray();
            if (recognizerType == RecognizerTypeEnum.ALI_SOCKET) {
                app.sendMessage(bytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bais.close();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    public void sendMessage(SocketModel model) {
        app.sendMessage(model);
    }

    @Override
    public void muteAudio(boolean mute) {
        // The base mute runs first, then isMute is stored and the recognizer is told to open or
        // close.
        super.muteAudio(mute);
        isMute = mute;
        if (recognizerType == RecognizerTypeEnum.ALI_SOCKET) {
            if (mute){
                sendMessage(new SocketModel(userId,meetingNo,meetingUid,ttMeetingUid, SocketEventEnum.aliNlsClose));


            }else {
                sendMessage(new SocketModel(userId,meetingNo,meetingUid,ttMeetingUid, SocketEventEnum.aliNlsOpen));
            }
        }
    }
    @Override
    public void onMyAudioTypeChanged() {

        // isMute is false only when audio is connected and not muted. Example: connected and
        // unmuted gives false and sends aliNlsOpen, while disconnected gives true and sends
        // aliNlsClose.
        isMute = !(isAudioConnected() && !isAudioMuted());
        muteAudio(isMute);
    }

    public void onMessage(SocketModel socketModel) {
        // A null model is ignored.
        if(socketModel==null){
            return;
        }
        if (SocketEventEnum.getSocketEventEnum(socketModel.getEvent()) == SocketEventEnum.recordChange) {
            // The log shows the token held before this message replaces it.
            Log.d("InMeeting", "onMessage: "+token);
            // 同步录制token
            token = socketModel.getRecordToken();
        } else if (SocketEventEnum.getSocketEventEnum(socketModel.getEvent()) == SocketEventEnum.online) {
            // On online, the mute state is recomputed and aliNlsOpen is sent only if the
            // microphone is live; nothing is sent while muted.
            isMute = !(isAudioConnected() && !isAudioMuted());
            if (!isMute) {
                sendMessage(new SocketModel(userId,meetingNo,meetingUid,ttMeetingUid, SocketEventEnum.aliNlsOpen));
            }
        }
    }

    @Override
    public boolean onConfStatusChanged2(int event, long data) {
        // Record status commands re-run check before the base handler sees the event.
        if(event == ConfUI.CMD_RECORD_STATUS){
            check();
        }
        return super.onConfStatusChanged2(event, data);
    }

    @Override
    public boolean onConfStatusChanged(int status) {
        if(status == ConfUI.CONF_STATUS_CONNECTED){
            onMeetingConnected();
        }
        return super.onConfStatusChanged(status);
    }

    /**
     * Synchronized so state changes and the events they send stay in step. Trace: none plus
     * recording gives Started and sends a Started event. A paused report then sends Paused, and
     * recording again from Paused sends Resumed. A later recording report from Started or Resumed
     * just sets Resumed. Stopping sends Stopped, and further idle reports send nothing.
     */
    private synchronized void check(){
        if(isActive()) {
            // Skipped when the activity is inactive, when isOutZoom is true, or in the drive mode
            // scene.
            if(!meetingHelp.isOutZoom() && !(mVideoSceneMgr != null && mVideoSceneMgr.isInDriveModeScence())) {
                // 获取ConfMgr中RecordMgr的引用
                ConfMgr confMgr = ConfMgr.getInstance();
                RecordMgr recordMgr = confMgr.getRecordMgr();
                if (recordMgr != null) {
                    // This local copy shadows the field, so one call uses a single token value.
                    final String token = this.token;
                    boolean isRecordingInProgress = recordMgr.theMeetingisBeingRecording();
                    boolean isCMRPaused = recordMgr.isCMRPaused();
                    if (isRecordingInProgress) {
                        SocketModel socketModel;
                        if (recordStatusEnum == RecordStatusEnum.MRTCRecordStatusPaused) {
                            socketModel = new SocketModel(userId, meetingNo, meetingUid,ttMeetingUid, SocketEventEnum.recordChange, RecordStatusEnum.MRTCRecordStatusResumed, token, TimeUtils.getCurrentTime());
                            recordStatusEnum = RecordStatusEnum.MRTCRecordStatusResumed;
                            sendMessage(socketModel);
                        } else if (recordStatusEnum == RecordStatusEnum.none || recordStatusEnum == RecordStatusEnum.MRTCRecordStatusStopped){
                            recordStatusEnum = RecordStatusEnum.MRTCRecordStatusStarted;
                            socketModel = new SocketModel(userId, meetingNo, meetingUid,ttMeetingUid, SocketEventEnum.recordChange, RecordStatusEnum.MRTCRecordStatusStarted, token, TimeUtils.getCurrentTime());
                            sendMessage(socketModel);
                        }else {
                            recordStatusEnum = RecordStatusEnum.MRTCRecordStatusResumed;
                        }
                    } else if (isCMRPaused) {
                        // Paused is sent once, and repeated paused reports only keep the state.
                        if (recordStatusEnum != RecordStatusEnum.MRTCRecordStatusPaused) {
                            SocketModel socketModel = new SocketModel(userId, meetingNo, meetingUid,ttMeetingUid, SocketEventEnum.recordChange, RecordStatusEnum.MRTCRecordStatusPaused, token, TimeUtils.getCurrentTime());
                            sendMessage(socketModel);
                        }
                        recordStatusEnum = RecordStatusEnum.MRTCRecordStatusPaused;
                    } else {
                        // An idle report from none or Stopped sends nothing and leaves the state
                        // at none.
                        if (recordStatusEnum == RecordStatusEnum.none || recordStatusEnum == RecordStatusEnum.MRTCRecordStatusStopped){
                            recordStatusEnum = RecordStatusEnum.none;
                        }else {
                            SocketModel socketModel = new SocketModel(userId, meetingNo, meetingUid,ttMeetingUid, SocketEventEnum.recordChange, RecordStatusEnum.MRTCRecordStatusStopped, token, TimeUtils.getCurrentTime());
                            recordStatusEnum = RecordStatusEnum.MRTCRecordStatusStopped;
                            sendMessage(socketModel);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int mOrientation = getResources().getConfiguration().orientation;
        if(mOrientation ==  Configuration.ORIENTATION_LANDSCAPE){

        }else{
            int so = getResources().getConfiguration().orientation;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
    @Background
    public void meetingEnd() {
    }

    @Subscribe
    public void endMeeting(String s){
    }



    @Override
    public void onDestroy() {
        // Socket and audio teardown runs under the same isOutZoom test that set the callback and
        // listener up.
        if(!meetingHelp.isOutZoom()){
            // aliNlsClose is sent before the listener is removed and before socketEnd is called.
            SocketModel socketModel = new SocketModel(SocketEventEnum.aliNlsClose);
            sendMessage(socketModel);
            app.removeListener(socketListener);
            // The callback is cleared before cancelAll, so no new resample task is queued after
            // the queue is emptied.
            AudioDeviceAndroid.callbackRecord = null;
            BackgroundExecutor.cancelAll("resample", true);
            app.socketEnd();
        }

        if(trafficTimer != null) {
            trafficTimer.cancel();
        }

        meetingHelp.destroy();
        // Posted before this activity unregisters from the bus.
        ottoBus.post("finish_ending");
        ottoBus.unregister(this);

        super.onDestroy();

    }

    @Override
    public void onToolbarVisibilityChanged(boolean bShow) {
        super.onToolbarVisibilityChanged(bShow);
    }

    @Override
    public void updateTitleBar() {
        ZmMeetingUtils.refreshMeetingTitleTextView(this, mTxtMeetingNumber, getConfParams().getCustomMeetingId(), mConfParams, true, false);
        // Tapping the meeting number opens the info bottom sheet, and the listener is set again on
        // each title refresh.
        mTxtMeetingNumber.setOnClickListener((v)->{
            InMeetingInfoBottomSheet.show(getSupportFragmentManager());
        });
    }
}
