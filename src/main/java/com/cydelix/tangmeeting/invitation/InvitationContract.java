/*
 * Declares the view and presenter contract for the invitation screen. The View is told to show
 * enterprise node lists, the personal address book, the selection count, verification dialogs,
 * toasts and loading state. The Presenter loads enterprise contacts, applies type and item
 * selections, counts enterprises, sends invites through its WeChat and QQ methods, and reads and
 * saves invitation records.
 */
package com.cydelix.tangmeeting.invitation;

import com.cydelix.core.base.IPresenter;
import com.cydelix.core.base.IView;
import com.cydelix.db.bean.BeanContactInvitation;
import com.cydelix.db.bean.BeanContactLocal;
import com.cydelix.tangmeeting.bean.BeanInvitation;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;

import java.util.List;

/**
 * Nests View and Presenter so that both sides of the screen are declared together; View is tied to
 * Presenter through IView's type parameter.
 */
public interface InvitationContract {

    /**
     * Callbacks the presenter uses to change what the screen shows; every one returns void.
     */
    interface View extends IView<Presenter> {
        /************************ 邀请类型选择逻辑 ************************/
        /**
         * 渲染列表项数据类型
         *
         * @param position type (1:企业  2:个人)
         */
        void renderDepartmentChoose(int position);

        /************************ 企业相关逻辑 ****************************/
        /**
         * 显示 企业数据
         *
         * @param list
         */
        void showDatas(List<BeanInvitation> list);

        /**
         * 设置企业层级退出按钮  CurrentNodeId 0  or 其他
         *
         * @param visibility
         * @param currentNodeId
         * @param firstNodeName
         */
        void setEnterpriseVisibility(int visibility, long currentNodeId, String firstNodeName);

        /**
         * 第一层节点名称
         *
         * @param firstNodeName
         */
        void showFirstNodeName(String firstNodeName);

        /**
         * 渲染列表选中数量
         */
        void renderCount();

        /********************* 个人通讯录相关逻辑 ***********************/
        /**
         * 显示个人通讯录数据
         */
        void showPersonalAddressBook();

        /**
         * 渲染个人通讯录数据
         */
        void renderPersonalAddressBook(List<BeanContactLocal> list);

        /********************** 商户验证相关逻辑 ************************/
        /**
         * 显示验证方式
         */
        void showQsDialog();

        // 消取商户验证相关弹出框
        void cancelQsDialog();

        /**
         * Toast提示
         */
        void showToast(String msg);

        /**
         * 隐藏Loading框
         */
        void hideLoading();

    }

    /**
     * Actions called from the view. getContactInvitationList is the only member that returns a
     * value; all the others are void.
     */
    interface Presenter extends IPresenter {
        /************************** 通用方法 **************************/
        /**
         * 清空所有数据
         */
        void clearAllData();

        /********************* 邀请类型选择逻辑 ***********************/
        /**
         * 选择联系人类型
         *
         * @param position
         * @param nodeId
         * @param type 1: 企业  2:个人
         */
        void chooseDepartment(int position, long nodeId, int type);

        /********************** 企业相关逻辑 **************************/
        /**
         * 获取公司联系人数据
         */
        void getEnterpriseContacts();

        /**
         * 选中企业联系人
         */
        void chooseItem(List<BeanCollection> mList, boolean isNodeType);

        /**
         * 商户个数
         */
        void checkEnterpriseCount();

        /**
         * 发送微信邀请企业联系人
         */
        void sendWechatMeetingInvite();

        /**
         * 发送QQ邀请企业联系人
         */
        void sendQQMeetingInvite();

        /***********************  邀请记录相关 ************************/
        /**
         * 获取邀请列表数据
         */
        List<BeanContactInvitation> getContactInvitationList();

        /**
         * 用户被邀请成功，保存邀请记录
         */
        void saveInvitationRecord();

    }

}
