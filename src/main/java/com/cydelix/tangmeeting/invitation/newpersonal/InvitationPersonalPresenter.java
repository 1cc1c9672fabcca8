/*
 * Reads the device address book, fetches, uploads and deletes server contacts, and lists cached
 * contacts, reporting each outcome to the view. syncLocalAddressbook calls init, then checks the
 * contacts permission; if granted, getLocalContact runs a ReadLocalAddressBookTask whose callback
 * reports a result code to the view. getContactFromServer saves the response into the local cache
 * through SaveContactToLocalTask and hands the saved list to showSuccess. queryLocalMailList and
 * loadLocalContact read the cache on a new thread and post the result to contactHandler, which
 * makes the view call on the handler's thread. Most paths that end or abort a sync clear both the
 * synchronizing field and the LoginContext sync-uncomplete flag, but the paths differ.
 */
package com.cydelix.tangmeeting.invitation.newpersonal;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cydelix.TangSdkApp;
import com.cydelix.core.base.BasePresenter;
import com.cydelix.db.bean.BeanContactLocal;
import com.cydelix.db.dao.DaoContactLocal;
import com.cydelix.http.biz.req.ContactDeleteReq;
import com.cydelix.http.biz.req.ContactGetReq;
import com.cydelix.http.biz.req.ContactUploadReqNew;
import com.cydelix.http.biz.resp.ContactDeleteResp;
import com.cydelix.http.biz.resp.ContactListResp;
import com.cydelix.http.biz.resp.ContactUploadResp;
import com.cydelix.http.subscriber.BaseSubscriber;
import com.cydelix.http.util.HttpMethods;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.sdk.BaseResp;
import com.cydelix.sdk.TangCallback;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.common.Constants;
import com.cydelix.tangmeeting.invitation.Personal.PersonalPinyinComparator;
import com.cydelix.tangmeeting.invitation.Task.IGetAddressBookToLocal;
import com.cydelix.tangmeeting.invitation.Task.ReadLocalAddressBookTask;
import com.cydelix.tangmeeting.invitation.Task.SaveContactToLocalTask;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.CommonUtil;
import com.cydelix.tangmeeting.util.PermissionManager;
import com.cydelix.tangmeeting.util.SharedUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InvitationPersonalPresenter extends BasePresenter implements InvitationPersonalContract.Presenter {

    /**
     * Receives every result from this presenter; the constructor registers this presenter with it
     * through setPresenter.
     */
    public InvitationPersonalContract.View mView;

    public Activity mContext;

    /**
     * Parsed once in the constructor and read only by deleteContact; the other server calls parse
     * the id from LoginContext again on each call.
     */
    public int userId;

    public static final String TAG = "InvitationPersonal";

    public static final long UPLOAD_TO_SERVER_CONTACT_COUNT = 1000;

    /**
     * What values handleMessage dispatches on: MESSAGE_LOCAL_LIST goes to showPersonDatas, and
     * MESSAGE_LOCAL_LIST_SUCCESS goes to showSuccess with an empty address book name.
     */
    public static final int MESSAGE_LOCAL_LIST = 1;
    public static final int MESSAGE_LOCAL_LIST_SUCCESS = 2;

    //读取通讯录：是否继续同步
    public boolean continueSync = true;

    //读取通讯录：通讯录的同步状态
    public boolean synchronizing = false;

    /**
     * Set back to 0 by init before each local sync.
     */
    public long offset = 0;

    public InvitationPersonalPresenter(@androidx.annotation.NonNull InvitationPersonalContract.View mView, Activity mContext) {
        this.mView = CommonUtil.checkNotNull(mView, "mView cannot be null!");
        mView.setPresenter(this);
        this.mContext = mContext;
        // Integer.parseInt throws NumberFormatException if the meeting user id is not a decimal
        // integer, so construction fails in that case.
        userId = Integer.parseInt(LoginContext.getInstance().getMeetingUserId());
    }

    /**
     * Holds the most recent read task so setContinueSync can reach it; it stays null until
     * getLocalContact runs once.
     */
    public ReadLocalAddressBookTask readLocalAddressBookTask;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this presenter, so the
     * view calls below run on that thread and never on the worker threads that send the messages.
     */
    public Handler contactHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MESSAGE_LOCAL_LIST:{
                    List<BeanContactLocal> list = (List<BeanContactLocal>)msg.obj;
                    mView.showPersonDatas(list);
                }break;
                case MESSAGE_LOCAL_LIST_SUCCESS:{
                    List<BeanContactLocal> list = (List<BeanContactLocal>)msg.obj;
                    mView.showSuccess(list,"");
                } break;
                default:
                    break;
            }
        }
    };



    /**
     * Marks a sync as running before the permission check has even returned, so synchronizing()
     * reads true during the permission prompt.
     */
    private void init() {
        offset = 0;
        continueSync = true;
        synchronizing = true;
    }

    @Override
    public void queryLocalMailList() {
        // The cache read runs on a new thread, and the result reaches the view only through
        // contactHandler.
        new Thread(){
            @Override
            public void run() {
                super.run();
                List<BeanContactLocal> list = DaoContactLocal.getInstance().getAllContact();
                List<BeanContactLocal> success = new ArrayList<>();
                for (BeanContactLocal beanContactLocal : list) {
                    // TextUtils.isEmpty is true for both null and "", so contacts with either
                    // value are dropped.
                    if (TextUtils.isEmpty(beanContactLocal.getPhone())){
                        continue;
                    }
                    success.add(beanContactLocal);
                }

                Message message = Message.obtain();
                message.what = MESSAGE_LOCAL_LIST;
                // Only the filtered list is sent, so contacts without a phone do not reach
                // showPersonDatas.
                message.obj = success;
                contactHandler.sendMessage(message);
            }
        }.start();
    }

    @Override
    public void syncLocalAddressbook(final int reqCode) {
        // Calling init first means a continueSync of false left over from an earlier cancel does
        // not carry into this sync.
        init();
        PermissionManager.checkContactsPermission(mContext, new TangCallback<Boolean>() {
            @Override
            public void onCallback(BaseResp<Boolean> baseResp) {
                // On denial, both sync flags are cleared before the no-permission code goes to the
                // view.
                if (baseResp.getData()) {
                    mView.showReadAndWriteLocalContact();
                    getLocalContact(reqCode);
                } else {
                    syncUnComplete(false);
                    synchronizing = false;
                    // 这里设定为读取通讯录失败，并且设定错误码为“无读写权限”
                    mView.renderReadAndWriteLocalContact(reqCode, Constants.Contacts.READE_CONTACTS_NO_PERMISSION);
                }

            }
        });
    }

    @Override
    public void setContinueSync(boolean sync) {
        // Every call, even one with true, also cancels the running read task with interruption
        // allowed.
        continueSync = sync;
        if (readLocalAddressBookTask != null) {
            readLocalAddressBookTask.setContinueSync(continueSync);
            readLocalAddressBookTask.cancel(true);
        }
    }

    @Override
    public boolean getContinueSync() {
        return continueSync;
    }

    /**
     * 从服务器获取联系人数据
     */
    @Override
    public void getContactFromServer() {
        // The dialog opens before the request, and each callback dismisses it first.
        mView.showQsDialog();
        ContactGetReq req = new ContactGetReq();
        req.setUser_id(Integer.parseInt(LoginContext.getInstance().getMeetingUserId()));
        // Only page 1 is requested, with at most 1000 valid contacts and a last request time of 0.
        // A single call therefore loads no more than 1000 entries.
        req.setCount(1000);
        req.setPage(1);
        req.setValid_contact(1);
        req.setLast_request_time(BigInteger.valueOf(0));
        req.setConferenceId(TangSdkApp.getmCmdLine().getCid());
        HttpMethods.getInstance().getContactFromServer(req, new BaseSubscriber<ContactListResp>() {
            @Override
            public void onSuccess(ContactListResp bean) {
                mView.cancelQsDialog();
                // A null body, null data or empty data all count as no server contacts. Both sync
                // flags are cleared here, while onFailed leaves them unchanged.
                if (bean == null || bean.getData() == null || bean.getData().size() <= 0) {
                    syncUnComplete(false);
                    synchronizing = false;
                    mView.handleHttpRequestCallback(Constants.Contacts.NO_SERVER_CONTACTS);
                    return;
                }

                String addressBookName = bean.getAddress_book_name();
                // The address book name is saved under the key "addressBookName" and is also
                // passed to showSuccess once the local save completes.
                SharedUtils.put(mContext, "addressBookName", addressBookName);
                //将服务器的数据刷入本地缓存
                SaveContactToLocalTask task = new SaveContactToLocalTask(new IGetAddressBookToLocal() {
                    @Override
                    public void getAddressBookToTableLocal(List<BeanContactLocal> list) {
                        mView.showSuccess(list,addressBookName);
                    }
                }, bean, true);
                task.execute();
            }

            @Override
            public void onFailed(int code, String message, Object data) {
                mView.cancelQsDialog();
                mView.showToast(TangSdkApp.getAppContext().getString(R.string.gnet_common_http_request_error));
                LogUtil.i(TAG, "get contact from server failed");
                mView.handleHttpRequestCallback(Constants.Contacts.LOAD_SERVER_CONTACTS_FAILED);
            }
        });
    }

    /**
     * 读取本地联系人
     */
    private void getLocalContact(final int reqCode) {
        // Both flags are raised before the read starts, and the callback decides which ones to
        // clear.
        syncUnComplete(true);
        synchronizing = true;
        readLocalAddressBookTask = new ReadLocalAddressBookTask(mContext);
        readLocalAddressBookTask.setmImpl(new ReadLocalAddressBookTask.ILocalGetAddressBook() {
            @Override
            public void getLocalAddressBookToTable(List<BeanContactLocal> list) {
                // Three outcomes. An empty or null list clears both flags and reports
                // EMPTY_LOCAL_CONTACT. A list read while continueSync is true clears only the
                // LoginContext flag, so synchronizing stays true. Otherwise no flag changes and
                // CONTACT_SHOULE_CON_SYNC is reported; for example, 50 contacts read after
                // setContinueSync(false) take this branch.
                if (list == null || list.isEmpty()) {
                    syncUnComplete(false);
                    synchronizing = false;
                    mView.renderReadAndWriteLocalContact(reqCode, Constants.Contacts.EMPTY_LOCAL_CONTACT);
                } else if (continueSync) {
                    syncUnComplete(false);
                    mView.renderReadAndWriteLocalContact(reqCode, Constants.Contacts.LOAD_LOCAL_CONTACT_SUCCESS);
                } else {
                    mView.renderReadAndWriteLocalContact(reqCode, Constants.ErrorCodeConstants.CONTACT_SHOULE_CON_SYNC);
                }
            }
        });
        readLocalAddressBookTask.execute();
    }

    @Override
    public void deleteSeverContact() {
        // Only a result code reaches the view here, and the local cache is left as it is, unlike
        // deleteContact.
        ContactDeleteReq req = new ContactDeleteReq(Integer.parseInt(LoginContext.getInstance().getMeetingUserId()));
        HttpMethods.getInstance().deleteServerContact(req, new BaseSubscriber<ContactDeleteResp>() {
            @Override
            public void onSuccess(ContactDeleteResp bean) {
                mView.handleHttpRequestCallback(Constants.Contacts.DELETE_CONTACT_SUCCESS);
                LogUtil.i("InvitationPresenter", "delete server contact success");
            }

            @Override
            public void onFailed(int code, String message, Object data) {
                mView.handleHttpRequestCallback(Constants.Contacts.DELETE_CONTACT_FAILED);
                LogUtil.i("InvitationPresenter", "delete server contact failed, code=" + code + ", error=" + message);
            }
        });
    }

    @Override
    public void uploadContacts() {
        // The cache is read on the calling thread, and every cached contact goes up in a single
        // request. Success clears both flags, while failure clears only synchronizing.
        List<BeanContactLocal> allContactLocal = DaoContactLocal.getInstance().getAllContact();
        ContactUploadReqNew req = new ContactUploadReqNew();
        req.setUser_id(Integer.parseInt(LoginContext.getInstance().getMeetingUserId()));
        req.setData(BeanContactLocal.toDataBeanList(allContactLocal));
        HttpMethods.getInstance().uploadContacts(req, new BaseSubscriber<ContactUploadResp>() {
            @Override
            public void onSuccess(ContactUploadResp bean) {
                syncUnComplete(false);
                synchronizing = false;
                mView.handleHttpRequestCallback(Constants.Contacts.UPLOAD_CONTACT_SUCCESS);
            }

            @Override
            public void onFailed(int code, String message, Object data) {
                synchronizing = false;
                mView.handleHttpRequestCallback(Constants.Contacts.UPLOAD_CONTACTS_FAILED);
            }
        });
    }

    /**
     * Mirrors the sync state into LoginContext so it can be read outside this presenter.
     */
    private void syncUnComplete(boolean unComplete) {
        LoginContext.getInstance().setSyncContactUnComplete(unComplete);
    }

    @Override
    public void deleteContact() {
        mView.showQsDialog();
        // The local cache is cleared only after the server confirms the delete, and that happens
        // after renderDelete(true). On failure the server's message is passed to the view.
        ContactDeleteReq req = new ContactDeleteReq();
        req.setUser_id(userId);
        HttpMethods.getInstance().deleteServerContact(req, new BaseSubscriber<ContactDeleteResp>() {
            @Override
            public void onSuccess(ContactDeleteResp bean) {
                mView.cancelQsDialog();
                mView.renderDelete(true, "");
                DaoContactLocal.getInstance().clearContactLocal();
            }

            @Override
            public void onFailed(int code, String message, Object data) {
                mView.cancelQsDialog();
                mView.renderDelete(false, message);
            }
        });
    }

    @Override
    public boolean synchronizing() {
        return synchronizing;
    }

    @Override
    public void setSynchronizing(boolean synchronizing) {
        this.synchronizing = synchronizing;
    }

    @Override
    public void loadLocalContact() {
        // Same phone filter as queryLocalMailList, but this one also sorts the filtered list by
        // pinyin.
        new Thread(){
            @Override
            public void run() {
                super.run();
                List<BeanContactLocal> list = DaoContactLocal.getInstance().getAllContact();
                List<BeanContactLocal> success = new ArrayList<>();
                for (BeanContactLocal beanContactLocal : list) {
                    if (TextUtils.isEmpty(beanContactLocal.getPhone())){
                        continue;
                    }
                    success.add(beanContactLocal);
                }
                // Sorting happens on the worker thread, before the list is posted to the handler.
                Collections.sort(success, new PersonalPinyinComparator());
                Message message = Message.obtain();
                message.what = MESSAGE_LOCAL_LIST_SUCCESS;
                message.obj = success;
                contactHandler.sendMessage(message);
            }
        }.start();
    }
}
