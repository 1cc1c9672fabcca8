package com.cydelix.tangmeeting.invitation.newsearch;

import com.cydelix.core.base.IPresenter;
import com.cydelix.core.base.IView;
import com.cydelix.tangmeeting.invitation.Search.BeanSearchItem;

import java.util.List;

/**
 * 新邀请-搜索
 */
public interface InvitationSearchContract {
    interface View extends IView<Presenter> {

        void showQsDialog();

        void cancelQsDialog();

        void showDatas(List<BeanSearchItem> list);

        void renderCount();
    }

    interface Presenter extends IPresenter {

        void searchKeyWord(String input);
    }
}
