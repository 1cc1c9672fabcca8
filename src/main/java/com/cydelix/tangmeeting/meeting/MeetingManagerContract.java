package com.cydelix.tangmeeting.meeting;

import com.cydelix.core.base.IPresenter;
import com.cydelix.core.base.IView;

/**
 * 会议通用契约类，详见{@link IView}、{@link IPresenter}
 */
public interface MeetingManagerContract {

    interface View extends IView<Presenter> {

        /**
         * @param state 5 after the conference has reconnected
         */
        void onMeetingStateChanged(int state);
    }

    interface Presenter extends IPresenter {

        void startVoip();
    }
}
