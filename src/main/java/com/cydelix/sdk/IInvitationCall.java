package com.cydelix.sdk;

import android.content.Context;

import java.util.List;

/**
 * The integrator's invitation handler: opens its invite screen and answers the phones to call.
 */
public interface IInvitationCall {
    void inviteWithAttendList(Context context, HadInviteListBean bean, TangCallback<List<InvitePhoneBean>> callback);

    void onHadAttendCountChanged(int hadAttendCount);
}
