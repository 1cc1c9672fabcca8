/*
 * Hosts the invitation fragment for one node, given by the intent extras "node_id", "node_name"
 * and "isChecked". onCreate first lets the base class create the screen, then reads the extras,
 * then adds the fragment if the container lacks one, and builds an InvitationNodePresenter linking
 * the activity, the fragment and the node id. The presenter is not kept in a field here. While
 * alive, the activity listens on the default EventBus on the main thread: an EndMeetingEvent shows
 * the end-meeting dialog and a FinishMeetingEvent closes the screen. It unregisters in onDestroy.
 */
package com.cydelix.tangmeeting.invitation.newnode;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cydelix.core.base.BaseToolbarActivity;
import com.cydelix.core.base.IPresenter;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.EndMeetingDialog;
import com.cydelix.tangmeeting.rxbus.event.EndMeetingEvent;
import com.cydelix.tangmeeting.rxbus.event.FinishMeetingEvent;
import com.cydelix.tangmeeting.util.ActivityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邀请
 */
public class InvitationNodeActivity extends BaseToolbarActivity {

    /**
     * Stays 0 and the name stays empty when the extras are missing, and the fragment is built with
     * these defaults.
     */
    public long mNodeId = 0;
    public String mNodeName = "";

    @Override
    public int getContentLayoutID() {
        return R.layout.gnet_activity_invitation;
    }

    @Override
    public void initViewsAndEvents() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, because setViewsValue builds the fragment and presenter from
        // the fields it fills.
        initData();
        setViewsValue();
        EventBus.getDefault().register(this);
    }

    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("node_name")) {
                mNodeName = intent.getStringExtra("node_name");
            }
            if (intent.hasExtra("node_id")) {
                mNodeId = intent.getLongExtra("node_id", 0);

            }
        }
    }


    public void setViewsValue() {
        Fragment invitationNode =
                getSupportFragmentManager().findFragmentById(R.id.content_frame);
        boolean isChecked = getIntent().getBooleanExtra("isChecked", false);

        // After recreation the fragment manager has already restored the fragment, so it is reused
        // rather than added a second time.
        if (invitationNode == null || !(invitationNode instanceof InvitationNodeFragment)) {
            // Create the fragment
            invitationNode = InvitationNodeFragment.newInstance(mNodeId, mNodeName, isChecked);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    invitationNode, R.id.content_frame);
        }

        // Create the presenter
        new InvitationNodePresenter(this, (InvitationNodeFragment) invitationNode, mNodeId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void endMeeting(EndMeetingEvent event) {
        if (event != null) {
            // The dialog is shown through EndMeetingDialog.getInstance(), with this activity as
            // its host.
            EndMeetingDialog.getInstance().showDialog(this, event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMeeting(FinishMeetingEvent event) {
        if (event != null) {
            this.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding and calling into a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getMode() {
        return 1;
    }

    @Override
    public IPresenter getPresenter() {
        return null;
    }
}
