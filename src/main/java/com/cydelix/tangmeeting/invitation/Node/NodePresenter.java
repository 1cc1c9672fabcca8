/*
 * Loads one level of the enterprise directory for a NodeContract.View and turns the response into
 * contact rows followed by sub-node rows. Contacts without a phone are left out, and each contact
 * that is kept gets an avatar generated from its name. The requested id and the id the screen was
 * opened with together decide whether the result is shown or replaced by a second request. That
 * second request goes to the single organisation at the top level.
 */
package com.cydelix.tangmeeting.invitation.Node;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cydelix.TangSdkApp;
import com.cydelix.core.base.BasePresenter;
import com.cydelix.http.subscriber.BaseSubscriber;
import com.cydelix.http.util.HttpMethods;
import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.net.http.resp.bean.EnterpriseContactsData;
import com.cydelix.net.http.resp.bean.NodeData;
import com.cydelix.net.http.resp.bean.NodesData;
import com.cydelix.tangmeeting.bean.BeanInvitation;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取企业通讯录,根据组织架构id参数是否赋值决定获取那一级目录内容。
 * 1 参数为0时，获取企业顶层内容，如果只有一个组织架构会继续请求该组织节点下的内容
 * 2 有id内容时，获取该节点下的目录及通讯录
 */
public class NodePresenter extends BasePresenter implements NodeContract.Presenter {

    public final NodeContract.View mView;
    /**
     * The node id this screen was opened with. Only 0, the top level, allows the automatic
     * descent.
     */
    public long nodeId;

    public NodePresenter(@NonNull NodeContract.View view, long nodeId) {
        mView = CommonUtil.checkNotNull(view, "mView cannot be null!");
        mView.setPresenter(this);
        this.nodeId = nodeId;
    }

    @Override
    public void getEnterpriseContacts(final long id) {
        // The dialog stays open through a chained second request and is closed only when data is
        // shown. onFailed and a null response also close it.
        mView.showQsDialog();
        String meetingId = LoginContext.getInstance().getMeetingUserId();
        String cid = TangSdkApp.getmCmdLine().getCid();
        HttpMethods.getInstance().getNodeInfoById(id, meetingId, cid, new BaseSubscriber<EnterpriseContactsData>() {
            @Override
            public void onSuccess(EnterpriseContactsData data) {
                List<BeanInvitation> list = new ArrayList<BeanInvitation>();
                if (data != null) {
                    if (data.getNodes() != null && data.getNodes().getContacts() != null && data.getNodes().getContacts().size() > 0) {
                        for (int i = 0; i < data.getNodes().getContacts().size(); i++) {
                            ContactData contact = data.getNodes().getContacts().get(i);
                            // Rows without a phone are dropped. All contact rows are added before
                            // any sub-node row.
                            if (!TextUtils.isEmpty(contact.getPhone())) {
                                contact.setAvatar(ThemeUtil.getRandomAvator(contact.getName()));
                                list.add(new BeanInvitation(BeanInvitation.TYPE_CONTACT, null, contact));
                            }
                        }
                    }
                    if (data.getNodes() != null && data.getNodes().getNodes() != null && data.getNodes().getNodes().size() > 0) {
                        for (int i = 0; i < data.getNodes().getNodes().size(); i++) {
                            NodeData node = data.getNodes().getNodes().get(i);
                            list.add(new BeanInvitation(BeanInvitation.TYPE_NODE, node, null));
                        }
                    }
                    NodesData nodes = data.getNodes();
                    // At the top level with exactly one organisation, the request descends once
                    // into it and this list is dropped; the requested id stops a further descent.
                    if (nodes != null && nodes.getNodes() != null && nodes.getNodes().size() == 1 && nodeId == 0 && id == 0) {
                        // Example: a screen opened with id 0 gets a top level listing one node
                        // with id 42, so a request for 42 follows. In that callback id is 42, so
                        // its list is shown even if it too holds a single node.
                        getEnterpriseContacts(data.getNodes().getNodes().get(0).getNode_id());
                    } else {
                        mView.cancelQsDialog();
                        mView.showDatas(list);
                    }
                } else {
                    // A null response body shows an empty list.
                    mView.cancelQsDialog();
                    mView.showDatas(list);
                }
            }

            @Override
            public void onFailed(int code, String error, Object data) {
                // A failure only closes the dialog, and the list keeps what it showed before,
                // which is empty on the first load.
                mView.cancelQsDialog();
            }
        });
    }

}
