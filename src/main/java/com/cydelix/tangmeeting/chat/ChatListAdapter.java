/*
 * Holds the chat messages in display order in a list, and binds each one to a send or receive row
 * layout according to its isSendMsg flag. The fragment replaces the list with initData, prepends
 * earlier pages with loadMore and appends new messages with appendData; each of these calls
 * notifyDataSetChanged. Binding passes the holder the previous message along with the current one,
 * then loads the sender's avatar from a path stored in DaoChatUser, with a placeholder derived
 * from the sender's name. The SectionIndexer methods report no sections.
 */
package com.cydelix.tangmeeting.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.RecyclerView;

import com.sellelor.imageloader.ImageLoader;
import com.cydelix.TangSdkApp;
import com.cydelix.db.bean.BeanChatMessage;
import com.cydelix.db.dao.DaoChatUser;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.chat.viewholder.BaseChatViewHolder;
import com.cydelix.tangmeeting.chat.viewholder.ViewHolderRecv;
import com.cydelix.tangmeeting.chat.viewholder.ViewHolderSend;
import com.cydelix.tangmeeting.util.Util;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {
    public List<BeanChatMessage> mDatas = new LinkedList<>();
    public Context mContext;
    public static final int VIEW_TYPE_SEND = 0;
    public static final int VIEW_TYPE_RECV = 1;
    /**
     * Returned for positions outside the list; onCreateViewHolder makes no holder for it.
     */
    public static final int VIEW_TYPE_NONE = 2;

    public ChatListAdapter(Context context) {
        this.mContext = context;
    }

    public void initData(List<BeanChatMessage> datas) {
        mDatas.clear();
        if (datas != null)
            mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Inserts the batch at index 0 in its own order, ahead of the messages already held; a null
     * batch still triggers a refresh.
     */
    public void loadMore(List<BeanChatMessage> datas) {
        if (datas != null)
            mDatas.addAll(0, datas);
        notifyDataSetChanged();
    }

    public void appendData(List<BeanChatMessage> datas) {
        if (datas != null)
            mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void appendData(BeanChatMessage data) {
        if (data != null)
            mDatas.add(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return VIEW_TYPE_NONE;
        } else {
            if (mDatas.get(position).getIsSendMsg() == 1) {
                return VIEW_TYPE_SEND;
            } else {
                return VIEW_TYPE_RECV;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == VIEW_TYPE_RECV) {
            View recvView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gnet_chat_text_receive_item, parent, false);
            viewHolder = new ViewHolderRecv(recvView);
        } else if (viewType == VIEW_TYPE_SEND) {
            View sendView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gnet_chat_text_send_item, parent, false);
            viewHolder = new ViewHolderSend(sendView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The bound position is used, because getAdapterPosition can return NO_POSITION (-1) while
        // updates are pending.
        int itemPosition = position;
        BeanChatMessage beanChatMessage = mDatas.get(itemPosition);
        BeanChatMessage chatModeLastItem = null;
        if (itemPosition > 0) {
            chatModeLastItem = mDatas.get(itemPosition - 1);
        }

        BaseChatViewHolder mholder = (BaseChatViewHolder) holder;
        mholder.setContents(chatModeLastItem, beanChatMessage);

        // FIT_XY is set only without avatar style; with avatar style the circular crop below
        // shapes the image instead.
        if (!TangSdkApp.getmCmdLine().isAvatarStyle()) {
            mholder.msgAvatarImg.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        DaoChatUser daoChatUser = DaoChatUser.getInstance();
        // The avatar path is looked up from the sender id on every bind.
        String imagePath = daoChatUser.queryImagePath(beanChatMessage.getSenderId());

        // The holder still holds the view strongly, so get() returns it here and the load targets
        // the bound row.
        WeakReference<ImageView> ivAvatar = new WeakReference<>(mholder.msgAvatarImg);
        ImageView imageView = ivAvatar.get();

        if (TangSdkApp.getmCmdLine().isAvatarStyle()) {
            // The placeholder comes from the trimmed sender name, so senderName must not be null.
            ImageLoader.with(mContext)
                    .load(imagePath)
                    .centerCrop()
                    .circleTransform()
                    .dontAnimate()
                    .error(Util.getRandomAvatarRef(beanChatMessage.getSenderName().trim()))
                    .fallback(Util.getRandomAvatarRef(beanChatMessage.getSenderName().trim()))
                    .into(imageView);
        } else {
            ImageLoader.with(mContext)
                    .load(imagePath)
                    .dontAnimate()
                    .error(Util.getRandomAvatarRef(beanChatMessage.getSenderName().trim()))
                    .fallback(Util.getRandomAvatarRef(beanChatMessage.getSenderName().trim()))
                    .into(imageView);
        }
    }

    /**
     * Returns null for positions outside the list; updateFirstItemTime checks for this.
     */
    public Object getItemAtPosition(int position) {
        Object item = null;
        if (null != mDatas && position >= 0 && position < mDatas.size()) {
            item = mDatas.get(position);
        }
        return item;
    }

    @Override
    public int getItemCount() {
        if (mDatas == null)
            return 0;
        return mDatas.size();
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return -1;
    }
}
