/*
 * Hosts one level of the enterprise directory for picking invitees. It reads node_id and node_name
 * from its intent, defaulting to 0 and an empty name, and reuses a NodeFragment already in
 * content_frame or adds a new one. It then wires a NodePresenter to that fragment; a node id of 0
 * asks for the top level.
 */
package com.cydelix.tangmeeting.invitation.Node;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.cydelix.core.base.BaseToolbarActivity;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.util.ActivityUtils;

public class NodeActivity extends BaseToolbarActivity {
    public String mNodeName = "";
    public long mNodeId = 0;

    @Override
    public int getContentLayoutID() {
        return R.layout.gnet_activity_invitation;
    }

    @Override
    public void initViewsAndEvents() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("node_name")) {
                mNodeName = intent.getStringExtra("node_name");
            }
            if (intent.hasExtra("node_id")) {
                mNodeId = intent.getLongExtra("node_id", 0);
            }
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment == null || !(fragment instanceof NodeFragment)) {
            fragment = NodeFragment.newInstance(mNodeId, mNodeName);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.content_frame);
        }
        // The presenter's constructor hands itself to the fragment through setPresenter. The
        // fragment needs it before its onActivityCreated runs, because that method calls it.
        new NodePresenter((NodeFragment) fragment, mNodeId);
    }
}
