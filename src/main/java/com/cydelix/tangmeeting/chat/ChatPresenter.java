/*
 * Runs the chat screen for one conversation: either the shared session "0" or a private session
 * keyed by the other user's id. setUserId picks the session. initPage and loadMore read pages of
 * stored messages on a worker thread and post them to mHandler, which passes them to the view.
 * Outgoing text goes through MainBusiness only while in a connected conference. Incoming messages
 * for the current session are read back from the database by cid before being appended. mSessionID
 * is the state shared by every query, send and read-flag update.
 */
package com.cydelix.tangmeeting.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.cydelix.client.bean.CbChatMessage;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.callbackBean.CbCustomizedData;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.core.base.ConfBasePresenter;
import com.cydelix.db.bean.BeanChatMessage;
import com.cydelix.db.dao.DaoChatMessage;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.util.CommonUtil;
import com.tang.gnettangsdk.CGNetTangSessionErrorInfo;

import java.util.List;

public class ChatPresenter extends ConfBasePresenter implements ChatContract.Presenter {
    public static final String TAG = "ChatPresenter";

    public final ChatContract.View mView;
    public Context mContext;
    public DaoChatMessage mDaoChatMessage = null;
    public long mUserId = -1L;
    /**
     * "0" selects the shared session; any other value is the decimal user id of the private chat
     * partner, as set by setUserId.
     */
    public String mSessionID = "0" ;

    public ChatPresenter(@NonNull ChatContract.View taskView , Context context) {
        mView = CommonUtil.checkNotNull(taskView, "mView cannot be null!");
        mView.setPresenter(this);
        mDaoChatMessage = DaoChatMessage.getInstance();
        mContext = context;
    }

    @Override
    public void sendChatMessage(String text) {
        // Outside a conference the text is dropped with only a log line. While disconnected the
        // user is asked to resend. Otherwise a nonzero errno is formatted into the retry string
        // and the text stays in the edit box; only zero clears the box.
        if (!MainBusiness.getInstance().isInConf()) {
            LogUtil.i(TAG, "Conference is end");
            return;
        }

        if (MainBusiness.getInstance().isDisconnect()) {
            mView.showMessage(mContext.getString(R.string.gnet_chat_resend_message));
            return;
        }
        int errno = MainBusiness.getInstance().sendChatMessage(mSessionID, text);
        if (errno != 0) {
            mView.showMessage(String.format(mContext.getString(R.string.gnet_chat_retry), errno));
        } else
            mView.clearSendEditBox();
    }

    /**
     * 消息列表可见，使显示的所有消息变为已读
     */
    @Override
    public void setReadFlag() {
        mDaoChatMessage.updateReadFlag(mSessionID, true);
    }

    @Override
    public void onCbUserRemoved(CbTangUser removeuser) {
        super.onCbUserRemoved(removeuser);
        LogUtil.i("LEOO","onCbUserRemoved()" + removeuser.getUserId());
    }

    /**
     * 增加一条新消息
     * @param chatMessage
     */
    @Override
    public void onCbChatMessageReceived(CbChatMessage chatMessage) {
        long myUserId = MainBusiness.getInstance().getconfMyUserId();
        String strSessionId = chatMessage.getSessionId(myUserId);
        // The callback's session id depends on the local user id, so it is computed with it before
        // the comparison; messages for any other session are ignored.
        if (mSessionID.equals(strSessionId) == false)
            return; // 显示的消息列表不对应

        // The row shown is the stored BeanChatMessage found by cid, not the callback object, so
        // the message must already be in the database; on a miss it is logged and not shown.
        BeanChatMessage msg = mDaoChatMessage.selectByCid(chatMessage.getCid());
        if (msg == null) {
            LogUtil.e(TAG, "onCbChatMessageReceived() not select from db,cid=" + chatMessage.getCid()
                    + ",content=" + chatMessage.getMsgContent());
            return;
        }
        mView.appendChatListView(msg);
    }

    @Override
    public void onCbCustomizedMessageReceived(String customizedMessage) {
        // do nothing
    }

    @Override
    public void onCbCustomizedDataReceived(CbCustomizedData customizedData) {
        // do nothing
    }

    @Override
    public void onCbSessionErrorHandle(CGNetTangSessionErrorInfo cbErrorInfo) {

    }

    @Override
    public void onCbUserAudioSelected(CbTangUser selectedUser) {

    }

    @Override
    public void initPage(final int offset, final int limit) {
        String title ;
        // The title is the shared-chat string for session "0"; otherwise it is the partner's name,
        // or empty if that user is no longer found.
        if (mSessionID.equals("0"))
            title = mContext.getString(R.string.gnet_chat_all);
        else {
            CbTangUser user = MainBusiness.getInstance().getUserByID(mUserId);
            title = ((user != null) ? user.getUserName() : "") ;
        }
        mView.setTitle(title);

        // The database read runs off the calling thread, and the result returns through mHandler
        // tagged what = 1. mSessionID is read when the thread runs, so a setUserId call in between
        // changes which session is loaded.
        new Thread(){
            public void run(){
                List<BeanChatMessage> chatMessages = mDaoChatMessage.selectAllBySession(mSessionID, offset, limit);
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = chatMessages;
                mHandler.sendMessage(msg);
            }
        }
        .start();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void loadMore(final int offset, final int limit) {
        // This is the same load as initPage but tagged what = 2, so the handler appends the rows
        // through loadMoreChat instead of replacing the list.
        new Thread(){
            public void run(){
                List<BeanChatMessage> chatMessages = mDaoChatMessage.selectAllBySession(mSessionID, offset, limit);
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = chatMessages;
                mHandler.sendMessage(msg);
            }
        }
        .start();

    }

    /**
     * This is created by a field initializer, so the no-argument Handler binds to the Looper of
     * the thread that constructs the presenter, and the view is updated there.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                List<BeanChatMessage> chatMessages = (List<BeanChatMessage>) msg.obj;
                LogUtil.i("TAG", "ChatPresenter-mSessionID--->" + mSessionID);
                mView.initChatListView(chatMessages);
            }

            if (msg.what == 2) {
                List<BeanChatMessage> chatMessages = (List<BeanChatMessage>) msg.obj;
                mView.loadMoreChat(chatMessages);
            }
        }
    };

    @Override
    public boolean setUserId(long userId) {
        // Asking for the local user's own id returns false and leaves the session unchanged. Ids
        // of zero or below select the shared session, e.g. setUserId(-1) gives "0" and
        // setUserId(42) gives "42"; mUserId keeps the raw value.
        if (MainBusiness.getInstance().getconfMyUserId() == userId)
            return false; // 自己的消息列表不显示
        mUserId = userId;
        if (userId <= 0)
            mSessionID = "0";
        else
            mSessionID = Long.toString(userId);
        return true;
    }

    @Override
    public long getUserId() {
        return mUserId;
    }

    @Override
    public void setAvatar(ImageView avatarIV, long userId, String userName) {
        // do nothing
    }
}
