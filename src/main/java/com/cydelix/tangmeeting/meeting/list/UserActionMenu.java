/*
 * Pops up a menu of four user actions (chat, speaker, kick out and rename), sized from an anchor
 * view. The constructor inflates the layout, stores the items in that order in menuItems and
 * routes all four clicks through onClick. onClick calls the matching listener callback and then
 * dismisses the popup. setItemVisible shows or hides the items from a boolean array in the same
 * order.
 */
package com.cydelix.tangmeeting.meeting.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.cydelix.TangSdkApp;
import com.cydelix.tangmeeting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户动作菜单
 */

public class UserActionMenu extends PopupWindow implements View.OnClickListener {

    public interface UserMenuItemClickListener {
        void onChatItemClick();

        void onSpeakerItemClick();

        void onKickoutItemClick();

        void onRenameItemClick();
    }

    public List<View> menuItems;
    public Context context;
    public View anchorView;
    /**
     * Extra height in pixels, added to the anchor's height when the popup is sized.
     */
    public int offset;

    public View chatItem;
    public View speakerItem;
    public View kickoutItem;
    public View renameItem;

    public UserMenuItemClickListener clickListener;

    /**
     * @param context  上下文信息
     * @param offset   高度偏移（加到锚点view的高度上）
     * @param listener 监听器
     */
    public UserActionMenu(Context context, View anchorView, int offset, UserMenuItemClickListener listener) {
        super(context);
        menuItems = new ArrayList<>();

        this.context = context;
        this.anchorView = anchorView;
        this.offset = offset;
        View menuView = LayoutInflater.from(context)
                .inflate(R.layout.gnet_user_menu, null);
        setContentView(menuView);

        // 设置菜单的容器大小
        setWidth(anchorView.getWidth());
        setHeight(anchorView.getHeight() + offset);
        // 设置点击
        setTouchable(true);
        setBackgroundDrawable(ContextCompat.getDrawable(context, android.R.color.transparent));

        chatItem = menuView.findViewById(R.id.user_action_menu_item_1);
        speakerItem = menuView.findViewById(R.id.user_action_menu_item_2);
        kickoutItem = menuView.findViewById(R.id.user_action_menu_item_3);
        renameItem = menuView.findViewById(R.id.user_action_menu_item_4);

        menuItems.add(chatItem);
        menuItems.add(speakerItem);
        menuItems.add(kickoutItem);
        menuItems.add(renameItem);

        chatItem.setOnClickListener(this);
        speakerItem.setOnClickListener(this);
        kickoutItem.setOnClickListener(this);
        renameItem.setOnClickListener(this);

        setFocusable(true);

        this.clickListener = listener;
    }

    public void setItemVisible(boolean[] visible) {
        // Indexes 0 to 3 map to chat, speaker, kick out and rename. An array shorter than the four
        // items is ignored, and every item keeps its current visibility.
        if (visible.length < menuItems.size()) {
            return;
        }

        // Chat is shown only when both the command-line chat switch and visible[0] are true.
        chatItem.setVisibility(TangSdkApp.getmCmdLine().isShowChat() && visible[0] ? View.VISIBLE : View.GONE);

        speakerItem.setVisibility(visible[1] ? View.VISIBLE : View.GONE);
        kickoutItem.setVisibility(visible[2] ? View.VISIBLE : View.GONE);
        renameItem.setVisibility(visible[3] ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.user_action_menu_item_1) {// 聊天
            clickListener.onChatItemClick();
        } else if (id == R.id.user_action_menu_item_2) {// 主讲人
            clickListener.onSpeakerItemClick();
        } else if (id == R.id.user_action_menu_item_3) {// 踢出会议
            clickListener.onKickoutItemClick();
        } else if (id == R.id.user_action_menu_item_4) {// 改名
            clickListener.onRenameItemClick();
        }
        dismiss();
    }


}
