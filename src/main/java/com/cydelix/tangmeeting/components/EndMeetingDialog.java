/*
 * Shows a meeting-ended alert whose message comes from an EndMeetingEvent and, when asked, makes
 * sure a FinishMeetingEvent is posted on the default EventBus. For event types 1 and 2 the button
 * opens the registration URL from the meeting context in a viewer, sets the exit status to END and
 * tells the meeting context to post the finish event later. For other types the button posts the
 * finish event itself. The eventSended flag links the button handlers and the dismiss listener, so
 * dismissing posts the finish event only when no button handler has already taken care of it.
 */
package com.cydelix.tangmeeting.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cydelix.net.utils.LogUtil;
import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.meeting.MeetingContext;
import com.cydelix.tangmeeting.rxbus.event.EndMeetingEvent;
import com.cydelix.tangmeeting.rxbus.event.FinishMeetingEvent;

import org.greenrobot.eventbus.EventBus;

public class EndMeetingDialog {

    /**
     * Created lazily by getInstance and then reused, so eventSended is shared by every dialog this
     * class shows.
     */
    public static EndMeetingDialog single = null;
    public boolean eventSended = false;

    public static EndMeetingDialog getInstance() {
        if (single == null) {
            single = new EndMeetingDialog();
        }
        return single;
    }

    public void showDialog(final Context context, final EndMeetingEvent endMeetingEvent) {
        // Sends the finish event by default.
        showDialog(context, endMeetingEvent, true);
    }

    public void showDialog(final Context context, final EndMeetingEvent endMeetingEvent, final boolean sendMeetingFinishEvent) {
        QsAlertDialog.Builder build = new QsAlertDialog.Builder(context);
        build.setTitle("")
                .setMessage(endMeetingEvent.getMessage());
        if (endMeetingEvent.getType() == 1
                || endMeetingEvent.getType() == 2) {
            build.setPositiveButton(context.getString(R.string.gnet_apply_now), (dialog, id) -> {
                String RegistUrl = MeetingContext.context().getSecondaryData().getRegistUrl();
                if (sendMeetingFinishEvent) {
                    // Marking the event as handled stops the dismiss listener from posting it;
                    // here finishing is left to the meeting context flag set below.
                    eventSended = true;
                }
                dialog.dismiss();
                // With a null or empty URL no viewer is started, but the exit status and flag are
                // still set.
                if (!TextUtils.isEmpty(RegistUrl)) {
                    LogUtil.i("EndMeetingDialog", "regist Url: " + RegistUrl);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri contentUrl = Uri.parse(RegistUrl);
                    intent.setData(contentUrl);
                    context.startActivity(intent);
                }
                TangInterface.exitMeetingStatus = TangInterface.MeetingStatus.END;
                MeetingContext.context().setNeedPostFinishMeetingEvent(true);
            });

        } else {
            build.setPositiveButton(context.getString(R.string.gnet_meeting_network_ensure),
                    (dialog, id) -> {
                        dialog.dismiss();
                        // When sendMeetingFinishEvent is false neither this handler nor the
                        // dismiss listener posts anything.
                        if (sendMeetingFinishEvent) {
                            eventSended = true;
                            EventBus.getDefault().post(new FinishMeetingEvent());
                        }

                    });
        }
        Dialog dialog = build.create();
        dialog.show();
        // Resets a value left over from an earlier dialog before any button of this one can be
        // pressed.
        eventSended = false;
        // Runs on every dismissal, including back key or outside touch, and posts the finish event
        // only if no button handler marked it sent.
        dialog.setOnDismissListener(dialog1 -> {

            if (!eventSended) {
                if (sendMeetingFinishEvent) {
                    EventBus.getDefault().post(new FinishMeetingEvent());
                }
            }

        });
    }

}
