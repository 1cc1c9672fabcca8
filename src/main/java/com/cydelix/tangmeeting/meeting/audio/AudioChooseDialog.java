/*
 * Offers network voice, phone and no-audio choices, plus a mask area, and forwards each click to
 * an AudioChooseActionListener. The flag dismissFromBackPress tells apart how the window went
 * away. Every click clears it, and onDetachedFromWindow calls onBackPressed only when the flag is
 * still set, so any detach not preceded by a click is reported as a back press. The flag is then
 * reset for the next showing. dismiss plays the close animation on the content view, and
 * showContentView plays the open one. The button setters use views found in onCreate, so they must
 * run after the dialog is created.
 */
package com.cydelix.tangmeeting.meeting.audio;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.cydelix.TangSdkApp;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.CircleIcon;

/**
 * <p>
 * 会议中点选择音频的 对话框
 */

public class AudioChooseDialog extends AlertDialog {

    public View mAudioVoipBtn;
    public View mAudioPstnBtn;
    public View mAudioNoneBtn;
    public View mask_view;
    public View content_view;

    public Context mContext;
    public AudioChooseActionListener actionListener;
    /**
     * true means no click has happened during the current showing; it is read on detach and reset
     * to true there.
     */
    public boolean dismissFromBackPress = true;

    public AudioChooseDialog(Context context) {
        super(context);
        mContext = context;
    }

    public AudioChooseDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public void setActionListener(AudioChooseActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnet_dialog_audio_choose);
        mAudioVoipBtn = findViewById(R.id.audio_choose_voip_btn);
        mAudioPstnBtn = findViewById(R.id.audio_choose_pstn_btn);
        mAudioNoneBtn = findViewById(R.id.audio_choose_none_btn);
        mask_view = findViewById(R.id.mask_view);
        content_view = findViewById(R.id.content_view);

        mAudioVoipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before notifying, so a listener that dismisses inside the callback does
                // not also receive onBackPressed.
                dismissFromBackPress = false;
                if (actionListener != null) {
                    actionListener.onVoipClicked();
                }
            }
        });

        mAudioPstnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFromBackPress = false;
                if (actionListener != null) {
                    actionListener.onPstnClicked();
                }
            }
        });

        mAudioNoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFromBackPress = false;
                if (actionListener != null) {
                    actionListener.onNoneClicked();
                }
            }
        });

        mask_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissFromBackPress = false;
                if (actionListener != null) {
                    actionListener.onMaskViewClicked();
                }
            }
        });

        // Touches outside the dialog window do not cancel it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        // The content view is hidden and its close animation is started before the window is
        // removed. Once hidden, it stays GONE until showContentView is called again.
        hideContentView();
        super.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        // Example: the user taps VoIP, which clears the flag, and the listener dismisses, so no
        // back-press callback fires. If the back key closes the dialog instead, the flag is still
        // true and onBackPressed fires.
        if (dismissFromBackPress && actionListener != null) {
            LogUtil.i("AudioChooseDialog", "onDetachedFromWindow, from back press");
            actionListener.onBackPressed();
        }
        // Reset to true so the next showing starts by assuming a back press until a click says
        // otherwise.
        dismissFromBackPress = true;
        super.onDetachedFromWindow();
    }

    public void showContentView() {
        // Plays the open animation and makes the content view visible each time it is called.
        if (mContext == null) {
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.gnet_user_list_func_open);
        content_view.startAnimation(anim);
        content_view.setVisibility(View.VISIBLE);
    }

    private void hideContentView() {
        if (mContext == null || content_view.getVisibility() == View.GONE) {
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.gnet_user_list_func_close);
        content_view.startAnimation(anim);
        content_view.setVisibility(View.GONE);
        // A second hide is a no-op because the content view is already GONE; mContext is kept for
        // later set*Btn* calls, which pass it to ContextCompat.
    }

    public interface AudioChooseActionListener {
        void onMaskViewClicked();

        void onVoipClicked();

        void onPstnClicked();

        void onNoneClicked();

        void onBackPressed();
    }

    public void setPstnBtnDisabled() {
        // This depends on the layout: the phone button must be a RelativeLayout whose child 0 is a
        // CircleIcon and whose child 1 is the title TextView.
        CircleIcon circleIcon = (CircleIcon) ((RelativeLayout) mAudioPstnBtn).getChildAt(0);
        circleIcon.setBorderColor(ContextCompat.getColor(mContext, R.color.gnet_base_text_color_grey));
        circleIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.gnet_select_audio_phone_disable));
        TextView title = (TextView) ((RelativeLayout) mAudioPstnBtn).getChildAt(1);
        title.setTextColor(ContextCompat.getColor(mContext, R.color.gnet_base_text_color_grey));
    }

    public void setPstnBtnEnabled() {
        CircleIcon circleIcon = (CircleIcon) ((RelativeLayout) mAudioPstnBtn).getChildAt(0);
        circleIcon.setBorderColor(ContextCompat.getColor(mContext, R.color.gnet_audio_type_pstn));
        circleIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.gnet_select_audio_phone));
        TextView title = (TextView) ((RelativeLayout) mAudioPstnBtn).getChildAt(1);
        title.setTextColor(ContextCompat.getColor(mContext, R.color.gnet_text_title));
    }

    public void setVoipBtnDisabled() {
        findViewById(R.id.audio_choose_voip_disabled).setVisibility(View.VISIBLE);
        // In the VoIP button's RelativeLayout, the title is child 2, unlike the phone button where
        // it is child 1.
        TextView title = (TextView) ((RelativeLayout) mAudioVoipBtn).getChildAt(2);
        // The label text comes from the application context, while the colours are resolved
        // through the dialog's stored context.
        title.setText(TangSdkApp.getAppContext().getString(R.string.gnet_audio_voip_disabled));
        title.setTextColor(ContextCompat.getColor(mContext, R.color.gnet_base_text_color_grey));
    }

    public void setVoipBtnEnabled() {
        findViewById(R.id.audio_choose_voip_disabled).setVisibility(View.GONE);
        TextView title = (TextView) ((RelativeLayout) mAudioVoipBtn).getChildAt(2);
        title.setText(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_audio_net_voice));
        title.setTextColor(ContextCompat.getColor(mContext, R.color.gnet_text_title));
    }

    public void hideVoipBtn() {
        // GONE also frees the button's layout space, so the remaining choices close up.
        mAudioVoipBtn.setVisibility(View.GONE);
    }

    public void showVoipBtn() {
        mAudioVoipBtn.setVisibility(View.VISIBLE);
    }

    public void hidePstnBtn() {
        mAudioPstnBtn.setVisibility(View.GONE);
    }

    public void showPstnBtn() {
        mAudioPstnBtn.setVisibility(View.VISIBLE);
    }
}
