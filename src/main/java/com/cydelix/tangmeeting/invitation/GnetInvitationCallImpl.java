/*
 * Implements IInvitationCall for callers that pass in only an invited count, not a user list.
 * inviteWithAttendList keeps the caller's callback in a static field and opens InvitationActivity
 * with that count under the "userCount" extra. onHadAttendCountChanged sends later count changes
 * to subscribers as a UserListChangeEvent on the default EventBus.
 */
package com.cydelix.tangmeeting.invitation;

import android.content.Context;
import android.content.Intent;

import com.cydelix.sdk.HadInviteListBean;
import com.cydelix.sdk.IInvitationCall;
import com.cydelix.sdk.InvitePhoneBean;
import com.cydelix.sdk.TangCallback;
import com.cydelix.tangmeeting.rxbus.event.UserListChangeEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 只带出席人数不带用户列表
 */
public class GnetInvitationCallImpl implements IInvitationCall{

    /**
     * 第三方跳入邀请列表页面，带入已出席的人数，此处userCount为已出席的人数
     */
    @Override
    public void inviteWithAttendList(Context context, HadInviteListBean hadAttendUserBeans, TangCallback<List<InvitePhoneBean>> back) {
        invitePhoneListCallback = back;
        Intent intent = new Intent(context, InvitationActivity.class);
        intent.putExtra("userCount",hadAttendUserBeans.getInvitedCount());
        context.startActivity(intent);
    }

    // 邀请人员有更新时，调用此方法
    @Override
    public void onHadAttendCountChanged(int hadAttendCount) {
        EventBus.getDefault().post(new UserListChangeEvent(hadAttendCount));
    }

    /**
     * Static, so it can be read without a reference to this instance; each inviteWithAttendList
     * call overwrites the callback stored by the previous one.
     */
    public static TangCallback<List<InvitePhoneBean>> invitePhoneListCallback;
}
