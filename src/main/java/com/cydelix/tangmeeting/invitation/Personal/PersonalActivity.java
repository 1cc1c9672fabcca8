/*
 * Hosts the personal-contacts invitation screen: it reuses a PersonalFragment already in the
 * content frame or adds a new one, then wraps it in a PersonalPresenter, whose constructor hands
 * itself to the fragment. The fragment's setup calls into that presenter, so it must be attached
 * before the fragment's views are initialised.
 */
package com.cydelix.tangmeeting.invitation.Personal;

import androidx.fragment.app.Fragment;

import com.cydelix.core.base.BaseToolbarActivity;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.util.ActivityUtils;

public class PersonalActivity extends BaseToolbarActivity {

    @Override
    public int getContentLayoutID() {
        return R.layout.gnet_activity_invitation_personal;
    }

    @Override
    public void initViewsAndEvents() {
        Fragment personalFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // A fragment already in the frame, for example after recreation, is reused so that a
        // second one is not added on top of it.
        if (personalFragment == null || !(personalFragment instanceof PersonalFragment)) {
            personalFragment = PersonalFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), personalFragment, R.id.content_frame);
        }
        new PersonalPresenter((PersonalFragment) personalFragment, this);
    }

}
