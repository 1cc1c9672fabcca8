/*
 * Pairs the directory presenter, which loads the contents of a node by id, with the view that
 * shows a progress dialog and the resulting list of people and sub-nodes.
 */
package com.cydelix.tangmeeting.invitation.Node;

import com.cydelix.core.base.IPresenter;
import com.cydelix.core.base.IView;
import com.cydelix.tangmeeting.bean.BeanInvitation;

import java.util.List;

/**
 * 获取组织节点下的所有人和部门
 */
public interface NodeContract {
    interface Presenter extends IPresenter {
        void getEnterpriseContacts(long nodeId);
    }

    interface View extends IView<Presenter> {

        void showQsDialog();

        void cancelQsDialog();

        void showDatas(List<BeanInvitation> list);
    }
}
