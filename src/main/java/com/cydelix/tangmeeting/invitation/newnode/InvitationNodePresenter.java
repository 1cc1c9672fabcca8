/*
 * Loads one department's children for the node screen and handles department selection.
 * getEnterpriseContacts fetches the node, turns its contacts that have a phone number and its
 * child departments into rows, and hands them to the view, descending automatically when the root
 * has a single child. chooseDepartment checks the local department cache; on a miss it fetches the
 * department's contacts, filters and stores them on a worker thread, then asks the view to toggle
 * the row through mHandler. The loading dialog shown at the start of a request is closed when its
 * result reaches the view or it fails.
 */
package com.cydelix.tangmeeting.invitation.newnode;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cydelix.TangSdkApp;
import com.cydelix.core.base.BasePresenter;
import com.cydelix.db.dao.DaoInvitationDepartment;
import com.cydelix.http.biz.resp.GetAllContactsResp;
import com.cydelix.http.subscriber.BaseSubscriber;
import com.cydelix.http.util.HttpMethods;
import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.net.http.resp.bean.EnterpriseContactsData;
import com.cydelix.net.http.resp.bean.NodeData;
import com.cydelix.net.http.resp.bean.NodesData;
import com.cydelix.tangmeeting.bean.BeanInvitation;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;
import com.cydelix.tangmeeting.state.LimitCountContext;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class InvitationNodePresenter extends BasePresenter implements InvitationNodeContract.Presenter {

    public final InvitationNodeContract.View mView;
    public Context mContext;

    public DaoInvitationDepartment mDaoInvitationDepartment;
    /**
     * Created with the no-arg constructor, the handler is bound to the creating thread's looper,
     * so message 1 runs renderDepartmentChoose there rather than on the worker thread that stored
     * the contacts; obj carries the row position.
     */
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    int position=(int)msg.obj;
                    mView.renderDepartmentChoose(position);
                    break;
            }
        }
    };

    public InvitationNodePresenter(Context context, @NonNull InvitationNodeContract.View view, long nodeId) {
        mView = CommonUtil.checkNotNull(view, "mView cannot be null!");
        // Attaches itself to the view during construction; the fragment's setViewsValue calls the
        // presenter and so depends on this.
        mView.setPresenter(this);
        this.nodeId = nodeId;
        mDaoInvitationDepartment=DaoInvitationDepartment.getInstance();
        mContext=context;
    }

    /**
     * The node this screen was opened for; a value of 0 allows the single-child descent below.
     */
    public long nodeId;

    @Override
    public void getEnterpriseContacts(long nodeId) {
        mView.showQsDialog();
        String meetingUserId = LoginContext.getInstance().getMeetingUserId();
        String cid = TangSdkApp.getmCmdLine().getCid();
        HttpMethods.getInstance().getNodeInfoById(nodeId, meetingUserId, cid, new BaseSubscriber<EnterpriseContactsData>() {
            @Override
            public void onSuccess(EnterpriseContactsData enterpriseContactsData) {
                // Contacts are added before departments, so contact rows come first in the list.
                List<BeanInvitation> infos = new ArrayList<>();
                if (enterpriseContactsData != null) {
                    // contacts with a phone number
                    if(enterpriseContactsData.getNodes()!=null&&enterpriseContactsData.getNodes().getContacts()!=null&&enterpriseContactsData.getNodes().getContacts().size()>0){
                        for (int i = 0; i < enterpriseContactsData.getNodes().getContacts().size(); i++) {
                            ContactData contactData = enterpriseContactsData.getNodes().getContacts().get(i);
                            // Each contact's avatar is replaced with ThemeUtil's value for its
                            // name before the row is built.
                            contactData.setAvatar(ThemeUtil.getRandomAvator(contactData.getName()));
                            BeanInvitation invitation = new BeanInvitation(BeanInvitation.TYPE_CONTACT, null, contactData);
                            // Contacts with an empty phone number are skipped and never shown.
                            if(!TextUtils.isEmpty(invitation.getmContact().getPhone())){
                                infos.add(invitation);
                            }
                        }
                    }
                    // child department nodes
                    if(enterpriseContactsData.getNodes()!=null&&enterpriseContactsData.getNodes().getNodes()!=null&&enterpriseContactsData.getNodes().getNodes().size()>0){
                        for (int i = 0; i < enterpriseContactsData.getNodes().getNodes().size(); i++) {
                            NodeData nodeData = enterpriseContactsData.getNodes().getNodes().get(i);
                            BeanInvitation invitation = new BeanInvitation(BeanInvitation.TYPE_NODE, nodeData, null);
                            infos.add(invitation);
                        }
                    }
                    NodesData contacts = enterpriseContactsData.getNodes();
                    // at the root with a single child node: descend into it directly
                    if (contacts != null && contacts.getNodes() != null && contacts.getNodes().size() == 1 && InvitationNodePresenter.this.nodeId == 0 && nodeId == 0) {
                        getEnterpriseContacts(enterpriseContactsData.getNodes().getNodes().get(0).getNode_id());
                    } else {
                        mView.cancelQsDialog();
                        mView.showDatas(infos);
                    }
                } else {
                    // A null body still closes the dialog and shows an empty list.
                    mView.cancelQsDialog();
                    mView.showDatas(infos);
                }
            }

            // On failure the loading dialog is closed and the server's message is shown.
            @Override
            public void onFailed(int errcode, String msg, Object errdata) {
                mView.cancelQsDialog();
                mView.showToast(msg);
            }
        });
    }


    @Override
    public void getCollectionContactCount() {
        // No request is made; the view computes the count from the local collection.
        mView.renderCount();
    }

    @Override
    public void chooseDepartment(final int position, final long nodeId, final int limitCount) {
        // The cache is keyed by the node id as a string; a non-empty hit toggles the row at once
        // without a network call.
        List<GetAllContactsResp.Contacts> daoList = mDaoInvitationDepartment.getContactByDepartment(String.valueOf(nodeId));
        if (daoList != null && daoList.size() > 0) {
            mView.renderDepartmentChoose(position);
        } else {
            mView.showQsDialog();
            String puid = TangSdkApp.getmCmdLine().getPuid();

            HttpMethods.getInstance().getAllContactsByOrgId(nodeId, limitCount, puid, new BaseSubscriber<GetAllContactsResp>() {
                @Override
                public void onSuccess(final GetAllContactsResp getAllContactsResp) {
                    // The dialog is closed first, so null or empty responses that return early
                    // leave no spinner; in those cases the row is not toggled.
                    mView.cancelQsDialog();

                    if (getAllContactsResp == null){
                        return;
                    }

                    List<GetAllContactsResp.Contacts> contacts = getAllContactsResp.getContacts();
                    if (contacts == null){
                        return;
                    }
                    if (contacts.size() <= 0){
                        return;
                    }

                    // store the department's contacts off the main thread, then update the view
                    new Thread() {
                        public void run() {
                            final List<GetAllContactsResp.Contacts> contactsData = getAllContactsResp.getContacts();
                            List<GetAllContactsResp.Contacts> datas = new ArrayList<>();
                            for (GetAllContactsResp.Contacts contacts : contactsData) {
                                // Same phone filter as getEnterpriseContacts, so only contacts
                                // with a number are cached.
                                if (TextUtils.isEmpty(contacts.getPhone())){
                                    continue;
                                }
                                datas.add(contacts);
                            }
                            // Stored under the node id, so the next chooseDepartment for this
                            // department finds it in the cache.
                            mDaoInvitationDepartment.addOne(datas, String.valueOf(nodeId));
                            Message m = Message.obtain();
                            // The position captured at the call is carried to the handler, which
                            // toggles that row.
                            m.obj = position;
                            m.what = 1;
                            mHandler.sendMessage(m);

                        }
                    }.start();
                }

                @Override
                public void onFailed(int errcode, String msg, Object errdata) {
                    mView.cancelQsDialog();
                    // Error code 53201 shows the maximum-invite dialog, using the context given at
                    // construction, instead of a toast.
                    if (errcode == 53201){
                        LimitCountContext.getInstance().showMaxInvitePSTNDialog(mContext);
                    }else {
                        mView.showToast(msg);
                    }
                }
            });

        }
    }
}
