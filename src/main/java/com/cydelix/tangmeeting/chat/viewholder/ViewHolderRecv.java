/*
 * Holds a received chat message row. Its setContents override only delegates, so all binding comes
 * from the base class.
 */
package com.cydelix.tangmeeting.chat.viewholder;

import android.view.View;

import com.cydelix.db.bean.BeanChatMessage;

/**
 * 接收的消息ViewHolder
 */
public class ViewHolderRecv extends BaseChatViewHolder {
    public static final String tag = "ViewHolderRecv";

    public ViewHolderRecv(View itemView) {
        super(itemView);
    }

    @Override
    public void setContents(BeanChatMessage lastMessage, BeanChatMessage currMsg) {
        super.setContents(lastMessage, currMsg);
    }

}
