package com.cydelix.tangmeeting.invitation.Personal;

import com.cydelix.core.base.IPresenter;
import com.cydelix.core.base.IView;
import com.cydelix.db.bean.BeanContactLocal;

import java.util.List;

/**
 * 邀请-通讯录"个人"页面
 */
public interface PersonalContract {
    interface Presenter extends IPresenter {
        /**
         * Reads the phone book on the first request, the local contact table afterwards.
         */
        void getLocalContracts();
    }

    interface View extends IView<Presenter> {

        void showQsDialog();

        void cancelQsDialog();

        void showDatas(List<BeanContactLocal> list);
    }
}
