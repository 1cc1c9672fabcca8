package com.cydelix.tangmeeting.invitation.newpersonal;

import com.cydelix.core.base.IPresenter;
import com.cydelix.core.base.IView;
import com.cydelix.db.bean.BeanContactLocal;

import java.util.List;

/**
 * 新邀请-个人通讯录: reading the phone book, syncing it with the server and showing it. Results come
 * back to the view as numeric codes (handleHttpRequestCallback, renderReadAndWriteLocalContact).
 */
public interface InvitationPersonalContract {
    interface View extends IView<Presenter> {

        void showQsDialog();

        void cancelQsDialog();

        void showToast(String text);

        void showReadAndWriteLocalContact();

        void renderReadAndWriteLocalContact(int action, int code);

        void showReadAndWriteUploadContact();

        void handleHttpRequestCallback(int tag);

        void showPersonDatas(List<BeanContactLocal> list);

        void renderCount();

        void renderDelete(boolean result, String message);

        void showSuccess(List<BeanContactLocal> list, String name);
    }

    interface Presenter extends IPresenter {

        void queryLocalMailList();

        void syncLocalAddressbook(int reqCode);

        void setContinueSync(boolean sync);

        boolean getContinueSync();

        void getContactFromServer();

        void deleteSeverContact();

        void uploadContacts();

        void deleteContact();

        boolean synchronizing();

        void setSynchronizing(boolean synchronizing);

        void loadLocalContact();
    }
}
