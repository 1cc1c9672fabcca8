package com.leo.zoomhelper.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.leo.commontools.ToastUtils;
import com.leo.zoomhelper.R;
import com.leo.zoomhelper.ZoomHelper;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfParams;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ShareOptionType;
import com.belrozo.videobox.utils.meeting.ZmMeetingUtils;
import com.belrozo.videobox.view.ShareTip;
import com.belrozo.videobox.view.video.VideoSceneMgr;
import com.belrozo.videobox.view.video.VideoView;

/**
 * The Zoom engine's conference screen, which the app names in zm_config_conf_activity: the videos,
 * the meeting number as title, and the toolbar (mute, video, participants, record, share, leave).
 * The meeting's events come from ConfUI to onConfStatusChanged/onConfStatusChanged2, which
 * subclasses extend.
 */
public class BaseInMeetingActivity extends AppCompatActivity {

    public ConfParams mConfParams = new ConfParams();
    public VideoSceneMgr mVideoSceneMgr;

    private boolean mActive;
    private VideoView mVideoView;
    private View mToolbar;
    private LinearLayout mParticipantsPanel;
    private TextView mTxtMyScreenName;
    private Button mBtnAudio, mBtnVideo, mBtnParticipants, mBtnRecord, mBtnPauseRecord, mBtnShare, mBtnLeave;

