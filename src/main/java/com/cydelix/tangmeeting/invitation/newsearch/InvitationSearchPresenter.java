/*
 * Searches contacts in two stages: matches from the local contact DAO are collected synchronously,
 * then server search results are appended when the request returns, and the combined list is sent
 * to the view. Each search replaces res with a new list, and each callback compares against the
 * list it captured, so an older search's late answer is dropped. Blank input shows an empty list
 * and starts no request.
 */
package com.cydelix.tangmeeting.invitation.newsearch;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cydelix.TangSdkApp;
import com.cydelix.core.base.BasePresenter;
import com.cydelix.db.bean.BeanContact;
import com.cydelix.db.bean.BeanContactLocal;
import com.cydelix.db.dao.DaoContactLocal;
import com.cydelix.http.subscriber.BaseSubscriber;
import com.cydelix.http.util.HttpMethods;
import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.net.http.resp.bean.SearchContactsData;
import com.cydelix.reference.util.StringUtils;
import com.cydelix.tangmeeting.invitation.Search.BeanSearchItem;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class InvitationSearchPresenter extends BasePresenter implements InvitationSearchContract.Presenter {

    public Context mContext = null;
    public DaoContactLocal mDaoContact = null;
    /**
     * After a search this holds the milliseconds spent on the local stage, not the time the search
     * began.
     */
    public long start = 0;
    public final InvitationSearchContract.View mView;
    // Personal
    public DaoContactLocal mDaoContactLocal = null;
    /**
     * Replaced with a new list at the start of each search; an earlier search's callback arriving
     * late sees a different list and is ignored.
     */
    public List<BeanSearchItem> res;

    public InvitationSearchPresenter(@NonNull InvitationSearchContract.View mView, Context context) {
        this.mView = CommonUtil.checkNotNull(mView, "mView cannot be null!");
        this.mView.setPresenter(this);
        mContext = context;
        mDaoContact = DaoContactLocal.getInstance();
        res = new ArrayList<>();
        // Personal
        mDaoContactLocal = DaoContactLocal.getInstance();
    }

    private String getLoginUserIdString() {
        return LoginContext.getInstance().getMeetingUserId();
    }

    @Override
    public void searchKeyWord(String input) {
        if (StringUtils.isBlank(input)) {
            mView.showDatas(new ArrayList<>());
            return;
        }
        // The dialog opens before the local query, and only the callback of the current search
        // closes it.
        start = System.currentTimeMillis();
        mView.showQsDialog();
        // Personal：搜索本地数据
        List<BeanContactLocal> searchListLocal = mDaoContact.searchKeyWord(input);
        List<BeanContact> searchList = mDaoContactLocal.localToBeanContact(searchListLocal);
        final List<BeanSearchItem> current = new ArrayList<>();
        // For example, searching "an" and then "ann" before the first reply arrives makes the "an"
        // callback see a different res and return without touching the view.
        res = current;
        for (BeanContact item : searchList) {
            BeanSearchItem beanSearchItem = new BeanSearchItem(BeanSearchItem.TYPE_LOCAL, item, null);
            res.add(beanSearchItem);
        }
        start = System.currentTimeMillis() - start;
        String cid = TangSdkApp.getmCmdLine().getCid();
        HttpMethods.getInstance().searchContacts(getLoginUserIdString(), input, cid, new BaseSubscriber<SearchContactsData>() {
            @Override
            public void onSuccess(SearchContactsData searchContactsData) {
                if (res != current) return;
                mView.cancelQsDialog();
                if (searchContactsData != null && searchContactsData.getContacts() != null && searchContactsData.getContacts().size() > 0) {
                    for (SearchContactsData.ContactsBean item : searchContactsData.getContacts()) {
                        // The server avatar is overwritten with one derived from the contact's
                        // name before conversion.
                        item.setAvatar(ThemeUtil.getRandomAvator(item.getName()));
                        ContactData convertData = convertToContactData(item);
                        // Server entries with an empty phone are skipped; local matches are not
                        // filtered here.
                        if (TextUtils.isEmpty(convertData.getPhone())) continue;
                        res.add(new BeanSearchItem(BeanSearchItem.TYPE_SERVER, null, convertData));
                    }
                }
                mView.showDatas(res);
            }

            @Override
            public void onFailed(int code, String message, Object data) {
                // On failure the local matches are still shown.
                if (res != current) return;
                mView.cancelQsDialog();
                mView.showDatas(res);
            }
        });
    }

    /**
     * ContactsBean 转化为 ContactData
     */
    public ContactData convertToContactData(SearchContactsData.ContactsBean item) {
        // Copies fields one to one, except that mobile becomes phone and organization becomes
        // company.
        String userId = item.getUser_id();
        String name = item.getName();
        String phone = item.getMobile();
        String email = item.getEmail();
        String avatar = item.getAvatar();
        String position = item.getPosition();
        String company = item.getOrganization();
        ContactData data = new ContactData(userId,name,phone,email,avatar,position,company);
        return data;
    }

}
