package com.cydelix.tangmeeting.invitation.Search;

import com.cydelix.core.base.IPresenter;
import com.cydelix.core.base.IView;

import java.util.List;

/**
 * 搜索联系人
 */
public interface SearchContract {
    interface Presenter extends IPresenter {
        /**
         * Local matches first, then the server's.
         */
        void searchKeyWord(String keyWord);
    }

    interface View extends IView<Presenter> {

        void showQsDialog();

        void cancelQsDialog();

        void showDatas(List<BeanSearchItem> list);
    }
}