    private final ConfUI.IConfUIListener mConfUIListener = new ConfUI.IConfUIListener() {
        @Override
        public boolean onConfStatusChanged(int status) {
            return BaseInMeetingActivity.this.onConfStatusChanged(status);
        }

        @Override
        public boolean onConfStatusChanged2(int event, long data) {
            return BaseInMeetingActivity.this.onConfStatusChanged2(event, data);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zm_conf_main);
        mVideoSceneMgr = new VideoSceneMgr(false);
        mVideoView = findViewById(R.id.videoView);
        mToolbar = findViewById(R.id.panelToolbar);
        mParticipantsPanel = findViewById(R.id.participantsPanel);
        mTxtMyScreenName = findViewById(R.id.txtMyScreenName);
        mBtnAudio = findViewById(R.id.btnAudio);
        mBtnVideo = findViewById(R.id.btnVideo);
        mBtnParticipants = findViewById(R.id.btnParticipants);
        mBtnRecord = findViewById(R.id.btnRecord);
        mBtnPauseRecord = findViewById(R.id.btnPauseRecord);
        mBtnShare = findViewById(R.id.btnShare);
        mBtnLeave = findViewById(R.id.btnLeave);
        mVideoView.setOnClickListener(v -> {
            boolean show = mToolbar.getVisibility() != View.VISIBLE;
            mToolbar.setVisibility(show ? View.VISIBLE : View.GONE);
            onToolbarVisibilityChanged(show);
        });
        mBtnAudio.setOnClickListener(v -> muteAudio(!isAudioMuted()));
        mBtnVideo.setOnClickListener(v -> ConfMgr.getInstance().setMyVideoOn(!ConfMgr.getInstance().isMyVideoOn()));
        mBtnParticipants.setOnClickListener(v -> {
            mParticipantsPanel.setVisibility(mParticipantsPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            refreshViews();
        });
        mBtnRecord.setOnClickListener(v -> {
            RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
            if (recordMgr == null || !ConfMgr.getInstance().isHost()) {
                ToastUtils.showToast(R.string.zm_record_host_only);
            } else if (recordMgr.isRecording()) {
                recordMgr.stopRecord();
            } else {
                recordMgr.startRecord();
            }
        });
        mBtnPauseRecord.setOnClickListener(v -> {
            RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
            if (recordMgr != null && !recordMgr.resumeRecord()) {
                recordMgr.pauseRecord();
            }
        });
        mBtnShare.setOnClickListener(v -> {
            if (!ConfMgr.getInstance().stopShare()) {
                ShareTip.selectShareType(ShareOptionType.SHARE_SCREEN);
            }
        });
        mBtnLeave.setOnClickListener(v -> ZoomHelper.instance().leaveMeeting(ConfMgr.getInstance().isHost()));
        ConfUI.getInstance().addListener(mConfUIListener);
        refreshViews();
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mActive = true;
    }

    @Override
    public void onPause() {
        mActive = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        ConfUI.getInstance().removeListener(mConfUIListener);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void finish() {
        super.finish();
    }

    public boolean isActive() {
        return mActive && !isFinishing();
    }

    public ConfParams getConfParams() {
        return mConfParams;
    }

    public void onMeetingConnected() {
        refreshViews();
    }

    /**
     * 13 = connected: the title shows the meeting; 14 = left or ended: the screen closes.
     */
    public boolean onConfStatusChanged(int status) {
        if (status == ConfUI.CONF_STATUS_CONNECTED) {
            updateTitleBar();
            refreshViews();
        } else if (status == ConfUI.CONF_STATUS_LEAVE) {
            finish();
        }
        return true;
    }

    public boolean onConfStatusChanged2(int event, long data) {
        if (event == ConfUI.CMD_MY_AUDIO_TYPE) {
            onMyAudioTypeChanged();
        }
        refreshViews();
        return true;
    }

    public void muteAudio(boolean mute) {
        ConfMgr.getInstance().muteMyAudio(mute);
    }

    public void onMyAudioTypeChanged() {
        refreshViews();
    }

    public boolean isAudioConnected() {
        return ConfMgr.getInstance().isAudioConnected();
    }

    public boolean isAudioMuted() {
        return ConfMgr.getInstance().isMyAudioMuted();
    }

    public void onToolbarVisibilityChanged(boolean bShow) {
    }

    public void updateTitleBar() {
        ZmMeetingUtils.refreshMeetingTitleTextView(this, findViewById(R.id.txtMeetingNumber), getConfParams().getCustomMeetingId(), mConfParams, true, false);
    }

    private void refreshViews() {
        ConfMgr confMgr = ConfMgr.getInstance();
        CmmUser myself = confMgr.getMyself();
        mTxtMyScreenName.setText(myself == null ? "" : myself.getScreenName());
        mBtnAudio.setText(isAudioMuted() ? R.string.zm_btn_unmute : R.string.zm_btn_mute);
        mBtnVideo.setText(confMgr.isMyVideoOn() ? R.string.zm_btn_stop_video : R.string.zm_btn_start_video);
        RecordMgr recordMgr = confMgr.getRecordMgr();
        boolean recording = recordMgr != null && recordMgr.isRecording();
        mBtnRecord.setText(recording ? R.string.zm_btn_stop_record : R.string.zm_btn_record);
        mBtnPauseRecord.setVisibility(recording ? View.VISIBLE : View.GONE);
        mBtnPauseRecord.setText(recording && recordMgr.isCMRPaused() ? R.string.zm_btn_resume_record : R.string.zm_btn_pause_record);
        mBtnShare.setText(confMgr.getShareType() >= 0 ? R.string.zm_btn_stop_share : R.string.zm_btn_share);
        mBtnLeave.setText(confMgr.isHost() ? R.string.zm_btn_end : R.string.zm_btn_leave);
        mBtnParticipants.setText(getString(R.string.zm_btn_participants, confMgr.getUserList().size()));
        mParticipantsPanel.removeAllViews();
        for (CmmUser user : confMgr.getUserList()) {
            TextView row = new TextView(this);
            row.setText(getString(R.string.zm_lbl_participant, user.getScreenName(),
                    user.isHost() ? getString(R.string.zm_lbl_host) : "",
                    getString(user.isAudioMuted() ? R.string.zm_lbl_audio_muted : R.string.zm_lbl_audio_on),
                    getString(user.isVideoOn() ? R.string.zm_lbl_video_on : R.string.zm_lbl_video_off)));
            mParticipantsPanel.addView(row);
        }
        mVideoView.setVisibility(mVideoSceneMgr.isInDriveModeScence() ? View.GONE : View.VISIBLE);
        mVideoView.refresh();
    }
}
