package com.cydelix.tangmeeting.chat;

import android.widget.ImageView;

import com.cydelix.core.base.IPresenter;
import com.cydelix.core.base.IView;
import com.cydelix.db.bean.BeanChatMessage;

import java.util.List;

/**
 * 聊天界面的契约类，详见{@link IView}、{@link IPresenter}
 */
public interface ChatContract {

    interface View extends IView<Presenter> {

        void setTitle(String title);

        void clearSendEditBox();

        void initChatListView(List<BeanChatMessage> chatUserList);

        void loadMoreChat(List<BeanChatMessage> chatUserList);

        void appendChatListView(List<BeanChatMessage> chatUserList);

        void appendChatListView(BeanChatMessage chatUser);

        void showMessage(String str);

        void showQsDialog();

        void cancelQsDialog();

        void closeChatPageByUserLeave();
    }

    interface Presenter extends IPresenter {

        void sendChatMessage(String text);

        void setReadFlag();

        void initPage(int offset, int limit);

        void loadMore(int offset, int limit);

        boolean setUserId(long userId);

        long getUserId();

        void setAvatar(ImageView avatarIV, long userId, String userName);
    }
}
