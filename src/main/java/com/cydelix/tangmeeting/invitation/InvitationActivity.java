/*
 * Hosts the invitation screen. onCreate keeps the display awake, reads the intent extras, places
 * an InvitationFragment in content_frame with an InvitationPresenter bound to it, and then
 * registers on the default EventBus, which onDestroy undoes. A "contracts" extra seeds
 * ContactCollection, "type" is passed on as the select type, and "userCount" defaults to 1. After
 * showPersonalFragment puts an InvitationPersonalFragment in the same container, back presses go
 * to that fragment. Bus events either show the end-meeting dialog or finish the activity.
 */
package com.cydelix.tangmeeting.invitation;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.cydelix.core.base.BaseToolbarActivity;
import com.cydelix.core.base.IPresenter;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.EndMeetingDialog;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.newpersonal.InvitationPersonalFragment;
import com.cydelix.tangmeeting.invitation.newpersonal.InvitationPersonalPresenter;
import com.cydelix.tangmeeting.rxbus.event.EndMeetingEvent;
import com.cydelix.tangmeeting.rxbus.event.FinishMeetingEvent;
import com.cydelix.tangmeeting.util.ActivityUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InvitationActivity extends BaseToolbarActivity {
    public List<BeanCollection> mCollections = null;
    public String mSelectType = "";
    public int userCount;
    public Fragment invitationPersonalFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display from sleeping for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initData();//页面参数初始化
        setViewsValue();//页面逻辑初始化
        // Registration comes after setup, so the subscriber methods below are not called during
        // initialisation.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getContentLayoutID() {
        return R.layout.gnet_activity_invitation;
    }

    @Override
    public void initViewsAndEvents() {

    }

    @Override
    public IPresenter getPresenter() {
        return null;
    }

    @Override
    public int getMode() {
        return 1;
    }

    /**
     * 初始化页面参数
     */
    public void initData() {
        if (getIntent() != null && getIntent().hasExtra("contracts")) {
            mCollections = (List<BeanCollection>) getIntent().getSerializableExtra("contracts");
        }
        // Only a non-empty list is handed to the collection, so an absent or empty extra leaves
        // its current contents untouched.
        if (mCollections != null && mCollections.size() > 0) {
            ContactCollection.getInstance().addContacts(mCollections);
        }
        if (getIntent() != null && getIntent().hasExtra("type")) {
            mSelectType = getIntent().getStringExtra("type");
        }
        // Falls back to 1 when the launcher gave no count; GnetInvitationCallImpl supplies the
        // invited count under this key.
        userCount = getIntent().getIntExtra("userCount", 1);
    }

    /**
     * 页面逻辑初始化
     */
    public void setViewsValue() {
        //获取新建界面Fragment
        Fragment invitationFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Reuses an InvitationFragment already in content_frame, such as one the fragment manager
        // restored, and creates one only otherwise. In both cases a new presenter is attached.
        if (null == invitationFragment || !(invitationFragment instanceof InvitationFragment)) {
            invitationFragment = InvitationFragment.newInstance(mSelectType, userCount);//新建Fragment
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), invitationFragment, R.id.content_frame);
        }
        new InvitationPresenter((InvitationFragment) invitationFragment, this);//Fragment 只需要生成Presenter即可
    }

    public void showPersonalFragment() {
        // Once this field is non-null, onBackPressed calls the fragment's back() instead of the
        // default handling.
        invitationPersonalFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // A fragment of any other type found in the container is replaced by a new
        // InvitationPersonalFragment built with a null argument, which is what makes the cast
        // below hold.
        if (null == invitationPersonalFragment || !(invitationPersonalFragment instanceof InvitationPersonalFragment)){
            invitationPersonalFragment = InvitationPersonalFragment.newInstance(null);//新建Fragment
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), invitationPersonalFragment, R.id.content_frame);
        }
        new InvitationPersonalPresenter((InvitationPersonalFragment) invitationPersonalFragment, this);//Fragment 只需要生成Presenter即可
    }

    /**
     * Runs on the main thread because it shows a dialog; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void endMeeting(EndMeetingEvent endMeetingEvent) {
        if (endMeetingEvent != null) {
            EndMeetingDialog.getInstance().showDialog(this, endMeetingEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMeeting(FinishMeetingEvent finishMeetingEvent) {
        if (finishMeetingEvent != null) {
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The field is set only in showPersonalFragment, where it always ends up holding an
        // InvitationPersonalFragment, so this cast matches.
        if (invitationPersonalFragment != null){
            InvitationPersonalFragment fragment = (InvitationPersonalFragment) invitationPersonalFragment;
            fragment.back();
        }else{
            super.onBackPressed();
        }
    }
}
