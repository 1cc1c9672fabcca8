/*
 * Handles the dial button of a phone-invitation screen. It checks the typed number against the
 * PSTN participant limit from LoginContext, hands it back to whoever opened the screen, then
 * finishes. When the SDK phone-list callback is set, the number goes straight to that callback,
 * and the limit is checked against a count kept current by UserListChangeEvent messages. Otherwise
 * the number is added to the shared ContactCollection and saved as an invitation record. It is
 * then returned through the Gnet callback or as an activity result, as the checkFrom extra
 * chooses.
 */
package com.cydelix.tangmeeting.meeting.call;

import android.content.Intent;

import com.cydelix.db.bean.BeanContact;
import com.cydelix.db.bean.BeanContactInvitation;
import com.cydelix.db.dao.DaoContactInvitation;
import com.cydelix.db.dao.DaoContactLocal;
import com.cydelix.http.biz.resp.GetAllContactsResp;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.reference.util.StringUtils;
import com.cydelix.sdk.BaseResp;
import com.cydelix.sdk.InvitePhoneBean;
import com.cydelix.sdk.SdkInvitationCallImpl;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.AppBar;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.GnetInvitationCallImpl;
import com.cydelix.tangmeeting.invitation.InvitationFragment;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;
import com.cydelix.tangmeeting.rxbus.event.UserListChangeEvent;
import com.cydelix.tangmeeting.state.LimitCountContext;
import com.cydelix.tangmeeting.state.LoginContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DailingActivity extends BaseDailActivity {
    /**
     * Read from the "checkFrom" intent extra and false when the extra is absent; when true, the
     * number goes back through the Gnet callback instead of an activity result.
     */
    public boolean checkFrom;
    /**
     * Latest participant count taken from UserListChangeEvent; it stays 0 until an event arrives,
     * and only the SDK-callback branch checks it.
     */
    public int joinUserCount;

    @Override public boolean keepScreenOn() {
        return false;
    }

    @Override public void initViewsAndEvents() {
        AppBar appBar = (AppBar) findViewById(R.id.id_phone_call_appbar);
        appBar.setTitle(getString(R.string.gnet_meeting_invitation_by_mobile));
        checkFrom = getIntent().getBooleanExtra("checkFrom", false);
        super.initViewsAndEvents();
    }

    @Override public void onDailBtnClick() {
        String dailedPhoneNumber = getCurrentPhoneText();

        if (StringUtils.isBlank(dailedPhoneNumber)) {
            return;
        }

        final String phoneNumber = getPhoneNumber(dailedPhoneNumber);

        if (null != SdkInvitationCallImpl.invitePhoneListCallback) {

            int confScalePSTN = LoginContext.getInstance().getConfscalePSTN();

            // Example: with a limit of 5 and 5 joined users, the limit dialog shows and the screen
            // stays open; with 4 joined users, the invitation goes ahead.
            if (joinUserCount >= confScalePSTN) {
                LimitCountContext.getInstance().showMaxInvitePSTNDialog(this);
                return;
            }

            BaseResp<List<InvitePhoneBean>> resp = new BaseResp<>();
            List<InvitePhoneBean> list = new ArrayList<>();
            InvitePhoneBean invitePhoneBean = new InvitePhoneBean();
            invitePhoneBean.setPhoneNumber(phoneNumber);
            // The number also serves as the display name, because this branch does no contact
            // lookup.
            invitePhoneBean.setName(phoneNumber);
            list.add(invitePhoneBean);
            resp.setReturn(true, list);
            SdkInvitationCallImpl.invitePhoneListCallback.onCallback(resp);
            finish();
            return;
        }

        // This branch reads the static InvitationFragment.joinUserCount, not the field that the
        // events fill.
        int count = LoginContext.getInstance().getConfscalePSTN();
        // Stops here once the shared count has reached or passed the limit.
        int i = InvitationFragment.joinUserCount - count;
        if (i >= 0) {
            LimitCountContext.getInstance().showMaxInvitePSTNDialog(this);
            return;
        }

        // A saved local contact with this number supplies the display name; otherwise the number
        // itself is shown.
        BeanContact contact = DaoContactLocal.getInstance().getContactByPhoneNumber(phoneNumber);
        String contactName = phoneNumber;
        if (contact != null) {
            contactName = contact.getName();
        }

        BeanCollection collection = new BeanCollection("0", contactName, phoneNumber, "",
            ThemeUtil.getRandomAvator(phoneNumber));
        ContactCollection.getInstance().addContact(collection);
        LogUtil.i("DailingFragment", phoneNumber);
        Set<GetAllContactsResp.Contacts> collectionSet = ContactCollection.getInstance().getInvitationContractSet();
        // If the shared invitation set is still empty after the add, the method returns without
        // finishing, so the screen stays open.
        if (collectionSet.size() <= 0) {
            return;
        }
        // Persists the whole current invitation set, not only the number just dialled.
        DaoContactInvitation.getInstance().saveContactRecord(BeanContactInvitation.getBeanContactInvitation(collectionSet));
        if (checkFrom) {
            BaseResp<List<InvitePhoneBean>> resp = new BaseResp<>();
            List<InvitePhoneBean> list = new ArrayList<>();
            InvitePhoneBean invitePhoneBean = new InvitePhoneBean();
            invitePhoneBean.setPhoneNumber(phoneNumber);
            invitePhoneBean.setName(phoneNumber);
            list.add(invitePhoneBean);
            resp.setReturn(true, list);
            GnetInvitationCallImpl.invitePhoneListCallback.onCallback(resp);
            finish();
        } else {
            Intent intent = new Intent();
            // The caller reads the "action" and "phone" extras from this result.
            intent.putExtra("action", "dialing");
            intent.putExtra("phone", phoneNumber);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void obtainUserCount(UserListChangeEvent userListChangeEvent) {
        // A null event leaves the last known count in place.
        if (userListChangeEvent != null) {
            joinUserCount = userListChangeEvent.getJoinUserCount();
        }
    }
}
