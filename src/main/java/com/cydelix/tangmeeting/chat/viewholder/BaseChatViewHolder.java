/*
 * Base ViewHolder for chat rows. It looks up the shared row views, limits the message text width
 * on wide screens and binds one message. setContents unescapes HTML in the content, replaces
 * slash-style emoji keys with icons through EmojiManager, and shows the date header only when the
 * date differs from the previous message's. The shown subclasses call it through super.
 */
package com.cydelix.tangmeeting.chat.viewholder;

import android.content.Context;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.TangSdkApp;
import com.cydelix.db.bean.BeanChatMessage;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.common.Constants;
import com.cydelix.tangmeeting.chat.StringEscapeUtil;
import com.cydelix.tangmeeting.chat.emoji.EmojiManager;
import com.cydelix.tangmeeting.chat.widget.CommonDateLineText;

/**
 * 聊天消息ViewHolder基类
 */
public abstract class BaseChatViewHolder extends RecyclerView.ViewHolder {
    //聊天消息时间标题的TextView
    public CommonDateLineText msgTimeTV;
    //消息发送人区域View
    public View msgFromArea;
    //消息发送人背景图标
    public TextView tmpHeaderView;
    public ImageView msgAvatarImg;
    // 消息发送人状态img
    public ImageView userStatusImg;
    // 消息发送人姓名（日程群发： 本人可能是>1，其他人为1）
    public TextView fromNameTV;
    //消息发送时间的TextView
    public TextView fromTimeTV;
    //消息内容的TextView
    public TextView msgContentTV;
    //消息内容区域View
    public View msgContentArea;
    //红点显示标识
    public static final int UNREAD_FLAG_NONE = 0;
    public static final int UNREAD_FLAG_SINGLE = 1;
    public static final int UNREAD_FLAG_GROUP = 2;
    //当前消息的（历史）未读标识，标识是点对点还是群聊
    public int unreadFlag = UNREAD_FLAG_NONE;
    public TextView originMsgTimeTV;
    public TextView unreadsTV;

    public BaseChatViewHolder(View itemView) {
        super(itemView);
        unreadsTV = itemView.findViewById(R.id.chat_unread_tv);
        msgFromArea = itemView.findViewById(R.id.chat_from_area);
        fromNameTV = itemView.findViewById(R.id.chat_from_name_tv);
        fromTimeTV = itemView.findViewById(R.id.chat_from_time_tv);
        msgAvatarImg = itemView.findViewById(R.id.common_portrait_iv);
        tmpHeaderView = itemView.findViewById(R.id.tmpHeaderView);
        msgContentTV = itemView.findViewById(R.id.chat_msg_content_tv);
        msgTimeTV = itemView.findViewById(R.id.common_time_line_view);
        msgContentArea = itemView.findViewById(R.id.gnet_chat_msg_content_area);

        //屏幕宽度大于400px时限制消息气泡文本的最大宽度
        Integer width = TangSdkApp.getGlobalParams().getAsInteger(Constants.GLOBAL_SCREEN_WIDTHPX);
        // The width comes from global params and may be absent, in which case no limit is set. For
        // example, at 1080 px and a density of 3, 120 dp is 360 px, so the maximum width is 720
        // px.
        if (width != null && width.intValue() > 400) {
            //最小边距为120dp
            int minRight = (int) convertDipToPx(120);
            int maxWidth = width.intValue() - minRight;
            msgContentTV.setMaxWidth(maxWidth);
        }
    }


    public void setContents(BeanChatMessage lastMessage, BeanChatMessage currMsg) {
        Context context = msgContentTV.getContext();
        String str = StringEscapeUtil.unescapeHtml(currMsg.getMsgContent());
        // This uses the slash-key converter, so bracketed keys stay as plain text here.
        SpannableString spannableString = EmojiManager.getInstance().stringToExpression(context, str);
        msgContentTV.setText(spannableString);
        fromNameTV.setText(currMsg.getSenderName());
        fromTimeTV.setText(currMsg.getMsgTime());

        // With no previous message the header is always shown. Otherwise it is hidden when both
        // messages have the same date string.
        if (lastMessage != null && lastMessage.getMsgDate().equals(currMsg.getMsgDate())) {
            msgTimeTV.setVisibility(View.GONE);
        } else {
            msgTimeTV.setText(currMsg.getMsgDate());
            msgTimeTV.setVisibility(View.VISIBLE);
        }

    }

    public static float convertDipToPx(float dp){
        // Uses the app context's display metrics, so the result does not depend on the row's own
        // context.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, TangSdkApp.getAppContext().getResources().getDisplayMetrics());
        return px;
    }

    /**
     * Ignores values outside 0 to 2 and keeps the previous flag.
     */
    public void setShowUnreadFlag(int unreadFlag) {
        if (unreadFlag >= UNREAD_FLAG_NONE && unreadFlag <= UNREAD_FLAG_GROUP) {
            this.unreadFlag = unreadFlag;
        }
    }

}
