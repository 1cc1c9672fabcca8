/*
 * Runs contact searches for the search screen. Each query reads matching local contacts from the
 * database synchronously, then asks the server through HttpMethods and adds its results to the
 * same list before handing it to the view. Between the two steps the view shows a progress dialog,
 * which only the server callback closes. When isInvite is set, contacts without a phone are left
 * out from both sources.
 */
package com.cydelix.tangmeeting.invitation.Search;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cydelix.TangSdkApp;
import com.cydelix.core.base.BasePresenter;
import com.cydelix.db.bean.BeanContact;
import com.cydelix.db.dao.DaoContactLocal;
import com.cydelix.http.subscriber.BaseSubscriber;
import com.cydelix.http.util.HttpMethods;
import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.net.http.resp.bean.SearchContactsData;
import com.cydelix.net.http.resp.bean.SearchContactsData.ContactsBean;
import com.cydelix.reference.util.StringUtils;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to user actions from the UI ({@link SearchFragment}), retrieves the data and updates the UI.
 */
public class SearchPresenter extends BasePresenter implements SearchContract.Presenter {

    public final SearchContract.View mView;
    public Context mContext = null;
    public DaoContactLocal mDaoContact = null;
    public List<BeanSearchItem> res;
    /**
     * Holds the query start time, then, after the local search, the number of milliseconds that
     * search took.
     */
    public long start = 0;
    public String mLoginUserIdStr = null;

    /**
     * Refers to the same singleton as mDaoContact; one runs the keyword query and the other
     * converts its rows.
     */
    public DaoContactLocal mDaoContactLocal = null;

    public boolean isInvite = false;

    public SearchPresenter(@NonNull SearchContract.View checkButtonsView, Context c) {

        mView = CommonUtil.checkNotNull(checkButtonsView, "mView cannot be null!");
        mView.setPresenter(this);

        mContext = c;
        mDaoContact = DaoContactLocal.getInstance();
        res = new ArrayList<BeanSearchItem>();
        mDaoContactLocal = DaoContactLocal.getInstance();
    }

    //返回邀请者的用户Id
    private String getLoginUserIdString() {
        return LoginContext.getInstance().getMeetingUserId();
    }

    public void setInvite(boolean isInvite) {
        this.isInvite = isInvite;
    }

    @Override
    public void searchKeyWord(String keyWord) {
        // Blank text clears the results without touching the database or the server, and no dialog
        // is shown.
        if (StringUtils.isBlank(keyWord)) {
            mView.showDatas(new ArrayList<BeanSearchItem>());
            return;
        }

        start = System.currentTimeMillis();
        mView.showQsDialog();

        List<BeanContact> local = mDaoContactLocal.localToBeanContact(mDaoContact.searchKeyWord(keyWord));
        // Each search gets a new list, filled first with local matches, then the server
        // callback appends to it, so local items always come first.
        final List<BeanSearchItem> items = new ArrayList<BeanSearchItem>();
        res = items;
        for (BeanContact beanContact : local) {
            BeanSearchItem bean = new BeanSearchItem(BeanSearchItem.TYPE_LOCAL, beanContact, null);
            if (isInvite && TextUtils.isEmpty(beanContact.getPhone())) {
                continue;
            }
            items.add(bean);
        }

        long end = System.currentTimeMillis();
        start = end - start;

        // The server search takes the meeting user id, the keyword and the cid from the SDK
        // command line.
        String cid = TangSdkApp.getmCmdLine().getCid();
        HttpMethods.getInstance().searchContacts(getLoginUserIdString(), keyWord, cid, new BaseSubscriber<SearchContactsData>() {
            @Override
            public void onSuccess(SearchContactsData data) {
                // Discards responses for an older query: if the user searches 'a' and then 'ab',
                // res points to the 'ab' list, so the 'a' callback returns here without closing
                // the dialog or showing stale data.
                if (res != items) {
                    return;
                }
                mView.cancelQsDialog();
                if (data != null && data.getContacts() != null && data.getContacts().size() > 0) {
                    List<ContactsBean> list = data.getContacts();
                    for (ContactsBean contacter : list) {
                        // Each server avatar is replaced with one that ThemeUtil picks from the
                        // contact's name, before conversion.
                        contacter.setAvatar(ThemeUtil.getRandomAvator(contacter.getName()));
                        ContactData bean = convertToContactData(contacter);

                        if (isInvite && TextUtils.isEmpty(bean.getPhone())) {
                            continue;
                        }

                        items.add(new BeanSearchItem(BeanSearchItem.TYPE_SERVER, null, bean));
                    }
                }
                mView.showDatas(res);
            }

            @Override
            public void onFailed(int errcode, String errmsg, Object extra) {
                // A failed server call still shows the local matches already gathered.
                if (res != items) {
                    return;
                }
                mView.cancelQsDialog();
                mView.showDatas(res);
            }
        });
    }

    /**
     * ContactsBean类转换到ContactData类
     */
    public ContactData convertToContactData(ContactsBean contact) {
        // Maps server fields to ContactData in constructor order: user_id as id, mobile as phone,
        // position as description and organization as company; values, including nulls, are passed
        // through as they are.
        String id = contact.getUser_id();
        String name = contact.getName();
        String mobile = contact.getMobile();
        String email = contact.getEmail();
        String avatar = contact.getAvatar();
        String desc = contact.getPosition();
        String company = contact.getOrganization();

        ContactData res = new ContactData(id, name, mobile, email, avatar, desc, company);
        return res;
    }
}
