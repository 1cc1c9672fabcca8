/*
 * Implements the invitation-call hooks. inviteWithAttendList saves the caller's callback in a
 * static field and opens the dialing screen, and changes in the attendee count are posted on the
 * default EventBus as a UserListChangeEvent.
 */
package com.cydelix.sdk;

import android.content.Context;
import android.content.Intent;

import com.cydelix.tangmeeting.meeting.call.DailingActivity;
import com.cydelix.tangmeeting.rxbus.event.UserListChangeEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SdkInvitationCallImpl implements IInvitationCall {

    /**
     * Static and holds only the latest callback, because each inviteWithAttendList call overwrites
     * it.
     */
    public static TangCallback<List<InvitePhoneBean>> invitePhoneListCallback;

    @Override
    public void inviteWithAttendList(Context context,
                                     HadInviteListBean hadInviteListBean,
                                     TangCallback<List<InvitePhoneBean>> callback) {
        // Stored before the activity is started, so the callback is already in place when the
        // dialing screen runs.
        invitePhoneListCallback = callback;
        context.startActivity(new Intent(context, DailingActivity.class));
    }

    @Override
    public void onHadAttendCountChanged(int changedCount) {
        EventBus.getDefault().post(new UserListChangeEvent(changedCount));
    }
}
