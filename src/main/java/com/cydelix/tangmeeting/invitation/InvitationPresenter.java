/*
 * Backs the meeting invitation screen: it loads enterprise contacts from the server, caches
 * department contacts, tracks which contacts are picked, saves invitation records and builds QQ or
 * WeChat share invitations. Each public method starts a DAO lookup or an HttpMethods request and
 * reports back only through mView, so the view must already exist when the presenter is built.
 * Enterprise browsing starts from node 0; a single root node is opened at once and several are
 * listed for the user. Selection lives in the shared ContactCollection singleton, not in this
 * class. Department loads fill their cache on a worker thread and return to mHandler's thread
 * through a message.
 */
package com.cydelix.tangmeeting.invitation;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.cydelix.TangSdkApp;
import com.cydelix.core.base.BasePresenter;
import com.cydelix.core.util.DateUtil;
import com.cydelix.db.bean.BeanContactInvitation;
import com.cydelix.db.bean.BeanContactLocal;
import com.cydelix.db.bean.BeanContactServer;
import com.cydelix.db.bean.BeanLoginData;
import com.cydelix.db.dao.DaoContactInvitation;
import com.cydelix.db.dao.DaoContactLocal;
import com.cydelix.db.dao.DaoContactServer;
import com.cydelix.db.dao.DaoInvitationDepartment;
import com.cydelix.db.dao.DaoLoginData;
import com.cydelix.http.biz.req.ConfLinkToUCReq;
import com.cydelix.http.biz.resp.GetAllContactsResp;
import com.cydelix.http.subscriber.BaseSubscriber;
import com.cydelix.http.util.HttpMethods;
import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.net.http.resp.bean.EnterpriseContactsData;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.net.http.resp.bean.NodeData;
import com.cydelix.net.http.resp.bean.NodesData;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.bean.BeanInvitation;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.Task.IGetAddressBookToLocal;
import com.cydelix.tangmeeting.invitation.Task.IGetAddressBookToServer;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;
import com.cydelix.tangmeeting.share.ShareModel;
import com.cydelix.tangmeeting.share.ShareType;
import com.cydelix.tangmeeting.state.LimitCountContext;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.CommonUtil;
import com.cydelix.tangmeeting.util.SharedUtil.SpfUtil;
import com.cydelix.tangmeeting.util.StatUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class InvitationPresenter extends BasePresenter implements InvitationContract.Presenter, IGetAddressBookToLocal, IGetAddressBookToServer {

    /**
     * Message code for "department contacts were cached, re-render that row"; msg.obj carries the
     * list position as an Integer.
     */
    private static final int UPDATE_DEPARTMENT = 1;

    public final InvitationContract.View mView;
    public DaoLoginData mDaoLogin = null;
    public DaoContactLocal mDaoContactLocal = null;
    public DaoContactServer mDaoContactServer = null;
    public Activity mContext = null;
    public List<BeanContactServer> mContactsServer = null;

    /**
     * Kept between share calls and reused when no login record is found for the current user.
     */
    public String userName = "";
    /**
     * Overwritten with the cached meeting's pcode2 on each share, then sent in the link request.
     */
    public String pcode2 = "";
    public ShareType mShareType;

    public DaoInvitationDepartment mDaoInvitationDepartment = null;


    /**
     * Made with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the presenter, and renderDepartmentChoose runs there rather than on the worker thread
     * in chooseDepartment.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (UPDATE_DEPARTMENT == msg.what) {
                // Unboxes the Integer position placed in msg.obj by chooseDepartment.
                int position = (int) msg.obj;
                mView.renderDepartmentChoose(position);
            }
        }
    };
    public DaoContactInvitation mDaoContactInvitation;

    public InvitationPresenter(@NonNull InvitationContract.View view, Activity context) {
        // Fails fast on a null view, then registers this presenter with it so later view events
        // reach these methods.
        mView = CommonUtil.checkNotNull(view, "mView cannot be null!");
        mView.setPresenter(this);
        mContext = context;
        mDaoContactLocal = DaoContactLocal.getInstance();
        mDaoContactServer = DaoContactServer.getInstance(mContext);
        mDaoInvitationDepartment = DaoInvitationDepartment.getInstance();
        mDaoLogin = DaoLoginData.getInstance();
        mContactsServer = new ArrayList<>();
        mDaoContactInvitation = DaoContactInvitation.getInstance();
    }

    @Override
    public List<BeanContactInvitation> getContactInvitationList() {
        // Passes the fixed value 5 to the DAO's getAllInvitation and returns its result as is.
        return mDaoContactInvitation.getAllInvitation(5l);
    }

    @Override
    public void checkEnterpriseCount() {
        // Queries root node 0 only to decide whether the enterprise entry is shown; on success
        // with a non-empty list, the first root node's id and name are passed on.
        String uid = LoginContext.getInstance().getMeetingUserId();
        String puid = TangSdkApp.getmCmdLine().getCid();
        HttpMethods.getInstance().getNodeInfoById(0, uid, puid, new BaseSubscriber<EnterpriseContactsData>() {
            @Override
            public void onSuccess(EnterpriseContactsData enterpriseContactsData) {
                // A missing response, node wrapper or node list hides the entry the same way an
                // empty list or a failed request does.
                if (enterpriseContactsData == null || enterpriseContactsData.getNodes() == null || enterpriseContactsData.getNodes().getNodes() == null) {
                    mView.setEnterpriseVisibility(View.GONE, 0, "");
                    return;
                }
                if (enterpriseContactsData.getNodes().getNodes().size() == 0) {
                    mView.setEnterpriseVisibility(View.GONE, 0, "");
                } else {
                    mView.setEnterpriseVisibility(View.VISIBLE, enterpriseContactsData.getNodes().getNodes().get(0).getNode_id(), enterpriseContactsData.getNodes().getNodes().get(0).getName());
                }
            }

            @Override
            public void onFailed(int code, String errorMsg, Object data) {
                mView.setEnterpriseVisibility(View.GONE, 0, "");
            }
        });
    }

    @Override
    public void getEnterpriseContacts() {
        String uid = LoginContext.getInstance().getMeetingUserId();
        String puid = TangSdkApp.getmCmdLine().getCid();

        HttpMethods.getInstance().getNodeInfoById(0, uid, puid, new BaseSubscriber<EnterpriseContactsData>() {
            @Override
            public void onSuccess(EnterpriseContactsData enterpriseContactsData) {
                // Built once per request and filled only in the single-root branch (from the
                // second response) or the multi-root branch.
                List<BeanInvitation> list = new ArrayList<>();
                if (enterpriseContactsData != null) {
                    // A response without nodes or without the inner list counts as empty, like
                    // the guarded path in checkEnterpriseCount.
                    int size = (enterpriseContactsData.getNodes() == null || enterpriseContactsData.getNodes().getNodes() == null) ? 0 : enterpriseContactsData.getNodes().getNodes().size();

                    String uid;
                    String puid;
                    //根节点也才1个，把先显示企业名称，然后在显示这个节点下的人员
                    if (size == 0) {
                        mView.showPersonalAddressBook();
                        mView.hideLoading();
                        return;
                    } else if (size == 1) {
                        uid = LoginContext.getInstance().getMeetingUserId();
                        puid = TangSdkApp.getmCmdLine().getCid();
                        mView.showFirstNodeName(enterpriseContactsData.getNodes().getNodes().get(0).getName());
                        HttpMethods.getInstance().getNodeInfoById(enterpriseContactsData.getNodes().getNodes().get(0).getNode_id(), uid, puid, new BaseSubscriber<EnterpriseContactsData>() {
                            @Override
                            public void onSuccess(EnterpriseContactsData enterpriseContactsData) {
                                NodesData nodes = enterpriseContactsData.getNodes();
                                // Child nodes are listed first, then contacts, so the list shows
                                // departments above people.
                                if (nodes != null && enterpriseContactsData.getNodes().getNodes() != null && enterpriseContactsData.getNodes().getNodes().size() > 0) {


                                    for (int i = 0; i < enterpriseContactsData.getNodes().getNodes().size(); i++) {
                                        NodeData nodeData = enterpriseContactsData.getNodes().getNodes().get(i);
                                        BeanInvitation beanInvi = new BeanInvitation(BeanInvitation.TYPE_NODE, nodeData, null);

                                        // A node entry is kept if it carries no contact, or if its
                                        // contact has a phone number.
                                        if (beanInvi.getmContact() == null) {
                                            list.add(beanInvi);
                                            continue;
                                        }

                                        if (!TextUtils.isEmpty(beanInvi.getmContact().getPhone())) {
                                            list.add(beanInvi);
                                        }
                                    }
                                }

                                // An empty or missing contact list leaves only the node entries
                                // collected above.
                                if (enterpriseContactsData.getNodes() == null || enterpriseContactsData.getNodes().getContacts() == null || enterpriseContactsData.getNodes().getContacts().size() <= 0) {
                                } else {

                                    int size = enterpriseContactsData.getNodes().getContacts().size();

                                    for (int i = 0; i < size; i++) {
                                        ContactData data = enterpriseContactsData.getNodes().getContacts().get(i);
                                        // Contacts without a phone number cannot be invited here,
                                        // so they are dropped along with null entries.
                                        if (data == null || TextUtils.isEmpty(data.getPhone())) {
                                            continue;
                                        }

                                        // The avatar is derived from the contact's name by
                                        // ThemeUtil before the row is built.
                                        data.setAvatar(ThemeUtil.getRandomAvator(data.getName()));

                                        BeanInvitation info = new BeanInvitation(BeanInvitation.TYPE_CONTACT, null, data);
                                        list.add(info);
                                    }
                                }

                                mView.hideLoading();
                                mView.showDatas(list);
                            }

                            @Override
                            public void onFailed(int code, String errorMsg, Object data) {
                                mView.hideLoading();
                            }
                        });
                        //不止一个根节点，显示根节点
                    } else {
                        mView.hideLoading();
                        if (enterpriseContactsData.getNodes() != null && enterpriseContactsData.getNodes().getNodes() != null && enterpriseContactsData.getNodes().getNodes().size() > 0) {
                            for (int i = 0; i < enterpriseContactsData.getNodes().getNodes().size(); i++) {
                                NodeData nodeData = enterpriseContactsData.getNodes().getNodes().get(i);
                                BeanInvitation beanInvi = new BeanInvitation(BeanInvitation.TYPE_NODE, nodeData, null);
                                list.add(beanInvi);
                            }
                        }

                        mView.showDatas(list);
                    }
                }

            }

            @Override
            public void onFailed(int code, String errorMsg, Object data) {
                // A failed root request hands null to showDatas instead of an empty list.
                mView.showDatas(null);
            }


        });
    }


    @Override
    public void sendQQMeetingInvite() {
        shared(ShareType.QQ);
    }

    @Override
    public void sendWechatMeetingInvite() {
        shared(ShareType.WX);
    }

    @Override
    public void chooseItem(List<BeanCollection> contactSet, boolean remove) {
        if (remove) {
            for (BeanCollection data : contactSet) {
                ContactCollection.getInstance().removeContact(data);
            }
        } else {
            ContactCollection.getInstance().addContacts(contactSet);
        }

        mView.renderCount();
    }

    @Override
    public void chooseDepartment(final int position, final long id, int type) {

        //先从本地取，如果有，在从本地取数据。
        List<GetAllContactsResp.Contacts> contacts = mDaoInvitationDepartment.getContactByDepartment(String.valueOf(id));
        if (contacts != null && contacts.size() > 0) {
            mView.renderDepartmentChoose(position);
            return;
        }

        //如果没有数据，就去调服务器的接口
        mView.showQsDialog();
        // Unlike the enterprise node requests, which send getCid(), this request sends getPuid().
        String puid = TangSdkApp.getmCmdLine().getPuid();
        HttpMethods.getInstance().getAllContactsByOrgId(id, type, puid, new BaseSubscriber<GetAllContactsResp>() {
            @Override
            public void onSuccess(final GetAllContactsResp getAllContactsResp) {
                mView.cancelQsDialog();
                // A null response or an empty contact list ends after the dialog closes, with no
                // render and nothing cached.
                if (getAllContactsResp == null) {
                    return;
                }
                List<GetAllContactsResp.Contacts> contacts = getAllContactsResp.getContacts();
                if (contacts == null) {
                    return;
                }

                if (contacts.size() <= 0) {
                    return;
                }

                // Filtering and the DAO write run off the callback thread; the render is posted to
                // mHandler only after addOne returns, so the view reads a filled cache.
                Thread addThread = new Thread() {

                    @Override
                    public void run() {

                        List<GetAllContactsResp.Contacts> contacts = getAllContactsResp.getContacts();

                        List<GetAllContactsResp.Contacts> contactList = new ArrayList<>();

                        for (GetAllContactsResp.Contacts contact : contacts) {
                            // Phone-less contacts are not stored. If every contact lacks a phone,
                            // an empty list is cached, and the size check above makes the next tap
                            // fetch again.
                            if (TextUtils.isEmpty(contact.getPhone())) {
                                continue;
                            }
                            contactList.add(contact);
                        }

                        mDaoInvitationDepartment.addOne(contactList, String.valueOf(id));

                        Message msg = Message.obtain();
                        msg.obj = position;
                        msg.what = UPDATE_DEPARTMENT;

                        mHandler.sendMessage(msg);
                    }
                };

                addThread.start();
            }

            @Override
            public void onFailed(int code, String errorMsg, Object data) {
                mView.cancelQsDialog();

                // This error code opens the invite-limit dialog instead of a toast with the server
                // message.
                if (code == 53201) {
                    LimitCountContext.getInstance().showMaxInvitePSTNDialog(mContext);
                    return;
                }
                mView.showToast(errorMsg);

            }
        });

    }

    @Override
    public void clearAllData() {
        // Clears the department cache, so the next chooseDepartment call goes to the server again.
        mDaoInvitationDepartment.clearData();
    }

    @Override
    public void saveInvitationRecord() {
        // Records are saved only when the collection holds at least one invited contact; all of
        // them are packed into a single BeanContactInvitation.
        Set<GetAllContactsResp.Contacts> invitationContractSet = ContactCollection.getInstance().getInvitationContractSet();
        if (invitationContractSet.size() <= 0) {
            return;
        }
        BeanContactInvitation beanContactInvitations = BeanContactInvitation.getBeanContactInvitation(invitationContractSet);
        mDaoContactInvitation.saveContactRecord(beanContactInvitations);
    }


    @Override
    public void getAddressBookToTableLocal(List<BeanContactLocal> beanContactLocals) {
        mView.renderPersonalAddressBook(beanContactLocals);
    }

    @Override
    public void getAddressBookToTableServer(List<BeanContactServer> beanContactServers) {
        // The passed server contacts are not used; the enterprise list is reloaded from the server
        // instead.
        getEnterpriseContacts();
    }

    /**
     * Needs the cached meeting info from SpfUtil; without it the dialog closes, an error toast
     * shows and no request or stat is sent.
     */
    private void shared(final ShareType type) {
        mView.showQsDialog();
        final MeetingInfoResp infoData = SpfUtil.getInstance(mContext).getMeetingInfoData();
        if (infoData == null) {
            mView.cancelQsDialog();
            mView.showToast(mContext.getString(R.string.gnet_meeting_invitation_obtain_failed));
            return;
        }
        String uid = LoginContext.getInstance().getMeetingUserId();
        BeanLoginData beanLoginData = mDaoLogin.getLoginDataByUserId(uid);
        if (beanLoginData != null) {
            // If no login record exists, userName keeps whatever value it had before, which is ""
            // on the first call.
            userName = beanLoginData.getUserName();
        }

        pcode2 = infoData.getPcode2();
        String cid = infoData.getConferenceId();
        // The request carries the user name, pcode2, conference id and the user id turned into a
        // string; the returned string is used as the share link.
        ConfLinkToUCReq linkToUCReq = new ConfLinkToUCReq(userName, pcode2, cid, "" + uid);
        HttpMethods.getInstance().getConfLinkToUC(linkToUCReq, new BaseSubscriber<String>() {
            @Override
            public void onSuccess(String url) {
                mView.cancelQsDialog();
                // The title holds the host name. The content holds the conference title plus the
                // start date and a start-to-end time range, both parsed from "yyyy-MM-dd HH:mm:ss"
                // strings.
                String shareTitle = String.format(mContext.getString(R.string.gnet_meeting_invitation_share_title),
                        infoData.getConfHostName());
                String confTitle = String.format(mContext.getString(R.string.conf_share_start_invite_title), infoData.getConferenceTitle());

                String startTimeStr = DateUtil.getTimeString(DateUtil.getTime(infoData.getStartTime(), "yyyy-MM-dd HH:mm:ss"), true);
                String endTimeStr = DateUtil.getTimeString(DateUtil.getTime(infoData.getEndTime(), "yyyy-MM-dd HH:mm:ss"), true);
                String shareContent = confTitle + "\n" + String.format(mContext.getString(R.string.conf_share_start_time),
                        DateUtil.formatDate2(DateUtil.getTime(infoData.getStartTime(), "yyyy-MM-dd HH:mm:ss"), 3) + " " + startTimeStr + "-" + endTimeStr);
                switch (type) {
                    case QQ:
                        TangSdkApp.getShareManger().qqShare(mContext, new ShareModel(shareTitle, shareContent, url));
                        break;
                    case WX:
                        // Closes the dialog a second time; it was already cancelled on entry to
                        // onSuccess.
                        mView.cancelQsDialog();
                        TangSdkApp.getShareManger().wechatShare(mContext, new ShareModel(shareTitle, shareContent, url));
                        break;
                }

            }

            @Override
            public void onFailed(int code, String errorMsg, Object data) {
                mView.cancelQsDialog();
                mView.showToast(mContext.getString(R.string.gnet_meeting_invitation_network_error));
            }
        });


        // The share is tracked as soon as the link request is sent, before its result, so failed
        // shares are counted too.
        switch (type) {
            case QQ:
                StatUtil.trackShare("QQ邀请-会中");
                break;
            case WX:
                StatUtil.trackShare("微信邀请-会中");
                break;
        }

    }
}
