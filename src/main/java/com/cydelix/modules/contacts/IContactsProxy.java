package com.cydelix.modules.contacts;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.net.http.resp.bean.MeetingInviteeInfoResp.MeetingInvitee;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The host's contacts module: picks people to call out to from the host's own directory.
 * (Java, so the SDK screens read getSelectedData() as selectedData while the host's proxy overrides the getter.)
 */
public interface IContactsProxy<T> {
    void initAfterLogin(Context context);
    void logout();
    void updateMaxLimit(int maxLimit);
    void openContacts(Context context, long[] selectedIds, String[] disableMobiles, Function1<List<MeetingInvitee>, Unit> pickComplete);
    void bindSearchView(Activity activity, FrameLayout container, RecyclerView resultView,
                        Function2<List<MeetingInvitee>, MeetingInvitee, Unit> onAdded,
                        Function2<List<MeetingInvitee>, MeetingInvitee, Unit> onRemoved,
                        Function1<String, Boolean> isDisableKeyProxy,
                        Function1<String, List<MeetingInvitee>> searchProxy);
    void unBindSearchView();
    List<MeetingInvitee> getSelectedData();
    void getAvatarPath(long userId, Function1<String, Unit> complete);
    void getAvatarPath(String mobile, Function1<String, Unit> complete);
    /** Finds the directory's person with this phone; complete runs only on a match. */
    void matchUserByMobile(String countryCode, String mobile, Function1<MeetingInvitee, Unit> complete);
    void getRecommendList(Function1<List<MeetingInvitee>, Unit> result);
    void addInvitee(MeetingInvitee invitee, Function0<Unit> complete);
    void removeInvite(MeetingInvitee invitee, Function0<Unit> complete);
    MeetingInvitee convertToMeetingInvitee(T item);
    T convertToContact(MeetingInvitee item);
}
