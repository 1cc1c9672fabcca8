/*
 * Dialog that copies a meeting invitation to the clipboard. onCreate wires the cancel button and a
 * throttled copy button; a click reads the stored meeting info from SpfUtil, builds a multi-line
 * invitation, copies it through SystemUtils, shows a toast, disables the button and dismisses the
 * dialog three seconds later unless the activity is gone. The opening invitation line is always
 * written; each later line is added only when its data exists.
 */
package com.cydelix.tangmeeting.market;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jakewharton.rxbinding.view.RxView;
import com.cydelix.TangSdkApp;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.QsToast;
import com.cydelix.tangmeeting.util.ActivityUtils;
import com.cydelix.tangmeeting.util.NumberSplitUtil;
import com.cydelix.tangmeeting.util.SharedUtil.SpfUtil;
import com.cydelix.tangmeeting.util.StatUtil;
import com.cydelix.tangmeeting.util.SystemUtils;
import com.cydelix.tangmeeting.util.Util;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class OneUserInviteDialog extends AlertDialog {

    public Context context;

    public TextView copyBtn;

    public OneUserInviteDialog(Context context) {
        this(context, R.style.GnetQsMarketDialog);
    }

    public OneUserInviteDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * This constructor keeps context, which the copy handler uses to read stored data.
     */
    public OneUserInviteDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnet_layout_dialog_one_user_invite);

        findViewById(R.id.dialog_oui_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        copyBtn = findViewById(R.id.dialog_oui_btn);

        // throttleFirst lets through the first click in each one-second window, so repeated taps
        // before the button is disabled copy only once.
        RxView.clicks(copyBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void unused) {
                SpfUtil sp = SpfUtil.getInstance(context);
                MeetingInfoResp meetingInfo = sp.getMeetingInfoData();
                // Each optional section starts with its own newline, so a skipped section leaves
                // no blank line: with no title and no times but a join URL, the text is the
                // invitation line, one newline, then the URL line.
                StringBuilder result = new StringBuilder();
                //会议邀请+会议主题+会议时间+会议链接+会议密码
                //会议邀请
                result.append(String.format(context.getString(R.string.gnet_meeting_invitation_share_title), meetingInfo.getConfHostName()));
                //会议主题
                if (!TextUtils.isEmpty(meetingInfo.getConferenceTitle())) {
                    result.append("\n");
                    result.append(context.getString(R.string.gnet_meeting_conf_info_theme, meetingInfo.getConferenceTitle()));
                }
                //会议时间
                if (meetingInfo.getMeetingStartTimeUnix() > 0 && meetingInfo.getMeetingEndTimeUnix() > 0) {
                    result.append("\n");
                    String timeString = Util.getMeetingTimeString(context, meetingInfo.getMeetingStartTimeUnix(), meetingInfo.getMeetingEndTimeUnix());
                    result.append(context.getString(R.string.gnet_meeting_conf_info_copy_time, timeString));
                }
                //会议链接
                if (!TextUtils.isEmpty(meetingInfo.getConferenceJoinUrl())) {
                    result.append("\n");
                    result.append(context.getString(R.string.gnet_meeting_conf_info_join_url, meetingInfo.getConferenceJoinUrl()));
                }
                //会议密码
                if (!TangSdkApp.getmCmdLine().isHidePCode() && !TextUtils.isEmpty(meetingInfo.getPcode2())) {
                    result.append("\n");
                    result.append(context.getString(R.string.gnet_meeting_conf_info_copy_pwd, NumberSplitUtil.format(meetingInfo.getPcode2())));
                }

                SystemUtils.copyText(context, result.toString());
                QsToast.showLastShort(context, context.getString(R.string.gnet_one_user_invite_copied));
                // Disabling the button blocks further copies during the three seconds before the
                // dialog closes.
                copyBtn.setEnabled(false);
                StatUtil.trackCopyInvitationMeeting("复制邀请信息-会中");
                // 延迟关闭对话框
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main looper; the destroyed check keeps dismiss from running
                        // once the activity has finished.
                        if (!ActivityUtils.isDestroyed(context)) {
                            dismiss();
                        }
                    }
                }, 3000);
            }
        });
    }
}
