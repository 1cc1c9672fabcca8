/*
 * Shows a read-only summary of the current meeting and builds a copyable invitation text from it.
 * onCreate reads the MeetingInfoResp passed in the Intent and builds the views. It then picks one
 * of two fill paths: initCustomView when the static TangInterface.extraInfoList is non-null,
 * otherwise initView. Each path hides the rows it cannot fill and attaches its own click listener
 * to the copy button. The listener rebuilds the invitation from the same data at click time.
 * EventBus subscribers react to end or finish meeting events, and onDestroy unregisters them.
 */
package com.cydelix.tangmeeting.meeting.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydelix.TangSdkApp;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.core.base.BaseToolbarActivity;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.sdk.ExtraInfo;
import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.AppBar;
import com.cydelix.tangmeeting.components.EndMeetingDialog;
import com.cydelix.tangmeeting.dialog.AlertManager;
import com.cydelix.tangmeeting.rxbus.event.EndMeetingEvent;
import com.cydelix.tangmeeting.rxbus.event.FinishMeetingEvent;
import com.cydelix.tangmeeting.util.ActivityManager;
import com.cydelix.tangmeeting.util.NumberSplitUtil;
import com.cydelix.tangmeeting.util.StatUtil;
import com.cydelix.tangmeeting.util.SystemUtils;
import com.cydelix.tangmeeting.util.Util;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConferenceInfoActivity extends BaseToolbarActivity {

    /**
     * Parent layout that initCustomView appends the inflated extra-info rows to.
     */
    public LinearLayout mInfoContainer;
    /**
     * Row containers; hiding one with GONE removes its whole label and value row, and the copy
     * listeners read timeLayout's visibility later.
     */
    public LinearLayout titleLayout,hostNameLayout,timeLayout,pwdLayout,attendeePwdLayout;
    /**
     * Value views taken by child index from the row layouts, so the layout file must keep this
     * order: the title text is child 0 and each other value is child 1.
     */
    public TextView mTitle, mConfHost, mConfTime, mHostPwd, mAttendeePwd;
    /**
     * Null when the Intent has no "meetingInfo" extra; both fill paths check for this before
     * reading it.
     */
    public MeetingInfoResp meetingInfoData;

    public AppBar appBar;

    @Override
    public boolean isBindEventBusHere() {
        // Returning true lets the base class bind this activity to EventBus, so endMeeting and
        // finishMeeting can receive events.
        return true;
    }

    @Override
    public void initViewsAndEvents() {
        // init views
        appBar = findViewById(R.id.gnet_confer_info_toolbar);
        // The toolbar's up button finishes only this screen, the same as the back key.
        appBar.setAppBarActionListener(new AppBar.AppBarActionListener() {
            @Override
            public void onUpButtonClicked() {
                finish();
            }

        });
        mInfoContainer = findViewById(R.id.info_container);
        titleLayout = findViewById(R.id.conference_info_title);
        hostNameLayout = findViewById(R.id.conference_info_host_name);
        timeLayout = findViewById(R.id.conference_info_time);
        pwdLayout = findViewById(R.id.conference_info_host_pwd);
        attendeePwdLayout = findViewById(R.id.conference_info_attendee_pwd);

        mTitle = (TextView) titleLayout.getChildAt(0);

        mConfHost = (TextView) hostNameLayout.getChildAt(1);
        mConfTime = (TextView) timeLayout.getChildAt(1);
        mHostPwd = (TextView) pwdLayout.getChildAt(1);

        mAttendeePwd = (TextView) attendeePwdLayout.getChildAt(1);
        // Assigned here, before either fill path runs, because both of them hide the button or set
        // its listener.
        copyInfoBtn = findViewById(R.id.gnet_btn_copy_meeting_info);

        // init data
        if (TangInterface.extraInfoList != null) {
            // A non-null list, even an empty one, selects the custom layout, which never shows the
            // host name or either password.
            initCustomView();
        } else {
            initView();
        }

        // Currently empty, so it adds no behaviour after the views are filled.
        initEvents();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is showing.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must run before initViewsAndEvents, since both fill paths read meetingInfoData.
        meetingInfoData = (MeetingInfoResp) getIntent().getSerializableExtra("meetingInfo");
        initViewsAndEvents();
    }

    @Override
    public int getContentLayoutID() {
        return R.layout.gnet_layout_confer_info;
    }

    /**
     * No-op hook called at the end of initViewsAndEvents.
     */
    private void initEvents() {
    }

    @Override
    public void onBackPressed() {
        // Finishes directly rather than going through the default back handling.
        finish();
    }
    /**
     * Invitation copy button; its visibility and click listener are set by whichever fill path
     * runs.
     */
    public View copyInfoBtn;

    /**
     * Standard fill path. Each row is shown only when its value exists; otherwise it is set to
     * GONE. If meetingInfoData is null, nothing is hidden and the copy button gets no listener.
     */
    private void initView() {
        if (meetingInfoData != null) {
            if (TextUtils.isEmpty(meetingInfoData.getConferenceTitle())) {
                titleLayout.setVisibility(View.GONE);
            } else {
                mTitle.setText(meetingInfoData.getConferenceTitle());
            }
            if (TextUtils.isEmpty(meetingInfoData.getConfHostName())) {
                hostNameLayout.setVisibility(View.GONE);
            } else {
                mConfHost.setText(getString(R.string.gnet_meeting_conf_info_host, meetingInfoData.getConfHostName()));
            }


            // The host password appears only when passwords are not hidden, the user owns the
            // conference, and the command line carries a non-empty pcode. If any of these fails,
            // the row is hidden.
            if (!TangSdkApp.getmCmdLine().isHidePCode() && TangSdkApp.getmCmdLine().isMyConf() && !TextUtils.isEmpty(TangSdkApp.getmCmdLine().getPcode())) { // 主持人 并且显示密码
                mHostPwd.setText(getString(R.string.gnet_meeting_conf_info_host_pwd,
                        NumberSplitUtil.format(TangSdkApp.getmCmdLine().getPcode())));
            } else {
                pwdLayout.setVisibility(View.GONE);
            }

            // The attendee password appears for every user unless passwords are hidden; it is
            // taken from pcode2, not from the command line.
            if (!TangSdkApp.getmCmdLine().isHidePCode() && !TextUtils.isEmpty(meetingInfoData.getPcode2())) {//显示与会者密码
                mAttendeePwd.setText(getString(R.string.gnet_meeting_conf_info_attendee, NumberSplitUtil.format(meetingInfoData.getPcode2())));
            } else {
                attendeePwdLayout.setVisibility(View.GONE);
            }

            // Both timestamps must be positive. For example, start 1700000000 with end 0 hides the
            // time row, and the copy text then leaves the time out as well.
            if (meetingInfoData.getMeetingStartTimeUnix() > 0 && meetingInfoData.getMeetingEndTimeUnix() > 0) {
                String time = Util.getMeetingTimeString(this, meetingInfoData.getMeetingStartTimeUnix(), meetingInfoData.getMeetingEndTimeUnix());
                mConfTime.setText(getString(R.string.gnet_meeting_conf_info_time, time));
            } else {
                timeLayout.setVisibility(View.GONE);
            }

            // Hides the button whenever passwords are hidden, but the listener below is still
            // attached.
            if (TangSdkApp.getmCmdLine().isHidePCode()) {
               copyInfoBtn.setVisibility(View.GONE);
            }

            // meetingInfoData is known to be non-null inside this listener, because it is only
            // attached within the null check.
            copyInfoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 复制邀请信息
                    String nickName = MainBusiness.getInstance().getconfMyUser().getUserName();
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(String.format(getString(R.string.gnet_meeting_invitation_share_title), nickName));
                    if (!TextUtils.isEmpty(meetingInfoData.getConferenceTitle())) {
                        buffer.append("\n");
                        buffer.append(getString(R.string.gnet_meeting_conf_info_theme, meetingInfoData.getConferenceTitle()));
                    }
                    // Uses the time row's visibility as a record of whether both timestamps passed
                    // the positive check above.
                    if (timeLayout.getVisibility() == View.VISIBLE) {
                        buffer.append("\n");
                        String time = Util.getMeetingTimeString(ConferenceInfoActivity.this,
                                meetingInfoData.getMeetingStartTimeUnix(), meetingInfoData.getMeetingEndTimeUnix());
                        buffer.append(getString(R.string.gnet_meeting_conf_info_copy_time, time));
                    }
                    if (!TextUtils.isEmpty(meetingInfoData.getConferenceJoinUrl())) {
                        buffer.append("\n");
                        buffer.append(getString(R.string.gnet_meeting_conf_info_join_url,
                                meetingInfoData.getConferenceJoinUrl()));
                    }

                    // Uses the same condition as the attendee password row, so the copied text
                    // never holds a password the screen hides.
                    if (!TangSdkApp.getmCmdLine().isHidePCode() && !TextUtils.isEmpty(meetingInfoData.getPcode2())) {
                        buffer.append("\n");
                        buffer.append(getString(R.string.gnet_meeting_conf_info_copy_pwd,
                                NumberSplitUtil.format(meetingInfoData.getPcode2())));
                    }
                    // The text is placed on the clipboard first; the toast and the tracking event
                    // follow.
                    SystemUtils.copyText(ConferenceInfoActivity.this, buffer.toString());
                    AlertManager.getInstance().showToast(getString(R.string.gnet_meeting_conf_info_copied));
                    StatUtil.trackCopyInvitationMeeting("复制邀请信息-会中");
                }
            });
        }
    }

    /**
     * Runs on the main thread; the dialog needs this activity as its host.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void endMeeting(EndMeetingEvent endMeetingEvent) {
        if (endMeetingEvent != null) {
            EndMeetingDialog.getInstance().showDialog(this, endMeetingEvent);
        }
    }

    /**
     * Closes this screen when the meeting is finished; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMeeting(FinishMeetingEvent finishMeetingEvent) {
        if (finishMeetingEvent != null) {
            finish();
        }
    }

    /**
     * Custom fill path, used when host apps supply extra info. The host name and both password
     * rows are always hidden. Title and time follow the same rules as initView, and up to five
     * visible extra entries are added as rows.
     */
    private void initCustomView() {
        hostNameLayout.setVisibility(View.GONE);
        pwdLayout.setVisibility(View.GONE);
        attendeePwdLayout.setVisibility(View.GONE);

        if (meetingInfoData != null) {
            if (TextUtils.isEmpty(meetingInfoData.getConferenceTitle())) {
                titleLayout.setVisibility(View.GONE);
            } else {
                mTitle.setText(meetingInfoData.getConferenceTitle());
            }
            if (meetingInfoData.getMeetingStartTimeUnix() > 0 && meetingInfoData.getMeetingEndTimeUnix() > 0) {
                String time = Util.getMeetingTimeString(this, meetingInfoData.getMeetingStartTimeUnix(), meetingInfoData.getMeetingEndTimeUnix());
                mConfTime.setText(getString(R.string.gnet_meeting_conf_info_time, time));
            } else {
                timeLayout.setVisibility(View.GONE);
            }

            if (TangSdkApp.getmCmdLine().isHidePCode()) {
                copyInfoBtn.setVisibility(View.GONE);
            }

            //添加自定义信息
            if (TangInterface.extraInfoList != null && TangInterface.extraInfoList.size() > 0) {
                // Counts rows already added, so that only the first five visible entries are
                // shown. With seven visible entries, the sixth and seventh are skipped. Entries
                // that are not visible never count toward the limit.
                int visiableSize = 0;
                for (int position = 0; position < TangInterface.extraInfoList.size(); position++) {
                    ExtraInfo extra = TangInterface.extraInfoList.get(position);
                    if (extra.isVisible() && visiableSize<5) {
                        // Each inflated row must have a LinearLayout as its root, with the text
                        // view as child 1.
                        View view = View.inflate(this, R.layout.gnet_layout_confer_info_extra,null);
                        TextView tvExtra = (TextView) ((LinearLayout)view).getChildAt(1);
                        tvExtra.setText(String.format("%s: %s",extra.getPropertyName(), extra.getPropertyValue()));
                        mInfoContainer.addView(view);
                        visiableSize++;
                    }
                }

            }

        }

        // Attached even when meetingInfoData is null, so each read of it below is guarded.
        copyInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 复制邀请信息
                String nickName = MainBusiness.getInstance().getconfMyUser().getUserName();
                StringBuffer buffer = new StringBuffer();
                buffer.append(String.format(getString(R.string.gnet_meeting_invitation_share_title), nickName));
                if (meetingInfoData != null && !TextUtils.isEmpty(meetingInfoData.getConferenceTitle())) {
                    buffer.append("\n");
                    buffer.append(getString(R.string.gnet_meeting_conf_info_theme, meetingInfoData.getConferenceTitle()));
                }
                if (meetingInfoData != null && timeLayout.getVisibility() == View.VISIBLE) {
                    buffer.append("\n");
                    String time = Util.getMeetingTimeString(ConferenceInfoActivity.this,
                            meetingInfoData.getMeetingStartTimeUnix(), meetingInfoData.getMeetingEndTimeUnix());
                    buffer.append(getString(R.string.gnet_meeting_conf_info_copy_time, time));
                }
                //添加自定义信息
                if (TangInterface.extraInfoList != null && TangInterface.extraInfoList.size() > 0) {
                    int visibleSize =0;
                    for (int position = 0; position < TangInterface.extraInfoList.size(); position++) {
                        ExtraInfo extra = TangInterface.extraInfoList.get(position);
                        // Applies the same five-entry limit as the displayed rows, so visible
                        // entries beyond the fifth are left out of the copy.
                        if (extra.isVisible() && visibleSize<5) {
                            visibleSize++;
                            buffer.append("\n");
                            buffer.append(String.format("%s: %s", extra.getPropertyName(), extra.getPropertyValue()));
                        }
                        // Entries that are not visible but have type LINK are always copied, with
                        // no limit on how many. Entries that are neither visible nor LINK are left
                        // out.
                        if (!extra.isVisible() && extra.getType()== ExtraInfo.TYPE.LINK){
                            buffer.append("\n");
                            buffer.append(String.format("%s: %s", extra.getPropertyName(), extra.getPropertyValue()));
                        }
                    }
                }

                SystemUtils.copyText(ConferenceInfoActivity.this, buffer.toString());
                AlertManager.getInstance().showToast(getString(R.string.gnet_meeting_conf_info_copied));
                StatUtil.trackCopyInvitationMeeting("复制邀请信息-会中");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the default EventBus so it stops receiving events once
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The activity is dropped from ActivityManager only when it is really closing, not when it
        // is merely paused or covered by another screen.
        if (isFinishing()) {
            ActivityManager.getInstance().removeActivity(this);
        }
    }
}
