/*
 * Presenter that binds itself to a MeetingManagerContract view when it is built and, after the
 * base presenter handles a reconnect callback, reports meeting state 5 to that view.
 */
package com.cydelix.tangmeeting.meeting;

import com.cydelix.core.base.MeetingBasePresenter;
import com.tang.gnettangsdk.TANG_JOINCONF_STATUS;

/**
 * 会议通用presenter
 */

public class MeetingManager extends MeetingBasePresenter implements MeetingManagerContract.Presenter {

	
	@Override
	public void startVoip() {
	
	}
	
	
	
	public MeetingManagerContract.View mMeetingView;
	
	public MeetingManager(MeetingManagerContract.View meetingView){
		
		this.mMeetingView = meetingView;
		// Registering here means the view has its presenter as soon as construction ends.
		meetingView.setPresenter(this);
	}
	
	@Override
	public void onCbConfReconnected(TANG_JOINCONF_STATUS status) {
		// The base handling runs first, so the view is notified only after it.
		super.onCbConfReconnected(status);
		mMeetingView.onMeetingStateChanged(5);
	}
}
