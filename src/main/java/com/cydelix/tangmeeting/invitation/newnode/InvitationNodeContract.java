/*
 * Pairs the view and presenter of the invitation screen. The presenter loads enterprise contacts
 * for a department, the collected contact count and department choices. The view shows
 * BeanInvitation lists, counts, the chosen department, toasts and a dialog it can show and cancel.
 */
package com.cydelix.tangmeeting.invitation.newnode;

import com.cydelix.core.base.IPresenter;
import com.cydelix.core.base.IView;
import com.cydelix.tangmeeting.bean.BeanInvitation;

import java.util.List;

/**
 * 新邀请
 */
public interface InvitationNodeContract {
    interface View extends IView<Presenter> {

        void showDatas(List<BeanInvitation> datas);

        void renderCount();

        void renderDepartmentChoose(int position);

        void showToast(String err);

        void showQsDialog();

        void cancelQsDialog();
    }

    interface Presenter extends IPresenter {

        //获取联系人数据
        void getEnterpriseContacts(long departmentId);

        //获取收藏联系人数目
        void getCollectionContactCount();

        void chooseDepartment(int whatType, long id, int level);
    }
}
