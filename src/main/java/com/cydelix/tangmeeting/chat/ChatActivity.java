/*
 * Hosts the chat screen. It places a ChatFragment in the content frame, builds a ChatPresenter
 * around it and passes on the target user id from the launching intent or a later one. While it is
 * alive the activity is listed in ActivityManager and registered on EventBus. A meeting-ended
 * event opens a dialog and a meeting-finished event closes the screen, and onDestroy undoes both
 * registrations.
 */
package com.cydelix.tangmeeting.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.gyf.immersionbar.ImmersionBar;
import com.cydelix.reference.skin.manager.base.SkinBaseActivity;
import com.cydelix.reference.skin.manager.loader.SkinManager;
import com.cydelix.reference.skin.manager.utils.SkinResourcesUtils;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.EndMeetingDialog;
import com.cydelix.tangmeeting.rxbus.event.EndMeetingEvent;
import com.cydelix.tangmeeting.rxbus.event.FinishMeetingEvent;
import com.cydelix.tangmeeting.rxbus.event.NewAllMessageEvent;
import com.cydelix.tangmeeting.rxbus.event.NewMessageEvent;
import com.cydelix.tangmeeting.util.ActivityManager;
import com.cydelix.tangmeeting.util.ActivityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends SkinBaseActivity {
    public ChatPresenter mPresenter = null;
    public long mUserId = -1L;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnet_activity_invitation);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Runs after setContentView because it looks up the fragment inside content_frame.
        setViewsValue();

        //注册EventBus
        EventBus.getDefault().register(this);
        // Clears any sticky new-message events still held by the bus when the chat opens.
        EventBus.getDefault().removeStickyEvent(NewMessageEvent.class);
        EventBus.getDefault().removeStickyEvent(NewAllMessageEvent.class);

        // The darkness of the status-bar font follows the current skin; the 0.2 value is passed
        // only when dark font is requested.
        boolean isLightStatusBar = SkinResourcesUtils.getBoolean(R.bool.gnet_status_bar_dark_font);
        ImmersionBar.with(this)
                .statusBarColorInt(SkinManager.getInstance().getColor(R.color.gnet_status_bar_color))
                .navigationBarColor(R.color.gnet_white)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(isLightStatusBar, isLightStatusBar ? 0.2f : 0f)
                .init();

        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Kept as the activity's intent, so a recreation reads this user in setViewsValue.
        setIntent(intent);
        // -1 marks a missing id. mUserId takes it anyway, but the presenter is only updated with
        // an id of 0 or more.
        long userId = intent.getLongExtra("userId", -1);
        mUserId = userId;
        if (mPresenter != null && userId >= 0) {
            mPresenter.setUserId(userId);
        }
    }

    public void setViewsValue() {
        // Reuses a fragment already in the frame, as after a recreation, and adds a new one only
        // when none is there.
        ChatFragment chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (chatFragment == null) {
            chatFragment = ChatFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), chatFragment, R.id.content_frame);
        }
        Intent intent =getIntent();
        if (intent != null) {
            mUserId  = intent.getLongExtra("userId", -1);
        }
        // A new presenter is built on every call and replaces the previous one.
        mPresenter =  new ChatPresenter(chatFragment, this);
        if (mUserId >= 0 ) {
        	 mPresenter.setUserId(mUserId);
        }
       
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 收到该消息表示会议已结束
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void endMeeting(EndMeetingEvent event) {
        //会议已结束弹框
        if(event != null) {
            EndMeetingDialog.getInstance().showDialog(this, event);
        }
    }

    /**
     * 当前会议已结束
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMeeting(FinishMeetingEvent event) {
        if(event != null) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances addActivity and the EventBus register from onCreate, so that neither keeps
        // holding this destroyed activity.
        ActivityManager.getInstance().removeActivity(this);
        //解注册EventBus
        EventBus.getDefault().unregister(this);
    }
}
