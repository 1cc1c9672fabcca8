/*
 * Holds a sent chat message row and adds a resend button, a sending-progress frame and two
 * clock-hand images to the base views. The constructor looks up these views and then loads one
 * animation per hand. startAnim and stopAnim run or clear those animations on the two images.
 */
package com.cydelix.tangmeeting.chat.viewholder;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cydelix.TangSdkApp;
import com.cydelix.db.bean.BeanChatMessage;
import com.cydelix.tangmeeting.R;

/**
 * 发送的消息ViewHolder
 */
public class ViewHolderSend extends BaseChatViewHolder {
    public static final String tag = "ViewHolderSend";

    //消息补发按钮
    public ImageView resendImg;
    //消息发送中进度条
    public FrameLayout sendingBar;

    public ImageView hourIV;
    public ImageView minuteIV;
    public Animation hourAnim;
    public Animation minuteAnim;

    public ViewHolderSend(View itemView) {
        super(itemView);

        resendImg = itemView.findViewById(R.id.chat_resend_btn);
        sendingBar = itemView.findViewById(R.id.chat_msg_progress_bar);
        hourIV = itemView.findViewById(R.id.hour_hand_iv);
        minuteIV = itemView.findViewById(R.id.minute_hand_iv);

        resendImg = itemView.findViewById(R.id.chat_resend_btn);
        sendingBar = itemView.findViewById(R.id.chat_msg_progress_bar);
        hourIV = itemView.findViewById(R.id.hour_hand_iv);
        minuteIV = itemView.findViewById(R.id.minute_hand_iv);

        // The animations are loaded after the hand views are found. Until both animations exist,
        // startAnim returns without doing anything.
        initAnim();
    }

    @Override
    public void setContents(BeanChatMessage lastMessage, BeanChatMessage currMsg) {
        super.setContents(lastMessage, currMsg);
    }


    private void initAnim() {
        hourAnim = AnimationUtils.loadAnimation(TangSdkApp.getAppContext(), R.anim.gnet_hour_anim);
        minuteAnim = AnimationUtils.loadAnimation(TangSdkApp.getAppContext(), R.anim.gnet_minute_anim);
        // One linear interpolator is shared, so both hands move at a constant rate.
        LinearInterpolator lin=new LinearInterpolator();
        hourAnim.setInterpolator(lin);
        minuteAnim.setInterpolator(lin);
    }

    // 开始动画
    private void startAnim() {
        if (hourAnim == null || minuteAnim == null) {
            return;
        }
        hourIV.startAnimation(hourAnim);
        minuteIV.startAnimation(minuteAnim);
    }

    // 停止动画
    private void stopAnim() {
        // Clearing stops both hands, and the loaded animations remain available for a later start.
        hourIV.clearAnimation();
        minuteIV.clearAnimation();
    }

}
